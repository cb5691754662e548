/*
 * Shows a course's chapter catalog in a RecyclerView, with an optional synthetic mock-test row.
 * setData rebuilds the list from a result: its chapters in order, then a test row built by
 * generatorTraindir when the exam count is positive. onBindViewHolder labels each row as
 * compulsory or elective, formats its size, and sends the row's dirid and name to the registered
 * listener on click.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CataLogAdapter extends RecyclerView.Adapter<CataLogAdapter.CataLogItemHolder> {

    public interface CatalogItemListener {
        void onItemClick(String id, String title);
    }

    /**
     * Optional; a later addCatalogListener call replaces the earlier one, and clicks do nothing
     * while it is null.
     */
    private CatalogItemListener mListener;
    private final LayoutInflater mInflater;

    private final List<CourseTrainDirBean2.Traindir> mItams = new ArrayList<>(7);
    /**
     * Shared by every bind and cleared with setLength(0) before each use, so no text from the
     * previous row remains.
     */
    private final StringBuilder mStr = new StringBuilder();

    public CataLogAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addCatalogListener(CatalogItemListener listener) {
        this.mListener = listener;
    }

    /**
     * A null result keeps the current rows; any other result clears the list before refilling it.
     */
    public void setData(CourseTrainDirBean2.Result result) {
        if (result == null) return;
        mItams.clear();

        if (result.traindir != null) {
            for (CourseTrainDirBean2.Traindir traindir : result.traindir) {
                mItams.add(traindir);
            }
        }

        // Added last, so the mock-test row always follows the chapters.
        CourseTrainDirBean2.Traindir traindir = generatorTraindir(result.exnum, result.exmustnum);
        if (traindir != null) {
            mItams.add(traindir);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CataLogItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.modulestudy_item_fragment_catalog, parent, false);
        return new CataLogItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CataLogItemHolder holder, int position) {
        final CourseTrainDirBean2.Traindir item = mItams.get(position);
        if (item == null) return;

        holder.mTvState.setText(item.ismusttrain ? "【必修】" : "【选修】");
        holder.mTvState.setTextColor(AppUtil.getColor(item.ismusttrain ? R.color.modulebase_color_yellow_ff9600 : R.color.modulebase_color_glay_33));
        holder.mTvTitle.setText(item.name);

        mStr.setLength(0);
        // For a test row, time is a count of sets. Otherwise it is divided by 60 and shown with
        // two decimals before the hour string; for example, 90 gives 1.50.
        if (item.istest) {
            mStr.append(" 本章节共").append(item.time).append("套");
        } else {
            float temp = (float) (item.time / 60.0);
            mStr.append(" 本章节共").append(String.format(Locale.CHINA, "%.2f", temp)).append(AppUtil.getString(R.string.modulestudy_hour));
        }
        holder.mTvTime.setText(mStr.toString());

        // The listener is set again on each bind and captures that row's item, so a recycled view
        // reports its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item.dirid, item.name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItams.size();
    }

    /**
     * Builds the mock-test row. An empty or unparsable count is logged and treated as 0, and a
     * count of 0 or less returns null. With examnum "5" and exammustnum "0", the row is an
     * elective showing 5 sets. Its dirid is "ex", which is what listeners receive for this row.
     */
    private CourseTrainDirBean2.Traindir generatorTraindir(String examnum, String exammustnum) {

        int numValue = 0;
        if (!TextUtils.isEmpty(examnum)) {
            try {
                numValue = Integer.parseInt(examnum);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
        if (numValue > 0) {
            int mustNumValue = 0;
            if (!TextUtils.isEmpty(exammustnum)) {
                try {
                    mustNumValue = Integer.parseInt(exammustnum);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            CourseTrainDirBean2.Traindir traindir = new CourseTrainDirBean2.Traindir();
            traindir.name = "模拟测试题";
            traindir.ismusttrain = mustNumValue > 0;
            traindir.time = numValue;
            traindir.dirid = "ex";
            traindir.istest = true;
            return traindir;
        }
        return null;
    }

    /**
     * Looks up the three text views once, when the item layout is inflated, for reuse on later
     * binds.
     */
    protected static class CataLogItemHolder extends RecyclerView.ViewHolder {
        private TextView mTvState;
        private TextView mTvTitle;
        private TextView mTvTime;

        public CataLogItemHolder(@NonNull View itemView) {
            super(itemView);
            mTvState = itemView.findViewById(R.id.modulestudy_tv_catalog_state);
            mTvTitle = itemView.findViewById(R.id.modulestudy_tv_catalog_title);
            mTvTime = itemView.findViewById(R.id.modulestudy_tv_catalog_time);
        }
    }
}
