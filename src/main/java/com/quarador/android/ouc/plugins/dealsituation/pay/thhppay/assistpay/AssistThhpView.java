/*
 * Builds the detail views for an exam sign-up, before and after payment, filling labelled
 * TextViews from an EntityBean and the current UserInfor. Each labelled line goes through
 * setColorText, which rebuilds one shared SpannableStringBuilder from a label, a separator and a
 * value, then colors a leading range with a shared gray or orange span. The builder and the
 * seat-number Formatter are single fields on the one instance reached through getView, so each
 * line is built and handed to its TextView before the next one is started. Construction calls
 * AppContext.get(), so the app context must be set before the first getView call.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.Formatter;
import java.util.Locale;

public class AssistThhpView {
    private static final  String TAG = "AssistThhpView";

    /**
     * Payment choice codes: -1 when nothing is chosen, 0 and 1 for the two payment types.
     */
    public static final int PAY_UN_SELECTED = -1;
    public static final int PAY_TYPE_WECHAT = 0;
    public static final int PAY_TYPE_ALIBABA = 1;

    /**
     * Single full-width space placed between every label and its value.
     */
    public static final String U = "　";

    private StringBuilder mFormatBuilder = new StringBuilder();;
    /**
     * mFormatter writes into mFormatBuilder, so the builder holds everything formatted so far
     * until createPayedView empties it.
     */
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    private ForegroundColorSpan mGrayColor;
    private ForegroundColorSpan mOrangeColor;
    private Context mCxt;

    private SpannableStringBuilder mColorBuilder;

    /**
     * Enum holder for the single instance; INSTANCE is created when the enum is first used, which
     * is the first getView call, so the constructor runs once.
     */
    private enum SingleTon{
        INSTANCE;

        private AssistThhpView mView;

        SingleTon(){
            mView = new AssistThhpView();
        }

        private AssistThhpView getInstance(){
            return mView;
        }
    }

    /**
     * Resolves the gray and orange colors once through the app context, so every later line reuses
     * these two span objects.
     */
    private AssistThhpView(){
        mCxt = AppContext.get();
        mColorBuilder = new SpannableStringBuilder();

        buildTextColorGroy();
        buildTextColorRed();
        buildTextColorOrange();
        buildTextColorGrayPlus();
    }

    private void buildTextColorRed(){}

    private void buildTextColorGroy(){
        mGrayColor = new ForegroundColorSpan(mCxt.getResources().getColor(R.color.thhp_gray_textcolor));
    }

    private void buildTextColorGrayPlus(){}

    private void buildTextColorOrange(){
        mOrangeColor = new ForegroundColorSpan(mCxt.getResources().getColor(R.color.thhp_orange_textcolor));
    }

    /**
     * The text is rebuilt first so that start and end index into the new content before the span
     * is applied and the builder is handed to the TextView.
     */
    private void setColorText(TextView textView, int start, int end, ForegroundColorSpan color,  String... args){
        linkText(args);
        mColorBuilder.setSpan(color, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(mColorBuilder);
    }

    /**
     * isAll colors the whole line, otherwise characters 0 to 5; the joined text must then be at
     * least five characters long. Example with isAll: "Fee:", U, "30", "元" gives 4+1+2+1 = 8, so
     * the span covers 0 to 8.
     */
    private void setColorText(TextView textView, ForegroundColorSpan color, boolean isAll, String... args){
        if (isAll){
            setColorText(textView, 0, arrayLength(args), color, args);
        }else{
            setColorText(textView, 0, 5, color, args);
        }
    }

    /**
     * Skips nulls just as linkText does, so the sum equals the built text's length; for example
     * "ab", null, "xyz" gives 5.
     */
    private int arrayLength(String[] args){
        int ret = 0;
        for (int ii = 0; ii < args.length; ii++){
           if (args[ii] != null){
                ret += args[ii].length();
           }    
        }
        return ret;
    }

    /**
     * Text and spans are both cleared so nothing from the previous line, including its span,
     * carries over; null arguments are skipped rather than appended.
     */
    private void linkText(String... args){
        mColorBuilder.clear();
        mColorBuilder.clearSpans();
        for (String arg : args){
            if (arg != null)
            mColorBuilder.append(arg);
        }
    }

    public static AssistThhpView getView(){
        return SingleTon.INSTANCE.getInstance();
    }

    /**
     * Inflating with attachToRoot true makes LayoutInflater return viewGroup itself, so the
     * lookups search the whole parent. The given context inflates, while labels come from the app
     * context. Only the sign-up time line is fully orange; every other labelled line is gray on
     * its first five characters.
     */
    public View createUnPayView(Context context, EntityBean e, ViewGroup viewGroup){
        View v = LayoutInflater.from(context)
                               .inflate(R.layout.phhp_unpay_view, viewGroup, true);
        TextView tv_exam_name = (TextView)v.findViewById(R.id.tv_exam_name_phhpdetail);
        TextView tv_exam_type = (TextView)v.findViewById(R.id.tv_exam_type_phhpdetail);
        TextView tv_exam_center = (TextView)v.findViewById(R.id.tv_exam_center_phhpdetail);
        TextView tv_exam_time = (TextView)v.findViewById(R.id.tv_exam_time_phhpdetail);
        TextView tv_report_time = (TextView)v.findViewById(R.id.tv_report_time_phhpdetail);
        TextView tv_exam_poxy = (TextView)v.findViewById(R.id.tv_exam_prxy_phhpdetail);

        tv_exam_name.setText(e.getString("examtypename"));
        setColorText(tv_exam_type, mGrayColor, false, mCxt.getString(R.string.thhp_exam_type), U, e.getString("examsubjectname"));
        setColorText(tv_exam_center, mGrayColor, false, mCxt.getString(R.string.thhp_exam_center), U, e.getString("examroomname"));
        String online = e.getString("online");
        // When online is "1", a fixed text takes the place of the exam time and examtime is never
        // read.
        if("1".equals(online)){
            setColorText(tv_exam_time, mGrayColor, false, mCxt.getString(R.string.thhp_exam_time), U, "时间不限");
        }else{
            // If examtime cannot be formatted, the exception is logged and the line shows the
            // label with an empty value.
            String examtime = "";
            try {
                String time = e.getString("examtime");
                examtime = DateUtil.FormatDate(time, "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e1) {
                PrintLog.printStackTrace(e1);
            }
            setColorText(tv_exam_time, mGrayColor, false, mCxt.getString(R.string.thhp_exam_time), U, examtime);
        }
        String financetime = "";
        try {
            String time = e.getString("signuptime");
            financetime = DateUtil.FormatDate(time, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        setColorText(tv_report_time, mOrangeColor, true, mCxt.getString(R.string.thhp_report_time), U, financetime);
        String fee = e.getString("fee");
        setColorText(tv_exam_poxy, mGrayColor, false, mCxt.getString(R.string.thhp_exam_poxy), U, fee, "元");

        // Name and card number come from the logged-in UserInfor, not from the bean.
        TextView tv_name = (TextView)v.findViewById(R.id.tv_name_phhpdetail);
        TextView tv_cardno = (TextView)v.findViewById(R.id.tv_cardno_phhpdetail);
        UserInfor userInfor = UserInfor.getInstance();
        setColorText(tv_name, mGrayColor, false, mCxt.getString(R.string.thhp_name), U, userInfor.getPersonname());
        setColorText(tv_cardno, mGrayColor, false, mCxt.getString(R.string.thhp_cardno), U, userInfor.getUsersfzh());
        return v;
    }

    /**
     * Inflates through the app context into viewGroup and returns viewGroup itself. It reads
     * examtype, examsubject and examroom where the unpaid view reads the "…name" keys. Here the
     * exam time line is fully orange and the sign-up time is gray.
     */
    public View createPayedView(EntityBean e, ViewGroup viewGroup){
        View v = LayoutInflater.from(mCxt)
                               .inflate(R.layout.phhp_payed_view, viewGroup, true);
        TextView tv_name = (TextView)v.findViewById(R.id.tv_name_headview_paypact);
        TextView tv_cardtype = (TextView)v.findViewById(R.id.tv_cardtype_headview_paypact);
        TextView tv_cardno = (TextView)v.findViewById(R.id.tv_cardno_headview_paypact);
        TextView tv_seatno = (TextView)v.findViewById(R.id.tv_seatno);
        TextView tv_seat_hint = (TextView)v.findViewById(R.id.tv_seat_hint);
        TextView tv_exam_hint = (TextView)v.findViewById(R.id.tv_hint);
        UserInfor userInfor = UserInfor.getInstance();
        setColorText(tv_name, mGrayColor, false, mCxt.getString(R.string.thhp_name), U, userInfor.getPersonname());
        setColorText(tv_cardtype, mGrayColor, false, mCxt.getString(R.string.thhp_cardtype), U, userInfor.getCardtypename());
        setColorText(tv_cardno, mGrayColor, false, mCxt.getString(R.string.thhp_cardno), U, userInfor.getUsersfzh());
        String seatno = e.getString("seatno");
        // A null or empty seat number blanks both the number and its hint.
        if (TextUtils.isEmpty(seatno)){
            tv_seatno.setText("");
            tv_seat_hint.setText("");
        }else{
            String sSeatno = "";
            // Formatter appends to mFormatBuilder, so the builder is emptied first; otherwise an
            // earlier seat number would stay in front of the new one.
            mFormatBuilder.setLength(0);
            try {
                // Pads to three digits: "7" gives "007", "42" gives "042", and "1234" stays
                // "1234". A non-numeric value is logged and leaves the number blank while the hint
                // is still shown.
                int aa = Integer.parseInt(seatno);
                sSeatno = mFormatter.format("%03d", aa).toString();
            } catch (Exception e1) {
                PrintLog.printStackTrace(e1);
            }
            tv_seatno.setText(sSeatno);
            tv_seat_hint.setText("座位号");
        }

        TextView tv_exam_name = (TextView)v.findViewById(R.id.tv_exam_name_phhpdetail);
        TextView tv_exam_type = (TextView)v.findViewById(R.id.tv_exam_type_phhpdetail);
        TextView tv_exam_center = (TextView)v.findViewById(R.id.tv_report_center_phhpdetail);
        TextView tv_exam_time = (TextView)v.findViewById(R.id.tv_exam_time_phhpdetail);
        TextView tv_report_time = (TextView)v.findViewById(R.id.tv_report_time_phhpdetail);
        TextView tv_exam_poxy = (TextView)v.findViewById(R.id.tv_exam_poxy_phhpdetail);
        tv_exam_name.setText(e.getString("examtype"));
        setColorText(tv_exam_type, mGrayColor, false, mCxt.getString(R.string.thhp_exam_type), U, e.getString("examsubject"));
        setColorText(tv_exam_center, mGrayColor, false, mCxt.getString(R.string.thhp_exam_center), U, e.getString("examroom"));

        String examTime = "";
        try {
            String time = e.getString("examtime");
            examTime = DateUtil.FormatDate(time, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // online "1" selects both the hint text and the fixed exam-time text; examTime is still
        // formatted but not shown in that case.
        String online = e.getString("online");
        if("1".equals(online)){
            tv_exam_hint.setText("温馨提示：任何时候均可参加考试");
        }else{
            tv_exam_hint.setText("请在评测前15分钟持本人身份证原件进入教室");
        }
        setColorText(tv_exam_time, mOrangeColor, true, mCxt.getString(R.string.thhp_exam_time), U, "1".equals(online) ? "时间不限" : examTime);

        String financetime = "";
        try {
            String time = e.getString("signuptime");
            financetime = DateUtil.FormatDate(time, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        setColorText(tv_report_time, mGrayColor, false, mCxt.getString(R.string.thhp_report_time), U, financetime);
        setColorText(tv_exam_poxy, mGrayColor, false, mCxt.getString(R.string.thhp_exam_pay), U, e.getString("fee"), "元");

        TextView tv_exam_address = (TextView)v.findViewById(R.id.tv_exam_address_phhpdetail);
        // The address is set as plain text with no label or color.
        tv_exam_address.setText(e.getString("address"));
        return v;
    }
}
