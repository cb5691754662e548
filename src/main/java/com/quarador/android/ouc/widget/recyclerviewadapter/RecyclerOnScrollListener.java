/*
 * Detects when a linear list scrolls near its end and calls onLoadListener once per load, also
 * reporting on each scroll whether the first item is fully visible. A loading flag, true at start
 * and after reset, blocks new calls until the item count grows past the count seen last time,
 * which marks the previous load as finished.
 */
package com.quarador.android.ouc.widget.recyclerviewadapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动监听事件
 * 继承此方法请实现 onLoadListener()回调
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * 第一个可见的Item的位置

     */
    int firstVisibleItem;

    /**
     * 最后一个可见的Item的位置

     */
    int lastVisiableItem;
    /**
     * 当前窗口可见的item个数

     */
    int visibleItemCount;
    /**
     * 当前所有的item的个数

     */
    int totalItemCount;
    /**
     * 上次检查得到的item个数

     */
    private int previousTotal = 0;
    /**
     * 正在上拉数据

     */
    private boolean loading = true;
    /**
     * 查找是否满足自动加载更多条件的阀值

     */
    private int visibleThreshold = 3;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        onScrollStatus(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();

        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        lastVisiableItem = layoutManager.findLastVisibleItemPosition();

        // Loading clears only when the total count rises, so a load that adds no rows keeps
        // further calls blocked until reset.
        if (loading) {
            // 所有item个数>上次检查得到的item个数时，视为加载完成
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With 20 items, 8 on screen and threshold 3, this fires once the first visible position
        // reaches 9, since 20 - 8 = 12 <= 9 + 3.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && firstVisibleItem > 0) {
            // End has been reached
            onLoadListener();
            loading = true;
        }

        // Covers a list that fits on screen, which stays at position 0 and so never passes the
        // check above.
        if (!loading && totalItemCount == visibleItemCount && firstVisibleItem == 0) {
            onLoadListener();
            loading = true;
        }
    }

    /**
     * 重置
     */
    public void reset() {
        previousTotal = 0;
        loading = true;
    }

    /**
     * 记载更多的回调
     */
    public abstract void onLoadListener();

    /**
     * 当前滑动位置状态(true:滑到顶部)
     * <p>
     * 注意：在此处做相对操作，如果没有需要请忽略实现此方法
     * 需要优化时采用RecyclerOnScrollListener2
     *
     * @param status
     */
    public abstract void onScrollStatus(boolean status);
}
