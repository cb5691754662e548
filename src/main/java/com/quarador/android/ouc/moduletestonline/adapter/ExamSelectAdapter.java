/*
 * Shows exams as a sectioned list, with headers giving the exam type and child rows giving a
 * subject name beside a checkbox, and lets the user pick one row. A check change clears any
 * earlier pick and records the row's adapter position in map and checkedPosition. It also
 * recolours the name and tells OnSureBackChange whether anything is picked. It then refreshes the
 * list so the previously picked row rebinds unchecked. convert sets onBind around its own
 * setChecked call so that binding a row does not start another refresh, and getExamInfo reads the
 * pick back out of mSectionList.
 */
package com.quarador.android.ouc.moduletestonline.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.model.ExamSelectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamSelectAdapter extends BaseSectionQuickAdapter<ExamSelectBean, BaseViewHolder> {
    List<ExamSelectBean> mSectionList = new ArrayList<ExamSelectBean>();
    /**
     * Holds at most one entry, the checked row's adapter position, because it is cleared before
     * each new pick is stored.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    private OnSureBackChange mOnSureBackChange;
    /**
     * True only while convert sets a checkbox itself, so the listener skips notifyDataSetChanged
     * instead of refreshing the list from inside a bind.
     */
    private boolean onBind;
    // 当前选中项的位置，-1 表示未选中
    private int checkedPosition=-1;

    public void setOnSureBackChange(OnSureBackChange mAdapterItemListener) {
        this.mOnSureBackChange = mAdapterItemListener;
    }

    public ExamSelectAdapter() {
        super(R.layout.moduletestonline_item_exam_select_child, R.layout.moduletestonline_item_exam_select_head, null);
    }

    /**
     * Copies the items into the adapter's own list, so later changes to res do not alter the rows;
     * getExamInfo indexes this copy.
     */
    public void setDatas(List<ExamSelectBean> res) {
        mSectionList.clear();

        for (int i = 0; i < res.size(); i++) {
            mSectionList.add(res.get(i));
        }
        setNewData(mSectionList);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ExamSelectBean item) {
        // The first header sits at the very top of the list, so its divider line is hidden.
        if (helper.getPosition() == 0) {
            helper.getView(R.id.view_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_exam_type, item.header);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ExamSelectBean item) {
        helper.setText(R.id.tv_exam_name, item.t.getString("examsubjectname"));
        final CheckBox checkBox = helper.getView(R.id.cb_exam_name);
        // The listener is attached before the setChecked call below, so binding a row also fires
        // it and calls mOnSureBackChange; a listener therefore has to be set before data is shown.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A checked box stops being clickable, so tapping it again cannot clear the
                    // pick; it is only unchecked when another row is picked and the list rebinds.
                    checkBox.setClickable(false);
                    if (!map.containsKey(helper.getPosition())) {
                        map.clear();
                        map.put(helper.getPosition(), true);
                        checkedPosition=helper.getPosition();
                        TextView textView = helper.getView(R.id.tv_exam_name);
                        textView.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
                    }
                } else {
                    checkBox.setClickable(true);
                    TextView textView = helper.getView(R.id.tv_exam_name);
                    textView.setTextColor(AppUtil.getColor(R.color.modulebase_color_glay_33));
                    map.remove(helper.getPosition());
                    if (map.size() == 0) {
                        checkedPosition=-1;
                    }
                }
                if (map.size() != 0) {
                    mOnSureBackChange.isClick(true);
                } else {
                    mOnSureBackChange.isClick(false);
                }
                if (!onBind)
                    notifyDataSetChanged();
            }
        });
        onBind = true;
        if (map != null && map.containsKey(helper.getPosition()))
            checkBox.setChecked(true);

        else
            checkBox.setChecked(false);
        // Tapping anywhere on the row only ever checks it, never unchecks, so tapping the current
        // pick changes nothing.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkBox.isChecked())
                    checkBox.setChecked(true);
            }
        });
        onBind = false;
    }

    /**
     * Returns null when nothing is picked; otherwise checkedPosition, an adapter position, indexes
     * mSectionList directly. For example, the second child under the first header sits at position
     * 2 (header 0, children 1 and 2) and returns mSectionList.get(2).
     */
    public ExamSelectBean getExamInfo() {
        if (checkedPosition!=-1) {
            return mSectionList.get(checkedPosition);
        }
        return null;
    }

    public interface OnSureBackChange {
        void isClick(boolean isClick);
    }
}
