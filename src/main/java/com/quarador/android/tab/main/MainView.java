/*
 * Callback through which the presenter gives the screen its loaded bottom-tab entries.
 */
package com.quarador.android.tab.main;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.tab.main.menu.TabData;

import java.util.List;

public interface MainView extends BaseView {

    void parseMenuViewData(List<TabData> data);
}
