/*
 * Upload confirmation dialog in three button layouts: commit only, commit and back, or back only.
 * setCurrentType picks the layout and which buttons init looks up, and regEvent attaches click
 * handling only to the buttons that were found. A commit tap checks for a network first. Commit,
 * back and the hardware back key all close the dialog and report to the DialogUploadInterface
 * callback.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulestudy.R;

public class UploadDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "UploadDialog";

    public static final int DIALOG_TYPE_ONE = 0;//无特定样式，默认为确定
    public static final int DIALOG_TYPE_SEC = 1;//确定跟返回按钮
    public static final int DIALOG_TYPE_THR = 2;//仅返回按钮

    /**
     * Read by both getLayoutResourceId and init, so setCurrentType has to be called before those
     * run for the layout and button lookup to match.
     */
    private int mCurrentType = DIALOG_TYPE_ONE;

    private TextView mTvCommit;
    private TextView mTvBack;

    private DialogUploadInterface mUpload;

    public UploadDialog(Context context) {
        super(context, R.style.ModuleBase_Dialog_VideoList_Style);
        setCanceledOnTouchOutside(false);
    }

    public void setCurrentType(int type){
        this.mCurrentType = type;
    }

    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        // Starts from the type-one layout so an unknown type still inflates something, e.g. type 5
        // gives the commit-only layout.
        int resid = R.layout.modulestudy_dialog_type_one;
        switch (mCurrentType){
            case DIALOG_TYPE_ONE:
                resid = R.layout.modulestudy_dialog_type_one;
                break;
            case DIALOG_TYPE_SEC:
                resid = R.layout.modulestudy_dialog_type_sec;
                break;
            case DIALOG_TYPE_THR:
                resid = R.layout.modulestudy_dialog_type_thr;
                break;
            default:
                break;
        }
        return resid;
    }

    @Override
    public void init() {
        switch (mCurrentType){
            case DIALOG_TYPE_ONE:
                mTvCommit = (TextView) findViewById(R.id.tv_commit_upload);

                break;
            case DIALOG_TYPE_SEC:
                mTvCommit = (TextView) findViewById(R.id.tv_commit_upload);
                mTvBack = (TextView) findViewById(R.id.tv_back_upload);
                break;
            case DIALOG_TYPE_THR:
                mTvBack = (TextView) findViewById(R.id.tv_back_upload);
                break;
            // An unknown type leaves both buttons null, so regEvent attaches no click handling.
            default:
                break;
        }
    }

    @Override
    public void regEvent() {
        if(mTvCommit != null){
            mTvCommit.setOnClickListener(this);
        }
        if(mTvBack != null){
            mTvBack.setOnClickListener(this);
        }
    }

    /**
     * With no network a toast is shown and the dialog stays open without calling onUpload, so the
     * user can retry.
     */
    public void onCommit(){
        if (!NetUtil.isNetWorkEnable(getContext())) {
            DZZWTools.showToast(getContext(), "当前无任何网络连接", Toast.LENGTH_SHORT);
            return;
        }
        this.dismiss();
        if(mUpload != null){
            mUpload.onUpload();
        }
    }

    public void onBack(){
        this.dismiss();
        if(mUpload != null){
            mUpload.back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Returning true consumes the back key, so the default handling never runs. Back then
        // behaves like the back button: it dismisses and calls back() on the callback.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            this.dismiss();
            if(mUpload != null){
                mUpload.back();
            }
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_commit_upload){
            onCommit();
        }else if(id == R.id.tv_back_upload){
            onBack();
        }
    }

    public void setUploadInterface(DialogUploadInterface upload){
        this.mUpload = upload;
    }

    /**
     * Host callback. onUpload runs only after a successful network check; back runs for the back
     * button and for the back key.
     */
    public interface DialogUploadInterface {
        void onUpload();
        void back();
    }

}
