/*
 * Shows the details of one exam or assessment entry, with a status image, score row and actions
 * that depend on its state code. Launch extras choose the data source. When "isBj" is true, the
 * presenter is asked for the record using the user's sfzh and the id, and the record arrives
 * through showData(EntityBean). Otherwise the JSON passed as "dataString" is deserialized and
 * rendered by showData(). Both paths fill the same views but read different examstate code sets.
 * "isOuc" switches labels to exam wording, and the activity finishes when an ExamCompletedEvent
 * with isFinish arrives or a child returns a true result.
 */
package com.quarador.android.ouc.moduletestonline.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.event.ExamCompletedEvent;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.constans.ExamRequestCode;
import com.quarador.android.ouc.moduletestonline.constans.ExamResultCode;
import com.quarador.android.ouc.moduletestonline.presenter.ExamDetailPresenter;
import com.quarador.android.ouc.moduletestonline.view.IExamDetailView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：考试详情
 */
public class ExamDetailActivity extends BaseActivity<ExamDetailPresenter> implements IExamDetailView {

    private Toolbar mToolbar;
    /**
     * Chooses the data path in initPresenter: true means the presenter loads the record, false
     * means the JSON from the launch intent is shown.
     */
    private boolean isBj;
    private TextView mTvNameExam;
    private TextView mTvType;
    private TextView mTvEnrollTime;
    private TextView mTvPrice;
    private TextView mTvExamTime;
    private TextView mTvAddressExam;
    private TextView mTvExamNotice;
    private TextView mTvArea;
    private TextView mTvSeatNo;
    private TextView mTvScore;
    private TextView mTvScoreData;
    private TextView mTvBottomNotice;
    private ImageView mIvStateExam;
    private RelativeLayout mRlNotice;
    private RelativeLayout mRlNoticeExam;
    private RelativeLayout mRlAreaExam;
    private RelativeLayout mRlScoreItem;
    private Button mBtnAdmission;
    private Button mBtnStart;
    private LinearLayout mLlBottom;
    /**
     * Record id from the launch intent; used only on the isBj path, together with the user's sfzh.
     */
    private String id;
    private String classifyid;
    /**
     * Value of the "typeFlag" extra; in state "1" it picks the address and toWhere codes handed to
     * JumpRouter2.
     */
    private String mFlag;
    /**
     * Raw JSON kept as received so the admission-ticket screen can be given the same data.
     */
    private String mDataString;
    /**
     * Stays null when no "dataString" extra was passed, and showData() then leaves every view as
     * laid out.
     */
    private EntityBean mDataBean;
    /**
     * When true, initOuc relabels the screen with exam wording and state "1" shows the to-test
     * image instead of the pay image.
     */
    private boolean isOuc;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.moduletestonline_activity_exam_detail;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.bb_toolbar);
        // Default title; initOuc replaces it later in initView when isOuc is set.
        mToolbar.setTitle("测评详情");
        mTvNameExam = findViewById(R.id.tv_name_item_exam);
        mTvType = findViewById(R.id.tv_type_item_test_data);
        mTvEnrollTime = findViewById(R.id.tv_time_enroll_data);
        mTvPrice = findViewById(R.id.tv_price_data);
        mTvExamTime = findViewById(R.id.tv_time_item_data);
        mTvAddressExam = findViewById(R.id.tv_address_test_data);
        mTvExamNotice = findViewById(R.id.tv_exam_notice);
        mTvArea = findViewById(R.id.tv_area_item_data);
        mTvSeatNo = findViewById(R.id.tv_seat_no_data);
        mTvScore = findViewById(R.id.tv_score_item);
        mTvScoreData = findViewById(R.id.tv_score_item_data);
        mTvBottomNotice = findViewById(R.id.tv_bottom_notice);
        mIvStateExam = findViewById(R.id.iv_state_exam);
        mRlNotice = findViewById(R.id.rl_notice);
        mRlNoticeExam = findViewById(R.id.rl_notice_exam);
        mRlAreaExam = findViewById(R.id.rl_area_exam);
        mRlScoreItem = findViewById(R.id.rl_score_item);
        mBtnAdmission = findViewById(R.id.btn_check_card);
        mBtnStart = findViewById(R.id.btn_start_exam);
        mLlBottom = findViewById(R.id.ll_bottom);

        //注册事件总线
        EventBus.getDefault().register(this);

        // initIntent must run first, because initPresenter and initOuc read isBj, isOuc, id and
        // mDataBean that it fills. initOuc runs last, so its title wins over the one set above.
        initIntent();
        initListenter();
        initPresenter();
        initOuc();
    }

    /**
     * 描述：切换为考试相关的标题和文字
     * */
    private void initOuc() {
        // Labels are rewritten only for isOuc; otherwise the layout's own texts stay.
        if(isOuc){
            mToolbar.setTitle("考试详情");
            ((TextView)findViewById(R.id.tv_type_item_test)).setText("考试科目：");
            ((TextView)findViewById(R.id.tv_price)).setText("考试费用：");
            ((TextView)findViewById(R.id.tv_time_item)).setText("考试时间：");
            ((TextView)findViewById(R.id.tv_address_test)).setText("考试中心：");
            ((TextView)findViewById(R.id.tv_area_item)).setText("考试地点：");
            ((TextView)findViewById(R.id.tv_score_item)).setText("考试成绩：");
            ((TextView)findViewById(R.id.tv_notice_item)).setText("考试提示：");
            ((TextView)findViewById(R.id.tv_notice_item_data)).setText("考试完成后24小时内左右会更新成绩");
            ((Button)findViewById(R.id.btn_start_exam)).setText("开始考试");
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing boolean extras read as false and missing string extras as null.
            isBj = intent.getBooleanExtra("isBj",false);
            isOuc = intent.getBooleanExtra("isOuc",false);
            mFlag = intent.getStringExtra("typeFlag");
            mDataString = intent.getStringExtra("dataString");
            if(mDataString != null){
                // Deserialization runs only when the extra is present, so mDataBean stays null
                // without it.
                mDataBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(mDataString,EntityBean.class);
            }
            id = intent.getStringExtra("id");
            classifyid = intent.getStringExtra("classifyid");
        }
    }

    private void initPresenter() {
        if(isBj){
            // The sfzh comes from the UserInfor singleton. On this path the views are filled only
            // by showData(EntityBean), the IExamDetailView callback.
            String sfzh = UserInfor.getInstance().getUsersfzh();
            mPresenter.showData(sfzh,id);
        }else{
            // Local path: renders mDataBean from the launch intent directly.
            showData();
        }
    }

    private void initListenter() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Renders the bean passed in the intent. String fields fall back to "无" where a default is
     * given, the area row is always shown, and examstate decides status image, colours and
     * buttons.
     */
    public void showData() {
        if(mDataBean != null){
            mTvNameExam.setText(mDataBean.getString("examtypename","无"));
            mTvType.setText(mDataBean.getString("examsubjectname","无"));
            mTvEnrollTime.setText(mDataBean.getString("signuptime","无"));
            mTvExamTime.setText(mDataBean.getString("showexamtime","无"));
            mTvPrice.setText(mDataBean.getString("fee")+"元");
            mTvAddressExam.setText(mDataBean.getString("examroomname"));
            mTvScoreData.setText(mDataBean.getString("examscore")+"分");
            mTvArea.setText(mDataBean.getString("examaddress","无"));
            mRlAreaExam.setVisibility(View.VISIBLE);
            mTvSeatNo.setText(mDataBean.getString("seatno","无"));

            String examstate = mDataBean.getString("examstate");
            String isexamstate = mDataBean.getString("isexamstate");
            String isscore = mDataBean.getString("isscore");//是否出分：“1”:出分，“0”：不出分

            // Handles codes "1", "2", "3", "14", "15" and "16"; any other code leaves the status
            // views as laid out.
            if(examstate != null){
                switch (examstate) {
                    case "1":
                        //待支付
                        mLlBottom.setVisibility(View.VISIBLE);
                        mBtnStart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds a single-quoted JSON-like string with examtype and
                                // examsubject, e.g. examtype "5" and examsubject "7" give
                                // {'examtype':'5','examsubject':'7'}.
                                String extra = "{'examtype':'"+mDataBean.getString("examtype")+"','examsubject':'"+mDataBean.getString("examsubject")+"'}";
                                // The defaults apply when mFlag is null or not "ouc"/"hg". "ouc"
                                // changes only address, to "1". "hg" gives address "2" and
                                // toWhere "1045".
                                String address="0",toWhere="1035";
                                if(mFlag != null){
                                    switch (mFlag){
                                        case "ouc":
                                            address="1";
                                            toWhere="1035";
                                            break;
                                        case "hg":
                                            address="2";
                                            toWhere="1045";
                                            break;
                                    }
                                }

                                // Example: with mFlag "hg" this calls jump(this, "1", "1045", "2",
                                // extra); with mFlag null it calls jump(this, "1", "1035", "0",
                                // extra).
                                JumpRouter2.jump(ExamDetailActivity.this,"1",toWhere,address,extra);
                            }
                        });
                        mBtnAdmission.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes on isOuc and the untouched JSON so the ticket screen
                                // shows the same record with matching wording.
                                Intent i = new Intent(ExamDetailActivity.this, AdmissionTicketActivity.class);
                                i.putExtra("isOuc",isOuc);
                                i.putExtra("dataString",mDataString);
                                startActivity(i);
                            }
                        });
                        if(isOuc){
                            mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_to_test);
                        }else{
                            mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_pay);
                        }

                        break;
                    // Score text turns green. isexamstate "1" picks the pass image, any other
                    // value the complete image, and the score row appears only when isscore is
                    // "1".
                    case "2":
                        mTvScore.setTextColor(AppUtil.getColor(R.color.modulebase_color_green_35C35B));
                        mTvScoreData.setTextColor(AppUtil.getColor(R.color.modulebase_color_green_35C35B));
                        if("1".equals(isexamstate)){
                            mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_pass);
                        }else{
                            mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_complete);
                        }
                        if("1".equals(isscore)){//出分
                            mRlScoreItem.setVisibility(View.VISIBLE);
                        }else{
                            mRlScoreItem.setVisibility(View.GONE);
                        }
                        break;
                    // Same rules as state "2", but red text and the lose image when isexamstate is
                    // "1".
                    case "3":
                        mTvScore.setTextColor(Color.RED);
                        mTvScoreData.setTextColor(Color.RED);
                        if("1".equals(isexamstate)){
                            mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_lose);
                        }else{
                            mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_complete);
                        }
                        if("1".equals(isscore)){//出分
                            mRlScoreItem.setVisibility(View.VISIBLE);
                        }else{
                            mRlScoreItem.setVisibility(View.GONE);
                        }
                        break;
                    // Under marking: the score row is forced visible in orange, and its text is
                    // replaced with "阅卷中", overwriting the score set above.
                    case "14":
                        mRlScoreItem.setVisibility(View.VISIBLE);
                        mTvScore.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
                        mTvScoreData.setTextColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600));
                        mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_to_check);
                        mTvScoreData.setText("阅卷中");
                        break;
                    // Invalid result: the score row shows "无效" in grey.
                    case "15":
                        mRlScoreItem.setVisibility(View.VISIBLE);
                        mTvScoreData.setText("无效");
                        mTvScore.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
                        mTvScoreData.setTextColor(AppUtil.getColor(R.color.modulebase_color_gray_99));
                        mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_invalid);
                        break;
                    // Only the status image changes; the score row keeps its layout visibility.
                    case "16":
                        mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_leave);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Presenter callback. It reads the parameter, not the field, so mDataBean from the intent
     * stays as it was. It uses its own state codes, and it never shows the bottom bar or sets
     * button listeners.
     */
    @Override
    public void showData(EntityBean mDataBean) {
        if(mDataBean != null){
            mTvNameExam.setText(mDataBean.getString("examtypename","无"));
            mTvType.setText(mDataBean.getString("examsubjectname","无"));
            // Sign-up time is reformatted with the pattern here, while showData() shows the raw
            // string.
            mTvEnrollTime.setText(DateUtil.FormatDate(mDataBean.getString("signuptime"),"yyyy-MM-dd HH:mm:ss"));
            mTvExamTime.setText(mDataBean.getString("showexamtime","无"));
            mTvPrice.setText(mDataBean.getString("fee")+"元");
            mTvAddressExam.setText(mDataBean.getString("examroomname","无"));

            //出分逻辑
            mTvScoreData.setText(mDataBean.getBean("signupeb").getString("examscore")+"分");

            // The area row is made visible unconditionally, as on the local path.
            mTvArea.setText(mDataBean.getString("examaddress","无"));
            mRlAreaExam.setVisibility(View.VISIBLE);
            mTvSeatNo.setText(mDataBean.getString("seatno","无"));
            // Empty default, so a missing "online" key never matches "1" and the time is always
            // formatted.
            String online = mDataBean.getString("online","");
            String examstate = mDataBean.getString("examstate");
            String examtime = "";
            // Example: online "1" with examstate "8" shows "时间不限". online "0", or a state such as
            // "9", formats examtime instead. If formatting throws, examtime stays "" and the time
            // view ends up empty.
            if("1".equals(online)&&("0".equals(examstate)||"2".equals(examstate)||"3".equals(examstate)||"8".equals(examstate)||"11".equals(examstate))){
                examtime = "时间不限";
            }else{
                try {
                    examtime = DateUtil.FormatDate(mDataBean.getString("examtime"),"yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Overwrites the showexamtime text set a few lines earlier.
            mTvExamTime.setText(examtime);

            if(examstate != null){
                switch (examstate) {
                    // Awaiting payment: the notice row is revealed together with the pay image.
                    case "8":
                        //待支付
                        mRlNotice.setVisibility(View.VISIBLE);
                        mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_pay);
                        break;
                    // Pass: the score row is shown in green; "10" below is the red fail variant
                    // with the lose image.
                    case "9":
                        mRlScoreItem.setVisibility(View.VISIBLE);
                        mTvScore.setTextColor(AppUtil.getColor(R.color.modulebase_color_green_35C35B));
                        mTvScoreData.setTextColor(AppUtil.getColor(R.color.modulebase_color_green_35C35B));
                        mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_pass);
                        break;
                    case "10":
                        mRlScoreItem.setVisibility(View.VISIBLE);
                        mTvScore.setTextColor(Color.RED);
                        mTvScoreData.setTextColor(Color.RED);
                        mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_lose);
                        break;
                    // Leave: only the status image changes.
                    case "11":
                        mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_leave);
                        break;
                    // On this path "2" means finished and shows the over image, whereas in
                    // showData() "2" picks pass or complete.
                    case "2":
                        //考试完成
                        mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_over);
                        break;
                    // Cancelled: only the status image changes.
                    case "3":
                        mIvStateExam.setImageResource(R.drawable.moduletestonline_list_bg_list_cancel);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a true "result_extra_params" from this request code is relayed. The flag is passed
        // up with EXAMDETAIL_RESULT_CODE and the activity closes. Null data or false keeps it
        // open.
        if (ExamRequestCode.EXAMDETAIL_REQUEST_CODE == requestCode) {
            if (data != null) {
                boolean result = data.getBooleanExtra("result_extra_params",false);
                if (result) {
                    Intent intent = new Intent();
                    intent.putExtra("result_extra_params",result);
                    setResult(ExamResultCode.EXAMDETAIL_RESULT_CODE, intent);
                    this.finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //登出事件总线
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        // Tells the presenter through setFinished that the view has been destroyed, when a
        // presenter exists.
        if(mPresenter != null){
            mPresenter.setFinished();
        }
    }

    /**
     * 描述：考试完成后，登出当前界面
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toExamCompletedEvent(ExamCompletedEvent event){
        // Delivered on the main thread; events with isFinish false are ignored and the screen
        // stays open.
        if(event.isFinish){
            finish();
        }
    }


}
