/*
 * Shows a QR code that lets a WeChat page join this exam, watches whether that second camera is
 * on, and then lets the candidate move on to face verification or straight to the exam page. The
 * camera state arrives two ways: a Timer polls the server every 30 seconds while the screen is
 * visible, and push messages arrive through the MIMC listener. Both paths end in setButtonState,
 * which enables the next button only for states 0, 6 or 8. The exam fields read from the Intent
 * are shared by every step. mOldPicUrl carries the face photo between toNextPage, the permission
 * callback and the face result.
 */
package com.briremex.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.face.verify.FaceMatchRegistry;
import com.quarador.android.face.verify.FacePreviewActivity;
import com.quarador.android.face.verify.assist.VerifyHelper;
import com.quarador.android.face.verify.start.FaceLauncher;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.im.bean.ChatMsg;
import com.quarador.android.ouc.modulebase.im.common.UserManager;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.BaseCameraUtils;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.briremex.R;
import com.briremex.util.ImageUtil;
import com.briremex.util.ScreenUnit;
import com.briremex.util.ToastUtils;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.QuaradorWeexFatherActivity;
import com.solmera.app.module.UtilModule;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能: 检测app端用的手机状态.
 * 1. 显示二维码和人脸识别入口,通过二维码让微信端开启摄像头检测.
 * 2. 当微信端开启摄像头后,获取到开启状态改变按钮状态.
 * 3. 通过点击按钮进入app端本身人脸识别.
 * 4. 通过本次人脸识别后进入考试.
 * 状态,0,6,8通过.
 */
public class DeviceCheckActivity extends QuaradorWeexFatherActivity implements View.OnClickListener, UserManager.OnHandleMIMCMsgListener {
    private static final String TAG = "DeviceCheckActivity";

    private ImageView iv_code;
    private Button mBtnNext;
    private String mExamType, mExamSubject, mExamId, mCardno;
    private String mDatId;
    private String mPushUrl;
    /**
     * Holds the "isNeedFacecheck" extra; only the exact string "1" selects the face-verification
     * route, and any other value, null included, goes straight to the exam page.
     */
    private String mIsNeedFace;
    /**
     * mOldPicUrl starts null; the face path falls back to mExampic when it is empty, and a face
     * result with code 102 replaces it.
     */
    private String mExampic, mOldPicUrl;

    /**
     * Created in onResume and cancelled in onStop and onDestroy, so at most one polling timer runs
     * while the screen is visible.
     */
    private Timer mTimer;
    private String jsonObject;
    private ImageView iv_mark;
    private TextView tv_mark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView must bind mBtnNext and iv_code before initData uses them,
        // and initIntent must fill mExamId before initData builds the QR text from it.
        setContentView(R.layout.device_check_layout);
        initView();
        initIntent();
        initData();
    }

    public void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_code = (ImageView) findViewById(R.id.iv_code);

        mBtnNext = (Button) findViewById(R.id.bt_next);
        iv_mark = (ImageView) findViewById(R.id.iv_mark);
        tv_mark = (TextView) findViewById(R.id.tv_mark);

        iv_back.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        // The button stays unclickable until setButtonState receives an accepted camera state.
        mBtnNext.setClickable(false);

    }

    private void initIntent() {
        Intent intent = getIntent();
        // Extras that are absent leave their fields null; no defaults are applied here.
        if (intent != null) {
            mExamType = intent.getStringExtra("examtype");
            mExamSubject = intent.getStringExtra("examsubject");
            mExamId = intent.getStringExtra("examid");
            mCardno = intent.getStringExtra("cardno");
            mPushUrl = intent.getStringExtra("pageUrl");
            mExampic = intent.getStringExtra("exampic");
            mIsNeedFace = intent.getStringExtra("isNeedFacecheck");
            mDatId = intent.getStringExtra("datid");
        }
    }

    private void initData() {
        if ("1".equals(mIsNeedFace)) {
            mBtnNext.setText("进入人脸识别");
        } else {
            mBtnNext.setText("进入考试须知");
        }

        String origUrl = UrlConstants.BaseExamUrl;
        // Strips the API path so only the server root goes into the QR code; a base ending in
        // "/restservices/api/" or "/restservices/api" loses that suffix, and any other base passes
        // through unchanged.
        String domain = origUrl.replace("/restservices/api/", "").replace("/restservices/api", "");

        // For exam id E1 the encoded text is the WeChat page URL followed by
        // "?examid=E1&ip=<domain>&comfrom=app", drawn as a 50dp square.
        Bitmap codeBitmap = ImageUtil.generateBitmap(UrlConstants.WxExamCodeUrl + "?examid=" + mExamId + "&ip=" + domain + "&comfrom=app", ScreenUnit.dip2px(50.0F), ScreenUnit.dip2px(50.0F));
        BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), codeBitmap);
        iv_code.setBackground(bmpDraw);
    }

    /**
     * 获取微信端的摄像头状态.
     */
    public void getWxMonitorState() {
        // Sends {bean:{examid, cardno}} to examol_checkWxMonitorState; this runs on each Timer
        // tick, so a failed or ignored call is simply retried 30 seconds later.
        EntityBean eb = new EntityBean();
        eb.set("examid", mExamId);
        eb.set("cardno", mCardno);

        EntityBean postData = new EntityBean();
        postData.set("bean", eb);
        // 定义 LoadDataManager
        LoadDataManager ldManager;
        // 获取 LoadDataManager 的单例模式
        ldManager = LoadDataManager.getInstance(this);
        // 通过 LoadDataManager 访问网络
        ldManager.callService(null,
                UrlConstants.BaseExamUrl,
                "examol_checkWxMonitorState",
                postData, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String tag, String result, Object objResult) {
                        // Any result that is not an EntityBean is reported with a toast and leaves
                        // the button unchanged.
                        if (!(objResult instanceof EntityBean)) {
                            ToastUtils.showToast(DeviceCheckActivity.this, "数据结构异常");
                            return;
                        }
                        EntityBean entityBean = (EntityBean) objResult;
                        // Only resultstate 1 is read; the int state is turned into a string, for
                        // example 6 becomes "6", to match the push-message path. A missing result
                        // bean throws, and the empty catch leaves the button as it was.
                        if (entityBean.getInt("resultstate") == 1) {
                            try {
                                int state = entityBean.getBean("result").getInt("state");
                                setButtonState(state + "");
                            } catch (Exception ex) {

                            }
                        }
                    }

                    @Override
                    public void onFinished(String tag, String result) {

                    }

                    @Override
                    public void onError(String tag, String result, Throwable error, boolean isOnCallback) {

                    }
                });
    }


    /**
     * Called only from the next button, which is clickable only after an accepted camera state.
     */
    private void toNextPage() {
        if ("1".equals(mIsNeedFace)) {
            // With face checking on, camera permission is requested first; on success a camera
            // probe must also pass before face capture starts.
            PermissionUtil.getInstance().requestPermission(DeviceCheckActivity.this, PermissionUtil.Permission.CAMERA, AppUtil.getString(R.string.camera_permission), AppUtil.getString(R.string.camera_permission_hint), new PermissionUtil.PermissionCallBack() {
                @Override
                public void onSuccess() {
                    if (!BaseCameraUtils.cameraIsCanUse()) {
                        AlertUtil.showToast(AppUtil.getString(R.string.web_camera_permission_notice));
                    } else {
                        // Prefers a photo saved by an earlier face result (code 102), and
                        // otherwise uses the exam photo from the Intent.
                        mOldPicUrl = TextUtils.isEmpty(mOldPicUrl) ? mExampic : mOldPicUrl;
                        UserInfor.getInstance().setUserExamPic2(mOldPicUrl);
                        // The result comes back through onActivityResult with
                        // FacePreviewActivity.REQUEST_CODE_FACE.
                        FaceLauncher.getRegistry(DeviceCheckActivity.this).startFacePreview(mOldPicUrl, "0",
                                mExamSubject, mExamType, mExamId, "face_exam");
                        // Logs in the MIMC user keyed on the exam id if it is offline, so
                        // camera-state push messages can keep reaching onHandleMessage.
                        MIMCUser mUser = UserManager.getInstance().newMIMCUser(mExamId);
                        if (!mUser.isOnline()) {
                            mUser.login();
                        }
                    }
                }

                @Override
                public void onDenied() {

                }
            });
        } else {
            // Without face checking, the Weex exam page opens at once with the exam fields as
            // JSON; exampic is mOldPicUrl as it stands, which is null unless a face result has set
            // it.
            Intent intent = new Intent(this, QuaradorWeexActivity.class);
            intent.putExtra("bundleUrl", mPushUrl);
            JSONObject entity = new JSONObject();
            try {
                entity.put("exampic", mOldPicUrl);
                entity.put("examid", mExamId);
                entity.put("examtype", mExamType);
                entity.put("examsubject", mExamSubject);
                entity.put("datid", mDatId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("data", entity.toString());
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A passed verification opens the same Weex page and payload as the non-face branch of
        // toNextPage; it does so only when the result Intent is non-null.
        if (requestCode == FacePreviewActivity.REQUEST_CODE_FACE && resultCode == VerifyHelper.RESULT_VERIFY_PASS) {
            if (data != null) {
                Intent aintent = new Intent(this, QuaradorWeexActivity.class);
                aintent.putExtra("bundleUrl", mPushUrl);
                JSONObject entity = new JSONObject();
                try {
                    entity.put("exampic", mOldPicUrl);
                    entity.put("examid", mExamId);
                    entity.put("examtype", mExamType);
                    entity.put("examsubject", mExamSubject);
                    entity.put("datid", mDatId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                aintent.putExtra("data", entity.toString());
                startActivity(aintent);
            }
        } else if (requestCode == FacePreviewActivity.REQUEST_CODE_FACE && resultCode == 102) {
            //保存新的人脸照片
            if (data != null) {
                // Keeps the returned photo URL, so the next face attempt in toNextPage uses it
                // instead of mExampic, and broadcasts it to Weex pages as a "refreshExamPic"
                // event.
                mOldPicUrl = data.getStringExtra("examPic");
                ArrayMap paramsMap = new ArrayMap();
                paramsMap.put("examPic", mOldPicUrl);
                UtilModule.static_sendGlobalMessage("refreshExamPic", paramsMap);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; if granted, it repeats the success steps of
        // toNextPage except the cameraIsCanUse probe. Otherwise handling is passed to
        // PermissionUtil with no callback.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mOldPicUrl = TextUtils.isEmpty(mOldPicUrl) ? mExampic : mOldPicUrl;
            UserInfor.getInstance().setUserExamPic2(mOldPicUrl);
            FaceLauncher.getRegistry(DeviceCheckActivity.this).startFacePreview(mOldPicUrl, "0",
                    mExamSubject, mExamType, mExamId, "face_exam");
            MIMCUser mUser = UserManager.getInstance().newMIMCUser(mExamId);
            if (!mUser.isOnline()) {
                mUser.login();
            }
        } else {
            PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
        }
    }

    /**
     * 启动定时器,每30秒查询一次微信端摄像头状态.
     */
    private void setTimerStart() {
        // Cancels any earlier timer first, so repeated onResume calls never stack two polling
        // loops.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // A delay of 0 queries at once, then every 30000 ms (30 seconds).
        mTimer.schedule(new MyTask(), 0, 30000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling, MIMC login and listener registration start on every resume and are undone in
        // onStop, so state updates only arrive while the screen is visible.
        setTimerStart();
        MIMCUser mUser = UserManager.getInstance().newMIMCUser(mExamId);
        if (mUser != null && !mUser.isOnline()) {
            mUser.login();
        }
        UserManager.getInstance().addHandleMIMCMsgListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Stops push updates while the screen is hidden; onDestroy removes the listener again in
        // case onStop did not run.
        UserManager.getInstance().removeHandleMIMCMsgListener(this);

    }

    @Override
    protected void onDestroy() {
        // Releases the face-verification registry and launcher that toNextPage and
        // onRequestPermissionsResult used.
        FaceMatchRegistry.unRegistry();
        FaceLauncher.releaseFace();
        UserManager.getInstance().removeHandleMIMCMsgListener(this);
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_next) {
            toNextPage();
        }
    }

    /**
     * Runs on the Timer's own background thread, not the UI thread.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            getWxMonitorState();
        }
    }

    /**
     * 根据返回的值进行显示.
     *
     * @param state 状态值.0,6,8.代表开启.
     */
    private void setButtonState(final String state) {
        PrintLog.e("DeviceCheckActivity=setButtonState===", state);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("0".equals(state) || "6".equals(state) || "8".equals(state)) {
                    mBtnNext.setBackgroundResource(R.drawable.device_button_shape_yellow_press_btn);
                    mBtnNext.setClickable(true);
                    iv_mark.setImageDrawable(getResources().getDrawable(R.mipmap.icon_progess6));
                    tv_mark.setText("手机端副摄像头已开启");
                } else {
                    mBtnNext.setBackgroundResource(R.drawable.device_button_shape_yellow_normal_btn);
                    mBtnNext.setClickable(false);
                    iv_mark.setImageDrawable(getResources().getDrawable(R.mipmap.icon_progess4));
                    tv_mark.setText("手机端副摄像头未开启");
                }
            }
        });
    }

    /**
     * Of the MIMC callbacks, only onHandleMessage reacts; this one and the other empty handlers
     * exist to satisfy UserManager.OnHandleMIMCMsgListener.
     */
    @Override
    public void onHandleCreateGroup(String groupId, boolean success) {

    }

    @Override
    public void onHandleDismissGroup(String groupId, boolean success) {

    }

    @Override
    public void onHandleDismissUnlimitedGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleGroupMessage(ChatMsg msg) {

    }

    @Override
    public void onHandleJoinGroup(String groupId, boolean success) {

    }

    @Override
    public void onHandleJoinUnlimitedGroup(long topicId, int code, String msg) {

    }

    @Override
    public void onHandleKickGroup(String groupId, boolean success) {

    }

    @Override
    public void onHandleMessage(ChatMsg msg) {
        // Messages that arrive while the activity is finishing are dropped, so the views are not
        // touched.
        if (isFinishing()) {
            return;
        }
        byte[] payload = msg.getMsg().getPayload();
        // The payload is decoded with the platform default charset and read as JSON whose "state"
        // field is passed as a string to setButtonState, the same entry point the polling path
        // uses.
        String payloadJson = new String(payload);
        Type type = new TypeToken<EntityBean>() {
        }.getType();
        EntityBean entityBean = JsonUtil.fromJson(payloadJson, type);
        setButtonState(entityBean.getString("state"));
    }

    @Override
    public void onHandleOnlineMessageAck(MIMCOnlineMessageAck ack) {

    }

    @Override
    public void onHandlePullP2PHistory(String account, boolean success) {

    }

    @Override
    public void onHandlePullP2THistory(String topicId, boolean success) {

    }

    @Override
    public void onPullNotification() {

    }

    @Override
    public void onHandleQueryGroupInfo(String groupId, boolean success) {

    }

    @Override
    public void onHandleQueryGroupsOfAccount(String account, boolean success) {

    }

    @Override
    public void onHandleQueryUnlimitedGroupMembers(String topicId, boolean success) {

    }

    @Override
    public void onHandleQueryUnlimitedGroupOnlineUsers(String topicId, boolean success) {

    }

    @Override
    public void onHandleQueryUnlimitedGroups(String account, boolean success) {

    }

    @Override
    public void onHandleQuitGroup(String groupId, boolean success) {

    }

    @Override
    public void onHandleQuitUnlimitedGroup(long topicId, int code, String msg) {

    }

    @Override
    public void onHandleSendGroupMessageTimeout(MIMCGroupMessage gmsg) {

    }

    @Override
    public void onHandleSendMessageTimeout(MIMCMessage msg) {

    }

    @Override
    public void onHandleServerAck(MIMCServerAck serverAck) {

    }

    @Override
    public void onHandleStatusChanged(MIMCConstant.OnlineStatus status) {

    }

    @Override
    public void onHandleUpdateGroup(String groupId, boolean success) {

    }
}
