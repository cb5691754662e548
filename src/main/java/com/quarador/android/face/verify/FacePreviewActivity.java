package com.quarador.android.face.verify;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarador.android.face.verify.assist.VerifyHelper;

/**
 * 带比对照片预览的人脸识别：上方显示原照片与姓名，下方同 FaceVerifyActivity 拍照识别。
 * 通过时返回 103（请求码 105）。
 */
public class FacePreviewActivity extends FaceVerifyActivity {

    public static final String EXTRA_OLD_PIC_URL = "old_pic_url";
    public static final String EXTRA_NAME = "name";

    /**
     * @param oldPicUrl 原照片地址
     * @param name      姓名
     * @param faceType  人脸比对参数（facecompare），原样交给上传实现
     */
    public static void openFacePreview(Activity activity, String oldPicUrl, String name, int faceType) {
        Intent intent = new Intent(activity, FacePreviewActivity.class);
        intent.putExtra(EXTRA_OLD_PIC_URL, oldPicUrl);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_FACE_OFFSET, faceType);
        activity.startActivityForResult(intent, REQUEST_CODE_FACE);
    }

    @Override
    public void initView() {
        super.initView();
        String oldPicUrl = getIntent().getStringExtra(EXTRA_OLD_PIC_URL);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        findViewById(R.id.moduleverify_ll_preview).setVisibility(View.VISIBLE);
        TextView tvName = findViewById(R.id.moduleverify_tv_name);
        tvName.setText(name);
        ImageView ivPhoto = findViewById(R.id.moduleverify_iv_old_photo);
        if (!TextUtils.isEmpty(oldPicUrl)) {
            Glide.with(this).load(oldPicUrl).into(ivPhoto);
        }
    }

    /**
     * 预览页的调用方只认通过（103），失败返回时不带结果
     */
    @Override
    protected boolean reportFailure() {
        return false;
    }

    @Override
    protected int getPassResultCode() {
        return VerifyHelper.RESULT_VERIFY_PASS;
    }
}
