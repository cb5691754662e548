/*
 * Drives a two-step face verification against remote services and reports the outcome through the
 * caller's callbacks. A caller uploads photos with getFaceMatchId or getOucFaceMatchId and
 * receives an id through FaceUploadCallback. It then passes that id to getFaceRecognition or
 * getOucFaceRecognition, which store the id and the FaceMatchCallback in fields shared with the
 * countdown and the MIMC listener. In exam mode with an online MIMC user, the result comes either
 * from onHandleMessage or, when the countdown in startDownTime ends, from the bean saved by the
 * last poll. Outside exams, a success is followed by a delayed handler message that raises an
 * event, and a log record is posted when a student number is given.
 */
package com.quarador.android.face.verify.start;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.face.verify.FaceVerifyProxy;
import com.quarador.android.face.verify.R;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.im.bean.ChatMsg;
import com.quarador.android.ouc.modulebase.im.common.UserManager;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.weex.loaddataex.LoadDataManager4Ex;
import com.solmera.app.ende.DataEnDn2;
import com.solmera.app.ende.DeviceID;
import com.xiaomi.mimc.MIMCUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the face-match flow. It first uploads photos to get a match id, then polls that id
 * for matchstate, where "1" is success, "2" is failure and "0" means retry. For exams it can
 * instead wait up to 30 s for a MIMC message carrying the result. Once setFinished() is called,
 * later network, handler and poll callbacks are dropped and the wait timer is disposed, but the
 * MIMC path does not check mFinished.
 */
public class FaceRequest extends BasePresenter implements UserManager.OnFaceHandleMIMCMsgListener {

    /**
     * Created in init(). It delays the navigation events after a successful non-exam match by one
     * second, and its callback drops them once mFinished is set.
     */
    private Handler mHandler;
    //考试使用
    private String mExamId;
    /**
     * Callback from the most recent getFaceRecognition or getOucFaceRecognition call. The
     * countdown and onHandleMessage read it later, and onHandleMessage returns early while it is
     * null.
     */
    private FaceVerifyProxy.FaceMatchCallback mCallBack;
    /**
     * Result bean of the last successful getFaceRecognition poll. startDownTime reads its
     * matchstate when the countdown ends, and the countdown only starts after this was set to a
     * non-null bean.
     */
    private EntityBean mFaceBean;
    /**
     * Subscription of the countdown. setFinished, the countdown's own end and onHandleMessage all
     * dispose it, and each dispose is guarded so a null or already disposed value is left alone.
     */
    private Disposable mTimersubscribe;
    /**
     * 超过30s如果还没有收到消息通知 则自动去刷新 人脸匹配结果
     */
    private static final int EXPIRED_TIME = 30;
    /**
     * 是否已经结束
     */
    private boolean mFinished;
    /**
     * Id of the match being queried. The countdown and the MIMC path pass it back through
     * retryGetMatchState, and onHandleMessage skips the retry while it is empty.
     */
    private String mFacematchId;
    /**
     * Device description built once in init() and sent as recorddesc in exam uploads.
     */
    private String systemVersion;

    /**
     * Static, so the device id is read once when the class loads and every instance shares the
     * same map. Only the two OUC calls send it as request headers.
     */
    private static final HashMap<String, String> HEADER = new HashMap<>();
    static {
        HEADER.put("deviceid", DeviceID.getDeviceId(AppContext.get()));
    }

    //标记已结束，之后的回调不再处理
    public void setFinished(){
        // This only sets a flag: requests already sent still complete, and each of their callbacks
        // checks it.
        mFinished = true;
        // Stopping the countdown here keeps its end from firing a callback after finishing,
        // because its subscriber does not check mFinished itself.
        if (mTimersubscribe != null && !mTimersubscribe.isDisposed()) {
            mTimersubscribe.dispose();
        }
    }

    /**
     * Prepares the device description and the handler. It must run before getFaceRecognition posts
     * a delayed message, because mHandler is only assigned here.
     */
    @Override
    protected void init() {
        systemVersion = Build.BRAND + ":" + Build.MODEL + "  Android:" + Build.VERSION.RELEASE;
        // The one-argument Handler constructor binds to the looper of the thread that calls
        // init().
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // setFinished does not remove delayed messages that are already queued, so this
                // check is what discards them.
                if (mFinished) {
                    return true;
                }
                // what 0 carries the catalog Parcelable and is sent when a student number exists.
                // what 1 carries nothing and asks the photo screen to upload.
                if (msg.what == 0) {
                    Parcelable data = (Parcelable) msg.obj;
                    //人脸匹配成功后，直接进入章中课程的观看
                    Event.getDefault().preformEvent(new Wpnr("CourseCataLogFragment", "enter_catalog_detail3", data));
                } else if (msg.what == 1) {
                    //通知拍照界面上传照片
                    Event.getDefault().preformEvent(new Npnr("ElectronicPhotoActivity", "upload_photo"));
                }
                // Returning true marks every message as handled, including the ones that were
                // ignored.
                return true;
            }
        });
    }

    /**
     * 第一步提交人脸匹配数据
     *
     * @param faceType     识别类型，face_exam 为考试
     * @param oldPicUrl
     * @param oldPicBase64
     * @param curPicBase64
     * @param facecompare
     * @param examsubject
     * @param examtype
     * @param examId       考试id
     * @param isRetest
     * @param callBack
     */
    public void getFaceMatchId(String faceType, String oldPicUrl, String oldPicBase64, String curPicBase64, String facecompare, String examsubject, String examtype, String examId, boolean isRetest, FaceVerifyProxy.FaceUploadCallback callBack) {
        // Only the exact string face_exam selects the exam service URL and method. Any other
        // value, including null, takes the non-exam path.
        boolean isExam = "face_exam".equals(faceType);
        EntityBean bean = new EntityBean();
        boolean isCheckFace;
        // facecompare is sent only when it is non-empty and not "0". For example, "1" is sent,
        // while null, "" and "0" leave the key out.
        isCheckFace = !TextUtils.isEmpty(facecompare) && !"0".equals(facecompare);
        if (isCheckFace) {
            bean.set("facecompare", facecompare);
        }
        bean.set("oldPicUrl", oldPicUrl);
        bean.set("oldPicBase64", oldPicBase64);
        bean.set("curPicBase64", curPicBase64);
        // The exam branch also records mExamId, which later decides whether getFaceRecognition
        // waits for a MIMC message.
        if (isExam) {
            mExamId = examId;
            bean.set("examsubject", examsubject);
            bean.set("examtype", examtype);
            bean.set("examid", examId);
            bean.set("recorddesc", systemVersion);
            // isRetest only picks between the two oddtype codes.
            bean.set("oddtype", isRetest ? "8" : "7");
        } else {
            // Non-exam uploads identify the user by the stored card number instead of the exam
            // fields.
            bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        }

        // The service expects the parameters wrapped under the key bean.
        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);
        LoadDataManager.getInstance(AppContext.get())
                .callService(null, isExam ? UrlConstants.BaseExamUrl : UrlConstants.BaseUrl, isExam ? "FaceMatchs_v2" : "bbt_FaceMatchs", bean2,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(String url, String method, Object resultBean) {
                                // Once finished, success responses are dropped silently, with no
                                // callback.
                                if (mFinished) {
                                    return;
                                }
                                // A non-bean result or a resultstate other than 1 only shows a
                                // toast. callBack is not told, so the caller gets neither success
                                // nor failure.
                                if (!(resultBean instanceof EntityBean)) {
                                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                                    return;
                                }
                                EntityBean resultEntityBean = (EntityBean) resultBean;
                                int resultstate = resultEntityBean.getInt("resultstate");
                                if (resultstate != 1) {
                                    AlertUtil.showToast(resultEntityBean.getString("resultdesc"));
                                    return;
                                }
                                // Missing result data is reported as an upload failure. Present
                                // data passes its facematchid on, whatever that value is.
                                EntityBean data = resultEntityBean.getBean("result");
                                try {
                                    if (data != null) {
                                        String facematchid = data.getString("facematchid");
                                        if (callBack != null) {
                                            callBack.uploadFaceSuccess(facematchid);
                                        }
                                    } else {
                                        if (callBack != null) {
                                            callBack.uploadFaceFailed(AppUtil.getString(R.string.moduleverify_string_query_failed));
                                        }
                                    }

                                } catch (Exception e) {
                                    PrintLog.printStackTrace(e);
                                }

                            }

                            /**
                             * 注册请求监听之后，请求数据失败，或者连接异常，会在这儿进行错误回调
                             */
                            @Override
                            public void onError(String methodname, String url, Throwable ex, boolean isOnCallback) {
                                // Network errors only show a toast here; callBack is not invoked.
                                if (!mFinished) {
                                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                                }
                            }

                            @Override
                            public void onFinished(String url, String methodname) {
                            }
                        });
    }

    /**
     * 第二步调用人脸识别，视频查看使用的是 bbt_getFaceMatchstate  考试使用的是getFaceMatchstate_v2
     *
     * @param faceType
     * @param facematchid
     * @param studentNo
     * @param faceFrequency
     * @param catalog
     * @param callback
     */
    public void getFaceRecognition(String faceType, String facematchid, final String studentNo, final String faceFrequency, final Parcelable catalog, final FaceVerifyProxy.FaceMatchCallback callback) {
        // Stored so that the countdown and the MIMC listener, which get no parameters of their
        // own, can report on this match.
        mFacematchId = facematchid;
        mCallBack = callback;
        // Registers this presenter before the request, so a MIMC message can arrive while the poll
        // is in flight. onHandleMessage then reports through mCallBack.
        UserManager.getInstance().setFaceHandleMIMCMsgListener(this);
        // isExam comes from faceType and chooses the service and the steps after a success. The
        // MIMC wait is decided separately, by mExamId.
        final boolean isExam = "face_exam".equals(faceType);
        //拍照成功调用人脸匹配算
        EntityBean bean = new EntityBean();
        bean.set("facematchid", facematchid);
        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);
        LoadDataManager.getInstance(AppContext.get())
                .callService(null, isExam ? UrlConstants.BaseExamUrl : UrlConstants.BaseUrl, isExam ? "getFaceMatchstate_v2" : "bbt_getFaceMatchstate", bean2, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String method, Object resultBean) {
                        // Same guards as the upload step: a finished state, a non-bean result or a
                        // resultstate other than 1 all end here, and the last two only show a
                        // toast.
                        if (mFinished) {
                            return;
                        }

                        if (!(resultBean instanceof EntityBean)) {
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }
                        EntityBean resultEntityBean = (EntityBean) resultBean;
                        int resultstate = resultEntityBean.getInt("resultstate");
                        if (resultstate != 1) {
                            AlertUtil.showToast(resultEntityBean.getString("resultdesc"));
                            return;
                        }
                        EntityBean data = resultEntityBean.getBean("result");
                        // Saved even when null. The countdown below only starts when it is
                        // non-null.
                        mFaceBean = data;
                        if (data != null) {
                            try {
                                // mExamId is set only by an exam-mode getFaceMatchId call on this
                                // instance and is never cleared. The MIMC wait therefore depends
                                // on that earlier call, not on the faceType argument.
                                if (!TextUtils.isEmpty(mExamId)) {
                                    //MIMC在线时等待接收信令结果
                                    MIMCUser mimcUser = UserManager.getInstance().getMIMCUser();
                                    // With an online MIMC user, the poll result is not reported
                                    // now, whatever its matchstate. The answer comes from a MIMC
                                    // message, or from this bean when the countdown ends.
                                    if (mimcUser != null && mimcUser.isOnline()) {
                                        startDownTime();
                                        return;
                                    }
                                }
                                // matchstate values "1", "2" and "0" are handled. Any other value,
                                // including null, reports nothing to callback.
                                String matchstate = data.getString("matchstate");
                                if ("1".equals(matchstate)) {
                                    callback.faceMatchSuccess(AppUtil.getString(R.string.moduleverify_string_query_success));

                                    if (isExam) {
                                        //考试不执行上传操作
                                        return;
                                    }
                                    //有学号时直接进入课程观看界面 否则通知拍照界面上传照片
                                    if (!TextUtils.isEmpty(studentNo)) {
                                        // A fresh Message is filled in here. what 0 with the
                                        // catalog makes the handler raise the catalog event after
                                        // one second.
                                        Message message = new Message();
                                        message.what = 0;
                                        message.obj = catalog;
                                        //停顿1秒再跳转于用户反应
                                        mHandler.sendMessageDelayed(message, 1000);
                                    } else {
                                        // Without a student number, the handler is sent what 1,
                                        // which raises the upload event.
                                        mHandler.sendEmptyMessageDelayed(1, 1000);
                                    }
                                } else if ("2".equals(matchstate)) {
                                    String error_msg = data.getString("error_msg");
                                    if (TextUtils.isEmpty(error_msg)) {
                                        callback.faceMatchFailed(AppUtil.getString(R.string.moduleverify_string_query_failed));
                                    } else {
                                        callback.faceMatchFailed(error_msg);
                                    }
                                } else if ("0".equals(matchstate)) {
                                    //未拿到匹配结果，重新查询
                                    callback.retryGetMatchState(facematchid, AppUtil.getString(R.string.moduleverify_string_query_max_count));
                                }
                                // The log request runs for every non-exam poll with a student
                                // number, whatever the matchstate was, including "0" and null.
                                if (!TextUtils.isEmpty(studentNo) && !isExam) {
                                    getFaceRecord(studentNo, faceFrequency, matchstate);
                                }
                            } catch (Exception e) {
                                PrintLog.printStackTrace(e);
                                // Any exception from the branches above, including one thrown by
                                // the callback, is reported as a failure using resultdesc.
                                callback.faceMatchFailed(resultEntityBean.getString("resultdesc"));
                            }
                        }
                    }

                    /**
                     * 注册请求监听之后，请求数据失败，或者连接异常，会在这儿进行错误回调
                     */
                    @Override
                    public void onError(String methodname, String url, Throwable ex, boolean isOnCallback) {
                        // Unlike the upload step, a network error here also ends the match with
                        // faceMatchFailed.
                        if (!mFinished) {
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                            callback.faceMatchFailed(AppUtil.getString(R.string.moduleverify_string_query_failed));
                        }
                    }

                    @Override
                    public void onFinished(String url, String methodname) {

                    }
                });
    }

    /**
     * Counts down from the moment of subscription. At the end it logs out the MIMC user, reports
     * the saved poll result and disposes itself.
     */
    private void startDownTime() {
        // interval emits 0, 1, 2 and so on once per second, starting at once. map turns tick n
        // into EXPIRED_TIME + 1 - n, clamped at 0, so tick 0 gives 31 and tick 30 gives 1.
        mTimersubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())               //在IO线程进行定时任务
                .observeOn(Schedulers.io())                 //在IO线程转换数据
                .map(new Function<Long, Long>() {//转换每次传递过来的数据
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        //减去时间
                        long min = EXPIRED_TIME + 1 - aLong;
                        // Negative values are clamped to 0, so the subscriber still sees a value
                        // at or below 1.
                        if (min >= 0) {
                            return min;
                        }
                        return 0L;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // With the mapping above, the first value at or below 1 is 1 at tick 30,
                        // about 30 s after the start. The dispose at the end keeps tick 31 from
                        // repeating the result.
                        if (aLong <= 1) {
                            // The user is fetched through newMIMCUser with mExamId rather than
                            // through getMIMCUser, and is logged out only if online.
                            MIMCUser mimcUser = UserManager.getInstance().newMIMCUser(mExamId);
                            if (mimcUser.isOnline()) {
                                mimcUser.logout();
                            }
                            // The fallback uses the matchstate from the earlier poll that started
                            // the countdown, not a fresh request.
                            String matchstate = mFaceBean.getString("matchstate");
                            if ("1".equals(matchstate)) {
                                mCallBack.faceMatchSuccess(AppUtil.getString(R.string.moduleverify_string_query_success));
                            } else if ("2".equals(matchstate)) {
                                String error_msg = mFaceBean.getString("error_msg");
                                if (TextUtils.isEmpty(error_msg)) {
                                    mCallBack.faceMatchFailed(AppUtil.getString(R.string.moduleverify_string_query_failed));
                                } else {
                                    mCallBack.faceMatchFailed(error_msg);
                                }
                            } else if ("0".equals(matchstate)) {
                                mCallBack.retryGetMatchState(mFacematchId, AppUtil.getString(R.string.moduleverify_string_query_max_count));
                            }
                            // Disposed here even when matchstate matched none of the three values,
                            // so the fallback runs only once.
                            if (mTimersubscribe != null && !mTimersubscribe.isDisposed()) {
                                mTimersubscribe.dispose();
                            }
                        }
                    }
                });
    }

    /**
     * 人脸匹配视频观看日志
     * 参数：cardno：身份证号，studentno：学号，facefrequency：频率，phoneinfo：手机信息，resultstate: 人脸匹配状态
     */
    public void getFaceRecord(String studentNo, String faceFrequency, String resultState) {
        // A local description is built here instead of reading the field, so this request does not
        // depend on init() having run.
        String systemVersion = Build.BRAND + ":" + Build.MODEL + "  Android:" + Build.VERSION.RELEASE;
        EntityBean bean = new EntityBean();
        // The record sends the card number, student number, frequency, device description and the
        // matchstate passed in, which may be null.
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("studentno", studentNo);
        bean.set("facefrequency", faceFrequency);
        bean.set("phoneinfo", systemVersion);
        bean.set("resultstate", resultState);
        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);
        // The result is ignored: success does nothing, and errors only show a toast unless
        // finished.
        LoadDataManager.getInstance(AppContext.get())
                .callService(null, UrlConstants.BaseUrl, "bbt_cource_uCourseFaceRecord", bean2,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(String url, String method, Object resultBean) {
                                if (mFinished) {
                                    return;
                                }
                            }

                            /**
                             * 注册请求监听之后，请求数据失败，或者连接异常，会在这儿进行错误回调
                             */
                            @Override
                            public void onError(String method, String url, Throwable ex, boolean isOnCallback) {
                                if (!mFinished) {
                                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                                }
                            }

                            @Override
                            public void onFinished(String url, String method) {

                            }
                        });
    }

    /**
     * 接收到MIMC消息
     *
     * @param chatMsg
     */
    @Override
    public void onHandleMessage(final ChatMsg chatMsg) {
        // Posting to the main looper moves the handling onto the main thread. The countdown
        // subscriber also runs there, so the two never run at the same time.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any incoming message stops the countdown before it is parsed, so a message
                // without a matchstate still cancels the 30 s fallback.
                if (mTimersubscribe != null && !mTimersubscribe.isDisposed()) {
                    mTimersubscribe.dispose();
                }
                // The payload bytes are decoded with the platform default charset and then
                // deserialized into a bean.
                String strMsg = new String(chatMsg.getMsg().getPayload());
                PrintLog.e("FaceRequestChatMsg", "== " + strMsg);
                EntityBean entityBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(strMsg, EntityBean.class);
                try {
                    // Without a registered callback, the message is dropped after the countdown
                    // has already been stopped.
                    if (mCallBack == null) {
                        return;
                    }
                    if (entityBean != null) {
                        String matchstate = entityBean.getString("matchstate");
                        // An empty matchstate ends handling with no callback.
                        if (TextUtils.isEmpty(matchstate)) {
                            return;
                        }
                        if ("1".equals(matchstate)) {
                            mCallBack.faceMatchSuccess(AppUtil.getString(R.string.moduleverify_string_query_success));
                            // Repeats the dispose from the top of run, where the countdown was
                            // already stopped.
                            if (mTimersubscribe != null && !mTimersubscribe.isDisposed()) {
                                mTimersubscribe.dispose();
                            }
                        } else if ("2".equals(matchstate)) {
                            String error_msg = entityBean.getString("error_msg");
                            if (TextUtils.isEmpty(error_msg)) {
                                mCallBack.faceMatchFailed(AppUtil.getString(R.string.moduleverify_string_query_failed));
                            } else {
                                mCallBack.faceMatchFailed(error_msg);
                            }
                        } else if ("0".equals(matchstate)) {
                            // A retry needs the stored id, so nothing is reported while it is
                            // empty.
                            if (TextUtils.isEmpty(mFacematchId)) {
                                return;
                            }
                            mCallBack.retryGetMatchState(mFacematchId, AppUtil.getString(R.string.moduleverify_string_query_max_count));
                        }
                    }

                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                    // Parsing or callback exceptions end as a failure with a fixed message.
                    // mCallBack is non-null here because the null case returned earlier.
                    mCallBack.faceMatchFailed("数据结构异常");
                }
            }
        });
    }


    /**
     * 人脸匹配
     * Data参数及格式：{ImgBase64: 当前认证照片的BASE64，SignUpId：认证Id}
     *
     * @param imgBase64
     * @param signUpId
     * @param callBack
     */
    public void getOucFaceMatchId(String imgBase64, String signUpId, FaceVerifyProxy.FaceUploadCallback callBack) {
        // For the OUC upload, the fields are serialized to JSON and encrypted into encryData
        // before sending.
        EntityBean bean = new EntityBean();
        bean.set("imgbase64", imgBase64);
        bean.set("signupid", signUpId);

        EntityBean bean2 = new EntityBean();
        // generatorEncryptRequestBean receives the JSON text and a context.
        bean2.set("encryData", DataEnDn2.generatorEncryptRequestBean(JsonUtil.toJson(bean), AppUtil.getContext()));

        // Uses the Weex loader with the shared HEADER map, unlike the bbt and exam calls.
        LoadDataManager4Ex.getInstance(AppContext.get())
                .callWeexService(null, UrlConstants.WeexOUCUrl, "OUCEDU_reviewFaceMatch", bean2, false, HEADER,
                        new LoadDataManagerFather.OnRequestCompleteListener() {
                            @Override
                            public void onSuccess(String url, String method, Object resultBean) {
                                if (mFinished) {
                                    return;
                                }
                                // Same guards as getFaceMatchId: a finished state drops the
                                // result, and a non-bean result or a bad resultstate only shows a
                                // toast.
                                if (!(resultBean instanceof EntityBean)) {
                                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                                    return;
                                }
                                EntityBean resultEntityBean = (EntityBean) resultBean;
                                int resultstate = resultEntityBean.getInt("resultstate");
                                if (resultstate != 1) {
                                    AlertUtil.showToast(resultEntityBean.getString("resultdesc"));
                                    return;
                                }
                                EntityBean data = resultEntityBean.getBean("result");
                                try {
                                    if (data != null) {
                                        if (callBack != null) {
                                            // On success the caller receives signUpId itself as
                                            // the match id, not a value from the response, so
                                            // getOucFaceRecognition is later called with that same
                                            // id.
                                            callBack.uploadFaceSuccess(signUpId);
                                        }
                                    } else {
                                        if (callBack != null) {
                                            callBack.uploadFaceFailed(AppUtil.getString(R.string.moduleverify_string_query_failed));
                                        }
                                    }

                                } catch (Exception e) {
                                    PrintLog.printStackTrace(e);
                                }

                            }

                            /**
                             * 注册请求监听之后，请求数据失败，或者连接异常，会在这儿进行错误回调
                             */
                            @Override
                            public void onError(String url, String method, LoadDataManagerFather.ResultType type) {
                                if (!mFinished) {
                                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                                }
                            }

                            @Override
                            public void onFinished(String url, String method) {
                            }
                        });
    }

    /**
     * 人脸识别
     * 参数：SignUpId：认证Id
     *
     * @param facematchid 与getOucFaceMatchId接口返回的值一致
     * @param callback
     */
    public void getOucFaceRecognition(String facematchid, FaceVerifyProxy.FaceMatchCallback callback) {
        // Stores the id and callback like getFaceRecognition, but does not register the MIMC
        // listener or start the countdown.
        mFacematchId = facematchid;
        mCallBack = callback;
        //拍照成功调用人脸匹配算
        EntityBean bean = new EntityBean();
        // The match id is sent under signupid, matching the id that getOucFaceMatchId reported.
        bean.set("signupid", facematchid);

        EntityBean bean2 = new EntityBean();
        bean2.set("encryData", DataEnDn2.generatorEncryptRequestBean(JsonUtil.toJson(bean), AppUtil.getContext()));

        LoadDataManager4Ex.getInstance(AppContext.get())
                .callWeexService(null, UrlConstants.WeexOUCUrl, "OUCEDU_getFaceMatch", bean2, false, HEADER, new LoadDataManagerFather.OnRequestCompleteListener() {
                    @Override
                    public void onSuccess(String url, String method, Object resultBean) {
                        if (mFinished) {
                            return;
                        }

                        if (!(resultBean instanceof EntityBean)) {
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }
                        EntityBean resultEntityBean = (EntityBean) resultBean;
                        int resultstate = resultEntityBean.getInt("resultstate");
                        if (resultstate != 1) {
                            AlertUtil.showToast(resultEntityBean.getString("resultdesc"));
                            return;
                        }
                        EntityBean data = resultEntityBean.getBean("result");
                        // A null result bean ends here without any callback.
                        if (data != null) {
                            try {
                                String matchstate = data.getString("matchstate");
                                if ("1".equals(matchstate)) {
                                    //匹配成功
                                    callback.faceMatchSuccess(AppUtil.getString(R.string.moduleverify_string_query_success));
                                } else if ("2".equals(matchstate)) {
                                    String error_msg = data.getString("error_msg");
                                    if (TextUtils.isEmpty(error_msg)) {
                                        callback.faceMatchFailed(AppUtil.getString(R.string.moduleverify_string_query_failed));
                                    } else {
                                        callback.faceMatchFailed(error_msg);
                                    }
                                } else if ("0".equals(matchstate)) {
                                    //未拿到匹配结果，重新查询
                                    callback.retryGetMatchState(facematchid, AppUtil.getString(R.string.moduleverify_string_query_max_count));
                                }
                            } catch (Exception e) {
                                PrintLog.printStackTrace(e);
                                // Exceptions from the branches above, including one thrown by
                                // callback, are reported as a failure with resultdesc.
                                callback.faceMatchFailed(resultEntityBean.getString("resultdesc"));
                            }
                        }
                    }

                    /**
                     * 注册请求监听之后，请求数据失败，或者连接异常，会在这儿进行错误回调
                     */
                    @Override
                    public void onError(String url, String method, LoadDataManagerFather.ResultType type) {
                        if (!mFinished) {
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                            // Network errors show a toast and also fail the match, as in
                            // getFaceRecognition.
                            callback.faceMatchFailed(AppUtil.getString(R.string.moduleverify_string_query_failed));
                        }
                    }

                    @Override
                    public void onFinished(String url, String method) {
                    }
                });
    }

}
