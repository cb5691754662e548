/*
 * Shows a training certificate or training record image in a zoomable view, with toolbar actions
 * to save it to the gallery and to upload the record. Which of the two it shows comes from the
 * VideoParams extra. CertPresenter does the network and file work and calls back through CertView.
 * The image URL, once it has loaded, is kept in mUrl and written to the saved state with the
 * params. After recreation the image is then reloaded straight from that URL, without asking the
 * service again.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.cert;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.view.ZoomImageView;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public class CertActivity extends BaseActivity<CertPresenter> implements CertView,
        View.OnClickListener {

    private static final String TAG = "CertActivity";

    private Toolbar mToolbar;
    /**
     * Zoomable view that displays the loaded image and fades it in.
     */
    private ZoomImageView mIvCert;
    /**
     * Receives the same drawable as mIvCert, and its drawing cache is what saveToFile snapshots
     * into the JPEG.
     */
    private ImageView mIvSave;
    private TextView mTvSave;
    /**
     * Toolbar container for the save text; made visible only in setImageDrawable, so saving is
     * offered only once an image exists.
     */
    private View mRightView;
    private VideoParams mParams;

    private ProgressBar mPbLoading;

    /**
     * URL of the last image that loaded through the presenter, persisted under SAVE_URL.
     */
    private String mUrl;

    private TextView mTvUpload;

    private View mLoadView;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Fills mParams, plus mUrl on restore, from the saved bundle if one exists, otherwise from
        // the launch intent under the same key that onSaveInstanceState writes.
        if(savedInstanceState != null){
            onRestoreState(savedInstanceState);
        }else {
            getExtraData();
        }
        return R.layout.modulestudy_activity_cert;
    }

    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("video_params_parcelable");
    }

    private void initTitle() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        // Any type other than TYPE_CERT gets the record-table title.
        if(mParams != null) {
            mToolbar.setTitle(getString(mParams.mType == CertType.TYPE_CERT
                    ? R.string.modulestudy_string_study_cert
                    : R.string.modulestudy_string_study_table));
        }
        mTvSave = (TextView) findViewById(R.id.iv_toolbar_right_tv);
        mTvSave.setText(AppUtil.getString(R.string.modulestudy_string_save));
        mRightView = findViewById(R.id.bb_toolbar_right_rl_tv);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        initTitle();

        mIvCert = (ZoomImageView) findViewById(R.id.iv_cert);
        mIvSave = (ImageView) findViewById(R.id.iv_save);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_cert);
        mTvUpload = (TextView) findViewById(R.id.tv_uploadrecord);
        mLoadView = findViewById(R.id.bb_loading_view);
        // The overlay starts hidden and is shown by showLoadingDialog, which only the upload path
        // calls.
        mLoadView.setVisibility(View.GONE);

        // Listeners go on after initTitle and the findViewById calls, because regEvent skips any
        // view that is still null.
        regEvent(true);

        toRequest();

        // Reports a separate analytics screen name for each of the two types.
        Tracker_Google.getInstance().addGoogleScreenName(mParams.mType == CertType.TYPE_CERT
                ? "study-课程详情页-培训证书"
                : "study-课程详情页-培训记录表");

    }

    private void setUploadBtnVisiableState() {
        if(mParams != null){
            // The upload button is hidden when mFinish is true and shown otherwise; this runs only
            // after an image has arrived.
            mTvUpload.setVisibility(mParams.mFinish ? View.GONE : View.VISIBLE);
        }
    }

    private void regEvent(boolean reg) {
        if(mTvSave != null){
            mTvSave.setOnClickListener(reg ? this : null);
        }
        if(mTvUpload != null){
            mTvUpload.setOnClickListener(reg ? this : null);
        }
    }

    private void toRequest() {
        if(mParams == null) return;

        // An empty mUrl (first launch) makes the presenter ask the service for the URL, while a
        // restored URL goes straight to Glide.
        if(TextUtils.isEmpty(mUrl)){
            mPresenter.loadImage();
        }else {
            mPresenter.toLoadImage(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both clicks are dispatched by id, since the same listener is attached to the save text
        // and the upload button.
        if(id == R.id.iv_toolbar_right_tv){
            mPresenter.saveToFile(this, mIvSave);
        }else if(id == R.id.tv_uploadrecord){
            mPresenter.toUploadRecord();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Drops a Glide result that arrives after the activity has started finishing.
        if(isFinishing()) return;
        if(mIvCert != null){
            mIvCert.setImageDrawable(drawable);
            mIvCert.setVisibility(View.VISIBLE);
            // A 300 ms fade from alpha 0 to 1.
            AlphaAnimation aa = alphaToVisiable();
            mIvCert.setAnimation(aa);
            aa.start();
        }
        if(mIvSave != null){
            mIvSave.setImageDrawable(drawable);
        }
        if(mRightView != null) mRightView.setVisibility(View.VISIBLE);
        setUploadBtnVisiableState();
    }

    private AlphaAnimation alphaToVisiable() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    @Override
    public VideoParams getParams_2() {
        return mParams;
    }

    @Override
    public void onError() {
        dismissLoadingDialog();
    }

    @Override
    public int getCertType() {
        return mParams.mType;
    }

    @Override
    public void parse(String url) {
        // Called only after Glide has loaded the URL successfully, so the saved state never holds
        // a URL that failed to load.
        mUrl = url;
    }

    @Override
    public void updateUploadBtnState(boolean state) {
        if(mTvUpload != null){
            // Disables and greys the button while an upload runs; the presenter re-enables it in
            // onFinished unless the result state was 1.
            mTvUpload.setClickable(state);
            mTvUpload.setTextColor(AppUtil.getColor(state ? R.color.modulebase_color_fff
                    : R.color.modulebase_color_gray_99));
        }
    }

    @Override
    public void showLoadingDialog() {
        if(mLoadView != null) mLoadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingDialog() {
        // Hides both the inline progress bar and the overlay, so it ends the initial load as well
        // as an upload.
        if(mPbLoading != null){
            mPbLoading.setVisibility(View.GONE);
        }
        if(mLoadView != null) mLoadView.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("video_params_parcelable",mParams);
        outState.putString(SAVE_URL, mUrl);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            mParams = savedInstanceState.getParcelable("video_params_parcelable");
            mUrl = savedInstanceState.getString(SAVE_URL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.getInstance().onRequestPermissionsResult(this,requestCode,
                permissions,grantResults, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a real finish, not a plain stop, marks the presenter finished, which makes its
        // service callbacks return early from then on.
        if(isFinishing()) mPresenter.setFinished();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private final String SAVE_URL = "save_url";

    /**
     * Values compared against VideoParams.mType; 0 selects the certificate service item, title and
     * file prefix, and anything else selects the record ones.
     */
    public interface CertType{
        int TYPE_CERT = 0;
        int TYPE_TABLE = 1;
    }
}
