/*
 * Drives the eligibility form and its photo capture. init loads the area tree and the education
 * codes. searchEliInfo fetches an earlier application. checkUserInfo asks the server for a
 * pre-check and calls submitInfo only when that check passes. The photo helpers open the camera or
 * the gallery, send the image through Crop into a file named after the request code, and pass the
 * cropped path to the view. After setFinished, most callbacks return before touching the view.
 * Every result follows one pattern: the response must be an EntityBean whose resultstate is 1.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity.EligibilityAssessmentActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity.EligibilitySurfaceViewActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.view.IEligibilityAssessmentView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EligibilityAssessmentPresenter extends BasePresenter<IEligibilityAssessmentView> {

    /**
     * Once set, it is never reset in this class.
     */
    private boolean mFinished;
    private File mImageFile;

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {
        // The two requests run side by side. Only getAllArea shows the loading dialog, and its
        // onFinished dismisses it.
        getAllArea();
        getEducations();
    }



    public void getAllArea() {
        mView.showLoadingDialog();
        EntityBean vb = CacheBean.paramsBean();
        EntityBean request = CacheBean.requestParams(vb);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sAllArea", request, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (mFinished) {
                    return;
                }
                if (!(o instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) o;
                // Any value other than 1 is a server-side failure, and its resultdesc is shown as
                // the message.
                int resultstate = resultBean.getInt("resultstate").intValue();
                if (resultstate != 1) {
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }
                EntityBean[] result = resultBean.getBeans("result");
                // parseJson appends to the member lists without clearing them, so a second
                // successful call adds the provinces again.
                parseJson(result);
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean isCahce) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String s, String s1) {
                if (mFinished) {
                    return;
                }
                mView.dismissLoadingDialog();
            }
        });
    }

    /*
         * 学历
         * */
    public void getEducations() {
        EntityBean vb = CacheBean.paramsBean();
        EntityBean request = CacheBean.requestParams(vb);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sEducode", request, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (mFinished) {
                    return;
                }
                if (!(o instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) o;
                int resultstate = resultBean.getInt("resultstate").intValue();
                if (resultstate != 1) {
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }
                EntityBean[] result = resultBean.getBeans("result");
                // A null or empty result leaves the view uninformed. An exception from parsing or
                // from the view is logged and swallowed.
                if (result != null) {
                    if (result.length != 0) {
                        try {
                            // Both lists come from the same array in the same order, so index i
                            // pairs a name with its code.
                            mView.getEducations(parseEdu(result), parseEduCode(result));
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean isCahce) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String s, String s1) {

            }
        });
    }

    /*
    搜索申请人信息
     */
    public void searchEliInfo(String cardNo) {
        EntityBean vb = CacheBean.paramsBean();
        vb.set("cardno", cardNo);
        EntityBean request = CacheBean.requestParams(vb);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sUsrInfoCertfication", request, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                // Unlike the other callbacks, this path still reports null to the view after
                // setFinished.
                if (mFinished) {
                    mView.getEliInfo(null);
                    return;
                }
                if (!(o instanceof EntityBean)) {
                    mView.getEliInfo(null);
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) o;
                int resultstate = resultBean.getInt("resultstate").intValue();
                if (resultstate != 1) {
                    mView.showToast(resultBean.getString("resultdesc"));
                    mView.getEliInfo(null);
                    return;
                }
                EntityBean result = resultBean.getBean("result");
                try {
                    // If the view throws while handling the result, it is called a second time
                    // with null.
                    mView.getEliInfo(result);
                } catch (Exception e) {
                    mView.getEliInfo(null);
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean isCahce) {
                if (mFinished) {
                    return;
                }
                mView.getEliInfo(null);
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String s, String s1) {
                if (mFinished) {
                    return;
                }
                mView.dismissLoadingDialog();
            }
        });

    }

    /*
    资格初次审查
     */
    public void checkUserInfo(final String cardno, final String name, final String mobile, final String areaid, final String orgno, final String educational, final String piccardupfile, final String piccarddownfile, final String picedufile, final String lastid) {
        // This dialog is dismissed by submitInfo's onFinished once the check passes, or below when
        // the check fails.
        mView.showLoadingDialog();
        // Only four fields go to the check. edulevel carries the same value that submitInfo later
        // sends as educational.
        EntityBean vb = CacheBean.paramsBean();
        vb.set("cardno", cardno);
        vb.set("name", name);
        vb.set("mobile", mobile);
        vb.set("edulevel", educational);
        EntityBean request = CacheBean.requestParams(vb);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_checkUsrInfoCertfication", request, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (mFinished) {
                    return;
                }
                if (!(o instanceof EntityBean)) {
                    mView.dismissLoadingDialog();
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) o;
                int resultstate = resultBean.getInt("resultstate").intValue();
                // A failed check stops here: its reason is shown and resultstate goes to the view,
                // as in submitInfo.
                if (resultstate != 1) {
                    mView.dismissLoadingDialog();
                    mView.showToast(resultBean.getString("resultdesc"));
                    mView.getSubmitResult(resultstate);
                    return;
                }
                // Submission starts only once the check has passed.
                submitInfo(cardno, name, mobile, areaid, orgno, educational, piccardupfile, piccarddownfile, picedufile, lastid);
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean isCahce) {
                if (mFinished) {
                    return;
                }
                mView.dismissLoadingDialog();
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                // A network failure is reported as 2, the same code submitInfo uses when the view
                // throws.
                mView.getSubmitResult(2);
            }

            @Override
            public void onFinished(String s, String s1) {
                if (mFinished) {
                    return;
                }
                // On a passed check the dialog stays up for submitInfo, whose onFinished dismisses it.
            }
        });
    }

    /**
     * 提交用户资料
     *
     * @param cardno        申请人身份证号   cardno
     * @param name          申请人姓名
     * @param mobile        联系电话
     * @param areaid        所属地区
     * @param orgno         所属机构
     * @param educational   学历
     * @param picCartDupFile        身份证正面照片路径
     * @param picCartDownFile       身份证反面照片
     * @param piccaedufile  学信网报告
     * @param lastid        上次审查rowid
     */
    public void submitInfo(String cardno, String name, String mobile, String areaid, String orgno, String educational, String picCartDupFile, String picCartDownFile, String piccaedufile, String lastid) {
        // Shows no dialog itself, and its onFinished dismisses the one that checkUserInfo opened.
        EntityBean vb = CacheBean.paramsBean();
        vb.set("cardno", cardno);
        vb.set("name", name);
        vb.set("mobile", mobile);
        vb.set("areaid", areaid);
        vb.set("orgno", orgno);
        vb.set("educational", educational);
        vb.set("piccardupfile", picCartDupFile);
        vb.set("piccarddownfile", picCartDownFile);
        vb.set("picedufile", piccaedufile);
        vb.set("lastid", lastid);
        EntityBean request = CacheBean.requestParams(vb);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_iUsrInfoCertfication", request, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (mFinished) {
                    return;
                }
                if (!(o instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) o;
                int resultstate = resultBean.getInt("resultstate").intValue();
                // Every failure state reaches the view, but only state 0 also shows resultdesc.
                if (resultstate != 1) {
                    mView.getSubmitResult(resultstate);
                    // Other non-1 states go only to getSubmitResult, with no message.
                    if (resultstate == 0) {
                        mView.showToast(resultBean.getString("resultdesc"));
                    }
                    return;
                }
                try {
                    // If the view throws while handling state 1, it is called again with 2.
                    mView.getSubmitResult(resultstate);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                    mView.getSubmitResult(2);
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean isCahce) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                mView.getSubmitResult(2);
            }

            @Override
            public void onFinished(String s, String s1) {
                if (mFinished) {
                    return;
                }
                mView.dismissLoadingDialog();
            }
        });
    }


    //拍照
    public void toCamera(int requestCode) {
        Intent intent = new Intent(mContext, EligibilitySurfaceViewActivity.class);
        // The request code travels both as the "fromCamera" extra and as the activity request
        // code, so the result can be routed back to the right photo.
        intent.putExtra("fromCamera", requestCode);
        mView.startActivityForR(requestCode, intent);
    }

    //相册选择图片
    public void toGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mView.startActivityForR(requestCode, intent);
    }

    //裁剪
    public void beginCrop(Uri source, int requestCode) {
        // The folder is created here so the crop file below has somewhere to go; the returned File
        // is ignored.
        createPicFile();
        // Each request code gets its own file, for example 3 gives "3cropped.jpg". Deleting it
        // first means a new crop never reuses the old image.
        File cropFile = new File(FolderConstants.BB_CAMERA_DIR, requestCode + "cropped.jpg");
        if (cropFile.exists()) {
            cropFile.delete();
        }
        // The crop is limited to 480 by 320 pixels with a 3:2 aspect. mContext must be an
        // EligibilityAssessmentActivity, otherwise the cast throws.
        Crop.of(source, Uri.fromFile(cropFile)).withMaxSize(480, 320).withAspect(3, 2).start((EligibilityAssessmentActivity)mContext, requestCode);
    }

    private File createPicFile() {
        File file = new File(FolderConstants.BB_CAMERA_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /*
    返回裁剪结果
     */
    public void handleCrop(int requestCode, int resultCode, Intent result) {
        // A cancelled crop falls through both branches and does nothing.
        if (resultCode == Activity.RESULT_OK) {
            final Uri resultUri = Crop.getOutput(result);
            // The path of the file Uri given to Crop in beginCrop, passed back with its request
            // code.
            mView.setPhoto(requestCode, resultUri.getPath());
        } else if (resultCode == Crop.RESULT_ERROR) {
            AlertUtil.showToast(mContext.getString(R.string.getlocal_uri_icon));
        }
    }

    /*
    拍照结果处理
     */
    public void cameraCrop(Intent result, int requestCode) {
        if (result != null) {
            // A missing intent or missing "image" extra means no crop is started.
            String path = result.getStringExtra("image");
            if (path!=null) {
                //大于7.0  需要FileProvider
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    beginCrop(FileProvider.getUriForFile(mContext, "com.quarador.android.ouc.FileProvider", new File(path)), requestCode);
                }else {
                    beginCrop(Uri.fromFile(new File(path)),requestCode);
                }
            }
        }
    }

    /*
    图库结果处理
     */
    public void galleryCrop(Intent result, int requestCode) {
        if(result != null) {
            // The picked image's Uri is cropped with the same request code, so gallery and camera
            // results end in the same file.
            beginCrop(result.getData(), requestCode);
        }
    }


    /*
    解析地址json
     */
    ArrayList<String> mProvinceBeanList = new ArrayList<>();
    ArrayList<List<String>> mCityList = new ArrayList<>();
    /**
     * mCities and mDistrictCode are replaced for each province; they are only the lists being
     * filled.
     */
    ArrayList<String> mCities;
    ArrayList<List<String>> mDistrictCodes = new ArrayList<>();
    ArrayList<String> mDistrictCode;

    private void parseJson(EntityBean[] resultBean) {
        for (int i = 0; i < resultBean.length; i++) {
            mProvinceBeanList.add(resultBean[i].getString("province"));
            // 添加该省所有地区数据
            EntityBean[] cityBeans = resultBean[i].getBeans("citybean");
            mCities = new ArrayList<>();
            mDistrictCode = new ArrayList<>();
            for (int j = 0; j < cityBeans.length; j++) {
               mCities.add(cityBeans[j].getString("city"));
               mDistrictCode.add(cityBeans[j].getString("cityid"));
            }
            mDistrictCodes.add(mDistrictCode);
            mCityList.add(mCities);

        }
        // The view receives these member lists themselves.
        mView.getAllArea(mProvinceBeanList, mCityList, mDistrictCodes);
    }

    /**
     * 根据EntityBean[] 获取学历名称
     */
    private ArrayList<String> parseEdu(EntityBean[] result) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            list.add(result[i].getString("codevalue"));
        }
        return list;
    }

    /**
     * 根据EntityBean[] 获取学历编码
     */
    private ArrayList<String> parseEduCode(EntityBean[] result) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            // codeid is read in the same order as codevalue in parseEdu, so the two lists line up.
            list.add(result[i].getString("codeid"));
        }
        return list;
    }

}
