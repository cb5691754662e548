/*
 * Turns a flat list of course catalog nodes into a two-level expandable list and renders it.
 * setData walks the nodes in order: a flag "2" node opens a group, and each flag "4" node is added
 * as a child of the most recent group. While doing this it records the group and child position of
 * the node whose cwid matches the current courseware id. getGroupView and getChildView then draw
 * those groups and children, and their styling depends on that current id and on the source mode.
 * Call setParams before setData, because the current id and the default group name are read while
 * the groups are built. Tapping a child converts its node into VideoParams and passes them to the
 * registered listener.
 */
package com.quarador.android.ouc.modulemedia.video.catalog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.model.CataLogTrainDirBean;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.cache.AssistParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：课程目录的二级列表，flag 为 "2" 的节点作为分组，flag 为 "4" 的节点作为分组下的条目
 **/
public class CatalogAdapter2 extends BaseExpandableListAdapter{
    private static final String TAG = "CatalogAdapter2";
    /**
     * Current courseware id. setData compares it with each node's cwid to fill mIndex, and
     * getChildView compares it again to highlight the matching row.
     */
    private String mCwid="";

    /**
     * Source mode. Only the value "flag_from_catalog_detail" shows the finished/total counts on
     * groups and the pass status on children. Any other value hides both and draws every
     * non-current child as unfinished.
     */
    private String mComForm = "flag_from_catalog_detail";

    /**
     * Reusable buffer for the group count text. It is reset before each use so text from another
     * group cannot carry over.
     */
    private final StringBuilder mStr = new StringBuilder();
    /**
     * Position of the current courseware as {group, child}. A new int array starts as {0, 0}, and
     * setData writes to it only when a node's cwid matches.
     */
    private final int[] mIndex = new int[2];
    /**
     * Groups shown by the list, rebuilt by setData. Each group holds its child nodes plus its
     * finished and total counters.
     */
    private final List<CataLogTrainDirBean.Traindirstruct> mTraindirstructs = new ArrayList<>();
    /** 没有分组节点时使用的默认分组名称 */
    private String mDiridName;
    /**
     * Inflater built from the application context and shared by all group and child views.
     */
    private final LayoutInflater mInflater = LayoutInflater.from(AppContext.get());


    /**
     * Only non-empty arguments replace the stored values, so null or an empty string keeps the
     * previous value or the field default.
     */
    public void setParams(String cwid, String diridName, String comFrom){
        if(!TextUtils.isEmpty(cwid)){
            mCwid = cwid;
        }

        if(!TextUtils.isEmpty(diridName)){
            mDiridName = diridName;
        }

        if(!TextUtils.isEmpty(comFrom)){
            mComForm = comFrom;
        }
    }

    /**
     * Single pass over the nodes. A flag "2" node starts a new pending group, a flag "4" node is
     * added to the pending group, and any other flag is skipped. For example, nodes [2:A, 4:x,
     * 4:y, 2:B, 4:z] give groups A{x, y} and B{z}; if y carries the current cwid, mIndex becomes
     * {0, 1}.
     */
    public void setData(CataLogTrainDirBean bean){
        List<CataLogTrainDirBean.Nextnodeinfo> nextnodeinfo = interceptTrain(bean);
        // With no nodes the method returns before clearing anything, so the groups already shown
        // stay and no refresh is requested.
        if(nextnodeinfo == null || nextnodeinfo.size()<=0) return;
        mTraindirstructs.clear();
        // index counts groups already added to the list and indexchild counts children in the
        // pending group. Both include the node just added, which is why one is subtracted when
        // mIndex is stored.
        int index = 0;
        int indexchild = 0;
        CataLogTrainDirBean.Traindirstruct struct = null;
        for(CataLogTrainDirBean.Nextnodeinfo info : nextnodeinfo){
            String flag = info.flag;
            // A new group replaces the pending one. If the pending group never got a child, it was
            // never added to the list and is simply dropped.
            if("2".equals(flag)){
                struct = new CataLogTrainDirBean.Traindirstruct();
                indexchild = 0;
                struct.nextnodeinfo = new ArrayList<>();
                struct.name = info.name;
            }else if("4".equals(flag)){
                //如果此时第二层没有数据，那么需要添加一个目录
                if(struct==null){
                    // Children that come before any flag "2" node go into a default group named by
                    // setParams. That name is null if setParams never supplied one.
                    struct = new CataLogTrainDirBean.Traindirstruct();
                    indexchild = 0;
                    struct.nextnodeinfo = new ArrayList<>();
                    struct.name = mDiridName;
                }
                // A group is added with its first child, so groups without children never appear.
                if(struct.totalcount==0){
                    mTraindirstructs.add(struct);
                    index+=1;
                }

                //判断是否学习结束
                boolean finish = info.isfinish;
                // Finished children raise finishcount, which together with totalcount forms the
                // group's progress text.
                if(finish)
                    struct.finishcount += 1;
                struct.totalcount +=1;

                struct.nextnodeinfo.add(info);
                indexchild+=1;
                //记录位置
                if(mCwid.equals(info.cwid)){
                    mIndex[0] = index-1;
                    mIndex[1] = indexchild-1;
                }
            }
        }
        // 刷新
        this.notifyDataSetChanged();
    }



    /**
     * Empties the groups and the text buffer but does not call notifyDataSetChanged or touch
     * mIndex. The attached list redraws only after a later notify or setData.
     */
    public void clear(){
        if(mTraindirstructs!=null)
           mTraindirstructs.clear();
        if(mStr!=null)
           mStr.setLength(0);
    }

    /**
     * Follows bean.result.traindirstruct.nextnodeinfo and returns null at the first missing link,
     * so setData treats every broken chain as empty input.
     */
    private List<CataLogTrainDirBean.Nextnodeinfo> interceptTrain(CataLogTrainDirBean bean){
        if(bean==null) return null;
        CataLogTrainDirBean.Result result = bean.result;
        if(result==null) return null;
        CataLogTrainDirBean.Traindirstruct traindirstruct = result.traindirstruct;
        if(traindirstruct==null) return null;
        return  traindirstruct.nextnodeinfo;
    }

    /**
     * Holds a single listener: a later call replaces the earlier one, and with null set, taps do
     * nothing.
     */
    private CatalogItemClickListener mListener;
    public void addItemClickListener(CatalogItemClickListener listener){
        this.mListener = listener;
    }

    /**
     * Receives the VideoParams built from the tapped child node.
     */
    public interface CatalogItemClickListener {
        void onItemClick(VideoParams params);
    }

    @Override
    public int getGroupCount() {
        return mTraindirstructs.size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the list directly, without the bounds check that getGroup makes, so groupPosition
        // must be below getGroupCount.
        CataLogTrainDirBean.Traindirstruct data = mTraindirstructs.get(groupPosition);
        if(data==null) return 0;
        return data.nextnodeinfo!=null?data.nextnodeinfo.size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An out-of-range position returns null instead of throwing; getChild and getGroupView
        // treat that as an empty slot.
        if (mTraindirstructs.size() > 0 && groupPosition < mTraindirstructs.size()) {
            return mTraindirstructs.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CataLogTrainDirBean.Traindirstruct traindirstruct = (CataLogTrainDirBean.Traindirstruct) getGroup(groupPosition);
        if(traindirstruct == null) return null;
        // childPosition goes straight to List.get, so it must be below this group's child count.
        return traindirstruct.nextnodeinfo!=null?traindirstruct.nextnodeinfo.get(childPosition):null;
    }

    /**
     * Ids carry no meaning here because hasStableIds returns false, so every group and child
     * reports 0.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItems item;
        View view;
        // View-holder reuse: a view is inflated only when the list has none to recycle, and the
        // sub-views it looks up are stored in the tag for later binds.
        if(convertView == null){
            item = new GroupItems();
            view = mInflater.inflate(R.layout.modulemedia_item_groupview_catalog_adapter2,parent,false);
            item.mTvTitle = view.findViewById(R.id.modulestudy_tv_title_catalog_adapter_groupview);
            item.mCount = view.findViewById(R.id.modulestudy_tv_count_catalog_adapter_groupview);
            item.mIvRow = view.findViewById(R.id.modulestudy_iv_row_catalog_adapter_groupview);
            item.mLine = view.findViewById(R.id.modulestudy_line_catalog_adapter_groupview);
            view.setTag(item);
        }else{
            view = convertView;
            item = (GroupItems) view.getTag();
        }

        // 给每一项赋值
        CataLogTrainDirBean.Traindirstruct traindirstruct = (CataLogTrainDirBean.Traindirstruct) getGroup(groupPosition);
        if(traindirstruct!=null){
            // A group that was opened by flag "2" but received no flag "4" children is never added
            // by setData, so every bound group has at least one child.
            item.mTvTitle.setText(traindirstruct.name);
            // Example: a group with finishcount 3 and totalcount 5 shows "（3/5）" with full-width
            // parentheses, built in the shared buffer.
            if(mComForm.equals("flag_from_catalog_detail")) {
                mStr.setLength(0);
                mStr.append("（").append(traindirstruct.finishcount).append("/").append(traindirstruct.totalcount).append("）");
                item.mCount.setText(mStr.toString());
                item.mCount.setVisibility(View.VISIBLE);
            }else{
                item.mCount.setVisibility(View.GONE);
            }
        }
        // The arrow and divider depend only on the expansion state, so they are updated even when
        // the group is null.
        item.mIvRow.setImageResource(isExpanded?R.drawable.modulestudy_item_icon_up_arrow:R.drawable.modulestudy_icon_down);
        item.mLine.setVisibility(isExpanded?View.GONE:View.VISIBLE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildItems item;
        View view;
        // Same holder pattern as the group view. The tag keeps the seven sub-views so a recycled
        // row skips findViewById.
        if(convertView == null){
            item = new ChildItems();
            view = mInflater.inflate(R.layout.modulemedia_item_childview_catalog_adapter2,parent,false);
            item.mIvState = view.findViewById(R.id.modulestudy_iv_state_catalog_adapter2);
            item.mTvTitle = view.findViewById(R.id.modulestudy_tv_title_childview_catalog_adapter2);

            item.mTvCwidType = view.findViewById(R.id.modulestudy_tv_cwid_type_catalog);
            item.mTvState = view.findViewById(R.id.modulestudy_tv_state_childview_catalog_adapter2);
            item.mTvHasqa = view.findViewById(R.id.modulestudy_tv_hasqa_childview_catalog_adaper2);
            item.mTopLine = view.findViewById(R.id.modulestudy_line_view_top_item_catalog_adapter2);
            item.mBottomline = view.findViewById(R.id.modulestudy_line_bottom_item_catalog_adapter2);
            view.setTag(item);
        }else{
            view = convertView;
            item = (ChildItems) view.getTag();
        }

        // 给每一项赋值
        final CataLogTrainDirBean.Nextnodeinfo nextnodeinfo = (CataLogTrainDirBean.Nextnodeinfo) getChild(groupPosition,childPosition);
        if(nextnodeinfo!=null){
            item.mTvTitle.setText(nextnodeinfo.name);
            item.mTvHasqa.setVisibility(nextnodeinfo.hasqa?View.VISIBLE:View.GONE);
            // TextUtils.equals tolerates null on either side, unlike the equals call setData uses
            // to locate the same id.
            boolean isCurrent = TextUtils.equals(mCwid,nextnodeinfo.cwid);
            boolean result=false;
            // result is the node's finished flag only in catalog-detail mode. In any other mode it
            // stays false, so every non-current row gets the default styling.
            if(TextUtils.equals(mComForm,"flag_from_catalog_detail")){
                //判断课程完成情况【已通过、未通过】，只是在课程列表中显示
                boolean finish = nextnodeinfo.isfinish;
                result = finish;
            }else{
                result=false;
            }

            //根据课程完成情况设置字体显示的颜色
            item.mTvHasqa.setTextColor(AppUtil.getColor(isCurrent?R.color.modulebase_color_E50012:result?R.color.modulebase_color_009966:R.color.modulebase_color_fff));
            item.mIvState.setImageResource(isCurrent?R.drawable.modulestudy_item_icon_red_arrow:result?R.drawable.modulestudy_item_icon_blue_stop:R.drawable.modulestudy_start_grew);
            item.mTvTitle.setTextColor(AppUtil.getColor(isCurrent?R.color.modulebase_color_E50012:result?R.color.modulebase_color_009966:R.color.modulebase_color_fff));

            //课程通过或者未通过显示
            if(TextUtils.equals(mComForm,"flag_from_catalog_detail")) {
                item.mTvState.setText(nextnodeinfo.isfinish ? "已通过" : "未通过");
                item.mTvState.setTextColor(AppUtil.getColor(nextnodeinfo.isfinish?R.color.modulebase_color_009966:R.color.modulebase_color_fff));
                item.mTvState.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the space the status text occupies, while the question label
                // above uses GONE and gives its space up.
                item.mTvState.setVisibility(View.INVISIBLE);
            }

            //根据课件类型显示类型标签
            String type = nextnodeinfo.cwtype;
            // The type tag's color and background follow only the finished flag, not whether the
            // row is current.
            item.mTvCwidType.setTextColor(AppUtil.getColor(result?R.color.modulebase_color_009966:R.color.modulebase_color_yellow_normal));
            item.mTvCwidType.setBackground(AppUtil.getDrawable(result?R.drawable.modulestudy_shape_cwid_type_pass:R.drawable.modulestudy_shape_cwid_type_normal_dialog));
            // Two steps: the first switch maps the raw cwtype string to an internal code, and the
            // second maps codes to labels. Several codes share a label: "0" and "16" both get the
            // video string, and "pic", "pic_moni", "17", "pic_zice" and "10" all get the picture
            // string.
            int code = -1;
            if(!TextUtils.isEmpty(type)){
                switch(type){
                    case "0":
                        code = 0;
                        break;
                    case "16":
                        code = 1;
                        break;
                    case "pic":
                        code = 2;
                        break;
                    case "pic_moni":
                        code = 3;
                        break;
                    case "17":
                        code = 4;
                        break;
                    case "pic_zice":
                        code = 5;
                        break;
                    case "10":
                        code = 6;
                        break;
                    case "7":
                        code = 7;
                        break;
                    case "6":
                        code = 8;
                        break;
                    case "8":
                        code = 9;
                        break;
                    case "9":
                        code = 10;
                        break;
                    case "3":
                        code = 11;
                        break;
                    case "14":
                        code = 12;
                        break;
                    case "15":
                        code = 13;
                        break;
                    case "18":
                        code = 14;
                        break;
                    case "19":
                        code = 15;
                        break;
                    case "20":
                        code = 16;
                        break;
                    case "21":
                        code = 17;
                        break;
                    case "23":
                        code = 18;
                        break;
                    case "24":
                        code = 19;
                        break;
                    case "25":
                        code = 20;
                        break;
                    case "26":
                        code = 21;
                        break;
                    case "27":
                        code = 22;
                        break;
                    case "28":
                        code = 23;
                        break;
                    case "29":
                        code = 24;
                        break;
                    case "30":
                        code = 25;
                        break;
                    case "31":
                        code = 26;
                        break;
                    case "32":
                        code = 27;
                        break;
                    case "33":
                        code = 28;
                        break;
                    case "34":
                        code = 29;
                        break;
                    // Any unlisted type becomes -1 and falls through to the "other" label in the
                    // second switch.
                    default:
                        code = -1;
                        break;
                }

                switch (code){
                    case 0:
                    case 1:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_video));
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_pic));
                        break;
                    case 7:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_pdf));
                        break;
                    case 8:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_exercises));
                        break;
                    case 9:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_course_task));
                        break;
                    case 10:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_answer));
                        break;
                    case 11:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_exam));
                        break;
                    case 12:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_mk));
                        break;
                    case 13:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_yp));
                        break;
                    case 14:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_zt));
                        break;
                    case 15:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_sx));
                        break;
                    case 16:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_zb));
                        break;
                    case 17:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_zx));
                        break;
                    case 18:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_sj));
                        break;
                    case 19:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_dc));
                        break;
                    case 20:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_bs));
                        break;
                    case 21:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_ppt));
                        break;
                    case 22:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_word));
                        break;
                    case 23:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_xk));
                        break;
                    case 24:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_al));
                        break;
                    case 25:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_xx));
                        break;
                    case 26:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_jy));
                        break;
                    case 27:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_gj));
                        break;
                    case 28:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_wj));
                        break;
                    case 29:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_dzy));
                        break;
                    default:
                        item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_other));
                        break;

                }
            }else{
                // A null or empty cwtype also shows the "other" label.
                item.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_other));
            }

            // The listener is set on every bind, replacing the one from the row's previous use. It
            // captures this row's node, so a recycled view reports the node it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        // The node is converted through AssistParams.generatorVideoParams with a
                        // fresh VideoParams, and the result goes to the listener.
                        mListener.onItemClick(AssistParams.generatorVideoParams(new VideoParams(),nextnodeinfo));
                    }
                }
            });
        }

        // Dividers are hidden above the first child and below the last, so lines appear only
        // between rows of the same group.
        item.mTopLine.setVisibility(childPosition==0?View.INVISIBLE:View.VISIBLE);
        item.mBottomline.setVisibility(isLastChild?View.INVISIBLE:View.VISIBLE);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is reported selectable, whatever its type or finished state.
        return true;
    }

    /**
     * Returns the adapter's own array, not a copy. Later setData calls change what callers see,
     * and a caller's write changes the stored position.
     */
    public int[] getCwidInAdapterLocation(){
        return mIndex;
    }

    /**group */
    private class GroupItems{
        //标题，次数，箭头
        private TextView mTvTitle,mCount;
        /**
         * Arrow icon that points up while the group is expanded and down while it is collapsed.
         */
        private ImageView mIvRow;
        /**
         * Divider that is visible only while the group is collapsed.
         */
        private View mLine;
    }

    /**child */
    private class ChildItems{
        /**
         * State icon chosen by the same current, finished, default precedence as the title color.
         */
        private ImageView mIvState;
        //标题，课程状态，是否有问答，课件类型
        private TextView mTvTitle,mTvState,mTvHasqa,mTvCwidType;
        //item与item间的分割线
        private View mTopLine,mBottomline;
    }

}
