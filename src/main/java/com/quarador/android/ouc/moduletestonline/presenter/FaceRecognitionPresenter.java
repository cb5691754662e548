/*
 * Runs face verification through three remote calls and reports the results to an
 * IFaceRecognitionView. getFaceMatchId sends a stored picture, as a URL and as Base64, together
 * with the current capture in Base64, and passes the returned result bean to the view.
 * getFaceRecognition queries the match state by its facematchid, and getFaceRecord logs an attempt
 * along with device details and the user's card number. The shared mFinished flag, set by
 * setFinished, keeps callbacks from updating the view after the screen is done. A rejected
 * response or a network failure on either of the first two calls also asks the view to show a
 * retry option.
 */
package com.quarador.android.ouc.moduletestonline.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.utils.ImageUtils;
import com.quarador.android.ouc.moduletestonline.view.IFaceRecognitionView;

public class FaceRecognitionPresenter extends BasePresenter<IFaceRecognitionView> {

    /**
     * Only ever set to true, by setFinished; callbacks check it before touching the view or
     * deleting files.
     */
    private boolean mFinished;

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    /**
     * 请求人脸匹配ID
     */
    public void getFaceMatchId(final String oldPicUrl, final String oldPicBase64, String curPicBase64, final String filePath, String facecompare) {

        // facecompare is added only when it is non-empty, so null and "" both leave it out of the
        // request.
        EntityBean bean = new EntityBean();
        //facecompare 可不传
        if (!TextUtils.isEmpty(facecompare)) {
            bean.set("facecompare", facecompare);
        }
        bean.set("oldPicUrl", oldPicUrl);
        bean.set("oldPicBase64", oldPicBase64);
        bean.set("curPicBase64", curPicBase64);


        EntityBean reqparams = new EntityBean();
        reqparams.set("bean", bean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_FaceMatchs", reqparams, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String ws, String m, Object data) {
                if (mFinished) return;

                if (data instanceof EntityBean) {
                    EntityBean result_bean = (EntityBean) data;
                    int resultstate = result_bean.getInt("resultstate");
                    // A resultstate other than 1 shows the server's resultdesc text and offers a
                    // retry.
                    if (resultstate == 1) {
                        //请求成功
                        EntityBean bean = result_bean.getBean("result");
                        try {
                            mView.getFaceMatchId(bean);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    } else {
                        String resultdesc = result_bean.getString("resultdesc");
                        mView.showToast(resultdesc);
                        mView.showRetry();
                    }
                } else {
                    // A payload that is not an EntityBean only shows a toast here; showRetry is
                    // not called.
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String ws, String m, Throwable e, boolean state) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    mView.showRetry();
                }
            }

            @Override
            public void onFinished(String ws, String m) {
                // The image file at filePath is deleted once the request ends, but only while
                // mFinished is false; after setFinished the file stays in place.
                if (!mFinished) {
                    //删除保存的图片
                    ImageUtils.delete(filePath);
                }
            }
        });
    }

    /**
     * 请求人脸识别结果
     */
    public void getFaceRecognition(String matchid) {
        EntityBean bean = new EntityBean();
        bean.set("facematchid", matchid);

        EntityBean reqparams = new EntityBean();
        reqparams.set("bean", bean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_getFaceMatchstate", reqparams, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String ws, String m, Object data) {
                if (mFinished) return;

                if (data instanceof EntityBean) {
                    EntityBean result_bean = (EntityBean) data;
                    int resultstate = result_bean.getInt("resultstate");
                    if (resultstate == 1) {
                        //请求成功
                        EntityBean bean = result_bean.getBean("result");
                        // Here an exception thrown by the view also triggers a retry, whereas
                        // getFaceMatchId only logs it.
                        try {
                            mView.getFaceRecognition(bean);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                            mView.showRetry();
                        }
                    } else {
                        String resultdesc = result_bean.getString("resultdesc");
                        mView.showToast(resultdesc);
                        mView.showRetry();
                    }
                } else {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String ws, String m, Throwable e, boolean state) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    mView.showRetry();
                }
            }

            @Override
            public void onFinished(String ws, String m) {

            }
        });
    }

    /**
     * 人脸识别记录
     */
    public void getFaceRecord(String studentno, String facefrequency, String resultstate) {
        // The device string joins brand, model and OS release; for example, brand X, model Y and
        // release 12 give "X:Y  Android:12", with two spaces before "Android".
        String phoneinfo = android.os.Build.BRAND + ":" + android.os.Build.MODEL
                + "  Android:" + android.os.Build.VERSION.RELEASE;
        EntityBean bean = new EntityBean();
        // The card number is read from the UserInfor singleton rather than passed in by the
        // caller.
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("studentno", studentno);
        bean.set("facefrequency", facefrequency);
        bean.set("phoneinfo", phoneinfo);
        bean.set("resultstate", resultstate);

        EntityBean reqparams = new EntityBean();
        reqparams.set("bean", bean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_cource_uCourseFaceRecord", reqparams, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String ws, String m, Object data) {
                // The response to the record call is ignored; only a network error reaches the
                // view, as a toast.
                if (mFinished) return;
            }

            @Override
            public void onError(String ws, String m, Throwable e, boolean state) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String ws, String m) {

            }
        });
    }

}
