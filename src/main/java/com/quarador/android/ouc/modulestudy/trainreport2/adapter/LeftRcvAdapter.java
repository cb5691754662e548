/*
 * Shows the list of top-level categories as a RecyclerView of titled rows and highlights the row
 * whose index is stored in mLastPosition. setData swaps in a new array and rebinds every row;
 * notifyItemState moves the highlight, and it is the only place that changes mLastPosition. A tap
 * on a row that is not highlighted reports its index to the registered OnLeftItemListener and logs
 * a Google tracker event. A tap does not move the highlight by itself, so the listener side has to
 * call notifyItemState for the selection to change on screen.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.delegate.RightDelegateImpl;

public class LeftRcvAdapter extends RecyclerView.Adapter<LeftRcvAdapter.TableHolder>{
    private final LayoutInflater mInflater;
    /**
     * Can be null until setData is called; getItemCount then reports 0 rows, so onBindViewHolder
     * never indexes it while it is null.
     */
    private EntityBean[] mBeans;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * selection is made.
     */
    private int          mLastPosition = 0;
    private RightDelegateImpl.OnLeftItemListener mCallback;

    public void setData(EntityBean[] beans) {
        mBeans = beans;
        notifyDataSetChanged();
    }

    /**
     * Bound rows read mLastPosition when they are drawn, so a full rebind is needed. That redraws
     * both the old and the new highlighted row, along with the divider of the row above each of
     * them.
     */
    public void notifyItemState(int position, boolean focus) {
        mLastPosition  = position;
        notifyDataSetChanged();
    }

    public LeftRcvAdapter() {
        // The inflater comes from AppContext.get() and not from the parent view's context. It is
        // built once and reused for every row.
        mInflater = LayoutInflater.from(AppContext.get());
    }

    @NonNull
    @Override
    public TableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.modulestudy_item_view_left_gate, parent, false);
        return new TableHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TableHolder holder, int finalPosition) {
        EntityBean bean = mBeans[finalPosition];
        if (bean != null) {
            String title = bean.getString("classifyname");
            holder.mTvTitle.setText(title);
            // Passing last - 1 as the "next" position lets the row directly above the highlighted
            // one hide its bottom divider. When last is 0 this is -1, which no row matches.
            int last = mLastPosition;//点击的时候赋值的
            exchangeSelectorBg2(finalPosition, last, last - 1, holder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This compares against the field as it is at click time, not against the
                    // local captured when the row was bound. Tapping the row that is already
                    // highlighted therefore does nothing.
                    if (mLastPosition != finalPosition) {
                        if (mCallback != null) {
                            mCallback.onLeftItemClick(finalPosition);
                            // The event is only sent when a callback is registered, so clicks
                            // before addLeftItemListener are not tracked.
                            Tracker_Google.
                                    getInstance().
                                    addEvent("全部课程页", "click-一级分类", title);
                        }
                    }
                }
            });
        }
    }

    /**
     * Example with lastPosition 3: row 3 gets the light background, the visible left bar and
     * yellow text, and its bottom divider is hidden. Row 2 matches nextPosition, so it keeps the
     * normal look but returns early with its divider hidden. Every other row shows its divider.
     */
    private void exchangeSelectorBg2(int currentPosition, int lastPosition, int nextPosition, TableHolder holder) {
        if (currentPosition == lastPosition) {
            holder.itemView.setBackgroundColor(AppUtil.getColor(R.color.modulestudy_color_fb));
            holder.mLeftLineView.setVisibility(View.VISIBLE);
            holder.mTvTitle.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
        }
        else {
            holder.itemView.setBackgroundColor(AppUtil.getColor(R.color.transparent));
            holder.mLeftLineView.setVisibility(View.INVISIBLE);
            holder.mTvTitle.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
        }

        if (currentPosition == nextPosition) {
            holder.mBottomLineView.setVisibility(View.INVISIBLE);
            return;
        }

        if (currentPosition != lastPosition) {
            holder.mBottomLineView.setVisibility(View.VISIBLE);
        }
        else {
            holder.mBottomLineView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the same selected or unselected colours and left bar from a flag, without touching
     * the bottom divider.
     */
    private void exchangeSelectorBg(boolean isSelected, boolean isNextSelected, TableHolder holder) {
        if (isSelected) {
            holder.itemView.setBackgroundColor(AppUtil.getColor(R.color.modulestudy_color_fb));
            holder.mLeftLineView.setVisibility(View.VISIBLE);
            holder.mTvTitle.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
        }
        else {
            holder.itemView.setBackgroundColor(AppUtil.getColor(R.color.transparent));
            holder.mLeftLineView.setVisibility(View.INVISIBLE);
            holder.mTvTitle.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
        }
    }

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.length;
    }

    /**
     * Caches the left indicator bar, the bottom divider and the title view so that binding does
     * not repeat findViewById.
     */
    static class TableHolder extends RecyclerView.ViewHolder {
        private View mLeftLineView;
        private View mBottomLineView;
        private TextView mTvTitle;
        private TableHolder(@NonNull View itemView) {
            super(itemView);
            mLeftLineView   = itemView.findViewById(R.id.modulestudy_view_left_gate);
            mBottomLineView = itemView.findViewById(R.id.modulestudy_view_bottom_gate);
            mTvTitle        = itemView.findViewById(R.id.modulestudy_tv_item_view_left_gate);
        }
    }

    /**
     * A single listener is held, and a later call replaces the earlier one.
     */
    public void addLeftItemListener(RightDelegateImpl.OnLeftItemListener listener) {
        this.mCallback = listener;
    }
}
