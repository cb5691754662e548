/*
 * A vertical LinearLayout that inflates a RecyclerView, lays it out as a five-column grid and lets
 * a private adapter draw each TabData as a tab, highlight one selected tab and report taps. The
 * adapter keeps the selection per position in a SparseIntArray; a tap or a ViewPager page change
 * rewrites that map and rebinds every item. Taps reach an OnTabMenuListener, while pager-driven
 * changes only restyle the tabs. Apart from setWithUp, the public methods forward to the adapter,
 * and a list must be passed to setData before positions can be read or updated.
 */
package com.quarador.android.tab.main.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

import java.util.List;

public final class TabMenuView extends LinearLayout {
    private static final String TAG = "TabMenuView";
    private final Context mCxt;
    private final LayoutInflater mInflater;

    private RecyclerView mMenuView;
    private TabMenuView.MenuViewAdapter mAdapter;

    /**
     * This is the constructor layout inflation calls; it builds the grid and adapter at once, so
     * mAdapter is non-null for every later call.
     */
    public TabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mCxt = context;
        mInflater = LayoutInflater.from(context);
        initMenu();
    }

    /**
     * A null list is ignored and any earlier list stays; otherwise the adapter keeps this same
     * list object, so later edits to its entries show on the next rebind.
     */
    public void setData(List<TabData> datas) {
        if (datas == null) return;
        if (mAdapter != null) {
            mAdapter.setData(datas);
        }
    }

    /**
     * Rebinds one tab from its current TabData, for callers that edited the object returned by
     * getTabData.
     */
    public void updateTabState(int position) {
        if (mAdapter != null) {
            mAdapter.updateView(position);
        }
    }

    /**
     * Copies tabData into the existing entry and rebinds it; a null tabData throws
     * NullPointerException and a position at or past the list size throws
     * IllegalArgumentException.
     */
    public void updateTabState(int position, TabData tabData) {
        if (mAdapter != null) {
            mAdapter.updateView(position, tabData);
        }
    }

    /**
     * Negative positions fail here and positions at or past the list size fail in the adapter;
     * before any list is set that size is 0, so every position throws.
     */
    public TabData getTabData(int position) {
        if (position < 0) {
            throw new IllegalArgumentException("position argument exception");
        }
        return mAdapter != null ? mAdapter.getUpdateView(position) : null;
    }

    /**
     * 控制切换界面
     * @param viewPager 控制界面跳转
     */
    public void setWithUp(ViewPager viewPager) {
        // Only onPageSelected acts, and it restyles the tabs without calling the menu listener, so
        // a page change is not reported back as a tab click.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentMenu(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setCurrentMenu(int position) {
        if (mAdapter != null) {
            mAdapter.updateMenuViewState(position);
        }
    }

    void notifyItemChanged(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    public interface OnTabMenuListener {
        void onMenuClick(int position);
    }

    public void setTabMenuListener(TabMenuView.OnTabMenuListener listener) {
        if (mAdapter != null) {
            mAdapter.setTabMenuListener(listener);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initMenu() {
        // The layout is attached to this view before findViewById runs, which is what lets the
        // lookup below find the RecyclerView.
        mInflater.inflate(R.layout.layout_tab_menu_view, this, true);
        mMenuView = (RecyclerView) findViewById(R.id.rcv_layout_tab_menu_view);
        // Five spans place five tabs on each row; a sixth tab starts a second row.
        mMenuView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        bindMenuView();
    }

    private void bindMenuView() {
        mAdapter = new TabMenuView.MenuViewAdapter(mCxt);
        mMenuView.setAdapter(mAdapter);
    }


    private static class MenuViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private static final int ITEM_VIEW_MENU_DEFAULT = 0;
        private static final int ITEM_VIEW_MENU_WARN = 1;
        private static final int TAB_POSITION_NORMAL = 0;
        private static final int TAB_POS_SELECTED = 1;

        /**
         * Maps position to TAB_POSITION_NORMAL or TAB_POS_SELECTED; positions never written read
         * back as 0, the normal state.
         */
        private final SparseIntArray mTabPos = new SparseIntArray();
        private List<TabData> mTabDatas;
        private final LayoutInflater mInflater;
        /**
         * Starts at 0, matching the initial selection, so a first tap on tab 0 is ignored.
         */
        private int mLastSelectedPosition;
        private TabMenuView.OnTabMenuListener mCallback;

        /**
         * Size of the last non-null list given to setData; it bounds getUpdateView and the restyle
         * loop.
         */
        private int mSize;

        MenuViewAdapter(Context cxt) {
            // The key is position 0, the constant's value, so tab 0 is drawn selected on the first
            // bind.
            mTabPos.put(TAB_POSITION_NORMAL, TAB_POS_SELECTED);
            mInflater = LayoutInflater.from(cxt);
        }

        void setData(List<TabData> list) {
            this.mTabDatas = list;
            if (list != null) {
                mSize = list.size();
            }
            notifyDataSetChanged();
        }

        /**
         * Does nothing until a list is set; otherwise rebinds the item so in-place edits to its
         * TabData appear.
         */
        void updateView(int position) {
            if (mTabDatas != null) {
                notifyItemChanged(position);
            }
        }

        void updateView(int position, TabData tabData) {
            if (tabData == null) {
                throw new NullPointerException("tabData must be not null");
            }
            // getUpdateView throws for a position at or past mSize, so an out-of-range update
            // fails before any copy; it returns null only when no list is set, and then nothing
            // changes.
            TabData updateDatas = getUpdateView(position);
            if (updateDatas != null) {
                updateDatas.exchangeData(tabData);
                notifyItemChanged(position);
            }
        }

        TabData getUpdateView(int position) {
            if (position >= mSize) {
                throw new IllegalArgumentException("position argument exception");
            }
            if (mTabDatas != null) {
                return mTabDatas.get(position);
            }
            return null;
        }

        /**
         * Example: with five tabs and position 2, entry 2 becomes selected and entries 0, 1, 3 and
         * 4 normal, then all five rebind.
         */
        void updateMenuViewState(int position) {
            // keep the click filter in step with selections made from the pager
            mLastSelectedPosition = position;
            mTabPos.put(position, TAB_POS_SELECTED);
            for (int i = 0; i < mSize; i++) {
                if (i != position) {
                    mTabPos.put(i, TAB_POSITION_NORMAL);
                }
            }
            // A full rebind is used because both the old and the new selected tab change look.
            notifyDataSetChanged();
        }

        void setTabMenuListener(TabMenuView.OnTabMenuListener listener) {
            this.mCallback = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType: 0 for plain tabs, 1 for tabs with a positive
            // badge count.
            if (viewType == ITEM_VIEW_MENU_DEFAULT) {
                return new MenuHolder(mInflater.inflate(R.layout.modulebase_activity_main_tab_menu_view_itemview,
                        parent,
                        false));
            } else if (viewType == ITEM_VIEW_MENU_WARN) {
                return new MenuWarnHolder(mInflater.inflate(R.layout.modulebase_activity_main_tab_wran_menu_view_itemview, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Reached only when getItemCount is above zero, which needs a list to be set.
            TabData tabData = mTabDatas.get(position);
            if (holder instanceof MenuHolder) {
                bindMenuView(((MenuHolder) holder), tabData, position);
            } else if (holder instanceof MenuWarnHolder) {
                bindMenuWarnView(((MenuWarnHolder) holder), tabData, position);
            }
            if (holder != null) {
                // The tag carries the bound position for onClick and is rewritten on every bind,
                // because recycled item views move between positions; the adapter is attached as
                // click listener once per view.
                holder.itemView.setTag(position);
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this);
                }
            }

        }

        /**
         * setTextSize reads the int as sp. The normal state scales the icon to the configured
         * factor and the selected state back to 1.0, so with the default 0.8 an unselected icon
         * draws at 80 percent; scale is set directly, only when an icon id is set and
         * mOpenAnimated is true. Any other tabPos value changes nothing.
         */
        private void changeMenuViewState(TextView tv, ImageView iv, TabData tabData, int tabPos) {
            if (tabPos == TAB_POSITION_NORMAL) {
                tv.setTextSize(tabData.mTabTextSizeNormalSp);
                tv.setTextColor(AppUtil.getColor(tabData.mTabTextColorNormal));
                if (tabData.mTabIconNormal != -1) {
                    iv.setImageResource(tabData.mTabIconNormal);
                    if (tabData.mOpenAnimated) {
                        iv.setScaleX(tabData.mOpenAnimatedScaleX);
                        iv.setScaleY(tabData.mOpenAnimatedScaleY);
                    }
                }
            } else if (tabPos == TAB_POS_SELECTED) {
                tv.setTextSize(tabData.mTabTextSizeSelectedSp);
                tv.setTextColor(AppUtil.getColor(tabData.mTabTextColorSelected));
                if (tabData.mTabIconSelected != -1) {
                    iv.setImageResource(tabData.mTabIconSelected);
                    if (tabData.mOpenAnimated) {
                        iv.setScaleX(1.0F);
                        iv.setScaleY(1.0F);
                    }
                }
            }
        }

        private void bindMenuView(MenuHolder holder, TabData tabData, int position) {
            if (tabData != null) {
                holder.mTv.setText(tabData.mTabText);
                // A position missing from the map yields 0, the normal state.
                int tabPos = mTabPos.get(position);
                changeMenuViewState(holder.mTv, holder.mIv, tabData, tabPos);
            }
        }

        private void bindMenuWarnView(MenuWarnHolder holder, TabData tabData, int position) {
            if (tabData != null) {
                holder.mTv.setText(tabData.mTabText);
                int tabPos = mTabPos.get(position);
                changeMenuViewState(holder.mTv, holder.mIv, tabData, tabPos);
                // Example: a count of 3 shows "3" on the badge; 0 hides it and frees its space.
                if (tabData.mExtraParams > 0) {
                    holder.mTvWarn.setText(String.valueOf(tabData.mExtraParams));
                    holder.mTvWarn.setVisibility(VISIBLE);
                } else {
                    holder.mTvWarn.setVisibility(GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Moving a tab's count between zero and positive therefore switches its layout on the
            // next rebind.
            if (mTabDatas.get(position).mExtraParams > 0) {
                return ITEM_VIEW_MENU_WARN;
            }
            return ITEM_VIEW_MENU_DEFAULT;
        }

        @Override
        public int getItemCount() {
            return mTabDatas == null ? 0 : mTabDatas.size();
        }

        @Override
        public void onClick(View v) {
            // The tag set in onBindViewHolder is a boxed Integer; the cast unboxes it.
            int position = (int) v.getTag();
            // A tap on the tab already selected is ignored: no callback and no rebind.
            if (mLastSelectedPosition == position) return;
            mLastSelectedPosition = position;
            if (mCallback != null) {
                // The listener runs before the map is rewritten, so at this point the selection
                // map still holds the previous tab.
                mCallback.onMenuClick(position);
            }
            updateMenuViewState(position);
        }
    }

    /**
     * Holder for the badge layout: the same icon and label ids as MenuHolder plus the badge
     * TextView.
     */
    private static class MenuWarnHolder extends RecyclerView.ViewHolder {
        private final ImageView mIv;
        private final TextView mTv;
        private final TextView mTvWarn;

        MenuWarnHolder(View itemView) {
            super(itemView);
            mIv = ((ImageView) itemView.findViewById(R.id.iv_itemview_tab_menu_view_modulebase));
            mTv = ((TextView) itemView.findViewById(R.id.tv_itemview_tab_menu_view_modulebase));
            mTvWarn = ((TextView) itemView.findViewById(R.id.tv_warn_itemview_tab_menu_view_app));
        }
    }

    private static class MenuHolder extends RecyclerView.ViewHolder {
        private final ImageView mIv;
        private final TextView mTv;

        MenuHolder(View itemView) {
            super(itemView);
            mIv = ((ImageView) itemView.findViewById(R.id.iv_itemview_tab_menu_view_modulebase));
            mTv = ((TextView) itemView.findViewById(R.id.tv_itemview_tab_menu_view_modulebase));
        }
    }
}
