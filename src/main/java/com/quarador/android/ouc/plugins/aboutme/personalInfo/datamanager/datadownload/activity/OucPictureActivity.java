/*
 * Shows one image full-screen and is reachable through the "/app/OucPictureActivity" route; Glide
 * loads the image by URL into a zoomable PhotoView. Type, name and URL are read from saved state
 * or from the intent extras, and are saved again under the same keys. A tap on the picture or its
 * container closes the screen. A long press opens an action sheet whose one item passes the shown
 * bitmap to the presenter's saveImageToGallery. The title bar is off and the status bar is black,
 * so the picture fills the screen.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.dialog.dialogsheet.ActionSheetDialog;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.presenter.DataDetailPresenter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.view.IDataDetailView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@Route(path = "/app/OucPictureActivity")
public class OucPictureActivity extends BaseActivity2<DataDetailPresenter> implements View.OnClickListener, IDataDetailView {

    private RelativeLayout mRlPic;
    private PhotoView mIvPic;

    /**
     * Of these three values the screen itself reads only mUrl; datatype and dataname are only
     * written back in onSaveInstanceState.
     */
    private String mDataType, mDataName, mUrl;

    /**
     * Bitmap taken from the image view the first time the user saves; later saves reuse it without
     * reading the view again.
     */
    private Bitmap mBitMap;


    @Override
    public int getContentViewId2(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mDataType = savedInstanceState.getString("datatype");
            mDataName = savedInstanceState.getString("dataname");
            mUrl = savedInstanceState.getString("url");
        } else {
            getExtraData();
        }
        return R.layout.activity_ouc_picture;
    }

    private void getExtraData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            mDataType = bundle.getString("datatype");
            mDataName = bundle.getString("dataname");
            mUrl = bundle.getString("url");
        }
    }

    @Override
    public void initView2() {
        setStatusBarClor(Color.BLACK);
        mRlPic = (RelativeLayout) findViewById(R.id.rl_ouc_pic);
        mIvPic = (PhotoView) findViewById(R.id.iv_big_pic);
        mIvPic.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        initEvent(true);
        // asBitmap has Glide decode the image to a Bitmap, which is what the save item later tries
        // to read back from the view's drawable.
        Glide.with(mContext).load(mUrl).asBitmap().into(mIvPic);
    }

    /**
     * 注册|反注册点击事件
     *
     * @param register
     */
    private void initEvent(boolean register) {
        // When register is false, both views lose this activity as their click listener; onDestroy
        // calls it that way.
        mIvPic.setOnClickListener(register ? this : null);
        mRlPic.setOnClickListener(register ? this : null);

        //图片长按点击事件
        mIvPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final ImageView imageView = (ImageView) view;
                showImgDialog(imageView);
                return true;
            }
        });
    }

    private void showImgDialog(final ImageView imageView) {
        // Back and outside taps are turned off, so the sheet closes only through its save item or
        // its cancel entry.
        new ActionSheetDialog(mContext).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("保存到相册", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // If the view holds no drawable yet, or one that is not a BitmapDrawable,
                        // the item does nothing and no bitmap is cached, so a later press can try
                        // again.
                        if (mBitMap == null) {
                            if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
                                return;
                            }
                            BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
                            mBitMap = bd.getBitmap();
                        }
                        mPresenter.saveImageToGallery(mContext, mBitMap);
                    }
                })
                .setCancelColor(ActionSheetDialog.SheetItemColor.Black)
                .setOnCancelListener(new ActionSheetDialog.OncancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }


    /**
     * 上报谷歌事件
     *
     * @param category
     * @param action
     * @param label
     */
    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }

    @Override
    protected String hasTitle() {
        return null;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both the picture and its container close the viewer; clicks from any other id are
        // ignored.
        switch (v.getId()) {
            case R.id.iv_big_pic:
            case R.id.rl_ouc_pic:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Click listeners are dropped before the base class runs its own teardown.
        initEvent(false);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("datatype", mDataType);
        outState.putString("dataname", mDataName);
        outState.putString("url", mUrl);
    }

    @Override
    public void showData(EntityBean bean) {
    }

    @Override
    public void sendSuccess() {
    }

}
