/*
 * Binds course items, held as EntityBean records, to rows showing a title, study-time progress
 * text, an expiry or quit date, a state icon and a circular percentage ring. setData replaces the
 * whole list and reports whether anything will show, which the host uses to toggle its empty view.
 * Each bind derives the row's look from studyState, the platform flag and quitstatus, setting
 * visibility, colours, icon and listeners on both sides of each branch so recycled rows keep
 * nothing stale. Row taps go through the row's tag back to the position and then to the abstract
 * onItemClick. Passed rows may open the certificate screen directly.
 */
package com.quarador.android.ouc.modulestudy.mycousre;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.view.CircleProgressView;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.cert.CertActivity;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 课程列表adapter
 */

public abstract class CourseListRcvAdapter extends RecyclerView.Adapter<CourseListRcvAdapter.ItemHolder> implements View.OnClickListener {
    private final LayoutInflater mInflater;
    private final List<EntityBean> mBeans;
    private final Context mCxt;
    //平台标记
    private String mFlag;
    //优化
    private final StringBuilder mStr = new StringBuilder();
    private static final String TAG = "CourseListRcvAdapter";

    /**
     * 构造
     *
     * @param cxt
     */
    public CourseListRcvAdapter(Context cxt, String flag) {
        mCxt = cxt;
        mFlag = flag;
        mInflater = LayoutInflater.from(cxt);
        mBeans = new ArrayList<>();
    }

    /**
     * set Data
     */
    public boolean setData(EntityBean[] beans) {
        // Null and empty input both clear the list and return false; otherwise the old items are
        // replaced, not appended to.
        if (beans != null && beans.length > 0) {
            //clear and notify
            clear();
            // Copies the array's references into this adapter's own list, so later changes to the
            // array itself do not reach it.
            Collections.addAll(mBeans, beans);
            notifyDataSetChanged();
            return true;
        } else {
            clearAndNotify();
            return false;
        }
    }

    /**
     * clear
     */
    public void clearAndNotify() {
        clear();
        notifyDataSetChanged();
    }

    /**
     * clear dataSet
     */
    private void clear() {
        if (mBeans != null && mBeans.size() > 0) {
            mBeans.clear();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed for layout parameters, but the view is not attached, since
        // RecyclerView adds it itself.
        View itemView = mInflater.inflate(R.layout.modulestudy_item_my_course, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        // Captured for the certificate click listener, which runs later.
        final int finalPosition = position;
        EntityBean bean = mBeans.get(finalPosition);
        if (bean != null) {

            // Missing times read as 0, which gives 0.00 hour labels and an empty ring unless the
            // state branch below overrides it.
            double overTime = bean.getDouble("overtime", 0.0d);
            double totalTime = bean.getDouble("totaltime", 0.0d);
            int studyState = bean.getInt("studyState");

            String cancelStatus = bean.getString("quitstatus");
            //title
            holder.mTvTitle.setText(bean.getString("groupname", ""));

            // Expired rows (state 6) get a fixed progress-text colour. Every other state resets to
            // the theme grey so a recycled row does not keep the expired colour.
            if (studyState == 6) {
                holder.mTvProgress.setTextColor(Color.parseColor("#535353"));
            } else {
                holder.mTvProgress.setTextColor(AppUtil.getColor(R.color.modulebase_color_glay_66));
            }

            // A missing traintype reads as "0", which never equals GK, so such rows show the
            // expiry line.
            String trainType = bean.getString("traintype", "0");

            //已关闭
            if (studyState == 8) {
                holder.mTvProgress.setVisibility(View.GONE);
                holder.mTvProgress2.setTextColor(AppUtil.getColor(R.color.modulebase_color_glay_66));
                holder.mTvProgress2.setText(mCxt.getString(R.string.modulestudy_string_course_drop_unshow));
                holder.mTvOverTile.setVisibility(View.GONE);
            } else {    //未关闭
                holder.mTvProgress.setVisibility(View.VISIBLE);
                holder.mTvProgress2.setTextColor(AppUtil.getColor(R.color.modulebase_color_glay_33));
                holder.mTvProgress2.setText(mCxt.getString(R.string.modulestudy_course_study_progress));

                holder.mTvOverTile.setVisibility(View.VISIBLE);
                //不显示过期时间
                if (GK.equals(trainType)) {
                    holder.mTvOverTile.setText("");
                } else {
                    //显示过期时间
                    String expireTime = bean.getString("expiretime", "");
                    // Without an expiry date the label is shown alone; with one, the date is
                    // appended in yyyy年MM月dd日 form.
                    if (TextUtils.isEmpty(expireTime)) {
                        holder.mTvOverTile.setText(AppUtil.getString(R.string.modulestudy_string_course_outtime));
                    } else {
                        mStr.setLength(0);
                        mStr.append(AppUtil.getString(R.string.modulestudy_string_course_outtime));
                        mStr.append(DateUtil.FormatDate(expireTime, "yyyy年MM月dd日"));
                        holder.mTvOverTile.setText(mStr.toString());
                    }
                }

                String curBxTemp = "0";
                // Example: overTime 125 and totalTime 300 give "2.50学时/6.00学时" under the ouc flag
                // and "2.08h/5.00h" otherwise. If formatting throws, "0" stays in place.
                try {
                    //ouc 按50换算，其余按60换算
                    double needTime = "ouc".equals(mFlag) ? 50d : 60d;
                    double dividend = overTime / needTime;
                    // Locale.CHINA fixes the decimal point to a period, whatever the device
                    // locale.
                    curBxTemp = String.format(Locale.CHINA, "%.2f", dividend);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String needBxTemp = "0";
                try {
                    //ouc 按50换算，其余按60换算
                    double needTime = "ouc".equals(mFlag) ? 50d : 60d;
                    double dividend = totalTime / needTime;
                    needBxTemp = String.format(Locale.CHINA, "%.2f", dividend);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mStr.setLength(0);
                mStr.append(curBxTemp);
                mStr.append("ouc".equals(mFlag) ? "学时/" : "h/");
                mStr.append(needBxTemp);
                mStr.append("ouc".equals(mFlag) ? "学时" : "h");
                holder.mTvProgress.setText(mStr.toString());
            }


            //通过
            boolean isTimeOnfect = studyState == 6 && "1".equals(cancelStatus);
            if (studyState == 5 || isTimeOnfect) {
                boolean isablepriter = bean.getBoolean("isabletoprintcer");

                // The section and its listener follow isabletoprintcer. The listener is nulled
                // when the section is hidden, so a recycled row cannot open another row's
                // certificate.
                holder.mBottomView.setVisibility(isablepriter ? View.VISIBLE : View.GONE);
                holder.mTvJumpCert.setOnClickListener(isablepriter ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toJumpCertActivity(finalPosition);
                        Tracker_Google.getInstance().addEvent("study-我的课程", "", "click-培训证书");
                    }
                } : null);
            } else {
                holder.mBottomView.setVisibility(View.GONE);
                holder.mTvJumpCert.setOnClickListener(null);
            }

            // Example: 125 of 300 gives 41. A totalTime of 0 yields Infinity, which casts to
            // Integer.MAX_VALUE and is then capped at 100. If overTime is also 0 the result is
            // NaN, which casts to 0.
            int percent = (int) (overTime / totalTime * 100);
            //progress
            holder.mProgress.setMaxProgress(100);
            // Any study time at all shows at least 1 percent, since truncation would otherwise
            // turn small shares into 0.
            if (percent == 0 && overTime > 0) {
                percent = 1;
            }
            if (percent > 100) {
                percent = 100;
            }
            // States not listed here get the look of a new row (no icon, the default ring, no
            // progress), so a recycled row keeps nothing.
            switch (studyState) {
                case 2:    //准备中
                    itemState(R.drawable.modulestudy_item_icon_mycourse_list_prepare, Color.parseColor("#FFF1E0"), Color.parseColor("#FFBA63"), holder);
                    holder.mProgress.setProgress(percent);
                    break;
                case 3:    //进行中
                    itemState(R.drawable.modulestudy_item_icon_mycourse_list_still, Color.parseColor("#FFF1E0"), Color.parseColor("#FFBA63"), holder);
                    holder.mProgress.setProgress(percent);
                    break;
                case 4:    //已完成
                    itemState(R.drawable.modulestudy_item_icon_mycourse_list_finish, Color.parseColor("#D8EEFF"), Color.parseColor("#3CA9FE"), holder);
                    holder.mProgress.setProgress(percent);
                    break;
                case 5:    //已通过
                    itemState(R.drawable.modulestudy_item_icon_mycourse_list_pass, Color.parseColor("#9CE7D1"), Color.parseColor("#00965E"), holder);
                    holder.mProgress.setProgress(percent);
                    break;
                case 6:    //已过期
                    itemState(R.drawable.modulestudy_item_icon_mycourse_list_outtime, Color.parseColor("#F6F6F6"), Color.parseColor("#D1D1D1"), holder);
                    holder.mProgress.setProgress(percent);
                    break;
                // Closed rows show an empty ring, whatever time was studied.
                case 8:    //已关闭
                    itemState(R.drawable.modulestudy_item_icon_mycourse_list_past, Color.parseColor("#F6F6F6"), Color.parseColor("#D1D1D1"), holder);
                    holder.mProgress.setProgress(0, false);
                    break;
                default:
                    holder.mIvState.setImageDrawable(null);
                    holder.mProgress.setCircleBackColor(Color.parseColor("#FFF1E0"));
                    holder.mProgress.setCircleForeColor(Color.parseColor("#FFBA63"));
                    holder.mProgress.setProgress(0, false);
                    break;
            }

            // Quitting overrides what the switch set. The expiry line becomes the lose-effect
            // date, and the icon and ring take the grey lose-effect look with the percent shown,
            // closed rows included.
            if ("1".equals(cancelStatus)) {
                String quitTime = bean.getString("quittime", "");
                mStr.setLength(0);
                mStr.append(AppUtil.getString(R.string.modulestudy_string_course_lose_effect_time));
                mStr.append(DateUtil.FormatDate(quitTime, "yyyy年MM月dd日"));
                holder.mTvOverTile.setText(mStr.toString());
                itemState(R.drawable.modulestudy_item_icon_mycourse_list_lose_effect_hdpi, Color.parseColor("#F6F6F6"), Color.parseColor("#D1D1D1"), holder);
                holder.mProgress.setProgress(percent);
            }
        }

        // The tag is refreshed on every bind because holders are reused across positions, and
        // onClick reads the position back from it.
        holder.itemView.setTag(finalPosition);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * 设置item状态
     *
     * @param stateRes       stateRes
     * @param innerColorRes  innerColorRes
     * @param outColorRes    outColorRes
     * @param holder         holder
     */
    private void itemState(int stateRes, int innerColorRes, int outColorRes, ItemHolder holder) {
        // Sets the icon and both ring colours together. Every listed state and the quit override
        // use it; the default case clears the icon instead.
        holder.mIvState.setImageResource(stateRes);
        holder.mProgress.setCircleBackColor(innerColorRes);
        holder.mProgress.setCircleForeColor(outColorRes);
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    /**
     * Train type whose rows show a blank expiry line.
     */
    private static final String GK = "24";

    /**
     * 单击事件
     */
    @Override
    public void onClick(View v) {
        // The tag is always the Integer set in onBindViewHolder, so the cast unboxes the bound
        // position. A null item ends the click silently.
        int position = (int) v.getTag();
        EntityBean courseItem = mBeans.get(position);
        if (courseItem == null) {
            return;
        }
        onItemClick(courseItem);
    }

    private void toJumpCertActivity(int position) {
        EntityBean courseItem = mBeans.get(position);
        if (courseItem == null) {
            return;
        }

        // mCxt is the context given to the constructor and starts the screen directly. The
        // certificate screen receives the course id and student number inside a VideoParams
        // parcelable, with mFinish true and mType 0.
        Intent intent = new Intent(mCxt, CertActivity.class);
        VideoParams params = new VideoParams();
        params.mFinish = true;
        params.mType = 0;
        params.mCourseId = courseItem.getString("courseid");
        params.mStudentNo = courseItem.getString("studentno");
        intent.putExtra("video_params_parcelable", params);
        mCxt.startActivity(intent);
        Tracker_Google.getInstance().addEvent("我的课程", "培训证书", "");
    }

    /**
     * Subclasses decide what a row tap does; onClick calls it only with a non-null item.
     */
    public abstract void onItemClick(EntityBean courseItem);

    /**
     * Holds a row's views, looked up once per inflated row so binding does no lookups.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvProgress;
        private TextView mTvProgress2;
        private TextView mTvOverTile;
        private ImageView mIvState;
        private CircleProgressView mProgress;
        private View mBottomView;
        private TextView mTvJumpCert;

        private ItemHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title_itemview_courselistfraid);
            mTvProgress = (TextView) itemView.findViewById(R.id.tv_progress_itemview_courselistfrag);

            mTvProgress2 = (TextView) itemView.findViewById(R.id.tv_progress2);
            mTvOverTile = (TextView) itemView.findViewById(R.id.tv_overtime_courselistfrag);

            mIvState = (ImageView) itemView.findViewById(R.id.iv_state_itemview_courselistfrag);
            mProgress = (CircleProgressView) itemView.findViewById(R.id.iv_progress_itemview_courselistfrag);

            mBottomView = itemView.findViewById(R.id.ll_bottom_state);
            mTvJumpCert = (TextView) itemView.findViewById(R.id.tv_cert_jump);
        }
    }
}
