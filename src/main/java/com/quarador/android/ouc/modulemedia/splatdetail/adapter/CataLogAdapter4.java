/*
 * Feeds a RecyclerView with a course's directory entries taken from a CourseTrainDirBean2.Result.
 * setData copies the result's traindir list and appends one generated practice-test entry when
 * exnum parses to a positive count, then refreshes the list. onBindViewHolder fills each row's
 * label, title and count text, and sends clicks to the registered CatalogItemListener with the
 * entry's dirid and name. The isbxshow flag from the last setData call decides, for every row,
 * whether the required/elective label text is shown.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

import java.util.ArrayList;
import java.util.List;

public class CataLogAdapter4 extends RecyclerView.Adapter<CataLogAdapter4.CataLogItemHolder> {

    /**
     * Rows in display order: the server entries first, then at most one generated test entry at
     * the end; the whole list is replaced on every non-null setData.
     */
    private final List<CourseTrainDirBean2.Traindir> mItams = new ArrayList<>(7);
    /**
     * Scratch buffer that each bind reuses to build the count line; it is cleared before use, so
     * it carries nothing between rows.
     */
    private final StringBuilder mStr = new StringBuilder();
    private final LayoutInflater mInflater;
    private boolean mIsShowMust;

    /**
     * May stay null, in which case row clicks do nothing.
     */
    private CatalogItemListener mListener;

    public CataLogAdapter4(Context                 context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces any earlier listener; the click handler reads this field at click time, so a
     * listener set after rows are bound still takes effect.
     */
    public void addCatalogListener(CatalogItemListener listener) {
        mListener = listener;
    }

    public void setData(CourseTrainDirBean2.Result result) {
        // A null result is ignored and the current rows stay as they were.
        if (result == null) {
            return;
        }
        mItams.clear();
        List<CourseTrainDirBean2.Traindir> ts = result.traindir;
        mIsShowMust = result.isbxshow;
        // A null traindir list gives no server rows, but the generated test entry can still be
        // added.
        if (ts != null) {
            for (CourseTrainDirBean2.Traindir t : ts) {
                mItams.add(t);
            }
        }

        String exnum = result.exnum;
        String exmustnum = result.exmustnum;
        // Returns null unless exnum parses to a positive number, so the test row appears only when
        // that count is above zero.
        CourseTrainDirBean2.Traindir ex = generatorTraindir(exnum, exmustnum);
        if (ex != null) {
            mItams.add(ex);
        }

        notifyDataSetChanged();
    }

    @Override
    public CataLogItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CataLogItemHolder(mInflater.inflate(R.layout.modulestudy_item_fragment_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(CataLogItemHolder holder, int position) {
        final CourseTrainDirBean2.Traindir item = mItams.get(position);
        if (item != null) {
            // The label text is blank when isbxshow was false, but the color is still chosen from
            // ismusttrain on every bind.
            holder.mTvState.setText(mIsShowMust ? item.ismusttrain ? "【必修】" : "【选修】" : "");
            holder.mTvState.setTextColor(AppUtil.getColor(item.ismusttrain ? R.color.modulebase_color_yellow_ff9600 : R.color.modulebase_color_glay_33));
            holder.mTvTitle.setText(item.name);

            //是测试展示测试信息
            mStr.setLength(0);
            // Test entries show time as a count of sets, so the generated entry with time 3 reads
            // as three sets; other entries append the server's timename text as-is.
            if (item.istest) {
                mStr.append("本章节共").append(item.time).append("套");
            } else {
                String timename = item.timename;
                mStr.append("本章节共").append(timename);
            }
            holder.mTvTime.setText(mStr.toString());

            // A new listener is attached on every bind, so after recycling the captured item
            // always matches the row's current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The generated test row reports the dirid "ex" rather than a server id.
                        mListener.onItemClick(item.dirid, item.name);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItams.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binds don't search the view tree
     * again.
     */
    protected static class CataLogItemHolder extends RecyclerView.ViewHolder {

        private TextView mTvState;
        private TextView mTvTitle;
        private TextView mTvTime;

        public CataLogItemHolder(View itemView) {
            super(itemView);
            mTvState = (TextView) itemView.findViewById(R.id.modulestudy_tv_catalog_state);
            mTvTitle = (TextView) itemView.findViewById(R.id.modulestudy_tv_catalog_title);
            mTvTime = (TextView) itemView.findViewById(R.id.modulestudy_tv_catalog_time);
        }
    }

    public interface CatalogItemListener {
        void onItemClick(String dirId, String name);
    }

    /**
     * 生成模拟测试题目
     *
     * @param exNum     模拟测试总数量
     * @param exMustNum 模拟测试必修数量
     * @return 实体类
     */
    private CourseTrainDirBean2.Traindir generatorTraindir(String exNum, String exMustNum) {
        // Example: exNum "3" with exMustNum "1" gives time 3 and ismusttrain true; exNum "abc"
        // logs the parse error, leaves num at 0 and returns null. exMustNum is parsed only after
        // the count check, and an empty or bad value there just makes the entry elective.
        int num = 0;
        int mustNum = 0;
        if (!TextUtils.isEmpty(exNum)) {
            try {
                num = Integer.parseInt(exNum);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }

        if (num <= 0) {
            return null;
        }

        if (!TextUtils.isEmpty(exMustNum)) {
            try {
                mustNum = Integer.parseInt(exMustNum);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }

        CourseTrainDirBean2.Traindir temp = new CourseTrainDirBean2.Traindir();
        temp.name = "模拟测试题";
        temp.ismusttrain = mustNum > 0;
        temp.time = num;
        temp.dirid = "ex";
        temp.istest = true;
        return temp;
    }

}
