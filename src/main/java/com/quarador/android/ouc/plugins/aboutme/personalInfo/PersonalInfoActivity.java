/*
 * Shows and edits the user's profile screen (avatar, nickname, real name, region and several text
 * rows) and hands each action to a PersonalInfoContract.Presenter that calls back into the setters
 * here. initView wires the rows, builds the region picker, creates the presenter, and registers
 * with EventBus and with the Event bus under PERSONSTATUS; onDestroy undoes both and tells the
 * presenter it is finished. The region list arrives through setArea and fills two parallel lists
 * of names and ids. A picker choice is uploaded through the presenter, whose reply in uploadArea
 * updates the label and UserInfor. Back navigation, from the toolbar or the key, sets result code
 * 10 and may post a MineRefreshEvent.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.base.web.BBWebHelper;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.event.PersonalInfoEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.dialog.dialogsheet.ActionSheetDialog;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.RoundImageView2;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.caculate.BitmapCaculate;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the contract view for the presenter and the one click listener for every row and
 * for the toolbar preview button; onClick routes by view id.
 */
public class PersonalInfoActivity extends BaseActivity implements PersonalInfoContract.View, View.OnClickListener {

    private RoundImageView2 mRihead;
    private TextView mTvnickname;
    private TextView mTvname;
    private TextView mTvprofile; // 个人简介
    private TextView mTvcpzs;    // 产品展示
    /**
     * Set in initPresenter near the end of initView, so the click handlers and the picker callback
     * rely on initView having run first.
     */
    private PersonalInfoContract.Presenter mPresenter;

    private View mLoading;
    /**
     * Built with the looper of the thread that creates the activity, which is the main thread, so
     * posts to it run on the UI thread.
     */
    private Handler handler = new Handler();
    private Toolbar mTitle;
    private TextView mTvzyxx;

    private RelativeLayout mRlhead;         // 头像
    private RelativeLayout mRlnickname;     // 昵称
    private RelativeLayout mRelativeUserName;//真实姓名
    private RelativeLayout mRlzyxx;         // 执业信息
    private RelativeLayout mRlprofile;      // 个人简介
    private RelativeLayout mRlcpzs;         // 产品展示

    private RelativeLayout mRlUserArea;     //所在地区
    private ImageView mIvArrow;             //执业信息右边的箭头
    /**
     * Source-page tag read from the launching Intent or restored from saved state, and written
     * back in onSaveInstanceState.
     */
    private String mCurrentPage_FROM = "";

    private OptionsPickerView<String> mPickerView;
    /**
     * Parallel lists filled by parseJson: index i of provinceBeanList is a name and index i of
     * provinceCodeList is its id, so one picker index selects both.
     */
    ArrayList<String> provinceBeanList = new ArrayList<>();
    ArrayList<String> provinceCodeList = new ArrayList<>();
    /**
     * Index preselected in the picker; it stays 0 when the stored region name matches no entry.
     */
    private int mPrvincePosition = 0;
    /**
     * Caller tag from the "page_from" extra; the value "sz" makes back navigation post a
     * MineRefreshEvent.
     */
    private String pageFrom;

    private TextView mTvUserArea;          //所在地区

    public static final String TAG="PersonalInfoActivity";
    /**
     * Event name the status subscriber registers under together with TAG; unRegEvent removes it by
     * TAG alone.
     */
    public static final String PERSONSTATUS = "person_status";
    private RelativeLayout rl_person_msg;
    private TextView tv_msg;
    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // With saved state only the source-page tag is restored. Without it, both tags come from
        // the launching Intent.
        if(savedInstanceState!=null){
            mCurrentPage_FROM = savedInstanceState.getString(BBWebHelper.FROM_PAGE);
        }else
            getExtraData();
        return R.layout.activity_about_me;
    }

    public void initPresenter() {
        mPresenter = new PersonalPresenter(this,this);
        mPresenter.init();
    }

    private void getExtraData() {
        Intent intent = getIntent();
        // Either extra may be missing, which leaves the field null; pageFrom is later checked with
        // TextUtils.isEmpty before equals is called.
        mCurrentPage_FROM = intent.getStringExtra(BBWebHelper.FROM_PAGE);
        pageFrom = intent.getStringExtra("page_from");
    }

    @Override
    public void initView() {
        mRlhead = (RelativeLayout) findViewById(R.id.about_me_top);
        mRihead = (RoundImageView2) findViewById(R.id.text_selfimage);
        mRlnickname = (RelativeLayout) findViewById(R.id.base_info_nickname_rl);
        mTvnickname = (TextView) findViewById(R.id.base_info_nickname_r);

        mRelativeUserName = (RelativeLayout) findViewById(R.id.relative_username);
        mTvname = (TextView) findViewById(R.id.text_selfname);
        mTvUserArea = (TextView) findViewById(R.id.tv_area);
        // Shows the stored region name straight away; uploadArea replaces it after a successful
        // change.
        mTvUserArea.setText(UserInfor.getInstance().getManagerzonename());
        rl_person_msg = (RelativeLayout) findViewById(R.id.rl_person_msg);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        // Default prompt label until setStatus or the PERSONSTATUS subscriber reports a change.
        tv_msg.setText("立即完善");

        mRlzyxx = (RelativeLayout) findViewById(R.id.base_info_zyinfo_rl);
        mTvzyxx = (TextView) findViewById(R.id.base_info_zyinfo_r);

        mRlprofile = (RelativeLayout) findViewById(R.id.base_info_selfinfo_rl);
        mTvprofile = (TextView) findViewById(R.id.base_info_selfinfo);

        mRlcpzs = (RelativeLayout) findViewById(R.id.base_info_cpzs_rl);
        mTvcpzs = (TextView) findViewById(R.id.base_info_cpzs);

        mLoading = findViewById(R.id.bb_loading_view);

        mRlUserArea = (RelativeLayout) findViewById(R.id.rela_user_area);
        mIvArrow = findViewById(R.id.iv_right_arrow);

        // Rereads the extras so pageFrom is set before initTitle checks it.
        getExtraData();
        //title
        initTitle();
        // initEvent needs the row views found above. initPicker must run before setArea or
        // parseJson touch mPickerView. initPresenter comes last so any callback from the
        // presenter's init finds the views and the picker ready.
        initEvent();
        initPicker();
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-个人资料");
        initPresenter();
        // Registered here and unregistered in onDestroy; getPersonalInfoEvent is the subscriber
        // method.
        EventBus.getDefault().register(this );
        setStatusEvent(true);
    }

    private void initPicker() {
        // Only the first wheel is used, and options1 indexes both parallel lists. For example,
        // choosing the third entry sends provinceCodeList.get(2) in the second and fourth
        // arguments and provinceBeanList.get(2) as the name.
        mPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mPresenter.uploadArea(UserInfor.getInstance().getUsersfzh(),
                        provinceCodeList.get(options1), provinceBeanList.get(options1), provinceCodeList.get(options1));
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("所在地区")//标题
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleColor(AppUtil.getColor(R.color.modulebase_color_glay_33))
                .setSubmitColor(AppUtil.getColor(R.color.modulebase_color_yellow_ff9600))//确定按钮文字颜色
                .setCancelColor(AppUtil.getColor(R.color.modulebase_color_gray_99))//取消按钮文字颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(AppUtil.getColor(R.color.modulebase_color_f2))//滚轮背景颜色
                .setTextColorCenter(AppUtil.getColor(R.color.modulebase_color_glay_33))
                .setTextColorOut(AppUtil.getColor(R.color.modulebase_color_gray_99))
                .setContentTextSize(16)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setLineSpacingMultiplier(1.8f)//行间距
                .setTypeface(Typeface.DEFAULT)//设置字体
                .setSelectOptions(0)//设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
    }

    /**
     * Appends to both lists without clearing them, then looks for the entry whose name equals the
     * stored region name. With duplicates the last match wins: names [A, B, A] with stored A give
     * index 2.
     */
    public void parseJson(EntityBean[] entityBeans) {
        for (int i = 0; i < entityBeans.length; i++) {
            provinceBeanList.add(entityBeans[i].getString("province"));
            provinceCodeList.add(entityBeans[i].getString("provinceid"));
        }

        for (int i=0;i<provinceBeanList.size();i++) {
            if(UserInfor.getInstance().getManagerzonename()!=null
                    &&UserInfor.getInstance().getManagerzonename().equals(provinceBeanList.get(i))) {
                mPrvincePosition = i;
            }
        }
        // Preselects the matched entry, or index 0 when nothing matched or the stored name is
        // null.
        mPickerView.setSelectOptions(mPrvincePosition);
    }


    /**
     * true registers the PERSONSTATUS subscriber; false removes it by TAG.
     */
    private  void setStatusEvent(boolean isOn){
        if(isOn){
            setStatusEvent();
        }else {
            unRegEvent();
        }
    }

    /**
     * 个人资料状态是否发生改变
     */
    private void setStatusEvent(){
        // Mirrors setStatus: true shows the "view" label and false shows the prompt to complete
        // the profile.
        Event.getDefault().register(new WPNR<Boolean>(TAG, PERSONSTATUS) {
            @Override
            public void function(Boolean isChanged) {
                if(isChanged){
                    tv_msg.setText("查看");
                }else {
                    tv_msg.setText("立即完善");
                }
            }
        });
    }

    private void unRegEvent(){
        Event.getDefault().unRegister(TAG);
    }

    private void initTitle() {
        mTitle = findViewById(R.id.bb_toolbar);
        mTitle.setTitle(getString(R.string.perison_infor));
        setSupportActionBar(mTitle);
        // Posts a MineRefreshEvent only when pageFrom is "sz". Result code 10 is set in every case
        // before finishing, the same as the back-key path in onKeyDown.
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(pageFrom)) {
                    if (pageFrom.equals("sz")) {
                        MineRefreshEvent event = new MineRefreshEvent();
                        event.setHeadIcon(true);
                        EventBus.getDefault().post(event);
                    }
                }
                Intent intent = new Intent();
                setResult(10, intent);
                finish();
            }
        });

        // The preview container is hidden whenever pageFrom is non-empty, whatever its value; with
        // no pageFrom it keeps the visibility set in the layout.
        RelativeLayout view = (RelativeLayout) mTitle.findViewById(R.id.bb_toolbar_right_rl_tv);
        if (!TextUtils.isEmpty(pageFrom)) {
            if (pageFrom.equals("zyx")) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        // Its clicks arrive in onClick under bb_toolbar_right_rl_tv, which opens the preview
        // through the presenter.
        view.setOnClickListener(this);
        TextView textView = (TextView) mTitle.findViewById(R.id.iv_toolbar_right_tv);
        textView.setText(getString(R.string.yl));
    }

    private void initEvent() {
        mRlhead.setOnClickListener(this);
        mRlnickname.setOnClickListener(this);
        mRelativeUserName.setOnClickListener(this);
        rl_person_msg.setOnClickListener(this);
        mRlzyxx.setOnClickListener(this);
        mRlprofile.setOnClickListener(this);
        mRlcpzs.setOnClickListener(this);
        mRlUserArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Most branches record a tracker event and then hand the action to the presenter. The area
        // row opens the picker, the real-name row only shows a toast, and the identity row starts
        // InputPersonActivity directly.
        switch (v.getId()) {
            case R.id.about_me_top:
                Tracker_Google.getInstance().addEvent("mine-设置-个人资料", "click-修改头像", "");
                getCameraPermission();
                break;
            case R.id.base_info_nickname_rl:
                Tracker_Google.getInstance().addEvent("mine-设置-个人资料", "click-昵称", "");
                mPresenter.changeNickName();
                break;
            case R.id.base_info_zyinfo_rl:
                Tracker_Google.getInstance().addEvent("mine-设置-个人资料", "click-执业信息", "");
                mPresenter.changeZYXX();
                break;
            case R.id.base_info_selfinfo_rl:
                Tracker_Google.getInstance().addEvent("mine-设置-个人资料", "click-个人简介", "");
                mPresenter.changeProfile();
                break;
            case R.id.base_info_cpzs_rl:
                Tracker_Google.getInstance().addEvent("mine-设置-个人资料", "click-产品方案", "");
                mPresenter.changeCPZS();
                break;
            case R.id.bb_toolbar_right_rl_tv:
                mPresenter.openPersonalShow();
                Tracker_Google.getInstance().addEvent("mine-设置-个人资料", "click-预览", "");
                break;
            case R.id.rela_user_area:
                // Clicks on the area row are only delivered while it is clickable, and setZYXX
                // turns that off when its text is non-empty.
                mPickerView.show();
                break;
            case R.id.relative_username://姓名
                showToast(getString(R.string.none_change_username));
                break;
            case R.id.rl_person_msg://身份信息
                Tracker_Google.getInstance().addEvent("mine-设置-个人资料", "click-身份信息", "");
                // Started without a request code, so no result returns here; the label can still
                // change through the PERSONSTATUS subscriber.
                Intent intent =  new Intent(PersonalInfoActivity.this,InputPersonActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results started by startActivityForR come back with requestCode equal to the type passed
        // there, and all of them are forwarded to the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void setHeadIcon(final String img, final boolean isChange) {
        PrintLog.e("setHeadIcon", "setHeadIcon   url = " + img);
        // Posting to the main-thread handler lets this setter be called from any thread. Glide
        // loads img as a bitmap and shows default_pic until it arrives.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(mContext).load(img).asBitmap()
                        .placeholder(R.drawable.default_pic)
                        .into(mRihead);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it follows the same path as the toolbar arrow: an optional
        // MineRefreshEvent for "sz", result code 10, then finish. Other keys go to super.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK ) {
            if (!TextUtils.isEmpty(pageFrom)) {
                if (pageFrom.equals("sz")) {
                    MineRefreshEvent event1 = new MineRefreshEvent();
                    event1.setHeadIcon(true);
                    EventBus.getDefault().post(event1);
                }
            }
            Intent intent = new Intent();
            setResult(10, intent);
            finish();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    private void dismiss(String tip) {
        // Closes any DZZWTools dialog first, then shows tip as a short toast only when it is
        // non-empty.
        DZZWTools.dismissDialog(null);
        if (!TextUtils.isEmpty(tip)) {
            DZZWTools.showToast(this, tip, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void setHeadUri(final Uri uri2, final boolean change) {
        if (uri2 != null) {
            String path = uri2.getPath();
            // Decodes the file at the Uri's path, scaled against the avatar view's current size. A
            // null Uri skips the image, but the success toast is still shown.
            Bitmap bitmap = BitmapCaculate.decodeBitmapFromLocalPath(path, mRihead.getWidth(), mRihead.getHeight());
            mRihead.setImageBitmap(bitmap);
        }
        dismiss(getString(R.string.icon_change_success));
    }

    @Override
    public void setNickName(String nickname) {
        mTvnickname.setText(nickname);
    }

    @Override
    public void setUserName(String userName) {
        mTvname.setText(userName);
    }

    @Override
    public void setStatus(boolean isChanged) {
        if(isChanged){
            tv_msg.setText("查看");
        }else {
            tv_msg.setText("立即完善");
        }
    }

    @Override
    public void setZYXX(String zyxx) {
        // Empty text means there is no entry: the row shows "无", loses its drawables and
        // clickability, and the area row and arrow are enabled. Non-empty text disables the area
        // row and hides its arrow, and leaves this row's padding, drawables and clickability as
        // they were.
        if (TextUtils.isEmpty(zyxx)) {
            // Keeps the text 20 dp, converted to pixels, from the right edge once its drawables
            // are cleared below.
            mTvzyxx.setPadding(0, 0, ScreenUnit.dip2px(this, 20), 0);
            mTvzyxx.setText("无");
            mTvzyxx.setCompoundDrawables(null, null, null, null);
            mRlzyxx.setClickable(false);
            //如果没有执业信息则可以选择所在地区
            mRlUserArea.setClickable(true);
            mIvArrow.setVisibility(View.VISIBLE);
        } else {
            //有执业信息则不可选择所在地区
            mRlUserArea.setClickable(false);
            mIvArrow.setVisibility(View.GONE);
            mTvzyxx.setText(zyxx);
        }
    }

    @Override
    public void setProfile(String profile) {
        mTvprofile.setText(profile);
    }

    @Override
    public void setCPZS(String cpzs) {
        mTvcpzs.setText(cpzs);
    }

    @Override
    public void setArea(EntityBean[] area) {
        // parseJson fills the lists and preselects the stored region, then the same name list
        // becomes the picker's single wheel.
        parseJson(area);
        mPickerView.setPicker(provinceBeanList);
    }

    @Override
    public void uploadArea(String code, String province, String provinceid) {
        // Only a reply code of "1" updates the label and UserInfor; any other code, including
        // null, leaves both unchanged.
        if ("1".equals(code)) {
            mTvUserArea.setText(province);
            UserInfor.getInstance().setManagerzonename(province);
            UserInfor.getInstance().setManagerzoneno(provinceid);
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void gotoModify(String icon) {

    }

    @Override
    public void startActivityForR(Intent intent, int type) {
        // type doubles as the request code, which onActivityResult forwards to the presenter.
        startActivityForResult(intent, type);
    }

    @Override
    public void startActivityForR(int type, Class<?> goo) {
        // Sends type as both the "type" extra and the request code, with "from" set to
        // "personalinfo", so onActivityResult gets the same type back as requestCode.
        Intent intent = new Intent(PersonalInfoActivity.this, goo);
        intent.putExtra("type", type);
        intent.putExtra("from", "personalinfo");
        startActivityForResult(intent, type);
    }

    /**
     * 申请相机权限
     */
    private void getCameraPermission() {
        String title = this.getString(R.string.camera_permission);
        String content = this.getString(R.string.camera_permission_hint_camera);
        // changeHeadIcon runs only from onSuccess, once the camera permission is granted; a denial
        // does nothing.
        PermissionUtil.getInstance().requestPermission(this,
                PermissionUtil.Permission.CAMERA,
                title,content,
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        changeHeadIcon();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }

    private void changeHeadIcon() {
        // The sheet cannot be dismissed by a touch outside it. It offers camera and gallery, each
        // passed to the presenter with this activity, and its cancel listener does nothing.
        new ActionSheetDialog(PersonalInfoActivity.this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.takecamera),
                        ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mPresenter.toCamera(PersonalInfoActivity.this);
                            }
                        })
                .addSheetItem(getString(R.string.picture_options_selceter),
                        ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mPresenter.toGallery(PersonalInfoActivity.this);
                            }
                        }).setCancelColor(ActionSheetDialog.SheetItemColor.Black)
                .setOnCancelListener(new ActionSheetDialog.OncancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission results to PermissionUtil, which was given the callbacks in
        // getCameraPermission.
        PermissionUtil.getInstance().onRequestPermissionsResult(this,   requestCode, permissions, grantResults, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPersonalInfoEvent(PersonalInfoEvent event) {
        // Runs on the main thread and finishes the screen only when the event asks for it.
        if (event.ismIsneedFinish()) {
            finish();
        }
        event.ismIsUpdateMyMedal();
    }

    @Override
    public void setMyMedal(String media) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the source-page tag; getContentViewId reads it back when state is restored.
        super.onSaveInstanceState(outState);
        //如果系统崩溃则保存系统崩溃之前的数据
        outState.putString(BBWebHelper.FROM_PAGE, mCurrentPage_FROM);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the view is gone, then drops both the EventBus and the Event-bus
        // subscriptions registered in initView.
        mPresenter.setFinished();
        EventBus.getDefault().unregister(this);
        unRegEvent();
    }
}
