/*
 * Side-anchored dialog that shows a course catalog in an expandable list and reports which item
 * the user picks. init binds a static adapter shared by every instance, sets the title, and posts
 * a task that loads the catalog cached for the params' source and then expands and selects the
 * current courseware. mParams must be set before init runs, because both the title and the posted
 * task read it. The adapter reports clicks to onItemClick, which filters them and forwards
 * enriched params to the listener. dismiss empties the shared adapter, and releaseReference drops
 * it completely.
 */
package com.quarador.android.ouc.modulestudy.video;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.educontinuing.assist.CatalogCache;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public class CataLogDialog2 extends BaseDialog implements CatalogAdapter2.CatalogItemClickListener{

    private static final String TAG = "CataLogDialog2";
    private ExpandableListView mListView;
    private VideoParams        mParams;
    /**
     * Static, so the adapter outlives each dialog and the next instance reuses it; it is only
     * nulled by releaseReference.
     */
    private static CatalogAdapter2 mAdapter;
    private OnItemClickListener mListener;
    private View mClose;
    public CataLogDialog2(Context context) {
        super(context, R.style.ModuleStudy_Style_Dialog_Catalog_InOut);
    }


    public void setParams(VideoParams params) {
        mParams = params;
    }

    public void setOnItemClick(OnItemClickListener listener){
        mListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(VideoParams params);
    }

    @Override
    public int getLayoutResourceId(Bundle bundle) {
        return R.layout.modulestudy_dialog_catalog;
    }

    @Override
    protected void beforeSetContentView() {
        Window dialogWindow = getWindow();
        if(dialogWindow != null) {
            dialogWindow.setGravity(Gravity.END);
            dialogWindow.setWindowAnimations(R.style.modulestudy_style_dialog_catalog_in_out);
        }
    }

    @Override
    public void init() {
        mListView = (ExpandableListView) findViewById(R.id.list_catalog);
        if(mListView != null){
            mListView.setGroupIndicator(null);
        }
        mListView.setSelector(AppUtil.getDrawable(R.drawable.modulestudy_selector_item_catalog_adapter2));
        bindAdapter();
        if(mListView != null){
            // Posting the task makes loading run in a later pass of the main thread's queue, after
            // the rest of init and setup have finished.
            mListView.post(mDataRunnable);
        }
        initTitle();
    }

    private void initTitle(){
        TextView tv = (TextView) findViewById(R.id.modulestudy_tv_title_catalog_dialog);
        if(tv != null) {
            // When the source is the download detail screen, the title shows cached content in
            // yellow; every other source shows the catalog title in white.
            boolean isDownloadFrom = "flag_from_download_detail".equals(mParams.mComFrom);
            tv.setText(AppUtil.getString(isDownloadFrom ? R.string.modulestudy_string_cached : R.string.modulestudy_string_catalog));
            tv.setTextColor(AppUtil.getColor(isDownloadFrom ? R.color.modulebase_color_yellow_ff9600 : R.color.modulebase_color_fff));
        }
        // regEvent attaches the close click only if this lookup has already run and found the
        // view.
        mClose = findViewById(R.id.modulebase_close_catalog_dialog);
    }

    private void bindAdapter(){
        if(mAdapter == null){
            mAdapter = new CatalogAdapter2();
            PrintLog.e(TAG,"create Adapter");
        }

        mListView.setAdapter(mAdapter);

    }

    private Runnable mDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Any exception while loading or locating is logged and swallowed, so the dialog stays
            // open with whatever the list shows.
            try{
                updateCatalogAdapter();
            }catch (Exception e){
                PrintLog.printStackTrace(e);
            }
        }
    };

    private void updateCatalogAdapter(){
        // The cache is keyed by source. If nothing is cached for it, the method returns before
        // setting data or moving the selection.
        CataLogTrainDirBean bean = CatalogCache.getCatalog(mParams.mComFrom);
        if(bean == null){
            PrintLog.e(TAG,"CataLogTrainDirBean == null");
            return;
        }
        if(mAdapter != null){
            mAdapter.setParams(mParams.mCwid,mParams.mDiridName,mParams.mComFrom);
            mAdapter.setData(bean);
        }

        locationInAdapter();

    }

    private void locationInAdapter() {
        // index[0] is the group position and index[1] the child position within that group, and
        // both are passed to expandGroup and setSelectedChild.
        int[] index = mAdapter.getCwidInAdapterLocation();
        mListView.expandGroup(index[0]);
        mListView.setSelectedChild(index[0],index[1],true);
        PrintLog.e(TAG,"index: " + index[0] + " " + index[1]);
    }

    @Override
    public void regEvent() {
        if(mAdapter != null){
            // The dialog registers itself as the adapter's click listener, and dismiss removes it
            // again by passing null.
            mAdapter.addItemClickListener(this);
        }

        if(mClose != null){
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onItemClick(VideoParams params){
        // The dialog closes before any check, so even a rejected click dismisses it and clears the
        // shared adapter.
        dismiss();
        if(params == null || TextUtils.isEmpty(params.mCwidStyle)){
            showToast(AppUtil.getString(R.string.modulestudy_string_cwid_type_exception));
            return;
        }
        if(!checkNetworkEnable()){
            return;
        }
        // Picking the courseware the dialog was opened with does nothing beyond closing it.
        if(params.mCwid.equals(mParams.mCwid)){
            PrintLog.e(TAG,"同一个课件");
            return;
        }
        if(mListener != null){
            // The student number, group type, course id and source are copied from the dialog's
            // own params, replacing the item's values, before the params are forwarded.
            params.mStudentNo = mParams.mStudentNo;
            params.mGroupType = mParams.mGroupType;
            params.mCourseId = mParams.mCourseId;
            params.mComFrom = mParams.mComFrom;
            mListener.onItemClick(params);
        }
    }


    @Override
    public void show() {
        super.show();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if(mAdapter != null){
            // Clearing the rows and the listener keeps a later dialog from showing stale items or
            // calling back into this closed one.
            mAdapter.clear();
            mAdapter.addItemClickListener(null);
        }
    }


    public static void releaseReference(){
        // The next bindAdapter call then builds a fresh adapter, since this static field would
        // otherwise outlive every dialog.
        mAdapter = null;
    }

}
