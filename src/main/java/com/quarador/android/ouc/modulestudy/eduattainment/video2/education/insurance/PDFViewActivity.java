/*
 * Shows a course PDF and reports reading progress. getContentViewId loads mParams from the saved
 * state or the intent before initView runs. initView builds the PDFController, registers this
 * activity as its listener and asks the presenter to load. A stream from toRenderingPDFStream is
 * rendered by PDFView, whose page callbacks update the controller and send one study-record upload
 * at 80% of the pages. The upload callbacks, the catalog and the dialogs then decide whether to
 * reload another PDF in place, retry the upload or close.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.adplugin.params.AdParams;
import com.quarador.android.ouc.adplugin.plugin.IOnPluginListener;
import com.quarador.android.ouc.adplugin.plugin.VideoADPlugin;
import com.quarador.android.ouc.adplugin.plugin.base.ADPlugin;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.presenter.PDFPresenter;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.PDFViewp;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.HasqaDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog.UploadDialog;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller.PDFController;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;
import com.quarador.android.ouc.modulestudy.video.CataLogDialog2;

import java.io.InputStream;

/**
 * PDF阅读界面
 */
public class PDFViewActivity extends BaseActivity<PDFPresenter> implements  PDFViewp, OnLoadCompleteListener,
            OnErrorListener,OnPageChangeListener,OnRenderListener,PDFController.ControllerListener,
            CataLogDialog2.OnItemClickListener,HasqaDialog.OnHasqaListener, UploadDialog.DialogUploadInterface{

    private static final String TAG="PDFViewActivity";

    /**
     * Current courseware parameters; replaced when the catalog picks another PDF, and saved and
     * restored under the key "video_params_parcelable".
     */
    private VideoParams mParams;
    private PDFView mPDFView;
    private PDFController mPDFController;
    private CataLogDialog2 mCataLogDialog;
    private HasqaDialog mHasqaDialog;
    private UploadDialog mUploadDialog;
    /**
     * Set once an upload is sent, so further page changes past the threshold do not upload again.
     */
    private boolean mUploadingStudyRecord;
    private ProgressBar mPbParseLoad;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Runs before the layout id is returned, so mParams is set by the time initView dispatches
        // the load; a saved bundle takes priority over the intent after recreation.
        if(savedInstanceState==null)
            getExtraData();
        else
            onRestoreState(savedInstanceState);

        return R.layout.modulestudy_activity_pdf_view;
    }

    @Override
    public void initView() {
        mPDFView=(PDFView)findViewById(R.id.modulestudy_pdfview);
        mPDFController=new PDFController(this);
        // The controller must exist before regEvent, which does nothing while mPDFController is
        // null.
        mPDFController.addPDFController(mPDFView);

        mPbParseLoad=(ProgressBar)findViewById(R.id.modulestudy_pb_parse_pdf);

        regEvent(true);


        // Hands the current params to the presenter; clickReset and onItemClick reuse the same
        // call to reload.
        mPresenter.toDispatchLoad(mParams);

        setCurrentPDFTitle();

    }

    @Override
    public void toRenderingPDFStream(InputStream inputStream) {

        // A stream that arrives while the activity is closing is dropped rather than rendered into
        // a view being torn down.
        if(isFinishing())
            return;

        // Clears the controller's buffering state; the parse progress bar shown below stays up
        // until loadComplete or onError hides it.
        if(mPDFController!=null)
            mPDFController.buffering(false);

        if(mPDFView!=null) {
            // Pages are swiped horizontally, and this activity is registered for load, error, page
            // and render events, so loadComplete, onError, onPageChanged and onInitiallyRendered
            // are called here.
            mPDFView.fromStream(inputStream).swipeHorizontal(true).onLoad(this).onError(this)
                    .onPageChange(this).onRender(this).load();

            parseLoading(true);
        }
    }

    @Override
    public void loadAdContent(EntityBean entityBean) {
        // The ad plugin is laid over mPDFView, and mPluginListener receives its detach, back and
        // jump events.
        ADPlugin.attachAdPlugin(VideoADPlugin.class,this, AdParams.createAdParams(mPDFView, mPluginListener,entityBean));
    }

    @Override
    public void hasqa() {
        createHasqaDialog();
    }

    @Override
    public void showStudyView(boolean dofinish, boolean pass) {
        if(mPDFController!=null)
            mPDFController.showStudyView(dofinish,pass);
    }

    @Override
    public void showLoadingDialog() {
        // The controller shows buffering and the parse bar is hidden, so only one loading
        // indicator is visible.
        if(mPDFController!=null)
            mPDFController.buffering(true);

        parseLoading(false);
    }

    @Override
    public void showLoadingError() {
        if(isFinishing())
            return;

        if(mPDFController!=null)
            mPDFController.exception(true,"加载出错了，请稍后再试...");
    }

    @Override
    public void finish() {
        // The presenter is told before the activity closes; close, back, plugin back, toQa and
        // non-PDF catalog picks all finish through this override.
        mPresenter.setFinished();
        super.finish();
    }

    private IOnPluginListener mPluginListener =new IOnPluginListener() {
        @Override
        public void onDetachedADPlugin() {
            if(mPresenter!=null){
                // When the ad plugin detaches, the presenter goes on to the exercise options for
                // the current params.
                mPresenter.exerciseOptions(mParams);
            }
        }

        @Override
        public void onPluginBack() {
            finish();
        }

        @Override
        public void jumpTarget(String target, String sourceuuid, String stylename) {
            AdJumpHelper.jumpAd(PDFViewActivity.this, target);
            // The tracking label joins the style name and source uuid with no separator.
            Tracker_Google.getInstance().addEvent("课程播放插件广告","click-了解详情",stylename+sourceuuid);
        }
    };

    @Override
    public void loadComplete(int nbPages) {
        PrintLog.e(TAG,"loadComplete");
        parseLoading(false);
    }

    @Override
    public void onError(Throwable t) {
        AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_pdf_render_failed) + t.getMessage());
        parseLoading(false);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        PrintLog.e(TAG,"page: "+page+"  "+pageCount);
        if(mPDFController!=null)
            mPDFController.setProgress(page,pageCount);

        if(!mUploadingStudyRecord) {
            double curpage = (double) pageCount;
            // The threshold is 80% of the page count, truncated: 10 pages gives 8 and 7 pages
            // gives 5.6, truncated to 5, so the upload fires on the first page change whose page
            // value reaches that number.
            if (page >= (int)(curpage * 0.8)) {
                mPresenter.toUploadStudyRecord(mParams);
                // This flag blocks repeat uploads on later page changes. Only defendFailed
                // and initState clear it.
                mUploadingStudyRecord = true;
            }
        }
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        // The served pdf viewer (3.x) reports only the page count here.
        PrintLog.e(TAG,"nbPages: "+ nbPages);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is cleared first, so the controller cannot call back into the destroyed
        // activity while it and the PDF view are recycled.
        regEvent(false);

        if(mPDFView!=null)
            mPDFView.recycle();

        if(mPDFController!=null)
            mPDFController.recycler();

        dismissAllDialog();

        // Releases the catalog dialog's class-level reference along with this instance's dialogs.
        CataLogDialog2.releaseReference();
    }

    @Override
    public void clickClosePage() {
        finish();
    }

    @Override
    public void clickCatelog() {
        createCatalogDialog();
    }

    @Override
    public void clickReset() {
        boolean checknet=checkNetWorkEnable();

        // When the network check fails, the retry does nothing.
        if(checknet)
            mPresenter.toDispatchLoad(mParams);
    }

    @Override
    public void onItemClick(VideoParams currentParams) {
        String type=currentParams.mCwidStyle;

        // Another PDF reloads in this activity after initState resets progress; any other style
        // goes to the presenter's dispatchStudy and this activity closes.
        if("pdf".equals(type)){
            mParams=currentParams;
            initState();
            mPresenter.toDispatchLoad(mParams);
        }else {
            mPresenter.dispatchStudy(currentParams);
            finish();
        }

    }

    @Override
    public void toQa() {
        if(isFinishing())
            return;

        mPresenter.toQa();
        finish();
    }

    @Override
    public void onUpload() {
        // Retry from the upload dialog; it sends the record again for the same params.
        mPresenter.toUploadStudyRecord(mParams);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void defendFailed() {
        if(isFinishing())
            return;
        // Shows the retry dialog and clears the flag, so a later page change at or past the
        // threshold may upload again.
        createUploadDialog();
        mUploadingStudyRecord=false;
    }

    @Override
    public void defendSuccess() {
        if(isFinishing())
            return;
        if(mParams!=null){
            mPresenter.exerciseOptions(mParams);
            // The flag stays set here, so a later page change at or past the threshold
            // does not upload again.
            mUploadingStudyRecord=true;

            if(mPDFController!=null)
                mPDFController.showStudyView(mParams.mFinish,mParams.mVideopass);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that getExtraData and onRestoreState read.
        outState.putParcelable("video_params_parcelable",mParams);
    }

    private void setCurrentPDFTitle(){
        if(mParams!=null && mPDFController!=null)
            mPDFController.setTitle(mParams.mCwidName);
    }

    private void createCatalogDialog(){
        // Any open catalog is dismissed first, so only one instance is shown.
        dismissCatalogDialog();

        mCataLogDialog=new CataLogDialog2(this);
        mCataLogDialog.setParams(mParams);
        mCataLogDialog.setOnItemClick(this);
        mCataLogDialog.show();
    }

    private void createHasqaDialog(){
        dismissHasqaDialog();

        mHasqaDialog=new HasqaDialog(this);
        mHasqaDialog.setFlag(mParams.mFinish);
        mHasqaDialog.setQaListener(this);
        mHasqaDialog.show();
    }

    private void createUploadDialog(){

        dismissUploadDialog();

        mUploadDialog =new UploadDialog(this);
        mUploadDialog.setCurrentType(1);
        mUploadDialog.setUploadInterface(this);
        mUploadDialog.show();
    }

    private void dismissHasqaDialog(){
        // The reference is cleared only when the dialog was showing; a hidden dialog keeps it
        // until createHasqaDialog replaces it.
        if(mHasqaDialog!=null && mHasqaDialog.isShowing()){
            mHasqaDialog.dismiss();
            mHasqaDialog=null;
        }
    }

    private void dismissCatalogDialog(){
        if(mCataLogDialog!=null && mCataLogDialog.isShowing())
            mCataLogDialog.dismiss();

        mCataLogDialog=null;
    }

    private void dismissUploadDialog(){
        if(mUploadDialog!=null && mUploadDialog.isShowing()){
            mUploadDialog.dismiss();
            mUploadDialog =null;
        }
    }

    private void dismissAllDialog(){
        dismissHasqaDialog();
        dismissCatalogDialog();
        dismissUploadDialog();
    }

    private void getExtraData(){
        mParams=getIntent().getParcelableExtra("video_params_parcelable");
    }

    private void onRestoreState(Bundle savedInstanceState){
        mParams=savedInstanceState.getParcelable("video_params_parcelable");
    }

    /**
     * true registers this activity for controller events; false detaches it.
     */
    private void regEvent(boolean b){
        if(mPDFController!=null)
            mPDFController.setControllerListener(b?this:null);
    }

    /**
     * Prepares for a new document: recycles the current one, updates the title, clears the upload
     * flag and resets the study view to not finished and not passed.
     */
    private void initState(){
        if(mPDFView!=null){
            mPDFView.recycle();
        }

        setCurrentPDFTitle();
        mUploadingStudyRecord=false;
        if(mPDFController!=null)
            mPDFController.showStudyView(false,false);
    }

    /**
     * Null-safe, so calls before initView finds the bar have no effect.
     */
    private void parseLoading(boolean visible){
        if(mPbParseLoad!=null)
            mPbParseLoad.setVisibility(visible?View.VISIBLE:View.GONE);
    }
}
