/*
 * Feeds a RecyclerView with EntityBean rows, each showing its "typename" text, and highlights the
 * row whose "tktype" equals the current id kept in mCurrentId. setDatas copies the given rows and
 * records that id, then onBindViewHolder compares each row against it to pick selected or default
 * styling. Clicks on a row go to the single TypeItemClick registered through addTypeItemClick,
 * carrying that row's name and type. The adapter never moves the highlight on a click, so the
 * selection changes only on the next setDatas.
 */
package com.quarador.android.ouc.moduletestonline.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.R;

import java.util.ArrayList;
import java.util.List;

public final class ExercisesDropDownAdapterEx extends RecyclerView.Adapter<ExercisesDropDownAdapterEx.TypeHolder> {
    private static final String TAG = "ExercisesDropDownAdapter";
    private       LayoutInflater mInflater;
    /**
     * Final and owned by the adapter: setDatas copies rows into it instead of keeping the caller's
     * list.
     */
    private final List<EntityBean> mDatas = new ArrayList<>();
    private TypeItemClick mClick;
    /**
     * Compared against each row's "tktype" during binding; it starts empty, so nothing is
     * highlighted before the first setDatas that gets past its input check.
     */
    private String mCurrentId = "";

    public ExercisesDropDownAdapterEx() {
        Context context = AppContext.get();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the data and returns the position of the item whose "tktype" matches currentId,
     * -1 if none matches, or 0 if the input is missing.
     */
    public int setDatas(List<EntityBean> datas, String currentId) {
        // On this early return the previous rows and current id stay untouched and no refresh is
        // requested.
        if (datas == null || TextUtils.isEmpty(currentId)) {
            return 0;
        }
        mCurrentId = currentId;
        mDatas.clear();
        int size = datas.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            EntityBean data = datas.get(i);
            // Only the first match is kept: with tktypes "a", "b", "a" and currentId "a" the
            // result is 0, not 2.
            if (index == -1) {
                if (currentId.equals(data.getString("tktype"))) {
                    index = i;
                }
            }
            mDatas.add(data);
        }
        // Rebinds every row so the highlight follows the new current id.
        notifyDataSetChanged();
        return index;
    }

    public void getCurrentIndex(String currentId) {

    }

    /**
     * Only the row list is emptied; mCurrentId keeps its last value.
     */
    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                mInflater.inflate(R.layout.modulebase_window_exercises_drapdown_itemview, parent,
                        false);
        TypeHolder typeHolder = new TypeHolder(view);
        return typeHolder;
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        EntityBean bean = mDatas.get(position);
        if (bean != null) {
            final String typeName = bean.getString("typename");
            final String tktype = bean.getString("tktype");
            holder.mTvType.setText(typeName);
            // Both branches set colour and background because holders are recycled; without the
            // reset, a view that once showed the selected row would keep its highlight when reused
            // for another row.
            if (mCurrentId != null && mCurrentId.equals(tktype)) {
                holder.mTvType.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
                holder.mTvType.setBackgroundResource(R.drawable.moduletestonline_shape_exercises_window_rcv_itemview_selected);
            } else {
                holder.mTvType.setTextColor(AppUtil.getColor(R.color.modulebase_color_00));
                // Puts back the drawable captured when the holder was created.
                holder.mTvType.setBackground(holder.mDefaultBackground);
            }
            // A fresh listener is set on each bind so it captures this row's name and type, not
            // those of the row the view showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClick != null) {
                        mClick.onItemClick(typeName, tktype);
                    }
                    PrintLog.e(TAG, "typeName: " + typeName + "  tktype: " + tktype);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void addTypeItemClick(TypeItemClick typeItemClick) {
        mClick = typeItemClick;
    }

    public final static class TypeHolder extends RecyclerView.ViewHolder {
        private TextView mTvType;
        private final Drawable mDefaultBackground;

        public TypeHolder(View itemView) {
            super(itemView);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type_window_exercises);
            // Captured before any bind changes the background, so this is the layout's own
            // background, which onBindViewHolder restores on unselected rows.
            mDefaultBackground = mTvType.getBackground();
        }
    }

    public interface TypeItemClick {
        void onItemClick(String typeName, String tktype);
    }
}
