/*
 * Builds the five bottom-tab entries by pairing, index by index, a string-array label with an
 * inactive and an active icon. The list is handed to the listener synchronously.
 */
package com.quarador.android.tab.main;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.tab.main.menu.TabData;

import java.util.ArrayList;
import java.util.List;

public class MainModel implements BaseModel {

    /**
     * The string array must hold at least five entries, because loadData reads indexes 0 to 4.
     */
    private static final String[] MAIN_MENU_TEXT = AppUtil.getStringArray(R.array.app_string_main_menu_text);
    /**
     * Order is home, chat, study, exercise, mine, matching the page positions in MainPagerAdapter.
     */
    private static final int[] MAIN_MENU_RES_NORMAL = {
            R.drawable.icon_bars_tab_ic_home_inactive,
            R.drawable.icon_bars_tab_ic_chat_inactive,
            R.drawable.icon_bars_tab_ic_study_inactive,
            R.drawable.icon_bars_tab_ic_exercise_inactive,
            R.drawable.icon_bars_tab_ic_mine_inactive
    };

    private static final int[] MAIN_MENU_RES_SELECTED = {
            R.drawable.icon_bars_tab_ic_home_active,
            R.drawable.icon_bars_tab_ic_chat_active,
            R.drawable.icon_bars_tab_ic_study_active,
            R.drawable.icon_bars_tab_ic_exercise_active,
            R.drawable.icon_bars_tab_ic_mine_active
    };

    @Override
    public void init() {
    }

    @Override
    public void loadData(OnLoadListener listener) {
        List data = new ArrayList(5);
        // Entry i takes text i and icon i from both tables. For example, i = 2 gives the third
        // label with the study icons.
        for (int i = 0; i < 5; i++) {
            TabData md = new TabData();
            md.mTabText = MAIN_MENU_TEXT[i];
            md.mTabIconNormal = MAIN_MENU_RES_NORMAL[i];
            md.mTabIconSelected = MAIN_MENU_RES_SELECTED[i];
            data.add(md);
        }
        // With a null listener the list is built and discarded. onFailed is never called from
        // here.
        if (listener != null) {
            listener.onComplete(data);
        }
    }

}
