/*
 * Asks for more data when a vertically scrolling list reaches its bottom, judged from scroll
 * extent, offset and range instead of item positions. On each scroll it also reports whether the
 * first item is fully visible and whether the bottom is reached. After one load call, mLoading
 * blocks further calls until reset is called.
 */
package com.quarador.android.ouc.widget.recyclerviewadapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 滚动监听事件
 * 继承此方法请实现 onLoadListener()回调
 * <p/>
 * 优化滑动时判断浪费的时间 此处采用<code>computeVerticalScrollExtent/computeVerticalScrollOffset/computeVerticalScrollRange</code>方法
 */
public class RecyclerOnScrollListener2 extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 300;

    private boolean mLoading;


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            onScrollStatus(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            int vext = recyclerView.computeVerticalScrollExtent();
            int voffset = recyclerView.computeVerticalScrollOffset();
            int vrange = recyclerView.computeVerticalScrollRange();
            if (!mLoading) {
                // Visible extent plus offset reaching the full range means the last pixel is
                // shown; extent 800 and offset 1200 against range 2000 count as the bottom.
                if (vext + voffset >= vrange) {
                    mLoading = true;
                    onLoadListener();
                }
            }
            // The status is STATUS_VISIABLE at the bottom and STATUS_INVISIABLE otherwise, and is
            // sent on every scroll whatever the loading state.
            int status = STATUS_VISIABLE;

            if (vext + voffset < vrange) {
                status = STATUS_INVISIABLE;
            }

            onScrollX(status);
        }
    }

    /**
     * 不可见状态
     */
    public static final int STATUS_INVISIABLE = 1;
    /**
     * 可见状态
     */
    public static final int STATUS_VISIABLE = 0;

    /**
     * 底部状态：未滑到底部为STATUS_INVISIABLE，滑到底部为STATUS_VISIABLE
     *
     * @param state
     */
    public void onScrollX(int state) {


    }


    /**
     * 加载更多/最后一条数据
     */
    public void onLoadListener() {
        PrintLog.e("TAG", "onLoadListener");

    }

    /**
     * 重置
     */
    public void reset() {
        mLoading = false;
    }

    /**
     * 当前滑动位置状态(true:滑到顶部)
     * <p>
     * 注意：在此处做相对操作，如果没有需要请忽略实现此方法
     *
     * @param status
     */
    public void onScrollStatus(boolean status) {

    }

}
