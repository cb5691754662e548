/*
 * Fills a fixed 28-row list of labelled fields, with header rows at positions 0 and 11 and
 * label/value rows between and after them. setData splits one response bean into two sub-beans and
 * triggers a full refresh. onBindViewHolder pairs a label array with a field-name array at the
 * same index and reads the value from the matching sub-bean. The row count does not depend on the
 * data, so labels show even before setData is called.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 功能：学籍卡
 */
public class SchoolBookRcvAdapter extends RecyclerView.Adapter {

    /**
     * Row labels for positions 1 to 10, indexed by position - 1, so it needs at least 10 entries
     * in the same order as mSchoolrollInfo.
     */
    private final String[] mSchBookInfo = AppUtil.getStringArray(R.array.app_string_schbook_infor);

    /**
     * Field names looked up in mSchoolrollBeans, paired index by index with mSchBookInfo.
     */
    private final String[] mSchoolrollInfo = AppUtil.getStringArray(R.array.app_string_schoolroll_info);

    /**
     * Row labels for positions 12 to 27, indexed by position - 12, so it needs at least 16 entries
     * matched by index with mBasicInfo.
     */
    private final String[] mBaseInfo = AppUtil.getStringArray(R.array.app_string_schbase_info);

    /**
     * Field names read from mBasicInfoBeans for the rows after the second header.
     */
    private final String[] mBasicInfo = AppUtil.getStringArray(R.array.app_string_basic_info);

    // 位置 0 与 mSection 为分组标题
    private final int mSection = 11;
    /**
     * View types returned by getItemViewType: 0 inflates a header TypeHolder, 1 inflates a
     * BookHolder row.
     */
    private final int mGroup = 0;
    private final int mItem = 1;

    /**
     * Sub-bean under "schoolroll_info"; until setData runs it is null and the rows show labels
     * only.
     */
    private EntityBean mSchoolrollBeans;
    private EntityBean mBasicInfoBeans;

    /**
     * Both sub-beans are replaced on every non-null call, then all 28 rows are rebound.
     */
    public void setData(EntityBean beans) {
        if (beans == null) {
            return;
        }
        PrintLog.e("setData: ", beans.toString());
        mSchoolrollBeans = beans.getBean("schoolroll_info");
        mBasicInfoBeans = beans.getBean("basic_info");
        notifyDataSetChanged();
    }

    /**
     * Overwritten by both getItemViewType and onBindViewHolder; binding uses the holder's own type
     * rather than this field.
     */
    private int mCurrentItemType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 gets a BookHolder.
        if (viewType == 0) {
            return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_type_itemview_school_book, parent, false));
        } else {
            return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_itemview_school_book, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mCurrentItemType = holder.getItemViewType();
        if (mCurrentItemType == 0) {
                TypeHolder holder1 = (TypeHolder) holder;
                // A type-0 holder is only ever bound at 0 or mSection, so these two branches cover
                // every header.
                if (position == 0) {
                    holder1.mType.setText(AppUtil.getString(R.string.app_string_school_info));
                } else if (position == mSection) {
                    holder1.mType.setText(AppUtil.getString(R.string.app_string_school_base_info));
                }
        } else if (mCurrentItemType == 1){
                BookHolder holder1 = (BookHolder) holder;
                // Positions 1 to 10 land here, and 11 never does because it is a header. Example:
                // position 5 shows mSchBookInfo[4] with the value of field mSchoolrollInfo[4].
                if (position <= mSection) {
                    String key = mSchBookInfo[position - 1];
                    holder1.mTvKey.setText(key);
                    if (mSchoolrollBeans != null){
                        // When mSchoolrollBeans is null, the value view keeps whatever it last
                        // showed.
                        String value = mSchoolrollBeans.getString(mSchoolrollInfo[position - 1]);
                        holder1.mTvValue.setText(value);
                    }
                } else {
                    // Positions 12 to 27 map to indices 0 to 15; for example, position 12 shows
                    // mBaseInfo[0].
                    String key = mBaseInfo[position - mSection - 1];
                    holder1.mTvKey.setText(key);
                    if (mBasicInfoBeans != null){
                        String value = mBasicInfoBeans.getString(mBasicInfo[position - mSection - 1]);
                        holder1.mTvValue.setText(value);
                    }
                }
        }
    }

    /**
     * Must return 0 at exactly the positions that onBindViewHolder treats as headers, or the
     * holder casts there fail.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == mSection){
            mCurrentItemType = 0;
        }else {
            mCurrentItemType = 1;
        }
        return mCurrentItemType;
    }

    @Override
    public int getItemCount() {
        // Fixed as 1 header + 10 rows + 1 header + 16 rows; changing it means the label and field
        // arrays must change to match.
        return 28;
    }

    private static class TypeHolder extends RecyclerView.ViewHolder{
        private final TextView mType;
        TypeHolder(View view) {
            super(view);
            mType = view.findViewById(R.id.tv_type_itemview_school_book);
        }
    }

    private static class BookHolder extends RecyclerView.ViewHolder{
        private final TextView mTvKey,mTvValue;
        BookHolder(View view) {
            super(view);
            mTvKey = view.findViewById(R.id.tv_key_itemview_school_book);
            mTvValue = view.findViewById(R.id.tv_value_itemview_school_book);
        }
    }
}
