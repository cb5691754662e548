/*
 * Binds a two-level list of cached course downloads: title rows that expand or collapse their
 * children, and child rows that show either an unfinished download with live progress or a
 * finished download with its file size. setData copies the downloading, downloaded and flattened
 * row lists out of a DownloadedTransferBean and hands the row list to the base adapter, and
 * convert then picks a binder by view type. Child rows index the downloading or downloaded list by
 * the child item's own position, so the row list must match the two bean lists passed with it.
 * Progress is read from DownloadManager at bind time and then pushed by per-url listeners, which
 * write into a holder only while its view tag still holds that url. Clicks are forwarded to the
 * presenter together with the shared mAllDownloadStatus that setAllDownloadStatus updates.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse.downloadeddetail;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.DownloadedDetailBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.filedownloader.DownloadFileInfo;
import com.quarador.filedownloader.DownloadManager;
import com.quarador.filedownloader.OnFileDownloadStatusListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadedDetailRcvAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final String TAG = "DownloadedDetailRcvAdapter";
    public static final int TYPE_0 = 0; //下载标题
    public static final int TYPE_1 = 1; //下载数据

    /**
     * Downloading children read this list at position - 1, because child position 0 of the
     * downloading section is the start-all or pause-all row.
     */
    List<DownloadedDetailBean> mDownloadingList = new ArrayList<>(); //数据源
    List<DownloadedDetailBean> mDownloadedList = new ArrayList<>(); //数据源
    List<MultiItemEntity> mDataList = new ArrayList<>(); //数据封装类

    private DownloadManager mDownloadManager;

    /**
     * parseType1 compares this with DownloadedDetailActivity.STOP and START to pick the all-row
     * icon and text, and the all-row click passes it to the presenter.
     */
    private int mAllDownloadStatus; //全部下载标题的状态
    private final DownloadedDetailContract.Presenter mPresenter;
    private int mMode;


    /**
     * The data list goes to the base adapter as its initial rows; each view type is tied to its
     * own layout, TYPE_0 to the title layout and TYPE_1 to the child layout.
     */
    public DownloadedDetailRcvAdapter(List<MultiItemEntity> data, DownloadManager downloadManager,
                                      DownloadedDetailContract.Presenter presenter, int allDownloadStatus) {
        super(data);
        mDownloadManager = downloadManager;

        mPresenter = presenter;
        mAllDownloadStatus = allDownloadStatus;

        addItemType(TYPE_0, R.layout.item_downloadeddetailtitle);
        addItemType(TYPE_1, R.layout.item_downloadeddetail_child);
    }

    /**
     * Clears each list before addAll, so the adapter keeps its own lists and later changes to the
     * bean's lists are not seen until setData is called again.
     */
    public void setData(DownloadedTransferBean downloadedTransferBean, int mode) {
        mMode = mode;
        mDownloadingList.clear();
        mDownloadedList.clear();
        mDataList.clear();

        mDownloadingList.addAll(downloadedTransferBean.getDownloadingList());
        mDownloadedList.addAll(downloadedTransferBean.getDownloadedList());
        mDataList.addAll(downloadedTransferBean.getRcvDataList());

        setNewData(mDataList);
    }

    /**
     * Stores the new status and rebinds every row, so the all-row redraws its icon and text from
     * the new value.
     */
    public void setAllDownloadStatus(int allDownloadStatus) {
        mAllDownloadStatus = allDownloadStatus;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // A view type other than TYPE_0 or TYPE_1 is left unbound.
        switch (helper.getItemViewType()) {
            case TYPE_0: //全部下载
                parseType0(helper, item);
                break;

            case TYPE_1: //部分课程
                parseType1(helper, item);
                break;
        }
    }

    private void parseType0(final BaseViewHolder helper, MultiItemEntity item) {
        // The position is read again at click time; the click expands or collapses the row at
        // the holder's current position.
        final int adapterPosition = helper.getAdapterPosition();
        PrintLog.d(TAG, "parseType0:" + helper.getAdapterPosition());

        // Title rows must hold a DownloadedDetailTitleItem; any other item type fails this cast.
        final DownloadedDetailTitleItem itemtitle = (DownloadedDetailTitleItem) item;

        helper.setText(R.id.item_downloadeddetailtitle_tv, itemtitle.getTitle())
                .setImageResource(R.id.item_downloadeddetailtitle_iconstatus, itemtitle.isExpanded() ?
                        R.drawable.modulestudy_item_icon_up_arrow : R.drawable.modulestudy_icon_down);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = helper.getAdapterPosition();
                // The expanded state is read at click time, so each click toggles the row whatever
                // it was at bind time.
                if (itemtitle.isExpanded()) {
                    collapse(currentPosition);
                } else {
                    expand(currentPosition);
                }
            }
        });
    }

    private void parseType1(BaseViewHolder helper, MultiItemEntity item) {
        View v = helper.getConvertView();
        // Clears the url tag first, so a listener registered for this holder by an earlier binding
        // stops writing into it; only parseDownloading sets the tag again, for mp4 rows with a
        // known file name.
        v.setTag(R.id.item_downloadeddetail_pb, null);
        DownloadedDetailChildItem childItem = (DownloadedDetailChildItem) item;
        // This is the child's index within its section, not the adapter position.
        final int position = childItem.getPosition();

        boolean isDowning = childItem.isDownloading();
        if (isDowning) { //下载中的统计在一起了
            // With three downloading beans the children have positions 0 to 3: 0 is the all-row,
            // and 1 to 3 map to mDownloadingList indices 0 to 2.
            if (position == 0) { //n首，全部下载
                helper.setVisible(R.id.item_downloadeddetailing_rl, false);
                helper.setVisible(R.id.item_downloadeddetailqbks_rl, true);

                // Only STOP (show start) and START (show pause) change this row; any other value
                // keeps whatever icon and text the recycled view already held.
                if (mAllDownloadStatus == DownloadedDetailActivity.STOP) {
                    helper.setImageResource(R.id.lfview_downloadeddetail_ivplay, R.drawable.start);
                    helper.setText(R.id.lfview_downloadeddetail_tvplay, "全部开始");
                } else if (mAllDownloadStatus == DownloadedDetailActivity.START) {
                    helper.setImageResource(R.id.lfview_downloadeddetail_ivplay, R.drawable.stop);
                    helper.setText(R.id.lfview_downloadeddetail_tvplay, "全部暂停");
                }

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the status as it is at click time and the whole downloading list;
                        // the row changes only after setAllDownloadStatus is called with a new
                        // value.
                        mPresenter.stopOrStart(mAllDownloadStatus, mDownloadingList);
                    }
                });

            } else {
                helper.setVisible(R.id.item_downloadeddetailing_rl, true);
                helper.setVisible(R.id.item_downloadeddetailqbks_rl, false);
                final DownloadedDetailBean downloadedDetailBean = mDownloadingList.get(position - 1);

                parseDownloading(helper, downloadedDetailBean);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.isAbleStudy(downloadedDetailBean, position, DownloadedDetailActivity.DOWNLOADSTATUS, null);
                    }
                });
            }
        } else { //已下载完成的列表
            helper.setVisible(R.id.item_downloadeddetailing_rl, true);
            helper.setVisible(R.id.item_downloadeddetailqbks_rl, false);
            // Downloaded children have no header row, so position indexes mDownloadedList
            // directly.
            DownloadedDetailBean downloadedDetailBean1 = mDownloadedList.get(position);

            parseDownloaded(helper, downloadedDetailBean1);
            // Removes any click listener a recycled view may still carry from a downloading row.
            v.setOnClickListener(null);
        }
    }

    /**
     * Shows the progress bar, progress text and status2 label, and hides status1, the size label
     * that downloaded rows use.
     */
    private void parseDownloading(BaseViewHolder helper, DownloadedDetailBean bean) {
        String url = bean.getUrl();

        helper.setVisible(R.id.item_downloadeddetail_pb, true);
        helper.setVisible(R.id.item_downloadeddetail_tvpb, true);
        helper.setVisible(R.id.item_downloadeddetail_status2, true);
        helper.setVisible(R.id.item_downloadeddetail_status1, false);

        helper.setText(R.id.item_downloadeddetail_chapterName, bean.getChapterName());
        helper.setText(R.id.item_downloadeddetail_cwName, bean.getCwName());

        // Only urls ending in "mp4" get download details; any other url, including an empty one,
        // gets the not-supported text with zero progress.
        if (!TextUtils.isEmpty(url) && url.endsWith("mp4")) {
            String filename = mDownloadManager.getFileName(url);
            // A null file name from the manager is shown as a download not yet begun: zero
            // progress, zero sizes and the paused text.
            if (filename == null) {

                helper.setProgress(R.id.item_downloadeddetail_pb, 0);
                helper.setText(R.id.item_downloadeddetail_tvpb, "0.00M/0.00M");
                helper.setText(R.id.item_downloadeddetail_status2, "已暂停");

            } else {
                DownloadManager.DownloadStatus downloadStatus = mDownloadManager.getStatus(url);
                int progress = mDownloadManager.getProgress(url);
                long fileSize = mDownloadManager.getFileSize(url);
                long fileDownloadedSize = mDownloadManager.getFileDownloadedSize(url);

                String fileSizeSR = FileUtil.FormetFileSize(fileDownloadedSize);
                String str_filezie = FileUtil.FormetFileSize(fileSize);

                // Registers a listener for this url that writes into this holder while the holder
                // is tagged with this url; every rebind registers again with the holder that now
                // shows the url.
                helper.getConvertView().setTag(R.id.item_downloadeddetail_pb, url);
                startProgress(url, helper);

                helper.setProgress(R.id.item_downloadeddetail_pb, progress);
                // A total size of 0 gets the fixed zero text instead of a formatted pair.
                if (fileSize == 0) {
                    helper.setText(R.id.item_downloadeddetail_tvpb, "0.00M/0.00M");
                } else {
                    helper.setText(R.id.item_downloadeddetail_tvpb, fileSizeSR + "/" + str_filezie);
                }


                String status = "";
                // A status not listed here leaves the label as the empty string.
                switch (downloadStatus) {
                    case WAITTING: // 等待下载
                        status = "等待中";
                        break;
                    case DOWNLOADING: // 下载中
                        status = "下载中";
                        break;
                    case SUCCESS: // 缓存完成
                        status = "已缓存";
                        break;
                    case STOP: // 停止缓存
                    case FAIL:
                        status = "已暂停";
                        break;
                }
                helper.setText(R.id.item_downloadeddetail_status2, status);
            }
        } else {
            helper.setText(R.id.item_downloadeddetail_status2, "该视频暂不支持下载");
            helper.setText(R.id.item_downloadeddetail_tvpb, "");
            helper.setProgress(R.id.item_downloadeddetail_pb, 0);
        }
    }

    /**
     * Shows the inverse set of views from parseDownloading: status1 carries the formatted file
     * size and the progress views are hidden.
     */
    private void parseDownloaded(BaseViewHolder helper, DownloadedDetailBean bean) {
        helper.setVisible(R.id.item_downloadeddetail_pb, false);
        helper.setVisible(R.id.item_downloadeddetail_tvpb, false);
        helper.setVisible(R.id.item_downloadeddetail_status2, false);
        helper.setVisible(R.id.item_downloadeddetail_status1, true);

        helper.setText(R.id.item_downloadeddetail_chapterName, bean.getChapterName());
        helper.setText(R.id.item_downloadeddetail_cwName, bean.getCwName());

        String url = bean.getUrl();
        if (!TextUtils.isEmpty(url)) {
            long fileSize = mDownloadManager.getFileSize(url);

            // When the manager reports size 0, the size falls back to the totalLength string
            // stored for this url in LoadDataManager, after the current user id is set as its user
            // flag; with no record or no totalLength it stays 0.
            if (fileSize == 0) {
                //从坏境中的数据库中找出来
                String ext_userflag = UserInfor.getInstance().getUserid();
                LoadDataManager.getInstance(mContext).setUserflag(ext_userflag);
                EntityBean infoForDownPath = LoadDataManager.getInstance(mContext).getDownInfoForDownPath(url);
                if (infoForDownPath != null) {
                    String totalLength = infoForDownPath.getString("totalLength");
                    if (totalLength != null) {
                        fileSize = Long.parseLong(totalLength);
                    }
                }
            }
            String fileSizeSR = FileUtil.FormetFileSize(fileSize);
            helper.setText(R.id.item_downloadeddetail_status1, fileSizeSR);
        }
    }

    /**
     * Maps each of the five download callbacks to a code from 1 to 5 for updateProgressPartly, all
     * writing into the holder captured at bind time.
     */
    private void startProgress(String url, final BaseViewHolder holder) {
        mDownloadManager.setOnFileDownloadStatusListener(url, new OnFileDownloadStatusListener() {
            @Override
            public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
                updateProgressPartly(1, holder, downloadFileInfo);
            }

            @Override
            public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo) {
                updateProgressPartly(2, holder, downloadFileInfo);
            }

            @Override
            public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
                updateProgressPartly(3, holder, downloadFileInfo);
            }

            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                updateProgressPartly(4, holder, downloadFileInfo);
            }

            @Override
            public void onFileDownloadStatusFailed(DownloadFileInfo downloadFileInfo) {
                updateProgressPartly(5, holder, downloadFileInfo);
            }
        });
    }

    private void updateProgressPartly(int status, BaseViewHolder holder, DownloadFileInfo downloadFileInfo) {
        long mFileCompleteSize = downloadFileInfo.getDownloadSize();
        long mFileTotalSize = downloadFileInfo.getFileSize();
        int mProgress = downloadFileInfo.getProgress();
        String url = downloadFileInfo.getUrl();
        // Drops callbacks for a holder that now shows another row. Example: a holder tagged
        // "a.mp4" is rebound to "b.mp4", so a later callback for "a.mp4" returns here; a null tag
        // set by parseType1 drops every callback.
        if (url == null || !url.equals(holder.getConvertView().getTag(R.id.item_downloadeddetail_pb))) {
            return;
        }

        String fileSizeSR = FileUtil.FormetFileSize(mFileCompleteSize);
        String str_filezie = FileUtil.FormetFileSize(mFileTotalSize);

        holder.setProgress(R.id.item_downloadeddetail_pb, mProgress);

        // Uses the same zero-total rule as parseDownloading.
        if (mFileTotalSize == 0) {
            holder.setText(R.id.item_downloadeddetail_tvpb, "0.00M/0.00M");
        } else {
            holder.setText(R.id.item_downloadeddetail_tvpb, fileSizeSR + "/" + str_filezie);
        }

        String stateSR = "";

        switch (status) {
            // 1、等待下载，2、下载中，3、停止下载，4、下载完成，5、下载失败
            case 1:
                stateSR = "等待中";
                break;
            case 2:
                stateSR = "下载中";
                break;
            case 3:
                stateSR = "已暂停";
                break;
            // Completion leaves stateSR empty, so the status label is cleared.
            case 4:
                break;
            case 5:
                stateSR = "已暂停";
                break;
        }

        holder.setText(R.id.item_downloadeddetail_status2, stateSR);
    }
}
