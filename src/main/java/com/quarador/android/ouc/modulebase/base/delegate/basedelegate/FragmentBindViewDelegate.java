/*
 * Contract for fragment-bound delegates: bindView returns the delegate typed by R, plus onResume,
 * onPause and onDestory hooks.
 */
package com.quarador.android.ouc.modulebase.base.delegate.basedelegate;

import androidx.fragment.app.Fragment;

public interface FragmentBindViewDelegate<R extends FragmentBindViewDelegate, T extends Fragment> {
    /**
     * 把UI赋值给Activity中的
     */
    R bindView(T fragment);

    void onResume();

    void onPause();

    void onDestory();
}
