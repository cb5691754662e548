/*
 * Pull-to-refresh layout that applies four colors from the app's resources to its spinner and
 * delays hiding the spinner: showing it takes effect at once, while hiding it is deferred by 500
 * ms.
 */
package com.quarador.android.ouc.modulebase.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

public class BBswipeRefreshLayout extends SwipeRefreshLayout {

    public BBswipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BBswipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //初始化下拉刷新控件的颜色
        setColorSchemeColors(AppUtil.getColor(R.color.swipe_refresh_color1),
                AppUtil.getColor(R.color.swipe_refresh_color2),
                AppUtil.getColor(R.color.swipe_refresh_color3),
                AppUtil.getColor(R.color.swipe_refresh_color4));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        //请求刷新的状态，立即回应，并显示
        if (refreshing) {
            super.setRefreshing(true);
        } else {
            // 恢复状态的时候，将自动收缩状态延后500毫秒执行
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This must be the qualified super call, because inside the anonymous Runnable
                    // a plain super would refer to Object, and calling this class's own
                    // setRefreshing(false) would just post another delayed hide. Each false call
                    // queues its own hide, so a true call made within 500 ms of a false one is
                    // still followed by the queued hide.
                    BBswipeRefreshLayout.super.setRefreshing(false);
                }
            }, 500);
        }
    }
}
