/*
 * Builds and shows a two-level course catalog in an Android ExpandableListView: setData turns a
 * flat list of entries, each tagged with a flag string, into groups of child rows, and the view
 * callbacks render each group and child from that grouped list. Exercise data is first wrapped
 * into the same flat shape, with one leading chapter entry followed by one entry per exercise, so
 * both modes go through the same grouping loop. getChildType and getGroupType store the chosen
 * layout in fields that getChildView and getGroupView then read. One StringBuilder and one
 * VideoParams are shared across all rows. Clicks on resource and exercise rows are reported
 * through CatalogItemListener.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.adapter;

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
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.assist.AssistSplatParams;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CataLogDetail4Adapter extends BaseExpandableListAdapter {

    /**
     * Child layout types. Each value must lie in 0..2 because getChildTypeCount returns 3, and the
     * framework uses the type to decide which recycled views it hands back to getChildView.
     */
    private static final int VIEW_TYPE_CWID = 1;
    private static final int VIEW_TYPE_EXERCISES = 2;//随堂练习视图
    private static final int VIEW_TYPE_NODE = 0;
    /**
     * Group layout types, in 0..1 to match getGroupTypeCount. NONE is a header with nothing bound
     * to it, and HAVE shows a title, a progress count and an arrow.
     */
    private static final int GROUP_VIEW_TYPE_NONE = 0;
    private static final int GROUP_VIEW_TYPE_HAVE = 1;

    /**
     * Values of Nextnodeinfo.flag. CHAPTER opens a new group, NODE adds a plain title row to the
     * current group, and CWID adds a clickable resource row that counts toward the group's
     * progress.
     */
    public static final String CHAPTER = "2";
    public static final String NODE = "3";
    public static final String CWID = "4";

    private static final String TAG = "CataLogDetailAdapter";

    private final LayoutInflater mInflater;
    private CatalogItemListener mListener;
    /**
     * Groups built by setData; each group's nextnodeinfo holds its child rows in input order.
     */
    private final List<CataLogTrainDirBean.Traindirstruct> mTraindirstructs;
    private final CataLog mCataLog;
    private boolean mExercises;//是否是随堂练习
    private boolean mAllCwidType;//是否全是Cwid类型
    /**
     * Last child type returned by getChildType. getChildView reads it instead of computing the
     * type itself, so it reflects whichever position getChildType was most recently asked about.
     */
    private int mCurrentViewType;
    /**
     * Last group type returned by getGroupType, read by getGroupView to pick the header layout.
     */
    private int mCurrentGroupViewType;
    /**
     * Scratch buffer reused for progress and score text. Each use starts with setLength(0) so text
     * from the previous row does not leak in.
     */
    private final StringBuilder mStr;
    /**
     * One instance passed to AssistSplatParams.generatorVideoParams on every row click, shared by
     * all rows.
     */
    private final VideoParams mParams;

    /**
     * mCataLog is kept for the study-permission and ordering checks in the resource row click
     * handler.
     */
    public CataLogDetail4Adapter(Context context, CataLog mCataLog) {
        mCurrentViewType = VIEW_TYPE_CWID;
        mCurrentGroupViewType = GROUP_VIEW_TYPE_HAVE;
        mTraindirstructs = new ArrayList<>();
        mStr = new StringBuilder();
        mParams = new VideoParams();
        mInflater = LayoutInflater.from(context);
        this.mCataLog = mCataLog;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns off the
     * click and expand callbacks.
     */
    public void addListener(CatalogItemListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the group list from either the exercise list or the catalog tree, then notifies the
     * view. Null data, a missing tree or an empty entry list returns before mTraindirstructs is
     * cleared, so the previous groups remain even though mExercises and mAllCwidType have already
     * been updated.
     */
    public void setData(CataLogTrainDirBean.Result data, boolean exercise) {
        if (data == null) return;
        mExercises = exercise;
        mAllCwidType = false;
        CataLogTrainDirBean.Traindirstruct traindir = null;
        // Exercise mode wraps the exercises into the catalog shape: one CHAPTER entry with an
        // empty name, which becomes the only group, then one CWID entry per exercise with cwstyle
        // "test". An istest value of 1 is what marks an exercise finished.
        if (exercise) {
            List<CataLogTrainDirBean.Exbean> bean = data.exbean;
            if (bean != null && bean.size() > 0) {
                traindir = new CataLogTrainDirBean.Traindirstruct();
                traindir.nextnodeinfo = new ArrayList<>();
                CataLogTrainDirBean.Nextnodeinfo info = new CataLogTrainDirBean.Nextnodeinfo();
                info.flag = CHAPTER;
                info.name = "";
                traindir.nextnodeinfo.add(info);
                for (CataLogTrainDirBean.Exbean exerciseBean : bean) {
                    info = new CataLogTrainDirBean.Nextnodeinfo();
                    info.flag = CWID;
                    info.name = exerciseBean.testtitle;
                    info.isfinish = exerciseBean.istest == 1;
                    info.istest = exerciseBean.istest;
                    info.cwid = exerciseBean.id;
                    info.myscore = exerciseBean.myscore;
                    info.passscore = exerciseBean.passscore;
                    info.allscore = exerciseBean.allscore;
                    info.cwstyle = "test";
                    info.recordid = exerciseBean.recordid;
                    traindir.nextnodeinfo.add(info);
                }
            }

        } else {
            traindir = data.traindirstruct;
        }
        if (traindir == null) return;
        List<CataLogTrainDirBean.Nextnodeinfo> traindirstruct = traindir.nextnodeinfo;
        if (traindirstruct != null && traindirstruct.size() > 0) {
            mTraindirstructs.clear();
            CataLogTrainDirBean.Traindirstruct chapter = null;
            // Grouping loop. Example with flags 2,3,4,2,4: the first group gets the 3 and 4
            // entries with totalcount 1, and the second group gets the last 4 with totalcount 1.
            // NODE entries never count toward progress.
            for (CataLogTrainDirBean.Nextnodeinfo r : traindirstruct) {
                String flag = r.flag;
                if (CHAPTER.equals(flag)) {//章节类型
                    // Once the list has started with a CWID it is treated as flat: later CHAPTER
                    // entries become children of the single unnamed group instead of opening new
                    // groups. Example with flags 4,4,2,4: one group with four children and
                    // totalcount 3.
                    if (mAllCwidType) {
                        if (chapter != null)
                            chapter.nextnodeinfo.add(r);
                        continue;
                    }
                    chapter = new CataLogTrainDirBean.Traindirstruct();
                    chapter.nextnodeinfo = new ArrayList<>();
                    chapter.name = r.name;
                    mTraindirstructs.add(chapter);
                } else if (NODE.equals(flag)) {//节点类型
                    // A NODE before any CHAPTER has no group to join and is dropped.
                    if (chapter != null)
                        chapter.nextnodeinfo.add(r);
                } else if (CWID.equals(flag)) {//资源类型
                    // A CWID seen before any CHAPTER creates an unnamed holder group and switches
                    // the loop to flat mode.
                    if (chapter == null) {
                        mAllCwidType = true;
                        chapter = new CataLogTrainDirBean.Traindirstruct();
                        chapter.nextnodeinfo = new ArrayList<>();
                        chapter.name = "";
                        mTraindirstructs.add(chapter);
                    }
                    chapter.nextnodeinfo.add(r);
                    // totalcount and finishcount feed the "(finished/total)" text in getGroupView.
                    chapter.totalcount++;
                    if (r.isfinish) {
                        chapter.finishcount++;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * True in exercise or flat mode, the same condition under which getGroupType picks the header
     * without a title or progress.
     */
    public boolean isExpandGroup() {
        return mExercises || mAllCwidType;
    }

    @Override
    public int getGroupCount() {
        return mTraindirstructs == null ? 0 : mTraindirstructs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mTraindirstructs == null) return 0;
        CataLogTrainDirBean.Traindirstruct traindir = (CataLogTrainDirBean.Traindirstruct) getGroup(groupPosition);
        if (traindir == null) return 0;
        List<CataLogTrainDirBean.Nextnodeinfo> nextnodeinfo = traindir.nextnodeinfo;
        return nextnodeinfo != null ? nextnodeinfo.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The index is not range-checked, so callers must pass a position below getGroupCount.
        return mTraindirstructs == null ? null : mTraindirstructs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mTraindirstructs == null) return null;
        // Both positions must be in range; only a null child list is tolerated.
        List<CataLogTrainDirBean.Nextnodeinfo> nextnodeinfo = mTraindirstructs.get(groupPosition).nextnodeinfo;
        if (nextnodeinfo == null) return null;
        return nextnodeinfo.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions and every child id is 0. Because hasStableIds returns false,
        // these ids are not tied to entries when the list is rebuilt.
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
        // The layout follows mCurrentGroupViewType as last set by getGroupType. The header-less
        // layout binds nothing, so its holder fields stay null, and the tag is set only so
        // recycled views still carry a GroupView.
        if (mCurrentGroupViewType == GROUP_VIEW_TYPE_NONE) {
            GroupView resultView;
            if (convertView == null) {
                resultView = new GroupView();
                convertView = mInflater.inflate(R.layout.modulestudy_item_cd3_exercises_groupview, parent, false);
                convertView.setTag(resultView);
            } else {
                resultView = ((GroupView) convertView.getTag());
            }
        } else {
            GroupView resultView;
            if (convertView == null) {
                resultView = new GroupView();
                convertView = mInflater.inflate(R.layout.modulestudy_item_cd3_groupview, parent, false);
                resultView.mTitle = convertView.findViewById(R.id.modulestudy_tv_item_groupview_title);
                resultView.mIvRow = convertView.findViewById(R.id.mde_iv_ic_down);
                resultView.mTvProgress = convertView.findViewById(R.id.modulestudy_tv_progress);
                convertView.setTag(resultView);
            } else {
                resultView = ((GroupView) convertView.getTag());
            }
            CataLogTrainDirBean.Traindirstruct group = (CataLogTrainDirBean.Traindirstruct) getGroup(groupPosition);
            if (group != null) {
                resultView.mTitle.setText(group.name);
                // Progress reads like "(2/5)" for 2 finished of 5 CWID entries.
                mStr.setLength(0);
                mStr.append("(").append(group.finishcount).append("/").append(group.totalcount).append(")");
                resultView.mTvProgress.setText(mStr.toString());
            }
            // The arrow is reset on every bind because a recycled header may come from a group in
            // the other expanded state.
            resultView.mIvRow.setImageResource(isExpanded ? R.drawable.modulestudy_item_icon_up_arrow : R.drawable.modulestudy_icon_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child is fetched before the type branch so each click listener captures the entry
        // for this exact position.
        final CataLogTrainDirBean.Nextnodeinfo data = (CataLogTrainDirBean.Nextnodeinfo) getChild(groupPosition, childPosition);
        // The branch uses the type getChildType last stored, which assumes getChildType was asked
        // about this same position just before. A convertView inflated for another type would fail
        // the holder cast.
        if (mCurrentViewType == VIEW_TYPE_EXERCISES) {
            ExercisesViewType resultView = null;
            if (convertView == null) {
                resultView = new ExercisesViewType();
                convertView = mInflater.inflate(R.layout.modulestudy_coursedetail3_item_childview_exercises, parent, false);
                resultView.mTvTitle = convertView.findViewById(R.id.ms_tv_item_childview_title_exerscises);
                resultView.mTvPass = convertView.findViewById(R.id.ms_tv_item_childview_studystate_exercises);
                resultView.mTvMark = convertView.findViewById(R.id.modulestudy_tv_mark_item_childview_exercises);
                resultView.mTvResult = convertView.findViewById(R.id.modulestudy_tv_result_item_childview_exercises);
                convertView.setTag(resultView);
            } else {
                resultView = (ExercisesViewType) convertView.getTag();
            }
            // The listener is replaced on each bind so a recycled row reports the entry it now
            // shows, not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCwidClick(AssistSplatParams.generatorVideoParams(mParams, data));
                    }
                }
            });
            parseExercisesViewType(resultView, data);
        } else if (mCurrentViewType == VIEW_TYPE_NODE) {
            NodeViewType resultView;
            if (convertView == null) {
                resultView = new NodeViewType();
                convertView = mInflater.inflate(R.layout.modulestudy_coursedetail3_item_childview_chapter, parent, false);
                resultView.mTvNodeTitle = convertView.findViewById(R.id.modulestudy_tv_item_chapter);
                convertView.setTag(resultView);
            } else {
                resultView = (NodeViewType) convertView.getTag();
            }
            // Node and chapter rows get no click listener of their own.
            parseNodeViewType(resultView, data);
        } else if (mCurrentViewType == VIEW_TYPE_CWID) {
            CwidViewType resultView;
            if (convertView == null) {
                resultView = new CwidViewType();
                convertView = mInflater.inflate(R.layout.modulestudy_item_childview_course_detail3, parent, false);
                resultView.mTvTitle = convertView.findViewById(R.id.ms_tv_item_childview_title);
                resultView.mTvCwidType = convertView.findViewById(R.id.modulestudy_tv_cwid_type);
                resultView.mTvHasqa = convertView.findViewById(R.id.ms_tv_item_childview_hasqa);
                resultView.mTvStudyState = convertView.findViewById(R.id.ms_tv_item_childview_studystate);
                resultView.mLineView = convertView.findViewById(R.id.modulestudy_include_item_childview_line);
                convertView.setTag(resultView);
            } else {
                resultView = (CwidViewType) convertView.getTag();
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCwidClick(AssistSplatParams.generatorVideoParams(mParams, data));
                        // This runs only when a listener is attached, and only for an unfinished
                        // entry of a catalog that allows study and whose mIsOrder is not "1". The
                        // stored entry is then marked as studying and the list refreshed, so
                        // parseCwidViewType shows "学习中" on the next bind. The entry is looked up
                        // again by position in mTraindirstructs.
                        if (!data.isfinish && mCataLog.mIsAbleStudy && !"1".equals(mCataLog.mIsOrder)) {
                            mTraindirstructs.get(groupPosition).nextnodeinfo.get(childPosition).isstudying = true;
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            parseCwidViewType(resultView, data);
        }
        return convertView;
    }

    /**
     * Fills an exercise row. Finished entries are blue with "已通过" and others are gray with "未通过".
     * The mark line shows the pass score and total score, and the result line shows the user's
     * score or nothing.
     */
    private void parseExercisesViewType(ExercisesViewType holder, CataLogTrainDirBean.Nextnodeinfo nodeinfo) {
        if (holder == null || nodeinfo == null) return;
        holder.mTvTitle.setText(nodeinfo.name);
        holder.mTvTitle.setTextColor(AppUtil.getColor(nodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_glay_33));
        holder.mTvPass.setText(nodeinfo.isfinish ? "已通过" : "未通过");
        holder.mTvPass.setTextColor(AppUtil.getColor(nodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_glay_66));
        // passScore stays 0 when parsing fails; the error is only logged, so an unparseable value
        // still prints a 0 in the mark line.
        float passScore = 0;
        if (!TextUtils.isEmpty(nodeinfo.passscore)) {
            try {
                passScore = Float.parseFloat(nodeinfo.passscore);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
        mStr.setLength(0);
        // With passscore "80.0" and allscore "100" the text reads 合格分数：80分；总分数：100分, since %.0f
        // drops the decimals. With an empty pass score the number is left out and only the labels
        // remain.
        if (!TextUtils.isEmpty(nodeinfo.passscore))
            mStr.append("合格分数：")
                    .append(String.format(Locale.CHINA, "%.0f", passScore))
                    .append("分；总分数：")
                    .append(TextUtils.isEmpty(nodeinfo.allscore) ? "" : nodeinfo.allscore)
                    .append("分");
        else mStr.append("合格分数：").append("分；总分数：").append(TextUtils.isEmpty(nodeinfo.allscore) ? "" : nodeinfo.allscore).append("分");
        holder.mTvMark.setText(mStr.toString());
        mStr.setLength(0);
        // mStr is cleared first because it still holds the mark text.
        holder.mTvResult.setText((!TextUtils.isEmpty(nodeinfo.myscore)) ? mStr.append("成绩：").append(nodeinfo.myscore).append("分").toString() : "");
    }

    /**
     * Holder views for an exercise row, found once at inflation and reused through the view tag.
     */
    private static class ExercisesViewType {
        private TextView mTvTitle;//标题
        private TextView mTvPass;//是否通过
        private TextView mTvMark;//分数
        private TextView mTvResult;//当前得分
    }

    private void parseNodeViewType(NodeViewType holder, CataLogTrainDirBean.Nextnodeinfo nodeinfo) {
        if (holder == null || nodeinfo == null) return;
        holder.mTvNodeTitle.setText(nodeinfo.name);
    }

    private static class NodeViewType {
        private TextView mTvNodeTitle;
    }

    /**
     * Fills a resource row. The state text is "已通过" when the entry is finished, "学习中" when a click
     * has marked it, and otherwise three full-width spaces.
     */
    private void parseCwidViewType(CwidViewType holder, CataLogTrainDirBean.Nextnodeinfo nodeinfo) {
        if (nodeinfo == null || holder == null) return;
        holder.mTvTitle.setText(nodeinfo.name);
        holder.mTvTitle.setTextColor(AppUtil.getColor(nodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_glay_33));
        holder.mTvStudyState.setText(nodeinfo.isfinish ? "已通过" : nodeinfo.isstudying ? "学习中" : "　　　");
        holder.mTvStudyState.setTextColor(AppUtil.getColor(nodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_yellow_ff9600));
        // The divider line is shown only when mExercises is true.
        holder.mLineView.setVisibility(mExercises ? View.VISIBLE : View.GONE);
        // The hasqa badge is hidden when the entry has no hasqa flag; otherwise it is restyled by
        // finish state.
        if (nodeinfo.hasqa) {
            holder.mTvHasqa.setVisibility(View.VISIBLE);
            holder.mTvHasqa.setTextColor(AppUtil.getColor(nodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_glay_33));
            holder.mTvHasqa.setBackgroundResource(nodeinfo.isfinish ? R.drawable.modulestudy_shape_item_course_detail3_blue_pass : R.drawable.modulestudy_shape_item_course_detail3_gray_normal);
        } else {
            holder.mTvHasqa.setVisibility(View.GONE);
        }
        holder.mTvCwidType.setTextColor(AppUtil.getColor(nodeinfo.isfinish ? R.color.modulebase_color_btn_blue_normal : R.color.modulebase_color_yellow_normal));
        holder.mTvCwidType.setBackground(AppUtil.getDrawable(nodeinfo.isfinish ? R.drawable.modulestudy_shape_cwid_type_pass : R.drawable.modulestudy_shape_cwid_type_normal));
        // A non-empty cwtype takes precedence, and cwstyle is the fallback. Unknown codes and an
        // empty result both get the "other" label, for example an entry with cwstyle "test" and no
        // cwtype.
        String type = !TextUtils.isEmpty(nodeinfo.cwtype) ? nodeinfo.cwtype : nodeinfo.cwstyle;//cwtype为空直接使用cwstyle
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                // Several codes share one label; for example "0", "16" and "video_wordnull" all
                // show the video label.
                case "0":
                case "16":
                case "video_wordnull":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_video));
                    break;
                case "pic":
                case "pic_moni":
                case "17":
                case "pic_zice":
                case "10":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_pic));
                    break;
                case "7":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_pdf));
                    break;
                case "6":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_exercises));
                    break;
                case "8":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_course_task));
                    break;
                case "9":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_answer));
                    break;
                case "3":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_exam));
                    break;
                case "14":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_mk));
                    break;
                case "15":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_yp));
                    break;
                case "18":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_zt));
                    break;
                case "19":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_sx));
                    break;
                case "20":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_zb));
                    break;
                case "21":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_zx));
                    break;
                case "23":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_sj));
                    break;
                case "24":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_dc));
                    break;
                case "25":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulemedia_string_bs));
                    break;
                case "26":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_ppt));
                    break;
                case "27":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_word));
                    break;
                case "28":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_xk));
                    break;
                case "29":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_al));
                    break;
                case "30":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_xx));
                    break;
                case "31":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_jy));
                    break;
                case "32":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_gj));
                    break;
                case "33":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_wj));
                    break;
                case "34":
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_dzy));
                    break;
                default:
                    holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_other));//其他
                    break;
            }
        } else {
            holder.mTvCwidType.setText(AppUtil.getString(R.string.modulestudy_string_other));//其他
        }
    }

    /**
     * Holder for resource rows. mLineView is a plain View because only its visibility changes.
     */
    private static class CwidViewType {
        private TextView mTvTitle;
        private TextView mTvHasqa;
        private TextView mTvCwidType;
        private TextView mTvStudyState;
        private View mLineView;
    }


    /**
     * Every child is selectable, including node rows.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Must stay equal to the number of distinct values getChildType can return: NODE 0, CWID 1 and
     * EXERCISES 2.
     */
    @Override
    public int getChildTypeCount() {
        return 3;
    }

    /**
     * Picks the child layout and also stores it in mCurrentViewType for getChildView. In exercise
     * mode every child is an exercise row. A missing child returns CWID without updating the
     * field, and a flag outside the three known values returns the previously stored type
     * unchanged.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (mExercises) {
            mCurrentViewType = VIEW_TYPE_EXERCISES;
        } else {
            CataLogTrainDirBean.Nextnodeinfo nextnodeinfo = (CataLogTrainDirBean.Nextnodeinfo) getChild(groupPosition, childPosition);
            if (nextnodeinfo == null) return VIEW_TYPE_CWID;
            if (TextUtils.equals(NODE, nextnodeinfo.flag) || TextUtils.equals(CHAPTER, nextnodeinfo.flag)) {
                mCurrentViewType = VIEW_TYPE_NODE;
            } else if (TextUtils.equals(CWID, nextnodeinfo.flag)) {
                mCurrentViewType = VIEW_TYPE_CWID;
            }
        }
        return mCurrentViewType;
    }

    /**
     * Matches the two values GROUP_VIEW_TYPE_NONE and GROUP_VIEW_TYPE_HAVE.
     */
    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    /**
     * Uses the same rule as isExpandGroup, and the choice is stored for getGroupView. Because it
     * depends only on the mode, all groups share one type at any time.
     */
    @Override
    public int getGroupType(int groupPosition) {
        if (mExercises || mAllCwidType) {
            mCurrentGroupViewType = GROUP_VIEW_TYPE_NONE;
        } else {
            mCurrentGroupViewType = GROUP_VIEW_TYPE_HAVE;
        }
        return mCurrentGroupViewType;
    }

    /**
     * Passes the total group count and the expanded position to the listener; nothing is reported
     * without one.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        if (mListener != null) {
            mListener.expandGroup(getGroupCount(), groupPosition);
        }
    }

    /**
     * Collapsing only runs the base behaviour; no listener callback is sent.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    /**
     * Header holder; for the header-less layout its fields are never set.
     */
    private static class GroupView {
        private TextView mTitle;
        private TextView mTvProgress;
        private ImageView mIvRow;
    }

    /**
     * Host callbacks. onCwidClick receives the params built for a clicked exercise or resource
     * row, and expandGroup fires on each group expansion.
     */
    public interface CatalogItemListener {
        void onCwidClick(VideoParams params);

        void expandGroup(int groupCount, int groupPosition);
    }
}
