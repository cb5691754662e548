/*
 * RecyclerView adapter for course groups that are already cached. Each row is bound from an
 * EntityBean (groupname, grouptime, cdnurl, groupid), and its count and size come from the
 * DownloadInfoDao rows whose courseid equals the groupid. setDatas replaces the rows, setEditMode
 * shows or hides the check marks on every row, and row clicks go to the listener set through
 * setOnAlreadyCacheItemListener.
 */
package com.quarador.android.splat.download.view.download;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quarador.android.ouc.modulebase.utils.img.GlideRoundTransform;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.splat.download.R;
import com.quarador.android.splat.download.model.dao.DownloadInfoDao;
import com.quarador.android.splat.download.utils.TimeUtil;
import com.quarador.android.splat.download.view.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已缓存列表
 */

public class AlreadyCacheAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {
    private List<EntityBean> mData = new ArrayList<>();
    private final DownloadInfoDao mDownloadInfoDao;
    /**
     * Edit-mode value that shows the check marks; any other mode hides them.
     */
    private int DOWNLOAD_EDIT = 1;

    public AlreadyCacheAdapter() {
        super(R.layout.item_already_cache_layout);
        mDownloadInfoDao = DownloadInfoDao.getInstance(mContext);
    }

    /**
     * The caller's list is copied into mData, so later changes to it don't reach the rows; true
     * goes through setNewData, false through replaceData.
     */
    public void setDatas(List<EntityBean> datas, boolean update) {
        mData.clear();
        mData.addAll(datas);
        if (update) {
            setNewData(mData);
        } else {
            replaceData(mData);
        }
    }

    private int mEditMode;

    /**
     * Rebinds all rows so every check mark shows or hides at once.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public List<EntityBean> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    @Override
    protected void convert(BaseViewHolder helper, final EntityBean item) {
        // The position captured at bind time is the one a later click reports.
        final int adapterPosition = helper.getAdapterPosition();
        helper.setText(R.id.tv_course_title, item.getString("groupname"));
        String grouptime = item.getString("grouptime");
        helper.setText(R.id.tv_time, TimeUtil.formatTime(grouptime));
        ImageView iv = helper.getView(R.id.iv_course_cover);
        Glide.with(mContext)
                .load(item.getString("cdnurl"))
                .transform(
                        new CenterCrop(mContext),
                        new GlideRoundTransform(mContext, 3))
                .into(iv);
        // Hides the divider under the last row.
        if (adapterPosition == mData.size() - 1) {
            helper.getView(R.id.view_divider).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.view_divider).setVisibility(View.VISIBLE);
        }

        //课程目录中的个数
        int courseCount = 0;
        //本地文件已经缓存的个数
        int cacheCount = 0;
        int totalSize = 0;
        // Runs a full database query for each bound row. Every row whose courseid equals the group
        // id counts and adds its cwsize regardless of status, and cacheCount is set equal to that
        // total, so the label reads n/n. Example: rows of 100, 200 and 300 bytes give 600
        // formatted and 已缓存 3/3; no rows give 0 and 0/0.
        List<DownloadInfo> downloadInfos = mDownloadInfoDao.queryAllInfo();
        if (downloadInfos != null && downloadInfos.size() > 0) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo.courseid.equals(item.getString("groupid"))) {
                    courseCount++;
                    totalSize += downloadInfo.cwsize;

                }
            }
            cacheCount = courseCount;
        }
        helper.setText(R.id.tv_cache, FileUtil.FormetFileSize(totalSize));
        helper.setText(R.id.tv_course_count, "已缓存 " + cacheCount + '/' + courseCount);
        ImageView iv_checked = helper.getView(R.id.iv_checked);
        if (mEditMode == DOWNLOAD_EDIT) {
            iv_checked.setVisibility(View.VISIBLE);
            // The bean must hold a Boolean under the key equal to its own groupid value; a missing
            // value fails on unboxing.
            if ((boolean) item.get(item.getString("groupid"))) {
                iv_checked.setImageResource(R.drawable.moduledownload_checked);
            } else {
                iv_checked.setImageResource(R.drawable.moduledownload_unchecked);
            }
        } else {
            iv_checked.setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlreadyCacheItemListener != null) {
                    mAlreadyCacheItemListener.onAlreadyItemClick(adapterPosition, item);
                }
            }
        });
    }

    private onAlreadyCacheItemListener mAlreadyCacheItemListener;

    public void setOnAlreadyCacheItemListener(onAlreadyCacheItemListener listener) {
        mAlreadyCacheItemListener = listener;
    }

    public interface onAlreadyCacheItemListener {
        void onAlreadyItemClick(int position, EntityBean item);
    }

    private onAlreadySelectClickListener mAlreadySelectClickListener;

    public void setOnAlreadySelectClickListener(onAlreadySelectClickListener listener) {
        mAlreadySelectClickListener = listener;

    }

    public interface onAlreadySelectClickListener {
        void onAlreadySelectClick(EntityBean item);
    }
}
