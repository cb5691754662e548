/*
 * Feeds a two-level expandable list in which each group is a CurriclunTitle and its children are
 * the CurrcluSubTitle entries at the same index of the child list. Callers pass both lists through
 * setData, where child list i holds the children of parent i, and every count stays zero until
 * then. Group rows show the title, an up or down arrow that follows the expansion state, and a top
 * divider on every group but the first. Child rows show a title and one of three icons chosen from
 * the item's downloaded and check flags.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.CurrcluSubTitle;
import com.quarador.android.ouc.model.CurriclunTitle;

import java.util.List;

public class AddDownLoadAdapter extends BaseExpandableListAdapter {

    /**
     * The context is used only to inflate the row layouts.
     */
    private Context mContext;
    private List<CurriclunTitle> mParentList;
    private List<List<CurrcluSubTitle>> mChildList;

    public AddDownLoadAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the given list references as they are and does not notify the list, so callers must
     * call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<CurriclunTitle> parent, List<List<CurrcluSubTitle>> child) {
        mParentList = parent;
        mChildList = child;
    }

    @Override
    public int getGroupCount() {
        if (mParentList != null) {
            return mParentList.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mChildList != null) {
            // Requires mChildList to hold a list for every group position below getGroupCount; the
            // null check covers only the outer list.
            return mChildList.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (mParentList != null) {
            return mParentList.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mChildList != null) {
            return mChildList.get(groupPosition).get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; because hasStableIds returns false, the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within one group: the first child of every group returns 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Views are inflated and looked up once per row and kept in a ParentHolder tag; recycled
        // rows reuse that tag, so every view property below is set on both sides of each condition
        // to overwrite stale state.
        ParentHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_adddownload_title, null);
            holder = new ParentHolder();
            holder.mViewLine = convertView.findViewById(R.id.adddownload_top_line);
            holder.mTv = (TextView) convertView.findViewById(R.id.adddownload_parent_tv);
            holder.mIv = (ImageView) convertView.findViewById(R.id.adddownload_parent_iv);
            convertView.setTag(holder);
        } else {
            holder = (ParentHolder) convertView.getTag();
        }

        if (isExpanded) {
            holder.mIv.setImageResource(R.drawable.modulestudy_item_icon_up_arrow);
        } else {
            holder.mIv.setImageResource(R.drawable.modulestudy_icon_down);
        }

        // Only the first group hides its top divider, so a line separates each pair of
        // neighbouring groups but none is drawn above the first group.
        if (groupPosition == 0) {
            holder.mViewLine.setVisibility(View.GONE);
        } else {
            holder.mViewLine.setVisibility(View.VISIBLE);
        }

        if (mParentList != null) {
            CurriclunTitle currcilun = mParentList.get(groupPosition);
            String title = currcilun.getTitle();
            holder.mTv.setText(title);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Uses the same holder pattern as the group rows, with a ChildHolder kept in the row's
        // tag.
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_adddownload_child, null);
            holder = new ChildHolder();
            holder.mTvtitle = (TextView) convertView.findViewById(R.id.adddownload_child_tv_title);
            holder.mIv = (ImageView) convertView.findViewById(R.id.adddownload_child_iv);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        if (mChildList != null) {
            CurrcluSubTitle currcluSubTitle = mChildList.get(groupPosition).get(childPosition);
            String title = currcluSubTitle.getTitle();
            holder.mTvtitle.setText(title);

            // Downloaded takes priority over selection: an item that is already downloaded shows
            // the finish icon even when its check flag is set.
            boolean checked = currcluSubTitle.isDownloaded();
            boolean check = currcluSubTitle.isCheck();
            if (checked) {
                holder.mIv.setImageResource(R.drawable.finish);
            } else if (check) {
                holder.mIv.setImageResource(R.drawable.circle_check);
            } else {
                holder.mIv.setImageResource(R.drawable.circle);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so taps on children are delivered as child clicks.
        return true;
    }

    /**
     * Per-row view cache stored in the row's tag so recycled group rows skip findViewById.
     */
    class ParentHolder {
        private View mViewLine;
        private TextView mTv;
        private ImageView mIv;
    }

    class ChildHolder {
        private TextView mTvtitle;
        private ImageView mIv;
    }
}
