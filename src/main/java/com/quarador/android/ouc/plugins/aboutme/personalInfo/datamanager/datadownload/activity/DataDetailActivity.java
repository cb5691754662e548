/*
 * Shows one downloadable document, chosen by the type and name passed in the launch extras, and
 * lets the user preview it or email it. getContentViewId2 restores those two values before the
 * layout is set, and initView2 then asks the presenter for the document; the presenter answers
 * through showData with a bean or null. showData picks the layout from the file url's extension:
 * PNG or JPG gets an inline image, a pre-built full-size dialog and long-press saving, while PDF
 * gets an icon and a file name. Taps open the picture or PDF viewer activities, the send button
 * emails the file, and each action also calls a matching presenter load method with the data type.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.dialog.dialogsheet.ActionSheetDialog;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.presenter.DataDetailPresenter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.view.IDataDetailView;
import com.quarador.android.util.Util;

import uk.co.senab.photoview.PhotoView;

public class DataDetailActivity extends BaseActivity2<DataDetailPresenter> implements IDataDetailView, View.OnClickListener {
    private Toolbar mToolbar;//标题栏
    private TextView mTvNotice;//数据下载提示文字
    private EditText mEtEmail;//邮箱
    private Button mBtnSend;//发送按钮
    private View mVsImg;//图片预览
    private ImageView mIvDataImg;//文档内容的view，图片
    private ImageView mIvDataPdf;//文档内容的view，pdf
    private View mVsPdf;//pdf预览
    private String mDataName;//数据名
    private String mDataType;//数据类型
    private EntityBean mEntityBean;//接口查询返回的数据
    private String mFileUrl;//文件地址
    private String mFileName;//文件名
    /**
     * Bitmap that is saved to the gallery; it is captured on the first save and reused afterwards.
     */
    private Bitmap mBitMap;
    private TextView mTvDataName;//文件名
    /**
     * The three type constants are compared against the upper-cased file extension in showData.
     */
    public static final String DATA_TYPE_PNG = "PNG";//数据类型
    public static final String DATA_TYPE_JPG = "JPG";//数据类型
    public static final String DATA_TYPE_PDF = "PDF";//数据类型
    private LinearLayout mLlEmpty;
    private TextView mTvEmptyNotice;//空视图提示词

    /**
     * The layout supplies its own toolbar, whose title is set to the data name in initView2.
     */
    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getContentViewId2(Bundle savedInstanceState) {
        // Saved state wins over the intent, and this runs before initView2 so getdata receives the
        // restored type.
        if (savedInstanceState != null) {
            mDataType = savedInstanceState.getString("datatype");
            mDataName = savedInstanceState.getString("dataname");
        } else {
            getExtraData();
        }

        return R.layout.activity_data_detail;
    }


    /**
     * 获取传递过来的文档名字和文档类型
     */
    private void getExtraData() {
        Intent intent = getIntent();
        if (intent!=null){
            Bundle extras = intent.getExtras();
            // getExtras can return null when the caller puts no extras, so callers are expected to
            // always supply datatype and dataname.
            mDataType = extras.getString("datatype");
            mDataName = extras.getString("dataname");
        }

    }

    @Override
    protected String hasTitle() {
        // The base title is left empty because the toolbar shows mDataName instead.
        return "";
    }

    @Override
    public void initView2() {
        // Views are looked up before the data request so that they are set whenever the presenter
        // delivers a result to showData.
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mTvNotice = (TextView) findViewById(R.id.tv_data_notice);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);//空数据视图
        mTvEmptyNotice = (TextView) findViewById(R.id.tv_empty_notice);
        //网络请求获取数据
        mPresenter.getdata(mDataType);
        //设置标题
        mToolbar.setTitle(mDataName);
        //设置返回和发送按钮的点击事件
        initListener(true);
        //google统计
        Tracker_Google.getInstance().addGoogleScreenName("国开保险学院-资料下载-"+mDataName);

    }

    /**
     * 大图预览dialog，长按可保存到相册
     */
    private void initImgDialog(String uri) {
        // The dialog spans the full display width and a fixed 494dp height converted to pixels; it
        // is built only on the image path.
        mDialog = new Dialog(this, R.style.ImageloadingDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_img_big, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height =  ScreenUnit.dip2px(494);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
        mDialog.setCanceledOnTouchOutside(true);
        // The PhotoView loads the same url separately from the inline preview. A tap closes the
        // dialog and a long press opens the same save sheet as the inline image.
        final PhotoView imageView = (PhotoView) mDialog.findViewById(R.id.iv_big_pic);
        Glide.with(mContext).load(uri)
                .asBitmap().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showImgDialog(imageView);
                return true;
            }
        });


    }

    private void showImgDialog(final ImageView imageView) {
        // The sheet cannot be dismissed by back or by an outside touch; its only item saves the
        // image.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("保存到相册", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The bitmap is taken from whichever view saves first and reused
                        // afterwards, so later saves store that same image. A view with no
                        // BitmapDrawable yet (not loaded or failed) saves nothing.
                        if (mBitMap==null){
                            if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
                                return;
                            }
                            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                            mBitMap = drawable.getBitmap();
                        }
                        // After saving, the tracking event and loadSave run on every tap of the
                        // item, even when the bitmap was reused.
                        mPresenter.saveImageToGallery(mContext, mBitMap);
                        //保存图片
                        addGoogleEvent("国开保险学院-资料下载-"+mDataName+"-资料详情", "保存图片", "");

                        mPresenter.loadSave(mDataType);
                    }
                });
        actionSheetDialog.setCancelColor(ActionSheetDialog.SheetItemColor.Black)
                .setOnCancelListener(new ActionSheetDialog.OncancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
        actionSheetDialog.show();
    }

    /**
     * Only initView2 calls this, with true; false would detach the send button's listener.
     */
    private void initListener(boolean b) {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtnSend.setOnClickListener(b?this:null);
    }

    @Override
    public void showData(EntityBean bean) {
        if (bean != null) {
            mLlEmpty.setVisibility(View.GONE);
            //从网络获得的数据
            mEntityBean = bean;
            mFileUrl = bean.getString("fileurl");
            // Without a file url the empty view stays hidden and no preview layout is inflated.
            if (mFileUrl==null)return;
            //截取文件后缀，判断是否是图片
            String substring = mFileUrl.substring(mFileUrl.lastIndexOf(".") + 1);
            //根据文件后缀显示不同的布局
            if (DATA_TYPE_PNG.equals(substring.toUpperCase()) || DATA_TYPE_JPG.equals(substring.toUpperCase())) {
                mVsImg = ((ViewStub) findViewById(R.id.vs_data_img)).inflate();
                mVsImg.setVisibility(View.VISIBLE);
                mIvDataImg = (ImageView) mVsImg.findViewById(R.id.iv_data_download_img);
                mFileName = bean.getString("dataname");
                // Glide's asBitmap makes the view hold a bitmap drawable, which the save sheet
                // reads back.
                Glide.with(mContext).load(mFileUrl).asBitmap().into(mIvDataImg);
                mIvDataImg.setOnClickListener(this);
                mIvDataImg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showImgDialog(mIvDataImg);
                        return true;
                    }
                });
                mTvNotice.setText("点击可预览图片，长按可保存图片至手机，也可发送至邮箱接收");
                //提前加载图片
                initImgDialog(mFileUrl);
            } else if (DATA_TYPE_PDF.equals(substring.toUpperCase())) {
                mVsPdf = ((ViewStub) findViewById(R.id.vs_data_pdf)).inflate();
                mVsPdf.setVisibility(View.VISIBLE);
                mIvDataPdf = (ImageView) mVsPdf.findViewById(R.id.iv_data_download_pdf);
                mTvDataName = (TextView) mVsPdf.findViewById(R.id.tv_data_name);
                mIvDataPdf.setOnClickListener(this);
                // mFileName is assigned in both the image and PDF branches, and both taps
                // forward it.
                mFileName = bean.getString("dataname");
                // The ".pdf" suffix is appended for display only; mFileName keeps the bare name
                // that is passed to the viewer.
                mTvDataName.setText(mFileName + ".pdf");
                mTvNotice.setText("点击可预览PDF文件，但不暂支持文件下载，如需要可以发送至邮箱接收");
            }
        } else {
            //空视图
            mLlEmpty.setVisibility(View.VISIBLE);
            // For an empty result the notice reads "暂无" followed by the data name taken from the
            // extras.
            mTvEmptyNotice.setText(new StringBuilder().append("暂无").append(mDataName));
        }

    }

    @Override
    public void sendSuccess() {
        // While the toast is attached to a window the send button is not clickable, so repeated
        // sends are blocked until the toast is gone.
        Toast toast = Toast.makeText(DataDetailActivity.this, "邮件已发送", Toast.LENGTH_LONG);
        toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mBtnSend.setClickable(false);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mBtnSend.setClickable(true);
            }
        });
        toast.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send://发送邮箱地址
                // The checks run in order: empty address, then address format, then a loaded
                // document; any failure stops before sending.
                if (TextUtils.isEmpty(mEtEmail.getText().toString())) {
                    AlertUtil.showToast("邮箱地址不能为空");
                    return;
                } else if (!Util.isEMail(mEtEmail.getText().toString())) {
                    AlertUtil.showToast("邮箱地址格式有误");
                    return;
                }
                if (mEntityBean == null) {
                    return;
                }
                // The file url, user name and document name come from the fetched bean, not from
                // the activity's fields.
                mPresenter.sendEmail(mEtEmail.getText().toString(), mEntityBean.getString("fileurl"),
                        mEntityBean.getString("username"), mEntityBean.getString("dataname"));
                addGoogleEvent("国开保险学院-资料下载-"+mDataName+"-资料详情", "click-发送", "");

                mPresenter.loadSend(mDataType);


                break;
            case R.id.iv_data_download_img://跳转为图片预览
                // The image viewer receives the data type, while the PDF viewer receives only the
                // name and url.
                Bundle bundle = CachePools.getBundle();
                bundle.putString("datatype", mDataType);
                bundle.putString("dataname", mFileName);
                bundle.putString("url", mFileUrl);
                JumpRouter2.jump(mContext, OucPictureActivity.class, bundle);
                mPresenter.loadView(mDataType);

                break;
            case R.id.iv_data_download_pdf://跳转Pdf预览
                Bundle bundle1 = CachePools.getBundle();
                bundle1.putString("dataname", mFileName);
                bundle1.putString("url", mFileUrl);
                JumpRouter2.jump(mContext, GkPdfViewActivity.class, bundle1);
                mPresenter.loadView(mDataType);

                break;
            default:
                break;
        }

    }

    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }

    /**
     * Set only by initImgDialog, so it stays null for PDF and empty results.
     */
    private Dialog mDialog;//预览图片大图dialog

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the type and name survive recreation; mEntityBean is not saved, so initView2
        // requests the document again.
        outState.putString("datatype", mDataType);
        outState.putString("dataname", mDataName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown only the reference is dropped.
        if (mDialog != null) {
            mDialog = null;
        }
    }
}
