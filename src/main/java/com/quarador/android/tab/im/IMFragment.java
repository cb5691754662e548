package com.quarador.android.tab.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.moduleim.listener.OnUnReadNumListener;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.tab.main.menu.TabData;

/**
 * IM tab of the main screen: hosts the IM home page IMFragment2 (an LFView) and shows its total
 * unread count as the badge of the IM menu tab.
 */
public class IMFragment extends BaseFragment implements OnUnReadNumListener {

    /**
     * The IM tab's place in the main menu (MainPagerAdapter, MainModel).
     */
    private static final int TAB_IM = 1;

    private IMFragment2 mImView;

    public static IMFragment newInstance() {
        return new IMFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The LFView builds its own view; BaseFragment keeps it as the root instead of inflating.
        if (mImView == null) {
            mImView = new IMFragment2(getActivity());
            mImView.setOnUnRedaNumListener(this);
            mImView.init();
            mRootView = mImView.getView();
        }
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_im2;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void lazyLoad() {
        mImView.refresh();
    }

    @Override
    public void showUnReadNum(int unReadNum) {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity activity = (MainActivity) getActivity();
        TabData tabData = activity.getMenuTabData(TAB_IM);
        if (tabData != null) {
            tabData.mExtraParams = unReadNum;
            activity.updateMenuIndexState(TAB_IM, tabData);
        }
    }

    @Override
    public void onDestroy() {
        if (mImView != null) {
            mImView.onDestory();
        }
        super.onDestroy();
    }
}
