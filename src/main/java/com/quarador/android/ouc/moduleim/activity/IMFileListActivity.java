/*
 * Shows the files of one group. It reads the group id from the "mTargetId" extra, sets up an empty
 * adapter with a placeholder view, and asks the presenter for the files, which arrive in showData.
 * Tapping a file whose URL ends in "pdf" opens PDFViewActivity directly. Any other file first goes
 * through a storage permission request and then opens IMFileDownLoadActivity with the URL, the
 * file name and a FileProvider authority. The tapped bean is kept in mBeans so that the permission
 * result callback can open the same file.
 */
package com.quarador.android.ouc.moduleim.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.weex.activity.PDFViewActivity;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.adapter.GroupFileAdapter;
import com.quarador.android.ouc.moduleim.presenter.IMFileListPresenter;
import com.quarador.android.ouc.moduleim.tbsview.ui.IMFileDownLoadActivity;
import com.quarador.android.ouc.moduleim.view.IFileListView;

public class IMFileListActivity extends BaseActivity<IMFileListPresenter> implements IFileListView {

    private Toolbar mToolbar;
    private TextView mToolbarMiddleTitle;
    private RecyclerView mRcv;
    private GroupFileAdapter mGroupFileAdapter;
    private String mGroupid;
    /**
     * Last tapped file. onRequestPermissionsResult reads it to know what to download.
     */
    private EntityBean mBeans;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_imfile_list;
    }

    @Override
    public void initView() {
        mToolbar=findViewById(R.id.bb_toolbar);
        mToolbarMiddleTitle = findViewById(R.id.bb_toolbar_middle_title);
        mToolbarMiddleTitle.setVisibility(View.VISIBLE);
        mToolbarMiddleTitle.setText("群文件");
        mRcv = findViewById(R.id.rcv_file);
        initIntent();
        initListerner();
        // The adapter is created before the request so that showData always has a target.
        initAdapter();
        mPresenter.getFileList(mGroupid);
    }

    private void initIntent() {
        Intent intent=getIntent();
        if (intent!=null){
            // Matches the key that GroupDetailActivity2 uses when opening this screen.
            mGroupid=intent.getExtras().getString("mTargetId");
        }
    }



    private void initListerner(){
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initAdapter(){
        mGroupFileAdapter=new GroupFileAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sp_group_member_list);
        dividerItemDecoration.setDrawable(drawable);
        mRcv.addItemDecoration(dividerItemDecoration);
        mRcv.setAdapter(mGroupFileAdapter);
        // The placeholder layout is inflated without a parent.
        mGroupFileAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.empty_file_list,null));
        mGroupFileAdapter.setOnGroupFileClickListener(new GroupFileAdapter.OnGroupFileClickListener() {
            @Override
            public void onClick(final EntityBean bean) {
                if (bean == null) {
                    return;
                }
                // Stored before either branch, so a later permission result refers to this file.
                mBeans = bean;
                // Example: ".../report.pdf" opens the viewer. ".../report.PDF" and
                // ".../notes.docx" take the download path, because endsWith is case-sensitive and
                // checks only the bare suffix "pdf".
                if (bean.getString("fileurl") != null && bean.getString("fileurl").endsWith("pdf")){
                    Intent mIntent2 = new Intent(mContext, PDFViewActivity.class);
                    mIntent2.putExtra("pdfUrl", bean.getString("fileurl"));
                    mIntent2.putExtra("fileName", bean.getString("name"));
                    mIntent2.putExtra("title", "PDF预览");
                    mContext.startActivity(mIntent2);
                    return;
                }
                // Downloading a non-PDF file requires storage permission first. A denial does
                // nothing here.
                PermissionUtil.getInstance().requestPermission(
                        IMFileListActivity.this,
                        PermissionUtil.Permission.STORAGE, IMFileListActivity.this.getString(R.string.location_permission),
                        IMFileListActivity.this.getString(R.string.location_permission_hint),
                        new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        Intent mIntent = new Intent(mContext, IMFileDownLoadActivity.class);
                        mIntent.putExtra("url", bean.getString("fileurl"));
                        mIntent.putExtra("fileName", bean.getString("name"));
                        // Both download launch paths pass this same authority string to the
                        // download screen.
                        mIntent.putExtra("providerString", "com.quarador.android.ouc.FileProvider");
                        mContext.startActivity(mIntent);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A grant downloads the file in mBeans, so this
        // path relies on a file having been tapped first.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Intent mIntent = new Intent(mContext, IMFileDownLoadActivity.class);
            mIntent.putExtra("url", mBeans.getString("fileurl"));
            mIntent.putExtra("fileName", mBeans.getString("name"));
            mIntent.putExtra("providerString", "com.quarador.android.ouc.FileProvider");
            mContext.startActivity(mIntent);
        } else {
            // Any other outcome is handed to PermissionUtil with no callback.
            PermissionUtil.getInstance().onRequestPermissionsResult(
                    IMFileListActivity.this, requestCode, permissions,
                    grantResults, null);
        }
    }

    @Override
    public void showData(EntityBean[] beans) {
        // A null array leaves the current list unchanged.
        if (beans!=null){
            mGroupFileAdapter.setDatas(beans);
        }
    }
}
