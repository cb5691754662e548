/*
 * Loads a course directory for CatalogView and carries out the actions the page forwards to it:
 * the directory dropdown, the order permission check, entering study and opening the download
 * page. requestData calls the "study_sTrainDetailsStructure" service. parse turns the response
 * into a CataLogTrainDirBean with Gson, keeps its traindirstruct in mTraindirstructs and passes
 * the data to the view. Non-ex results are cached in CatalogCache, which notifyFinish clears.
 * Service callbacks check mFinish before they touch mView. As the dropdown's listener, the
 * presenter passes the chosen item and the menu animations back to the view, which then calls
 * requestData again with the new dirid.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.cwidsplatdetail;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.face.verify.load.LoadData;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.window.ExercisesWindow;
import com.quarador.android.ouc.modulemedia.EntryStudyBefore;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulestudy.educontinuing.assist.CatalogCache;
import com.quarador.android.ouc.modulestudy.educontinuing.cwiddetail.CatalogView;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;
import com.quarador.android.ouc.modulestudy.mode.CatalogDownloadParams;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

import java.util.ArrayList;
import java.util.List;

public class Catelog4Presenter extends BasePresenter<CatalogView> implements ExercisesWindow.OnItemClickListener {

    private static final String TAG = "CatelogPresenter";
    /**
     * The dropdown entries are built once from the first catalog given to toCatalogWindow and
     * reused after that. Each entry holds "typename" (display name) and "tktype" (dirid).
     */
    private final List<EntityBean> mTraindirs = new ArrayList<>(6);
    /**
     * Holds the node tree of the last non-ex response. It is null before the first load and after
     * an ex response, and generatorCatalogParams reads it.
     */
    private CataLogTrainDirBean.Traindirstruct mTraindirstructs;

    @Override
    protected void init() {
    }

    @Override
    public void notifyFinish() {
        // Empties the static cache that parse fills.
        CatalogCache.clear();
    }

    public void toCatalogWindow(CataLog catalog, View view) {
        if (catalog == null) {
            return;
        }

        // Once the entries exist they are reused. Later changes to catalog.mTraindir therefore do
        // not change the menu.
        if (mTraindirs.size() > 0) {
            //创建下来列表菜单
            createDropDownWindow(view, catalog.mDirid);
            return;
        }

        List<CourseTrainDirBean2.Traindir> traindirs = catalog.mTraindir;

        if (traindirs == null) {
            return;
        }

        for (CourseTrainDirBean2.Traindir dir : traindirs) {
            EntityBean traindir = new EntityBean();
            // These keys come back through onTypeClick as (typename, tktype), which becomes
            // clickCurrentCatalog(diridName, dirid).
            traindir.set("typename", dir.name);
            traindir.set("tktype", dir.dirid);
            mTraindirs.add(traindir);
        }

        //创建下来列表菜单
        createDropDownWindow(view, catalog.mDirid);
    }

    //检测用户权限
    public void toCheckOrder(final VideoParams params, final CataLog catalog) {
        if (params == null) {
            return;
        }
        // Loading is shown before the call and cleared in onFinished.
        mView.showLoadingDialog();
        EntityBean bean = CacheBean.paramsBean();
        bean.set("courseid", catalog.mCourseId);
        bean.set("studentno", catalog.mStudentno);
        // The server checks permission for this play position, which is the bfindex that made
        // onCwidClick ask for the check.
        bean.set("bfindex", params.bfindex);
        LoadData.callWeexService("studyH5_searchGrouppatholByBfIndex", bean, new LoadDataManagerFather.OnRequestCompleteListener() {

            @Override
            public void onSuccess(String serverTag, String methodName, Object object) {
                if (mFinish) {
                    return;
                }

                if (!(object instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_exception));
                    return;
                }

                EntityBean result = (EntityBean) object;
                // resultstate 1 means the check passed. Any other value shows the server's
                // resultdesc and does not enter study.
                int resultstate = result.getInt("resultstate").intValue();
                if (resultstate != 1) {
                    mView.showToast(result.getString("resultdesc"));
                    return;
                }

                // Exceptions from entering study are only logged, so the callback still completes.
                try {
                    //校验通过后进入学习
                    toStudy(params, catalog);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String serverTag, String methodName, LoadDataManagerFather.ResultType type) {
                if (!mFinish) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String serverTag, String methodName) {
                if (!mFinish) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 进入学习界面
     */
    public void toStudy(VideoParams params, CataLog catalog) {
        if (params == null || catalog == null) {
            return;
        }

        // Copies the course identity and the current directory name into the clicked item's
        // params. mComFrom marks that the study page was opened from this page.
        params.mCourseId = catalog.mCourseId;
        params.mStudentNo = catalog.mStudentno;
        params.mDiridName = catalog.mDiridName;
        params.mComFrom = "flag_from_catalog_detail";
        params.mIsOrder = catalog.mIsOrder;

        EntryStudyBefore.entryStudy(params);
    }

    /**
     * Returns false only on a mobile network when the data-study setting is not "1". Wi-Fi and any
     * other network return true.
     */
    private boolean netWorkComformWIFI() {
        String allowdatanetstudy = "1";
        if (NetUtil.isMobileNet(mContext)) {
            allowdatanetstudy = Control.getAllowDataNetStudy();
            return "1".equals(allowdatanetstudy);
        }
        return true;
    }

    /**
     * 生成批量下载参数
     */
    private CatalogDownloadParams generatorCatalogParams(CataLog catalog) {
        // Returns null when no directory has been loaded, or when the last response was an ex
        // result.
        if (mTraindirstructs == null) {
            return null;
        }

        List<CataLogTrainDirBean.Nextnodeinfo> nextnodeinfos = mTraindirstructs.nextnodeinfo;

        CatalogDownloadParams catalogParams = null;
        if (nextnodeinfos != null && nextnodeinfos.size() > 0) {
            for (CataLogTrainDirBean.Nextnodeinfo info : nextnodeinfos) {
                // Only nodes with flag "4" and a cwstyle of video or pdf can be downloaded. For
                // example, nodes [4/video, 4/quiz, 3/pdf] produce a single DownLoadCwid.
                if ("4".equals(info.flag) && ("video".equals(info.cwstyle) || "pdf".equals(info.cwstyle))) {
                    // The params object is created when the first match is found. With no matching
                    // node the method returns null instead of an empty list.
                    if (catalogParams == null) {
                        catalogParams = new CatalogDownloadParams();
                        catalogParams.mCoruseImgUrl = catalog.mCourseImgUrl;
                        catalogParams.mTeacherName = catalog.mTeacherName;
                        catalogParams.mCourseId = catalog.mCourseId;
                        catalogParams.mCourseName = catalog.mCourseName;
                        catalogParams.mExpiretime = catalog.mExpiretime;
                        catalogParams.mDiridName = catalog.mDiridName;
                        catalogParams.mDirid = catalog.mDirid;
                        catalogParams.mDownloadCwids = new ArrayList<>();
                    }

                    CatalogDownloadParams.DownLoadCwid cwid = new CatalogDownloadParams.DownLoadCwid();
                    cwid.name = info.name;
                    cwid.cwid = info.cwid;

                    cwid.pathno = info.pathno;
                    cwid.isfinish = info.isfinish;
                    cwid.videopass = info.videopass;
                    cwid.hasqa = info.hasqa;
                    cwid.cwstyle = info.cwstyle;

                    catalogParams.mDownloadCwids.add(cwid);
                }

            }
        }

        return catalogParams;
    }

    public void toDownload(CataLog catalog) {
        Intent intent = new Intent();
        // The intent is limited to this app's package, so it reaches only its own activity that
        // declares this action with the DEFAULT category. The ID card number is sent both inside params and as "cardno".
        intent.setAction("com.splat.course.bb.cache");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage(mContext.getPackageName());

        // A new VideoParams is filled from the catalog. Only course-level fields are set, with no
        // cwid.
        VideoParams params = new VideoParams();
        params.mCourseId = catalog.mCourseId;
        params.mCourseTitle = catalog.mCourseName;
        params.mCourseIcon = catalog.mCourseImgUrl;
        params.mStudentNo = catalog.mStudentno;
        params.mIsOrder = catalog.mIsOrder;
        params.cardNo = UserInfor.getInstance().getUsersfzh();

        intent.putExtra("videoParams", params);
        intent.putExtra("cardno", UserInfor.getInstance().getUsersfzh());
        mContext.startActivity(intent);

        // Records the download click for analytics.
        Tracker_Google.getInstance().addEvent("学习平台-课程详情页-目录页", "click-下载", "");
    }

    //发送请求
    public void requestData(final CataLog catalogParams) {
        if (catalogParams == null) {
            return;
        }

        // Greys the title and shows the loading view. onFinished undoes this.
        mView.showLoadingDialog();

        EntityBean bean = CacheBean.paramsBean();
        bean.set("courseid", catalogParams.mCourseId);
        bean.set("studentno", catalogParams.mStudentno);
        // dirid chooses which directory the server returns. clickCurrentCatalog changes it before
        // it calls this method again.
        bean.set("dirid", catalogParams.mDirid);

        LoadData.callWeexService("study_sTrainDetailsStructure", bean, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String serverTag, String methodName, Object object) {
                if (mFinish) {
                    return;
                }

                if (!(object instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_exception));
                    return;
                }

                EntityBean result = (EntityBean) object;
                // Any resultstate other than 1 shows resultdesc and leaves the list as it was.
                int resultstate = result.getInt("resultstate").intValue();
                if (resultstate != 1) {
                    mView.showToast(result.getString("resultdesc"));
                    return;
                }

                // Parse failures are only logged. onFinished still hides the loading view, and the
                // list keeps its earlier content.
                try {
                    parse(result);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String serverTag, String methodName, LoadDataManagerFather.ResultType type) {
                if (!mFinish) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String serverTag, String methodName) {
                if (!mFinish) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    //解析数据
    private void parse(EntityBean result) {
        Gson gson = new Gson();
        // The EntityBean is turned into JSON and then into a typed bean. The same JSON string is
        // reused for the cache.
        String json = JsonUtil.toJson(result);
        //解析数据--》封装到实体类中
        CataLogTrainDirBean catalogData = gson.fromJson(json, new TypeToken<CataLogTrainDirBean>() {
        }.getType());

        // This error goes through AlertUtil rather than the view, and the view is not updated.
        if (catalogData == null || catalogData.result == null) {
            AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_parse_exception));
            return;
        }

        // An exbean in the result marks it as an ex result, which has no node tree to check.
        boolean isex = (catalogData.result.exbean != null);

        if (!isex) {
            mTraindirstructs = catalogData.result.traindirstruct;
            if (mTraindirstructs == null) {
                mView.showLoadingError();
                return;
            }

            List<CataLogTrainDirBean.Nextnodeinfo> nextnodeinfo = mTraindirstructs.nextnodeinfo;
            // A missing or empty node list shows the error view. For example, nextnodeinfo [] is
            // shown as a load error, not as an empty list.
            if (nextnodeinfo == null || nextnodeinfo.size() <= 0) {
                mView.showLoadingError();
                return;
            }
        } else {
            // Cleared so that a later download cannot build params from the previous directory's
            // nodes.
            mTraindirstructs = null;
        }

        mView.parseCatalogData(catalogData, isex);

        if (!isex) {
            //缓存数据
            CatalogCache.toCache("flag_from_catalog_detail", catalogData, json);
        }
    }

    /**
     * 监听点击Item
     *
     * @param typename 显示的内容
     * @param tktype   点击的类型
     */
    @Override
    public void onTypeClick(String typename, String tktype) {
        // The menu's (typename, tktype) is passed to the view as (diridName, dirid).
        mView.clickCurrentCatalog(typename, tktype);
    }

    /**
     * 菜单消失时旋转Menu Icon
     */
    @Override
    public void dismiss(RotateAnimation resetRotate, AlphaAnimation alphaExit) {
        // Passes the menu's closing animations to the view, which resets the nav icon and fades
        // out the haze.
        mView.resetNav(resetRotate, alphaExit);
    }

    @Override
    public void show(RotateAnimation rotateEnter, AlphaAnimation alphaEnter) {
        // Passes the menu's opening animations to the view, which rotates the nav icon and dims
        // the list.
        mView.rotateNav(rotateEnter, alphaEnter);
    }

    private void createDropDownWindow(View view, String dirid) {
        //创建菜单
        ExercisesWindow menuWindow = new ExercisesWindow(mContext);
        menuWindow.setData(mTraindirs, dirid);
        menuWindow.addItemClickListener(this);
        menuWindow.showAsDropDown(view);
        Tracker_Google.getInstance().addEvent("study-课程详情页-目录页", "click-下拉按钮", "");
    }
}
