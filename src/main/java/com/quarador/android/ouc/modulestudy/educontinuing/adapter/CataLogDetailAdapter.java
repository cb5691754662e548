/*
 * Turns a course catalog result into a two-level expandable list. setData flattens either the
 * flag-tagged traindirstruct entries or the exercise list into groups of child entries, and the
 * ExpandableListView callbacks then draw headers and rows from those groups. Each group holds the
 * entries that follow one CHAPTER entry and counts how many of its CWID children are finished,
 * which the header shows as progress. getChildType and getGroupType store the chosen layout type
 * in fields that getChildView and getGroupView then read, so the type call must come before the
 * view call for the same position. Tapping an exercise or CWID row passes VideoParams built from
 * that row to the registered CatalogItemListener, and expanding a group reports it to the
 * listener.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.educontinuing.assist.AssistParams;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean.Exbean;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean.Nextnodeinfo;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean.Result;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean.Traindirstruct;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CataLogDetailAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "CataLogDetailAdapter";

    /**
     * Values matched against Nextnodeinfo.flag in setData and getChildType. A CHAPTER entry starts
     * a new group, NODE and CWID entries become its children, and only CWID entries count toward
     * the group's progress.
     */
    public static final String CHAPTER = "2";

    public static final String NODE = "3";

    public static final String CWID = "4";

    /**
     * Child layout types. getChildType returns these, so each must stay in the range 0 to
     * getChildTypeCount() - 1.
     */
    private static final int VIEW_TYPE_CWID = 1;

    private static final int VIEW_TYPE_NODE = 0;

    private static final int VIEW_TYPE_EXERCISES = 2;

    /**
     * Group layout types. getGroupType returns these, so each must stay below getGroupTypeCount(),
     * which is 2.
     */
    private static final int GROUP_VIEW_TYPE_NONE = 0;

    private static final int GROUP_VIEW_TYPE_HAVE = 1;

    /**
     * getChildType writes this and getChildView reads it to pick a layout. Until the first
     * getChildType call it defaults to the CWID layout.
     */
    private int mCurrentViewType = VIEW_TYPE_CWID;

    /**
     * getGroupType writes this and getGroupView reads it. The NONE value selects the header layout
     * used in exercise and all-CWID modes.
     */
    private int mCurrentGroupViewType = GROUP_VIEW_TYPE_HAVE;

    /**
     * 当前视图主要是习题
     */
    private boolean mExercises;

    /**
     * 当前视图全是Cwid
     */
    private boolean mAllCwidType;

    /**
     * Inflates every header and row layout. It is taken from the Context given to the constructor.
     */
    private final LayoutInflater mInflater;

    /**
     * Scratch builder shared by getGroupView and parseExercisesViewType. Each use first clears it
     * with setLength(0), so text from an earlier row never leaks into the next one.
     */
    private final StringBuilder mStr = new StringBuilder();

    /**
     * 视频参数
     */
    private final VideoParams mParams = new VideoParams();

    /**
     * 章节列表
     */
    private final List<Traindirstruct> mTraindirstructs = new ArrayList<>();

    public CataLogDetailAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Holds a single listener. addListener replaces any earlier one rather than adding to a list.
     */
    private CatalogItemListener mListener;

    public void addListener(CatalogItemListener listener) {
        this.mListener = listener;
    }

    /**
     * A null result leaves the adapter unchanged. mExercises and mAllCwidType are set before the
     * later emptiness checks, so a return from those checks keeps the previous groups but applies
     * the new flags. The groups are cleared and rebuilt, and notifyDataSetChanged is called, only
     * when the source entry list is non-empty.
     */
    public void setData(Result result, boolean exercises) {
        if (result == null) {
            return;
        }
        Traindirstruct traindirstruct;
        this.mExercises = exercises;
        mAllCwidType = false;
        // In exercise mode a Traindirstruct is built in the same flat shape the server tree uses.
        // It starts with one CHAPTER entry with an empty name, then one CWID entry per Exbean. The
        // loop below therefore yields exactly one unnamed group, and mAllCwidType stays false
        // because cd is already set.
        if (mExercises) {
            List<Exbean> exbean = result.exbean;
            if (exbean == null || exbean.size() <= 0) {
                return;
            }
            traindirstruct = new Traindirstruct();
            traindirstruct.nextnodeinfo = new ArrayList<>();
            Nextnodeinfo nextnodeinfo = new Nextnodeinfo();
            nextnodeinfo.flag = CHAPTER;
            nextnodeinfo.name = "";
            traindirstruct.nextnodeinfo.add(nextnodeinfo);
            for (Exbean e : exbean) {
                Nextnodeinfo n = new Nextnodeinfo();
                n.flag = CWID;
                n.name = e.testtitle;
                // A test counts as finished, and is shown as passed, only when istest equals 1.
                n.isfinish = e.istest == 1;
                n.istest = e.istest;
                n.cwid = e.id;
                n.myscore = e.myscore;
                n.passscore = e.passscore;
                n.allscore = e.allscore;
                // This cwstyle matches no case in parseCwidViewType's switch. Exercise rows use
                // parseExercisesViewType instead.
                n.cwstyle = "test";
                n.recordid = e.recordid;
                traindirstruct.nextnodeinfo.add(n);
            }
        } else {
            traindirstruct = result.traindirstruct;
        }
        if (traindirstruct == null) {
            return;
        }
        List<Nextnodeinfo> nextnodeinfo = traindirstruct.nextnodeinfo;
        if (nextnodeinfo != null && nextnodeinfo.size() > 0) {
            mTraindirstructs.clear();
            // cd is the group currently being filled. Example with flags 2, 4, 4 (finished), 3, 2,
            // 4: the first group gets three children with the count (1/2), because the NODE child
            // is not counted. The second group gets one child with the count (0/1).
            Traindirstruct cd = null;
            for (Nextnodeinfo n : nextnodeinfo) {
                String flag = n.flag;
                if (CHAPTER.equals(flag)) {
                    cd = new Traindirstruct();
                    cd.nextnodeinfo = new ArrayList<>();
                    cd.name = n.name;
                    mTraindirstructs.add(cd);
                } else if (NODE.equals(flag)) {
                    // A NODE entry that appears before any CHAPTER entry has no group to join, so
                    // it is dropped.
                    if (cd != null) {
                        cd.nextnodeinfo.add(n);
                    }
                } else if (CWID.equals(flag)) {
                    // A CWID entry that appears before any CHAPTER entry opens an unnamed group
                    // and switches the adapter into all-CWID mode. Any flag other than the three
                    // constants is ignored.
                    if (cd == null) {
                        this.mAllCwidType = true;
                        cd = new Traindirstruct();
                        cd.nextnodeinfo = new ArrayList<>();
                        cd.name = "";
                        mTraindirstructs.add(cd);
                    }
                    cd.nextnodeinfo.add(n);
                    ++cd.totalcount;
                    boolean isfinish = n.isfinish;
                    if (isfinish) {
                        ++cd.finishcount;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * True when the header uses the NONE layout, that is in exercise or all-CWID mode. Callers can
     * use this to decide whether groups should be expanded.
     */
    public boolean isExpandGroup() {
        return mExercises || mAllCwidType;
    }

    @Override
    public int getGroupCount() {
        return mTraindirstructs == null ? 0 : mTraindirstructs.size();
    }

    /**
     * Counts every child, NODE entries included, while totalcount on the group counts only CWID
     * entries.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (mTraindirstructs == null) {
            return 0;
        }
        Traindirstruct traindirstruct = (Traindirstruct) getGroup(groupPosition);
        if (traindirstruct == null) {
            return 0;
        }
        List<Nextnodeinfo> nextnodeinfo = traindirstruct.nextnodeinfo;
        return nextnodeinfo == null ? 0 : nextnodeinfo.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTraindirstructs == null ? null : mTraindirstructs.get(groupPosition);
    }

    /**
     * Positions are not range-checked, so an index outside the group's list makes List.get throw.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mTraindirstructs == null) {
            return null;
        }
        List<Nextnodeinfo> nextnodeinfo = mTraindirstructs.get(groupPosition).nextnodeinfo;
        return nextnodeinfo == null ? null : nextnodeinfo.get(childPosition);
    }

    /**
     * Ids are just positions, which is consistent with hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The NONE layout binds no data. Its holder is created only so that recycled views carry a
        // GroupView tag.
        if (mCurrentGroupViewType == GROUP_VIEW_TYPE_NONE) {
            if (convertView == null) {
                GroupView groupView = new GroupView();
                convertView = mInflater.inflate(R.layout.modulestudy_item_cd3_exercises_groupview, parent, false);
                convertView.setTag(groupView);
            } else {
                GroupView groupView = (GroupView) convertView.getTag();
            }
        } else {
            GroupView groupView;
            if (convertView == null) {
                groupView = new GroupView();
                convertView = mInflater.inflate(R.layout.modulestudy_item_cd3_groupview, parent, false);
                groupView.mTitle = (TextView) convertView.findViewById(R.id.modulestudy_tv_item_groupview_title);
                groupView.mIvRow = (ImageView) convertView.findViewById(R.id.mde_iv_ic_down);
                groupView.mTvProgress = (TextView) convertView.findViewById(R.id.modulestudy_tv_progress);
                convertView.setTag(groupView);
            } else {
                groupView = (GroupView) convertView.getTag();
            }
            Traindirstruct traindirstruct = (Traindirstruct) getGroup(groupPosition);
            if (traindirstruct != null) {
                groupView.mTitle.setText(traindirstruct.name);
                // Builds the progress text, for example "(3/5)" for 3 finished CWID children out
                // of 5.
                mStr.setLength(0);
                mStr.append("(").append(traindirstruct.finishcount).append("/").append(traindirstruct.totalcount).append(")");
                groupView.mTvProgress.setText(mStr.toString());
            }
            // The arrow image follows the expanded state on every bind, because a recycled header
            // can come from a group in the other state.
            groupView.mIvRow.setImageResource(isExpanded ? R.drawable.modulestudy_item_icon_up_arrow : R.drawable.modulestudy_icon_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Fetched before the type branches so the click listeners below can capture the row's own
        // entry.
        final Nextnodeinfo nextnodeinfo = (Nextnodeinfo) getChild(groupPosition, childPosition);
        if (mCurrentViewType == VIEW_TYPE_EXERCISES) {
            ExercisesViewType exercisesViewType;
            if (convertView == null) {
                exercisesViewType = new ExercisesViewType();
                convertView = mInflater.inflate(R.layout.modulestudy_coursedetail3_item_childview_exercises, parent, false);
                exercisesViewType.mTvTitle = (TextView) convertView.findViewById(R.id.ms_tv_item_childview_title_exerscises);
                exercisesViewType.mTvPass = (TextView) convertView.findViewById(R.id.ms_tv_item_childview_studystate_exercises);
                exercisesViewType.mTvMark = (TextView) convertView.findViewById(R.id.modulestudy_tv_mark_item_childview_exercises);
                exercisesViewType.mTvResult = (TextView) convertView.findViewById(R.id.modulestudy_tv_result_item_childview_exercises);
                convertView.setTag(exercisesViewType);
            } else {
                exercisesViewType = (ExercisesViewType) convertView.getTag();
            }
            // The listener is set again on every bind so that a recycled row opens its current
            // entry, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCwidClick(AssistParams.generatorVideoParams(mParams, nextnodeinfo));
                    }
                }
            });
            parseExercisesViewType(exercisesViewType, nextnodeinfo);
        } else if (mCurrentViewType == VIEW_TYPE_NODE) {
            NodeViewType nodeViewType;
            if (convertView == null) {
                nodeViewType = new NodeViewType();
                convertView = mInflater.inflate(R.layout.modulestudy_coursedetail3_item_childview_chapter, parent, false);
                nodeViewType.mTvNodeTitle = (TextView) convertView.findViewById(R.id.modulestudy_tv_item_chapter);
                convertView.setTag(nodeViewType);
            } else {
                nodeViewType = (NodeViewType) convertView.getTag();
            }
            parseNodeViewType(nodeViewType, nextnodeinfo);
        } else if (mCurrentViewType == VIEW_TYPE_CWID) {
            CwidViewType cwidViewType;
            if (convertView == null) {
                cwidViewType = new CwidViewType();
                convertView = mInflater.inflate(R.layout.modulestudy_item_childview_course_detail3, parent, false);
                cwidViewType.mTvTitle = (TextView) convertView.findViewById(R.id.ms_tv_item_childview_title);
                cwidViewType.mTvCwidType = (TextView) convertView.findViewById(R.id.modulestudy_tv_cwid_type);
                cwidViewType.mTvHasqa = (TextView) convertView.findViewById(R.id.ms_tv_item_childview_hasqa);
                cwidViewType.mTvStudyState = (TextView) convertView.findViewById(R.id.ms_tv_item_childview_studystate);
                cwidViewType.mLineView = convertView.findViewById(R.id.modulestudy_include_item_childview_line);
                convertView.setTag(cwidViewType);
            } else {
                cwidViewType = (CwidViewType) convertView.getTag();
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCwidClick(AssistParams.generatorVideoParams(mParams, nextnodeinfo));
                    }
                }
            });
            parseCwidViewType(cwidViewType, nextnodeinfo);
        }
        return convertView;
    }

    /**
     * 解析习题
     *
     * @param exercisesViewType 试图
     * @param nextnodeinfo      试图对应数据
     */
    private void parseExercisesViewType(ExercisesViewType exercisesViewType, Nextnodeinfo nextnodeinfo) {
        if (exercisesViewType == null || nextnodeinfo == null) {
            return;
        }
        exercisesViewType.mTvTitle.setText(nextnodeinfo.name);
        exercisesViewType.mTvTitle.setTextColor(AppUtil.getColor(nextnodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_glay_33));
        exercisesViewType.mTvPass.setText(nextnodeinfo.isfinish ? "已通过" : "未通过");
        exercisesViewType.mTvPass.setTextColor(AppUtil.getColor(nextnodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_glay_66));
        // If passscore cannot be parsed, passScore stays 0 and the label shows "0" as the passing
        // score.
        float passScore = 0.0f;
        if (!TextUtils.isEmpty(nextnodeinfo.passscore)) {
            try {
                passScore = Float.parseFloat(nextnodeinfo.passscore);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
        mStr.setLength(0);
        if (!TextUtils.isEmpty(nextnodeinfo.passscore)) {
            mStr.append("合格分数：").
                    append(String.format(Locale.CHINA, "%.0f", passScore)).
                    append("分；总分数：").
                    append(TextUtils.isEmpty(nextnodeinfo.allscore) ? "" : nextnodeinfo.allscore).
                    append("分");
        } else {
            mStr.append("合格分数：").append("分；总分数：").
                    append(TextUtils.isEmpty(nextnodeinfo.allscore) ? "" : nextnodeinfo.allscore).
                    append("分");
        }
        exercisesViewType.mTvMark.setText(mStr.toString());
        // Cleared here because the ternary below appends to mStr only when myscore is non-empty.
        mStr.setLength(0);

        exercisesViewType.mTvResult.setText(!TextUtils.isEmpty(nextnodeinfo.myscore) ? mStr.append("成绩：").append(nextnodeinfo.myscore).append("分").toString() : "");
    }

    /**
     * 解析章节
     *
     * @param nodeViewType 试图
     * @param nextnodeinfo 视图数据
     */
    private void parseNodeViewType(NodeViewType nodeViewType, Nextnodeinfo nextnodeinfo) {
        if (nodeViewType == null || nextnodeinfo == null) {
            return;
        }
        nodeViewType.mTvNodeTitle.setText(nextnodeinfo.name);
    }

    /**
     * Colours, the study-state text and the type badge all follow isfinish: blue for finished,
     * grey or yellow for not. The badge label comes from cwstyle, or from cwtype when cwstyle is
     * empty, and falls back to the "other" string when neither is set or the value matches no
     * case.
     */
    private void parseCwidViewType(CwidViewType cwidViewType, Nextnodeinfo nextnodeinfo) {
        if (nextnodeinfo == null || cwidViewType == null) {
            return;
        }
        cwidViewType.mTvTitle.setText(nextnodeinfo.name);
        cwidViewType.mTvTitle.setTextColor(AppUtil.getColor(nextnodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_glay_33));
        // When the entry is not finished, the full-width spaces keep the study-state text slot
        // non-empty.
        cwidViewType.mTvStudyState.setText(nextnodeinfo.isfinish ? "已通过" : "　　　");
        cwidViewType.mTvStudyState.setTextColor(AppUtil.getColor(nextnodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_glay_33));
        // The divider is visible only in exercise mode.
        cwidViewType.mLineView.setVisibility(mExercises ? View.VISIBLE : View.GONE);
        // The hasqa badge is shown only for entries with hasqa set, and it is styled by the same
        // finished state as the title.
        if (nextnodeinfo.hasqa) {
            cwidViewType.mTvHasqa.setVisibility(View.VISIBLE);
            cwidViewType.mTvHasqa.setTextColor(AppUtil.getColor(nextnodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_glay_33));
            cwidViewType.mTvHasqa.setBackgroundResource(nextnodeinfo.isfinish ? R.drawable.modulestudy_shape_item_course_detail3_blue_pass : R.drawable.modulestudy_shape_item_course_detail3_gray_normal);
        } else {
            cwidViewType.mTvHasqa.setVisibility(View.GONE);
        }
        cwidViewType.mTvCwidType.setTextColor(AppUtil.getColor(nextnodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_yellow_normal));
        cwidViewType.mTvCwidType.setBackground(AppUtil.getDrawable(nextnodeinfo.isfinish ? R.drawable.modulestudy_shape_cwid_type_pass : R.drawable.modulestudy_shape_cwid_type_normal));
        final String cwstyle = TextUtils.isEmpty(nextnodeinfo.cwstyle) ? nextnodeinfo.cwtype : nextnodeinfo.cwstyle;
        if (TextUtils.isEmpty(cwstyle)) {
            cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_other));
            return;
        }
        switch (cwstyle) {
            case "video":
            case "video_word":
            case "video_wordnull":
                // 视频
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_video));
                break;
            case "pic_moni":
            case "pic":
            case "pic_word":
            case "pic_zice":
            case "10":
                // 图片
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_pic));
                break;
            case "pdf":
                // PDF
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_pdf));
                break;
            case "ex":
                // 习题
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_exercises));
                break;
            case "8":
                // 课程作业
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_course_task));
                break;
            case "9":
                // 答案
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_answer));
                break;
            case "3":
                // 考试
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_exam));
                break;
            case "18":
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_zttl));
                break;
            case "21":
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_sj));
                break;
            case "25":
                // 论文
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_lw));
                break;
            case "20":
                // 直播
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_zb));
                break;
            case "19":
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_sx));
                break;
            case "24":
                // 调查
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_dc));
                break;
            case "14":
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_mk));
                break;
            default:
                cwidViewType.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_other));
                break;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Exercise mode and all-CWID mode force one type for every child. Otherwise the type follows
     * the child's flag. A null child returns the CWID type without updating mCurrentViewType, and
     * an unknown flag returns whatever type was stored last.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (mExercises) {
            return mCurrentViewType = VIEW_TYPE_EXERCISES;
        } else if (mAllCwidType) {
            return mCurrentViewType = VIEW_TYPE_CWID;
        }
        Nextnodeinfo nextnodeinfo = (Nextnodeinfo) getChild(groupPosition, childPosition);
        if (nextnodeinfo == null) {
            return VIEW_TYPE_CWID;
        }
        if (TextUtils.equals(NODE, nextnodeinfo.flag)) {
            return mCurrentViewType = VIEW_TYPE_NODE;
        } else if (TextUtils.equals(CWID, nextnodeinfo.flag)) {
            return mCurrentViewType = VIEW_TYPE_CWID;
        }
        return mCurrentViewType;
    }

    @Override
    public int getChildTypeCount() {
        // Must cover every value getChildType can return: VIEW_TYPE_NODE (0), VIEW_TYPE_CWID (1)
        // and VIEW_TYPE_EXERCISES (2).
        return 3;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Returns the NONE header type under the same condition as isExpandGroup, and stores it
        // for getGroupView.
        return mCurrentGroupViewType = (mExercises || mAllCwidType) ? GROUP_VIEW_TYPE_NONE : GROUP_VIEW_TYPE_HAVE;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        if (mListener != null) {
            mListener.expandGroup(getGroupCount(), groupPosition);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    /**
     * Holder kept in the header view's tag so recycled headers skip findViewById. Only the HAVE
     * layout fills its fields.
     */
    private static class GroupView {
        private TextView mTitle;
        private ImageView mIvRow;
        private TextView mTvProgress;
    }

    /**
     * Holder for CWID rows, filled once at inflation and then rebound by parseCwidViewType.
     */
    private static class CwidViewType {
        private TextView mTvTitle;
        private TextView mTvCwidType;
        private TextView mTvHasqa;
        private TextView mTvStudyState;
        private View mLineView;
    }

    /**
     * Holder for exercise rows, rebound by parseExercisesViewType.
     */
    private static class ExercisesViewType {
        private TextView mTvTitle;
        private TextView mTvMark;
        private TextView mTvResult;
        private TextView mTvPass;
    }

    /**
     * Holder for NODE rows, which show only a title.
     */
    private static class NodeViewType {
        private TextView mTvNodeTitle;
    }

    /**
     * Callbacks for the host screen. onCwidClick receives the result of
     * AssistParams.generatorVideoParams for a tapped exercise or CWID row.
     */
    public interface CatalogItemListener {

        void onCwidClick(VideoParams params);

        /**
         * 展开分组
         *
         * @param groupCount    当前分组总数
         * @param groupPosition 当前第几个分组
         */
        void expandGroup(int groupCount, int groupPosition);
    }
}
