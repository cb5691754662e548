package com.quarador.android.ouc.modulestudy.educontinuing.cwiddetail;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.window.ExercisesWindow;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.DispatchBbStudy;
import com.quarador.android.ouc.modulestudy.educontinuing.assist.CatalogCache;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;
import com.quarador.android.ouc.modulestudy.mode.CatalogDownloadParams;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

import java.util.ArrayList;
import java.util.List;

public class CatelogPresenter extends BasePresenter<CatalogView> implements ExercisesWindow.OnItemClickListener {
    private static final String TAG = "CatelogPresenter";

    /**
     * Drop-down entries, built on the first toCatalogWindow call and reused after that; each entry
     * holds "typename" and "tktype".
     */
    private final List<EntityBean> mTraindirs = new ArrayList<>(6);

    private CataLogTrainDirBean.Traindirstruct mTraindirstructs;

    @Override
    protected void init() {

    }

    @Override
    public void notifyFinish() {
        // The catalog cache written by parse is emptied when the presenter finishes.
        CatalogCache.clear();
    }

    public void toCatalogWindow(CataLog cataLog, View mCatalogView) {
        if (cataLog == null)
            return;

        // Once filled, the list is reused; it is filled only once per presenter, from the
        // catalog's mTraindir.
        if (mTraindirs.size() > 0) {
            createDropDownWindow(mCatalogView, cataLog.mDirid);
            return;
        }

        List<CourseTrainDirBean2.Traindir> traindir = cataLog.mTraindir;
        if (traindir == null)
            return;

        // Each Traindir becomes one entry: its name goes under "typename" and its dirid under
        // "tktype". The window receives the current mDirid to mark the selection.
        for (CourseTrainDirBean2.Traindir td : traindir) {
            EntityBean entityBean = new EntityBean();
            entityBean.set("typename", td.name);
            entityBean.set("tktype", td.dirid);
            mTraindirs.add(entityBean);
        }

        createDropDownWindow(mCatalogView, cataLog.mDirid);

    }

    public void toStudy(VideoParams videoParams, CataLog cataLog) {
        if (videoParams == null || cataLog == null) {
            return;
        }

        // Course and student fields are copied from the catalog onto the clicked item's
        // parameters, and mComFrom marks this screen as the origin. The next step is then left to
        // DispatchBbStudy.
        videoParams.mCourseId = cataLog.mCourseId;
        videoParams.mStudentNo = cataLog.mStudentno;
        videoParams.mGroupType = cataLog.mGroupType;
        videoParams.mExcode = cataLog.mExcode;
        videoParams.mDiridName = cataLog.mDiridName;
        videoParams.mComFrom = "flag_from_catalog_detail";
        DispatchBbStudy.checkNetStateAndNext(mContext, videoParams);

    }


    public void toDownload(CataLog cataLog) {
        CatalogDownloadParams downloadParams = generatorCatalogParams(cataLog);
        // null means there is no loaded structure or no node qualifies for download.
        if (downloadParams == null) {
            AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_not_has_download_cwid));
            return;
        }

        if (downloadParams.mDownloadCwids != null && downloadParams.mDownloadCwids.size() <= 0) {
            AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_not_has_download_cwid));
            return;
        }


        // Opens the download screen through ARouter, passing the parameters as the Parcelable
        // "COURSE_BEAN" with an up-down transition.
        ARouter.getInstance().build("/app/AddDownloadActivity")
                .withTransition(R.anim.modulebase_anim_activity_up_down_open, R.anim.modulebase_anim_activity_stay)
                .withParcelable("COURSE_BEAN", downloadParams)
                .navigation(mContext);
        Tracker_Google.getInstance().addEvent("study-课程详情页-目录页", "click-下载", "");
    }

    public void requestData(CataLog cataLog) {
        if (cataLog == null)
            return;
        // Shown before the call; onFinished hides it again.
        mView.showLoadingDialog();

        // Starts from the shared base parameters, adds the user's card number and the catalog's
        // course, directory, completion, student and excode values, then wraps them with
        // CacheBean.requestParams.
        EntityBean basebean = CacheBean.paramsBean();
        basebean.set("cardno", UserInfor.getInstance().getUsersfzh());
        basebean.set("courseid", cataLog.mCourseId);
        basebean.set("dirid", cataLog.mDirid);
        basebean.set("completestate", cataLog.mCompletestate);
        basebean.set("studentno", cataLog.mStudentno);
        basebean.set("excode", cataLog.mExcode);
        EntityBean entityBean = CacheBean.requestParams(basebean);


        LoadDataManager.getInstance(mContext).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_course_sTrainDetailsStructure",
                entityBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String tag, String s1, Object result) {
                        // mFinish stops every callback from touching the view once the presenter
                        // has finished.
                        if (mFinish) {
                            return;
                        }

                        if (!(result instanceof EntityBean)) {

                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            mView.showLoadingError();
                            return;
                        }

                        EntityBean enb = (EntityBean) result;

                        // A resultstate of 1 means success; any other value shows the server's
                        // resultdesc and the error view.
                        if (enb.getInt("resultstate") == 1) {
                            try {
                                // Any exception thrown while parsing is logged and shown as a load
                                // error instead of escaping the callback.
                                parse(enb);
                            } catch (Exception e) {
                                mView.showLoadingError();
                                PrintLog.printStackTrace(e);
                            }
                        } else {

                            AlertUtil.showToast(enb.getString("resultdesc"));
                            mView.showLoadingError();
                        }
                    }

                    @Override
                    public void onError(String tag, String s1, Throwable e, boolean netWork) {
                        if (!mFinish)
                            mView.showLoadingError();
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        if (!mFinish)
                            mView.dismissLoadingDialog();
                    }
                });
    }


    private void parse(EntityBean enb) {

        Gson gson = new Gson();
        // The EntityBean is turned into JSON and read back through Gson as a typed bean; the same
        // JSON string is what gets cached.
        String json = JsonUtil.toJson(enb);
        CataLogTrainDirBean catalogTrainDirBean = gson.fromJson(json, new TypeToken<CataLogTrainDirBean>() {

        }.getType());

        if (catalogTrainDirBean != null && catalogTrainDirBean.result != null) {
            boolean ex = false;
            // A non-null exbean marks the response as ex. An ex response skips the structure
            // checks and clears mTraindirstructs.
            if (catalogTrainDirBean.result.exbean != null) {
                ex = true;
            }
            if (!ex) {

                mTraindirstructs = catalogTrainDirBean.result.traindirstruct;


                // A non-ex response needs a structure with at least one nextnodeinfo; otherwise
                // the error view is shown and the view gets no data.
                if (mTraindirstructs == null) {
                    mView.showLoadingError();
                    return;
                }

                List<CataLogTrainDirBean.Nextnodeinfo> nextnodeinfo = mTraindirstructs.nextnodeinfo;

                if (nextnodeinfo == null || nextnodeinfo.size() <= 0) {
                    mView.showLoadingError();
                    return;
                }
            } else {
                mTraindirstructs = null;
            }

            mView.parseCatalogData(catalogTrainDirBean, ex);

            if (!ex) {
                // Only non-ex responses are cached, under the "flag_from_catalog_detail" key with
                // their raw JSON.
                CatalogCache.toCache("flag_from_catalog_detail", catalogTrainDirBean, json);

            }


        } else {
            // When result is missing, only a toast is shown; the list and loading state are left
            // to onFinished.
            AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_parse_exception));
        }
    }

    @Override
    public void onTypeClick(String title, String dirid) {
        mView.clickCurrentCatalog(title, dirid);
    }

    @Override
    public void dismiss(RotateAnimation ra, AlphaAnimation aa) {
        mView.resetNav(ra, aa);
    }

    @Override
    public void show(RotateAnimation ra, AlphaAnimation aa) {
        mView.rotateNav(ra, aa);
    }

    /**
     * A new window is created on each open and the presenter is registered as its listener, so
     * onTypeClick, show and dismiss come back here.
     */
    private void createDropDownWindow(View mCatalogView, String dirid) {
        ExercisesWindow window = new ExercisesWindow(mContext);
        window.setData(mTraindirs, dirid);
        window.addItemClickListener(this);
        window.showAsDropDown(mCatalogView);
        Tracker_Google.getInstance().addEvent("study-课程详情页-目录页", "click-下拉按钮", "");
    }

    private boolean netWorkComformWIFI() {
        // On a mobile network study is allowed only when the setting equals "1"; on any other
        // network this returns true.
        if (NetUtil.isMobileNet(mContext))
            return "1".equals(Control.getAllowDataNetStudy());
        return true;
    }


    private CatalogDownloadParams generatorCatalogParams(CataLog cataLog) {
        if (mTraindirstructs == null) {
            return null;
        }
        List<CataLogTrainDirBean.Nextnodeinfo> nextnodeinfo = mTraindirstructs.nextnodeinfo;
        if (nextnodeinfo == null || nextnodeinfo.size() <= 0) {
            return null;
        }
        CatalogDownloadParams catalogDownloadParams = null;
        for (CataLogTrainDirBean.Nextnodeinfo info : nextnodeinfo) {
            // A node qualifies when flag is "4" and cwstyle is "video" or "pdf". For example,
            // nodes (4, video), (4, pdf) and (3, video) give two download entries.
            if ("4".equals(info.flag) && ("video".equals(info.cwstyle) || "pdf".equals(info.cwstyle))) {
                // The parameters object is created on the first qualifying node, so a result of
                // null means none qualified.
                if (catalogDownloadParams == null) {
                    catalogDownloadParams = new CatalogDownloadParams();
                    catalogDownloadParams.mCoruseImgUrl = cataLog.mCourseImgUrl;
                    catalogDownloadParams.mTeacherName = cataLog.mTeacherName;
                    catalogDownloadParams.mCourseId = cataLog.mCourseId;
                    catalogDownloadParams.mCourseName = cataLog.mCourseName;
                    catalogDownloadParams.mExpiretime = cataLog.mExpiretime;

                    catalogDownloadParams.mDiridName = cataLog.mDiridName;
                    catalogDownloadParams.mDirid = cataLog.mDirid;

                    catalogDownloadParams.mDownloadCwids = new ArrayList<>();
                }
                // Each qualifying node is copied field by field into its own DownLoadCwid, in
                // nextnodeinfo order.
                CatalogDownloadParams.DownLoadCwid downLoadCwid = new CatalogDownloadParams.DownLoadCwid();
                downLoadCwid.name = info.name;
                downLoadCwid.cwid = info.cwid;
                downLoadCwid.pathno = info.pathno;
                downLoadCwid.isfinish = info.isfinish;
                downLoadCwid.videopass = info.videopass;
                downLoadCwid.hasqa = info.hasqa;
                downLoadCwid.cwstyle = info.cwstyle;


                catalogDownloadParams.mDownloadCwids.add(downLoadCwid);
            }
        }

        return catalogDownloadParams;
    }
}
