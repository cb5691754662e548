/*
 * Binds exam registration records (EntityBean) to list rows, choosing labels, visible panels, text
 * colours and a state badge from each record's "examstate" code. There are two code tables.
 * setDatas loads records for the plain table, and setData loads them for the payment-aware table
 * and stamps countdown data on pending-payment records. Whichever loader ran last sets mIsBj,
 * which decides how convert renders every row. Tapping a row opens the payment screen through
 * ARouter or calls the registered listener. The start button routes through JumpRouter2. getTime
 * writes into the shared mStr/mFormatter buffer, so each caller must empty mStr first.
 */
package com.quarador.android.ouc.moduletestonline.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class ExamListAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {
    private static final String TAG = "ExamListAdapter";

    /**
     * Destination buffer of mFormatter. Every format call appends to it, and Formatter.toString
     * returns the whole buffer, so it must be emptied before each getTime call or earlier text
     * would be prefixed.
     */
    private final StringBuilder mStr = new StringBuilder();
    private final Formatter mFormatter = new Formatter(mStr, Locale.getDefault());
    private String mCurrentPage;
    private final String mClassifyid;
    private final String mTypeFlag;
    /**
     * True only when the type flag is exactly "ouc". It replaces the row labels and picks the
     * badge for plain-mode state "1".
     */
    private final boolean mIsOuc;
    /**
     * Selects which examstate table convert uses. setDatas sets it to false and setData sets it to
     * true, so the most recent loader call decides the rendering of all rows.
     */
    private boolean mIsBj;
    /**
     * Reused backing list. Each loader clears it, refills it in input order and hands it to
     * setNewData.
     */
    List<EntityBean> mList = new ArrayList<>();

    public ExamListAdapter(String currentPage, String classifyid, String typeFlag) {
        super(R.layout.moduletestonline_item_exam_list);
        mCurrentPage = currentPage;
        mClassifyid = classifyid;
        mTypeFlag = typeFlag;
        mIsOuc = "ouc".equals(mTypeFlag);
    }


    /**
     * Must be set before any row whose examstate is not "0" is tapped, because the row click
     * handler calls it directly.
     */
    public void setOnExamItemClickListener(OnExamItemClickListener onExamItemClickListener) {
        mOnExamItemClickListener = onExamItemClickListener;
    }

    private OnExamItemClickListener mOnExamItemClickListener;

    /**
     * Loads records for the plain examstate table, keeping the array order.
     */
    public void setDatas(EntityBean[] datas) {
        mIsBj = false;
        mList.clear();
        // For a null or empty array the list is already cleared, so a notify alone leaves the list
        // with no rows and setNewData is skipped.
        if (datas == null || datas.length == 0) {
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < datas.length; i++) {
                mList.add(datas[i]);
            }
            setNewData(mList);
        }
    }

    /**
     * Loads records for the payment-aware table. datas must not be null. countdown and
     * countdownTime are written only onto records whose examstate is "0", because only that branch
     * of convert reads them.
     */
    public void setData(EntityBean[] datas, String countdown, int countdownTime) {
        mIsBj = true;
        PrintLog.e(TAG, "countdown: " + countdown + " countdownTime: " + countdownTime);
        // Empties mList and notifies before refilling, so records from an earlier load never mix
        // with these.
        clear();
        for (int i = 0; i < datas.length; i++) {
            if ("0".equals(datas[i].getString("examstate"))) {
                datas[i].set("countdown", countdown);
                datas[i].set("configtime", countdownTime);
            }
            mList.add(datas[i]);
        }
        setNewData(mList);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    // time is given in minutes
    private String getTime(int time) {
        int minute = time % 60;
        // Hours wrap at 24 because whole days are counted separately. For example 1500 / 60 = 25,
        // and 25 % 24 = 1.
        int hour = time / 60 % 24;
        int day = time / 1440;

        if (day > 0) {
            if (hour > 0 && minute > 0) {
                return mFormatter.format("%d天%d小时%02d分钟", day, hour, minute).toString();
            } else if (hour > 0 || minute > 0) {
                // With a day count and exactly one of hour or minute non-zero, a whole-hour value
                // drops the minutes. An hour of 0 still prints as "0小时" before the minutes.
                if (hour > 0 && minute <= 0) {
                    return mFormatter.format("%d天%d小时", day, hour).toString();
                } else {
                    return mFormatter.format("%d天%d小时%02d分钟", day, hour, minute).toString();
                }
            } else {
                // A single whole day is shown as "24h" instead of "1天".
                if (day == 1) {
                    return "24h";
                }
                return mFormatter.format("%d天", day).toString();
            }

        } else {
            if (hour > 0) {
                if (minute > 0) {
                    return mFormatter.format("%d小时%02d分钟", hour, minute).toString();
                }
                return mFormatter.format("%d小时", hour).toString();
            } else {
                return mFormatter.format("%02d分钟", minute).toString();
            }
        }
    }

    /**
     * Unlike clear, this notifies only when there was something to remove.
     */
    public void clearAndNotify() {
        if (mList.size() > 0) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityBean item) {

        // Only in "ouc" mode are the static labels and button text overwritten. Otherwise the
        // layout's own texts stay.
        if (mIsOuc) {
            helper.setText(R.id.tv_type_item_test, "考试科目：");
            helper.setText(R.id.tv_time_item, "考试时间：");
            helper.setText(R.id.tv_address_test, "考试中心：");
            helper.setText(R.id.tv_price, "考试费用：");
            helper.setText(R.id.tv_score, "考试成绩：");
            helper.setText(R.id.tv_start_exam_online, "开始考试");
        }
        // Missing subject, time or room fall back to "无". The fee has no fallback and is always
        // suffixed with "元".
        helper.setText(R.id.tv_type_item_test_data, item.getString("examsubjectname", "无"));
        helper.setText(R.id.tv_time_item_data, item.getString("showexamtime", "无"));
        helper.setText(R.id.tv_address_test_data, item.getString("examroomname", "无"));
        helper.setText(R.id.tv_price_data, item.getString("fee") + "元");

        // examstate defaults to "", so the switch below never sees null. isexamstate and isscore
        // may be null but are only compared with "1".equals.
        String examstate = item.getString("examstate", "");
        String isexamstate = item.getString("isexamstate");
        String isscore = item.getString("isscore");
        if (mIsBj) {
            String online = item.getString("online", "");

            //在线测评 重置
            String time = "";
            // Online tests in states 0, 2, 3, 8 or 11 show a no-time-limit text. Every other case
            // formats examtime, and if formatting throws, time stays "" and the cell is blank.
            if ("1".equals(online) && ("0".equals(examstate) || "2".equals(examstate) || "3".equals(examstate) || "8".equals(examstate) || "11".equals(examstate))) {
                time = "时间不限";
            } else {
                try {
                    time = DateUtil.FormatDate(item.getString("examtime"), "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Replaces the showexamtime text set above for this mode.
            helper.setText(R.id.tv_time_item_data, time);

            if (examstate != null) {
                // Codes not listed here change no visibility or badge, so those views keep
                // whatever state the reused holder last had.
                switch (examstate) {
                    // Pending payment: shows the payment and sign-up rows and hides the online and
                    // score rows.
                    case "0": //待支付
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.GONE);
                        helper.getView(R.id.rl_pay).setVisibility(View.VISIBLE);
                        helper.getView(R.id.rl_signup_time).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_address_test_data, item.getString("examroomname", "无"));
                        try {
                            String signtime = DateUtil.FormatDate(item.getString("signuptime"), "yyyy-MM-dd HH:mm:ss");
                            helper.setText(R.id.tv_signup_time_data, signtime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A countdown of "0" shows a fixed message. Otherwise configtime minutes
                        // go through getTime, so 30 gives "报名后30分钟必须完成缴费".
                        if ("0".equals(item.getString("countdown"))) {
                            ((TextView) helper.getView(R.id.iv_pay_time)).setText("测评开始前请完成缴费");
                        } else {
                            // configtime is present because setData stamps it on exactly the
                            // state-"0" records that reach this branch.
                            int configTime = item.getInt("configtime");
                            // Empties the shared buffer so getTime's text is not appended to a
                            // previous row's.
                            mStr.setLength(0);
                            ((TextView) helper.getView(R.id.iv_pay_time)).setText("报名后" + getTime(configTime) + "必须完成缴费");
                        }
                        // Online tests hide the payment notice row. Any other value shows it.
                        if ("1".equals(online)) {
                            helper.getView(R.id.rl_pay_notice).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.rl_pay_notice).setVisibility(View.VISIBLE);
                        }
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_to_pay);
                        break;
                    // States 2, 3, 11 and 8 hide all three panels and differ only in the badge
                    // image.
                    case "2":
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.GONE);
                        helper.getView(R.id.rl_pay).setVisibility(View.GONE);
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_over);
                        break;
                    case "3":
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.GONE);
                        helper.getView(R.id.rl_pay).setVisibility(View.GONE);
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_cancel);
                        break;
                    case "11":
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.GONE);
                        helper.getView(R.id.rl_pay).setVisibility(View.GONE);
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_leave);
                        break;
                    case "8":
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.GONE);
                        helper.getView(R.id.rl_pay).setVisibility(View.GONE);
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_pay);
                        break;
                    // States 9 and 10 both show the score with "分". 9 uses green and the pass
                    // badge, and 10 uses red and the lose badge.
                    case "9": //已成绩
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_pay).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_score_data, item.getString("examscore") + "分");

                        ((TextView) helper.getView(R.id.tv_score)).setTextColor(AppUtil.getColor(R.color.modulebase_color_green_35C35B));
                        ((TextView) helper.getView(R.id.tv_score_data)).setTextColor(AppUtil.getColor(R.color.modulebase_color_green_35C35B));
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_pass);
                        break;
                    case "10":
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_pay).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_score_data, item.getString("examscore") + "分");

                        ((TextView) helper.getView(R.id.tv_score)).setTextColor(Color.RED);
                        ((TextView) helper.getView(R.id.tv_score_data)).setTextColor(Color.RED);
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_lose);
                        break;
                    // Marking in progress shows a yellow placeholder instead of a score.
                    case "1": //阅卷
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_pay).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_score_data, "阅卷中");
                        ((TextView) helper.getView(R.id.tv_score)).setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
                        ((TextView) helper.getView(R.id.tv_score_data)).setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_to_check);
                        break;
                }
            }
        } else {
            // Plain-mode codes mean different things from the table above. For example "1" here
            // shows the online start panel, while in payment-aware mode it means marking.
            if (examstate != null) {
                switch (examstate) {
                    case "1": // 已报名 完成缴费 开始考试
                        helper.getView(R.id.rl_online).setVisibility(View.VISIBLE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.GONE);
                        // The same state gets a different badge depending on "ouc" mode.
                        if (mIsOuc) {
                            ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_to_test);
                        } else {
                            ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_pay);
                        }
                        break;
                    // Marking in progress: shows the score row with a yellow placeholder instead
                    // of a score.
                    case "14": // 阅卷 暂时无成绩 阅卷中
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_score_data, "阅卷中");
                        ((TextView) helper.getView(R.id.tv_score)).setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
                        ((TextView) helper.getView(R.id.tv_score_data)).setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_to_check);
                        break;
                    // Invalid result: shows the score row with grey "无效" text.
                    case "15":
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_score_data, "无效");
                        ((TextView) helper.getView(R.id.tv_score)).setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
                        ((TextView) helper.getView(R.id.tv_score_data)).setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_invalid);
                        break;
                    // The score text and colour are always set, but the score row is shown only
                    // when isscore is "1".
                    case "2": // 已批卷 有考试成绩  合格 显示：合格  不合格 显示：不合格
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.setText(R.id.tv_score_data, item.getString("examscore") + "分");

                        ((TextView) helper.getView(R.id.tv_score)).setTextColor(AppUtil.getColor(R.color.modulebase_color_green_35C35B));
                        ((TextView) helper.getView(R.id.tv_score_data)).setTextColor(AppUtil.getColor(R.color.modulebase_color_green_35C35B));

                        // isexamstate "1" selects the pass badge, and any other value selects the
                        // neutral complete badge.
                        if ("1".equals(isexamstate)) {
                            ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_pass);
                        } else {
                            ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_complete);
                        }
                        if ("1".equals(isscore)) {
                            helper.getView(R.id.rl_score_item).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.rl_score_item).setVisibility(View.GONE);
                        }
                        break;
                    case "16":
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);
                        helper.getView(R.id.rl_score_item).setVisibility(View.GONE);
                        ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_leave);

                        break;
                    // Same as state "2", but in red, and isexamstate "1" selects the lose badge.
                    case "3": // 已批卷 有成绩  成绩在xx分下 显示：不合格
                        helper.getView(R.id.rl_online).setVisibility(View.GONE);

                        helper.setText(R.id.tv_score_data, item.getString("examscore") + "分");

                        ((TextView) helper.getView(R.id.tv_score)).setTextColor(Color.RED);
                        ((TextView) helper.getView(R.id.tv_score_data)).setTextColor(Color.RED);
                        if ("1".equals(isexamstate)) {
                            ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_lose);
                        } else {
                            ((ImageView) helper.getView(R.id.iv_state)).setImageResource(R.drawable.moduletestonline_list_bg_list_complete);
                        }
                        if ("1".equals(isscore)) {
                            helper.getView(R.id.rl_score_item).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.rl_score_item).setVisibility(View.GONE);
                        }

                        break;
                }
            }

        }
        // examstate is captured from this bind. State "0" goes straight to payment in either mode,
        // and any other state reports the holder's position to the listener.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(examstate)) { //待缴费
                    toPay(item);
                } else {
                    // The position is read when the click happens, not when the row was bound.
                    mOnExamItemClickListener.onClick(helper.getPosition());
                }
            }
        });
        helper.getView(R.id.tv_start_exam_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a single-quoted key/value string. For examtype "A" and examsubject "B" it
                // produces {'examtype':'A','examsubject':'B'}, and a missing value is appended as
                // the text "null".
                StringBuilder ext = new StringBuilder();
                ext.append("{'examtype':'");
                ext.append(item.getString("examtype"));
                ext.append("','examsubject':'");
                ext.append(item.getString("examsubject"));
                ext.append("'}");

                // Defaults are action "1035" and address "0". "ouc" changes only the address to
                // "1". "hg" changes both to "1045" and "2". Any other or null flag keeps the
                // defaults.
                String actionType = "1035";
                String address = "0";
                if (mTypeFlag != null) {
                    switch (mTypeFlag) {
                        case "ouc":
                            address = "1";
                            break;
                        case "hg":
                            actionType = "1045";
                            address = "2";
                            break;
                    }
                }
                JumpRouter2.jump(mContext, "1", actionType, address, ext.toString());
            }
        });

        // The pay button ignores examstate and always opens payment. It can only be tapped where
        // the rl_pay panel is visible.
        helper.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay(item);
            }
        });
    }


    /**
     * Navigates only when the record has a non-empty "id", and otherwise does nothing. The
     * countdown is passed as stored, so it is null for records setData did not stamp.
     */
    private void toPay(EntityBean item) {
        if (item != null) {
            String id = item.getString("id");
            if (!TextUtils.isEmpty(id))
                ARouter.getInstance()
                        .build("/app/ThhpPayDetailActivity")
                        .withString("thhp_detail_pay_id", id)
                        .withString("thhp_detail_countdown", item.getString("countdown"))
                        .withBoolean("thhp_alibb_pay_state", false)
                        .navigation();
        }
    }

    /**
     * Receives the adapter position of a tapped row whose examstate is not "0".
     */
    public interface OnExamItemClickListener {
        void onClick(int position);
    }
}
