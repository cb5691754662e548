/*
 * RecyclerView adapter for course groups still being cached. Each row is bound from an EntityBean
 * (groupname, grouptime, cdnurl, groupid) and measured against all DownloadInfoDao rows whose
 * courseid equals the groupid. Finished rows set the count and size, row statuses set the pause
 * label and bar colour, and a total saved under the groupid in SPUtil scales the bar. When the
 * finished count equals the row count, the group is reported to the ICacheCompleteListener given
 * to the constructor. setEditMode toggles the check marks, and row clicks go to the listener set
 * through setOnCacheItemListener.
 */
package com.quarador.android.splat.download.view.download;

import android.graphics.Color;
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
import com.quarador.android.splat.download.utils.SPUtil;
import com.quarador.android.splat.download.utils.TimeUtil;
import com.quarador.android.splat.download.view.DownloadInfo;
import com.quarador.android.splat.download.view.DownloadManager;
import com.quarador.android.splat.download.view.ICacheCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在缓存列表
 */

public class CacheAdapter extends BaseQuickAdapter<EntityBean, BaseViewHolder> {


    private static final String TAG = "CacheAdapter";
    private List<EntityBean> mData = new ArrayList<>();
    private final DownloadInfoDao mDownloadInfoDao;
    private static final int DOWNLOAD_CANCEL = 0;
    /**
     * Edit-mode value that shows the check marks; any other mode hides them.
     */
    private static final int DOWNLOAD_EDIT = 1;
    private final ICacheCompleteListener mCompleteListener;

    public CacheAdapter(ICacheCompleteListener cacheCompleteListener) {
        super(R.layout.item_cache_layout);
        mDownloadInfoDao = DownloadInfoDao.getInstance(mContext);
        mCompleteListener = cacheCompleteListener;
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
        final String grouptime = item.getString("grouptime");
        helper.setText(R.id.tv_time, TimeUtil.formatTime(grouptime));
        ImageView iv = (ImageView) helper.getView(R.id.iv_course_cover);
        Glide.with(mContext)
                .load(item.getString("cdnurl"))
                .transform(
                        new CenterCrop(mContext),
                        new GlideRoundTransform(mContext, 3))
                .into(iv);
        if (adapterPosition == mData.size() - 1) {
            helper.getView(R.id.view_divider).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.view_divider).setVisibility(View.VISIBLE);
        }
        MyProgressBar progressBar = (MyProgressBar) helper.getView(R.id.my_progress_bar);
        //缓存时，目录课程总数
        int courseCount = 0;
        //缓存时，已经缓存的个数
        int cacheCount = 0;
        int totalSize = 0;
        // A full database query runs for each bound row. Example: three matching rows, DOWNLOADED
        // 100 bytes, DOWNLOADING 50 and DOWNLOADED 200, give courseCount 3, cacheCount 2,
        // totalSize 300 and 已缓存 2/3. The last row is not downloading, so the pause label shows and
        // the bar turns grey.
        List<DownloadInfo> downloadInfos = mDownloadInfoDao.queryAllInfo();
        if (downloadInfos != null && downloadInfos.size() > 0) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo.courseid.equals(item.getString("groupid"))) {
                    courseCount++;
                    // Only finished items add to the size and to cacheCount.
                    if (downloadInfo.downloadStatus == DownloadManager.STATE_DOWNLOADED) {
                        totalSize += downloadInfo.cwsize;
                        cacheCount++;
                    }
                    // The bar style is set once per row, so the last matching row in query order
                    // decides it.
                    if (downloadInfo.downloadStatus != DownloadManager.STATE_DOWNLOADING) {
                        helper.getView(R.id.tv_pause).setVisibility(View.VISIBLE);
                        progressBar.setStatus(true);
                        progressBar.setFillColor(Color.parseColor("#B9B9B9"));
                    } else {
                        helper.getView(R.id.tv_pause).setVisibility(View.GONE);
                        progressBar.setStatus(false);
                    }
                }
            }
        }

        // With nothing finished, the size text is cleared instead of showing a zero size.
        if (totalSize > 0) {
            helper.setText(R.id.tv_cache, FileUtil.FormetFileSize(totalSize));
        } else {
            helper.setText(R.id.tv_cache, "");
        }
        // The bar's total comes from SPUtil under the group id, defaulting to 0, not from
        // courseCount, so it can differ from the label's denominator.
        int courseSize = (int) SPUtil.get(mContext, item.getString("groupid"),0);
        progressBar.setProgress(cacheCount, courseSize);
        // Runs on every bind, so the listener can hear about the same group more than once. With
        // no matching rows, both counts are 0 and it fires too.
        if (cacheCount == courseCount) {
            mCompleteListener.complete(item, cacheCount, courseCount);
        }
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
                if (mCacheItemListener != null) {
                    mCacheItemListener.onCacheItemClick(adapterPosition, item);
                }
            }
        });

    }

    private onCacheItemListener mCacheItemListener;

    public void setOnCacheItemListener(onCacheItemListener listener) {
        mCacheItemListener = listener;
    }

    public interface onCacheItemListener {
        void onCacheItemClick(int position, EntityBean item);
    }

    private onSelectClickListener mSelectClickListener;

    public void setOnSelectClickListener(onSelectClickListener listener) {
        mSelectClickListener = listener;

    }

    public interface onSelectClickListener {
        void onSelectClick(EntityBean item);
    }
}
