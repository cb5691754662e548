/*
 * Fills a RecyclerView list of exam sign-up records for a payment screen, with one header row in
 * front of them. setData rebuilds the backing list so that position 0 always holds a synthetic
 * bean carrying the countdown flag and minute count, followed by the records.
 * getContentItemViewType then maps position 0 to the header holder and every other position to the
 * item holder. Binding writes styled text through one shared SpannableStringBuilder and four
 * ForegroundColorSpan objects created in the constructor, and reuses one Formatter for duration
 * text. Taps on an item's pay button are wrapped in a Bean and handed to the listener registered
 * with setItemListener.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.widget.recyclerviewadapter.BaseRecyclerViewAdapter;
import com.quarador.android.ouc.widget.recyclerviewadapter.SimpleArrayAdapter;

import java.util.Formatter;
import java.util.Locale;

public class ThhpAdapter extends SimpleArrayAdapter<EntityBean> implements View.OnClickListener
{
    private static final String TAG="ThhpAdapter";
    /**
     * A single full-width space, placed between a label and its value in the labelled rows.
     */
    private final            String             separator        = "　";

    /**
     * Serves both as the header's view type and as its adapter position, because setData always
     * puts the header bean at index 0.
     */
    private final int mItem_Head_View=0;//headView的类型
    private final int mItem_type_itemview=1;//普通列表的类型
    private final int mItem_type_headview_has_infor=2;//有列表
    private final int mItem_type_headview_not_infor=3;//无列表
    /**
     * Written only by setData and read only by bindHeaderView to choose whether the no-data block
     * is shown; it starts in the no-data state.
     */
    private int mCurrent_Head_type=mItem_type_headview_not_infor;//当前页面的状态


    /** 构造函数传入的值 */
    private final Context        mCxt;
    private final LayoutInflater inflater;

    /**
     * Shared by every setColorText call; each call clears and rebuilds it, so its content only
     * holds until the next call.
     */
    private SpannableStringBuilder mColorBuilder;//改变字体颜色的拼接

    private ForegroundColorSpan mGrayColor;//灰色字体
    private ForegroundColorSpan mGrayPlusColor;//加深的灰色字体
    private ForegroundColorSpan mOrangeColor;//橙色字体
    private ForegroundColorSpan mRedColor;//红色字体

    /**
     * mFormatter appends into this buffer, and its toString returns the whole buffer, so it must
     * be emptied before each getTime call.
     */
    private final StringBuilder mStr;
    private final Formatter mFormatter;
    private OnItemClickListener mOnItemClickListener;


    /**
     * The builder and color spans must exist before any row is bound, which is why
     * cerateTextColorBuild runs here rather than lazily.
     */
    public ThhpAdapter(Context cxt)
    {
        mStr = new StringBuilder();
        mFormatter = new Formatter(mStr, Locale.getDefault());
        mCxt          = cxt;
        inflater=LayoutInflater.from(cxt);
        cerateTextColorBuild();
    }

    /**
     * Replaces every row. A countdown of "0" makes the header show the before-start text; any
     * other value makes countdownTime be read as minutes by getTime. A null or empty datas still
     * leaves the header row in place.
     */
    public void setData(EntityBean[] datas,String countdown,int countdownTime)
    {
        PrintLog.e(TAG, "countdown: "+countdown+" countdownTime: "+countdownTime );
        clear();
        // Added first so it lands at position 0, the position that getContentItemViewType and
        // onBindContentView treat as the header.
        EntityBean timdDown=new EntityBean();
        timdDown.set("countdown",countdown);
        timdDown.set("configtime",countdownTime);
        add(timdDown);

        if (datas!=null && datas.length>0){
            for (int i = 0; i < datas.length; i++) {
                add(datas[i]);
            }
            // Only a non-empty array counts as having data. Null or empty switches the
            // header to its no-data view.
            mCurrent_Head_type=mItem_type_headview_has_infor;
        }else{
            mCurrent_Head_type=mItem_type_headview_not_infor;
        }
        notifyDataSetChanged();
    }

    private void buildTextColorGroy(){
        mGrayColor=new ForegroundColorSpan(mCxt.getResources().getColor(R.color.thhp_gray_textcolor));
    }
    private void buildTextColorOrange(){
        mOrangeColor=new ForegroundColorSpan(mCxt.getResources().getColor(R.color.thhp_orange_textcolor));
    }
    private void buildTextColorRed(){
        mRedColor=new ForegroundColorSpan(mCxt.getResources().getColor(R.color.thhp_red_textcolor));
    }
    private void buildTextColorGrayPlus(){
        mGrayPlusColor=new ForegroundColorSpan(mCxt.getResources().getColor(R.color.thhp_graypuls_textcolor));
    }
    /**
     * Resolves the four colors from resources once; the same span objects are reused for every
     * row.
     */
    private void cerateTextColorBuild(){
        mColorBuilder=new SpannableStringBuilder();
        buildTextColorGroy();
        buildTextColorOrange();
        buildTextColorRed();
        buildTextColorGrayPlus();

    }

    /**
     * viewType comes from getContentItemViewType: 0 inflates the header layout, anything else the
     * item layout.
     */
    @Override protected BaseRecyclerViewAdapter.BaseRecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType!=mItem_Head_View){
            return new ItemView(inflater.inflate(R.layout.item_paythhpactivity, parent, false));
        }else{
            return new HeaderView(inflater.inflate(R.layout.nothas_reportdata_layout_thhpactivity,parent,false));
        }
    }

    @Override protected void onBindContentView(BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder, int position) {
        if (position!=mItem_Head_View) {
            // Item bind failures are caught and printed, leaving that row partly filled instead of
            // crashing the list; header binding has no such guard.
            try{
                final ItemView   sHolder = (ItemView) holder;
                final EntityBean item    = getItem(position);
                bindItemView(sHolder, item);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            final HeaderView hHolder=(HeaderView)holder;
            final EntityBean item= getItem(position);
            bindHeaderView(hHolder,item);
        }
    }

    /**
     * 绑定headerView 的数据
     * @param holder
     * @param item
     */
    private void bindHeaderView(HeaderView holder,EntityBean item){

        // Name and card fields come from the UserInfor singleton, not from the header bean.
        UserInfor userInfor=UserInfor.getInstance();

        // false limits the gray span to characters 0 to 5, so only the start of the label is
        // tinted and the value keeps the default color.
        setColorText(holder.mTvName,mGrayColor,false,mCxt.getString(R.string.thhp_name),separator,userInfor.getPersonname());
        String cardname="";
        String cardNumber="";
        String isrealcardno=UserInfor.getInstance().getIsRealCardNo();
        // Card type and number are filled only when the flag equals "1"; otherwise the value parts
        // stay empty and only the labels show.
        if ("1".equals(isrealcardno)){
            cardname=userInfor.getCardtypename();
            cardNumber=userInfor.getUsersfzh();
        }

        setColorText(holder.mTvCardType,mGrayColor,false,mCxt.getString(R.string.thhp_cardtype),separator,cardname);
        setColorText(holder.mTvCardNO,mGrayColor,false,mCxt.getString(R.string.thhp_cardno),separator,cardNumber);
        // The no-data block is hidden only when setData received a non-empty array.
        if(mCurrent_Head_type==mItem_type_headview_has_infor){
            holder.mNotHasInforView.setVisibility(View.GONE);
        }else{
            holder.mNotHasInforView.setVisibility(View.VISIBLE);
        }

        if (item!=null){
            String countdown=item.getString("countdown");
            if ("0".equals(countdown)){
                holder.mTvOverTime.setText(AppUtil.getString(R.string.thhp_before_strat_payment));
            }else{
                int configtime=item.getInt("configtime");
                // Clears text left in the shared buffer by an earlier bind; without it the old
                // duration would appear before the new one.
                mStr.setLength(0);
                holder.mTvOverTime.setText(AppUtil.getString(R.string.thhp_report)+getTime(configtime)+AppUtil.getString(R.string.string_thhp_complete_pay));
            }
        }
    }

    /** 把分钟数格式化为天、小时、分钟 */
    private String getTime(int time) {

        // Splits a minute count into days, hours and minutes by repeated mod and divide. Example:
        // 1500 gives minute 0, then 25 hours, so hour 1 and day 1, which leads to "1天1小时".
        int minute = time % 60;
        time /= 60;
        int hour = time % 24;
        time /= 24;
        int day = time;
        // With at least one day: 1440 gives "24h", 2880 gives "2天", and 1445 (hour 0, minute 5)
        // reaches the inner else and gives "1天0小时05分钟".
        if (day > 0) {
            if (hour > 0 && minute > 0) {
                return mFormatter.format("%d天%d小时%02d分钟", day, hour, minute).toString();
            } else if (hour > 0 || minute > 0) {
                if (hour > 0 && minute <= 0) {
                    return mFormatter.format("%d天%d小时", day,hour).toString();
                }else {
                    return mFormatter.format("%d天%d小时%02d分钟", day, hour, minute).toString();
                }
            } else if (day == 1) {
                return "24h";
            } else {
                return mFormatter.format("%d天", day).toString();
            }
        } else if (hour > 0) {
            if(minute > 0)
                return mFormatter.format("%d小时%02d分钟", hour, minute).toString();
            else
                return mFormatter.format("%d小时", hour).toString();
        } else {
            return mFormatter.format("%02d分钟", minute).toString();
        }
    }

    /**
     * 绑定item列表的数据
     * @param holder
     * @param bean
     */
    private void bindItemView(ItemView holder,EntityBean bean){
        Context context=holder.itemView.getContext();
        String examTime="";
        // Online items show a fixed text instead of an exam time; otherwise the time is
        // reformatted, and a formatting failure leaves it empty.
        boolean online="1".equals(bean.getString("online"));
        if (online) {
            examTime="时间不限";
        }else {
            try {
                examTime = DateUtil.FormatDate(bean.getString("examtime"), "yyyy-MM-dd HH:mm:ss");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        String signuptime="";
        try {
            // Same handling as the exam time: an exception is printed and the field stays empty.
            signuptime=DateUtil.FormatDate(bean.getString("signuptime"), "yyyy-MM-dd HH:mm:ss");
        }catch (Exception e){
            e.printStackTrace();
        }
        //报名状态【0待支付     1待考试      3已取消       2已过期】
        int state=bean.getInt("examstate");
        // States 0 and 1 keep a visible button with their own text, color and background; states 2
        // and 3 tint every row gray, set the cancelled or lost icon and hide the button.
        switch (state){
            case 0:
                setColorText(holder.mTvName,mGrayPlusColor,true,bean.getString("examtype"));
                setColorText(holder.mTvType,mGrayColor,false,mCxt.getString(R.string.thhp_exam_type),separator,bean.getString("examsubject"));
                setColorText(holder.mTvTime,mGrayColor,false,mCxt.getString(R.string.thhp_exam_time),separator,examTime);
                setColorText(holder.mTvReportTime,mOrangeColor,true,mCxt.getString(R.string.thhp_report_time),separator,signuptime);
                // The fee row begins with the separator and the value, and true spans the whole
                // joined text, so fee and unit share one color.
                setColorText(holder.mTvPoxy,mRedColor,true,separator,bean.getString("fee"),mCxt.getString(R.string.thhp_rbm_until));
                holder.mIv.setImageDrawable(mCxt.getResources().getDrawable(R.drawable.bg_list_pay));
                holder.mTvPay.setText(context.getString(R.string.thhp_go_pay));
                holder.mTvPay.setTextColor(Color.parseColor("#FF9803"));
                holder.mTvPay.setBackground(mCxt.getResources().getDrawable(R.drawable.shape_unpay_btn));
                holder.mTvPay.setVisibility(View.VISIBLE);
                break;
            case 1:
                setColorText(holder.mTvName,mGrayPlusColor,true,bean.getString("examtype"));
                setColorText(holder.mTvType,mGrayColor,false,mCxt.getString(R.string.thhp_exam_type),separator,bean.getString("examsubject"));
                setColorText(holder.mTvTime,mGrayColor,false,mCxt.getString(R.string.thhp_exam_time),separator,examTime);
                setColorText(holder.mTvReportTime,mOrangeColor,true,mCxt.getString(R.string.thhp_report_time),separator,signuptime);
                setColorText(holder.mTvReportTime,mGrayColor,false,mCxt.getString(R.string.thhp_report_time),separator,signuptime);
                setColorText(holder.mTvPoxy,mGrayPlusColor,true,separator,bean.getString("fee"),mCxt.getString(R.string.thhp_rbm_until));

                holder.mIv.setImageDrawable(mCxt.getResources().getDrawable(R.drawable.bg_list_accomplish));
                holder.mTvPay.setText(context.getString(R.string.thhp_look_up_infor));
                holder.mTvPay.setTextColor(Color.parseColor("#35C35B"));
                holder.mTvPay.setBackground(mCxt.getResources().getDrawable(R.drawable.shape_payed_btn));
                holder.mTvPay.setVisibility(View.VISIBLE);
                break;
            case 2:
                setColorText(holder.mTvName,mGrayColor,true,bean.getString("examtype"));
                setColorText(holder.mTvType,mGrayColor,true,mCxt.getString(R.string.thhp_exam_type),separator,bean.getString("examsubject"));
                setColorText(holder.mTvTime,mGrayColor,true,mCxt.getString(R.string.thhp_exam_time),separator,examTime);
                setColorText(holder.mTvReportTime,mGrayColor,true,mCxt.getString(R.string.thhp_report_time),separator,signuptime);
                setColorText(holder.mTvPoxy,mGrayColor,true,separator,bean.getString("fee"),mCxt.getString(R.string.thhp_rbm_until));
                holder.mIv.setImageDrawable(mCxt.getResources().getDrawable(R.drawable.bg_list_lose));
                //不显示按钮
                holder.mTvPay.setText("");
                holder.mTvPay.setVisibility(View.GONE);
                break;
            case 3:
                setColorText(holder.mTvName,mGrayColor,true,bean.getString("examtype"));
                setColorText(holder.mTvType,mGrayColor,true,mCxt.getString(R.string.thhp_exam_type),separator,bean.getString("examsubject"));
                setColorText(holder.mTvTime,mGrayColor,true,mCxt.getString(R.string.thhp_exam_time),separator,examTime);
                setColorText(holder.mTvReportTime,mGrayColor,true,mCxt.getString(R.string.thhp_report_time),separator,signuptime);
                setColorText(holder.mTvPoxy,mGrayColor,true,separator,bean.getString("fee"),mCxt.getString(R.string.thhp_rbm_until));
                holder.mIv.setImageDrawable(mCxt.getResources().getDrawable(R.drawable.bg_list_cancle));
                //不显示按钮
                holder.mTvPay.setText("");
                holder.mTvPay.setVisibility(View.GONE);
                break;

        }
        // Built for each row and set as the button's tag; payState is true only for state 1, and
        // onClick reads this object back.
        Bean mBean=new Bean();
        mBean.id=bean.getString("id");
        mBean.state=state;
        mBean.payState=state==1;
        holder.mTvPay.setTag(mBean);
        // The adapter itself is the listener for every pay button, so rows are told apart only by
        // the tag set above.
        holder.mTvPay.setOnClickListener(this);
    }

    /**
     * 根据开始位置和结束位置来改变颜色
     * @param tv  需要操作颜色的textView
     * @param start 开始位置
     * @param end  结束位置
     * @param color 颜色
     */
    private void setColorText(TextView tv ,int start,int end,ForegroundColorSpan color,String... strs){
        // linkText clears both text and earlier spans first, so only the span set next applies.
        linkText(strs);
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge from taking the color.
        mColorBuilder.setSpan(color,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(mColorBuilder);
    }

    /**
     * 设置颜色
     * @param tv 操作的View
     * @param color  颜色
     * @param boo  true 全部换成此颜色  false 前5个字符换成此颜色
     * @param strs  显示的文字
     */
    private void setColorText(TextView tv ,ForegroundColorSpan color,boolean boo,String... strs){

        // true colors the full joined text. arrayLength adds up the same non-null pieces that
        // linkText appends, so the end matches the text length: pieces of length 1, 3 and 2 plus a
        // null give an end of 6.
        if (boo){

            setColorText(tv,0,arrayLength(strs),color,strs);
        }else{
            setColorText(tv,0,5,color,strs);
        }

    }

    /** 求字数组的总长度*/
    private int arrayLength(String[] strs){
        // Null entries add nothing, mirroring linkText, which skips them too.
        int length=0;
        for (int i = 0; i < strs.length; i++) {
            if (strs[i]!=null)
                length +=strs[i].length();
        }
        return length;
    }

    /**拼接字符串*/
    private void linkText(String... str){
        // Resetting here is what lets one builder serve every TextView in turn.
        mColorBuilder.clear();
        mColorBuilder.clearSpans();
        for (String p:str) {
            if (p!=null)
            mColorBuilder.append(p);
        }

    }

    @Override
    protected int getContentItemViewType(int position) {
        // Only position 0 is the header; every later position, including each record, uses the
        // item type.
        if (position==mItem_Head_View) {
            return mItem_Head_View;
        }
        return mItem_type_itemview;
    }

    /**
     * 缴费按钮监听（点击事件）
     */

    @Override
    public void onClick(View v) {
        // Only the pay button id is handled. A tap reaches the listener only when a listener is
        // set, the tag is present and its id is non-empty; otherwise it is ignored.
        switch (v.getId()){
            case R.id.tv_pay_item_paythhp:
                if (mOnItemClickListener!=null){
                    Bean tag=(Bean)v.getTag();
                    if (tag!=null){
                        String id=tag.id;
                        if (!TextUtils.isEmpty(id))
                            mOnItemClickListener.onItemClick(tag);
                    }
                }
                break;
        }

    }

    /**在第一部分*/
    private class HeaderView extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder{
        private TextView mTvName;

        private TextView mTvCardType;
        private TextView mTvCardNO;

        private TextView mTvOverTime;


        private View mNotHasInforView;
        /**
         * Looks up the header views once per holder; mNotHasInforView is the block shown or hidden
         * from mCurrent_Head_type.
         */
        public HeaderView(View view){
            super(view);
            mTvName= (TextView)view.findViewById(R.id.tv_name_headview_paypact);
            mTvCardType= (TextView)view.findViewById(R.id.tv_cardtype_headview_paypact);
            mTvCardNO= (TextView)view.findViewById(R.id.tv_cardno_headview_paypact);

            mTvOverTime=(TextView)view.findViewById(R.id.modulethhp_tv_overtime);
            mNotHasInforView=view.findViewById(R.id.in_nothas_infor);
        }
    }

    /**
     * Holds one record row's views, found once in the constructor and refilled by bindItemView on
     * each bind.
     */
    private class ItemView extends BaseRecyclerViewAdapter.BaseRecyclerViewHolder {

        /**
         * 前面的图片显示
         */
        private ImageView mIv;
        /**
         * 名称
         */
        private TextView  mTvName;
        /**
         * 考试类型
         */
        private TextView  mTvType;
        /**
         * 考试时间
         */
        private TextView  mTvTime;
        /**
         * 报名时间
         */
        private TextView  mTvReportTime;
        /**
         * 代办金额
         */
        private TextView  mTvPoxy;
        /**
         * 缴费按钮
         */
        private TextView  mTvPay;
        public ItemView(View view) {
            super(view);
            mIv= (ImageView) view.findViewById(R.id.tv_state_item_paythhp);//状态
            mTvName=(TextView)view.findViewById(R.id.tv_name_item_paythhp);//考试名称
            mTvType =(TextView)view.findViewById(R.id.tv_type_item_paythhp);//科目名称
            mTvTime =(TextView)view.findViewById(R.id.tv_time_item_paythhp);//考试时间
            mTvReportTime=(TextView)view.findViewById(R.id.tv_report_time_item_paythhp);//报名时间
            mTvPoxy =(TextView)view.findViewById(R.id.tv_prxy_item_paythhp);//代办金额
            mTvPay  =(TextView)view.findViewById(R.id.tv_pay_item_paythhp);//缴费状态
        }
    }

    /**
     * Payload passed to the listener on a pay-button tap: the record id, its examstate and whether
     * that state is 1. toString leaves out payState.
     */
    public  class Bean{
        public String id;
        public int state;
        public boolean payState;

        @Override
        public String toString() {
            return "{" +
                    "id='" + id + '\'' +
                    ", state=" + state +
                    '}';
        }
    }
    /**
     * Passing null is allowed; taps are then ignored by onClick.
     */
    public void setItemListener(OnItemClickListener li){
        mOnItemClickListener=li;
    }
    /**
     * Called from onClick with the tapped row's Bean, whose id is non-empty.
     */
    public interface OnItemClickListener{
        void onItemClick(Bean id);
    }


}
