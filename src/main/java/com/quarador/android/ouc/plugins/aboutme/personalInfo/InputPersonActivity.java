/*
 * Shows the user's real name, ID number and phone number from UserInfor. Taps on each row go to
 * PersonMsgPresenter, which reports new values back through the PersonMsgView setters. The page
 * this screen was opened from comes from the FROM_PAGE extra, survives recreation through saved
 * state, and is passed to the presenter for name and ID changes. Activity results go straight to
 * the presenter, which starts screens through startActivityForR. Toolbar navigation and the back
 * key both run close, which records a status event when all required fields are filled, posts
 * ChangePersonalMsgEvent and finishes.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.base.web.BBWebHelper;
import com.quarador.android.ouc.event.ChangePersonalMsgEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 审核录入个人身份信息页面
 */
@Route(path = "/app/InputPersonActivity")
public class InputPersonActivity extends BaseActivity<PersonMsgPresenter> implements PersonMsgView, View.OnClickListener {

    private RelativeLayout base_info_truename_rl;
    private TextView base_info_truename_r;
    private RelativeLayout base_info_IDnumber_rl;
    private TextView base_info_IDnumber;
    private RelativeLayout base_info_phomenumber_rl;
    private TextView base_info_phomenumber_r;
    /**
     * Stays empty until getContentViewId fills it, and becomes null if neither the intent nor the
     * saved state holds the key.
     */
    private String mCurrentPage_FROM = "";//跳转到该界面的上一个界面的标识.


    private Toolbar mTitle;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // On recreation the copy saved in onSaveInstanceState is used instead of rereading the
        // intent extra.
        if (savedInstanceState != null) {
            mCurrentPage_FROM = savedInstanceState.getString(BBWebHelper.FROM_PAGE);
        } else {
            getExtraData();
        }
        return R.layout.activity_input_person;
    }

    private void getExtraData() {
        mCurrentPage_FROM = getIntent().getStringExtra(BBWebHelper.FROM_PAGE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the origin page so getContentViewId can restore it after the activity is
        // recreated.
        outState.putString(BBWebHelper.FROM_PAGE, mCurrentPage_FROM);
    }

    @Override
    public void initView() {
        base_info_truename_rl = (RelativeLayout) findViewById(R.id.base_info_truename_rl);
        base_info_truename_r = (TextView) findViewById(R.id.base_info_truename_r);
        base_info_IDnumber_rl = (RelativeLayout) findViewById(R.id.base_info_IDnumber_rl);
        base_info_IDnumber = (TextView) findViewById(R.id.base_info_IDnumber);
        base_info_phomenumber_rl = (RelativeLayout) findViewById(R.id.base_info_phomenumber_rl);
        base_info_phomenumber_r = (TextView) findViewById(R.id.base_info_phomenumber_r);

        initTitle();
        initEvent();
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-个人资料-身份信息");
    }

    private void initEvent() {
        try {

            if (!StringUtils.isEmpty(UserInfor.getInstance().getUserphone())) {
                base_info_phomenumber_r.setText(UserInfor.getInstance().getUserphone());
            }
            // The ID number is shown only when the flag equals "1"; a null flag throws here, and
            // the catch then skips filling the name below.
            if (UserInfor.getInstance().getIsRealCardNo().equals("1")) {
                base_info_IDnumber.setText(UserInfor.getInstance().getUsersfzh());
            }
            if (!StringUtils.isEmpty(UserInfor.getInstance().getPersonname())) {
                base_info_truename_r.setText(UserInfor.getInstance().getPersonname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are set outside the try, so the rows stay clickable even if filling the text
        // failed.
        base_info_truename_rl.setOnClickListener(this);
        base_info_IDnumber_rl.setOnClickListener(this);
        base_info_phomenumber_rl.setOnClickListener(this);
    }

    private void initTitle() {
        mTitle = (Toolbar) findViewById(R.id.bb_toolbar);
        mTitle.setTitle("个人身份信息");
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                close();
            }
        });
    }

    /**
     * finish is the last step inside the try, so an exception in the check or while posting leaves
     * the page open.
     */
    private void close() {
        try {
            //必须录入的信息都录入了，存储录入状态
            if (!StringUtils.isEmpty(UserInfor.getInstance().getPersonname())
                    && !StringUtils.isEmpty(UserInfor.getInstance().getUsersfzh()) && UserInfor.getInstance().getIsRealCardNo().equals("1")
                    && !StringUtils.isEmpty(UserInfor.getInstance().getUserphone())) {
                // The status event fires only when name, ID, the "1" flag and phone are all
                // present; otherwise nothing is sent.
                Event.getDefault().preformEvent(new Wpnr("IdentityInfoActivity", "person_status", true));
            }
            ChangePersonalMsgEvent changePersonalMsgEvent = new ChangePersonalMsgEvent();
            // This event is posted on every close, whether or not the status event above fired.
            changePersonalMsgEvent.setIsClick(true);
            EventBus.getDefault().post(changePersonalMsgEvent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.base_info_truename_rl) {//更改真实姓名
            // The name and ID changes receive the origin page; the phone change takes no argument.
            mPresenter.changeTrueName(mCurrentPage_FROM);
            Tracker_Google.getInstance().addGoogleScreenName("mine-设置-个人资料-身份信息-真实姓名");
        } else if (id == R.id.base_info_IDnumber_rl) {//更改身份证号
            Tracker_Google.getInstance().addGoogleScreenName("mine-设置-个人资料-身份信息-身份证号");
            mPresenter.changeIDNumber(mCurrentPage_FROM);
        } else if (id == R.id.base_info_phomenumber_rl) {//点击更改手机号
            Tracker_Google.getInstance().addGoogleScreenName("mine-设置-个人资料-身份信息-绑定手机号");
            mPresenter.changePhoneNumber();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for every request code go to the presenter, which started these screens through
        // startActivityForR.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForR(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForR(int type, Class<?> targetClass) {
        // type is used both as the intent extra and as the request code, so type 2 comes back to
        // onActivityResult as request code 2.
        Intent intent = new Intent(this, targetClass);
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
    }

    @Override
    public void setTrueName(String userName) {
        base_info_truename_r.setText(userName);
    }

    @Override
    public void setIDNumber(String idnumber) {
        base_info_IDnumber.setText(idnumber);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        base_info_phomenumber_r.setText(phoneNumber);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through close, so leaving this way fires the same
        // events as toolbar navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
