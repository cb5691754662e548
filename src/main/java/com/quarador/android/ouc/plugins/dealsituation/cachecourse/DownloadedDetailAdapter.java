/*
 * Backs a flat list with three parts: rows for items still downloading, one fixed separator row,
 * then rows for finished items. Downloading rows read their live status, progress and byte counts
 * from the DownloadManager by URL and ask the UpdateCallBack to track that URL. Finished rows show
 * the file size and fall back to a stored total length when the manager reports zero. setData
 * replaces both lists, redraws, and rebuilds a chapter-grouped catalog from the finished items,
 * which it then stores in CatalogCache.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.DownloadedDetailBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.CourseCache;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study.WeakCache;
import com.quarador.android.ouc.modulestudy.educontinuing.assist.CatalogCache;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean;
import com.quarador.filedownloader.DownloadManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadedDetailAdapter extends BaseAdapter {

    private static final String TAG = "DownloadedDetailAdapter";
    /**
     * View type of the single separator row that sits between the two sections; TYPE2 covers every
     * item row.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;
    private Context mContext;
    /**
     * These lists belong to the adapter: setData clears and refills them instead of keeping the
     * caller's lists, so later changes to the caller's lists do not show up here.
     */
    private List<DownloadedDetailBean> mDownloadingList = new ArrayList<>();
    private List<DownloadedDetailBean> mDownloadedList = new ArrayList<>();
    /**
     * Compared with DownloadedDetailLFView.NORMAL in getView to decide whether the selection icons
     * are shown.
     */
    private int mMode;
    private UpdateCallBack updateCallback;
    private final DownloadManager mDownloadManager;

    public DownloadedDetailAdapter(Context context, DownloadManager downloadManager) {
        mContext = context;
        mDownloadManager = downloadManager;
    }

    public void setUpdateCallback(UpdateCallBack updateCallback) {
        this.updateCallback = updateCallback;
    }

    /**
     * Both lists are refilled before notifyDataSetChanged so the redraw sees the new data, and the
     * catalog is then built from the caller's downloadedList argument. A null list argument makes
     * addAll throw a NullPointerException before anything is cached.
     */
    public void setData(List<DownloadedDetailBean> downloadingList, List<DownloadedDetailBean> downloadedList, int mode, String courseName, String mCourseCode) {
        mDownloadedList.clear();
        mDownloadingList.clear();
        mDownloadingList.addAll(downloadingList);
        mDownloadedList.addAll(downloadedList);
        mMode = mode;


        notifyDataSetChanged();
        cacheTo3(downloadedList);
    }

    /**
     * Groups finished items by chapter name into one flat node list. Each chapter adds a header
     * node with flag "2", followed by its items with flag "4". Items whose chapter name is empty
     * are skipped. For example, items A (ch1), B (ch2) and C (ch1) give [ch1 header, A, C, ch2
     * header, B].
     */
    private void cacheTo3(List<DownloadedDetailBean> downloadedList) {
        if (downloadedList == null) {
            return;
        }
        int size = downloadedList.size();
        Map<String, List<CataLogTrainDirBean.Nextnodeinfo>> maps = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            DownloadedDetailBean downloadedDetailBean = downloadedList.get(i);
            String chapterName = downloadedDetailBean.getChapterName();
            if (TextUtils.isEmpty(chapterName)) {
                continue;
            }

            CataLogTrainDirBean.Nextnodeinfo nextnodeinfo = new CataLogTrainDirBean.Nextnodeinfo();
            nextnodeinfo.name = downloadedDetailBean.getCwName();
            nextnodeinfo.cwid = downloadedDetailBean.getCwId();
            nextnodeinfo.pathno = downloadedDetailBean.getPathnojd();
            nextnodeinfo.cwstyle = "video";
            nextnodeinfo.isfinish = downloadedDetailBean.isfinish();
            nextnodeinfo.videopass = downloadedDetailBean.isVideopass();
            nextnodeinfo.hasqa = downloadedDetailBean.isHasqa();
            nextnodeinfo.flag = "4";
            // This replaces the style set above, so the final style depends only on the cache
            // path, as parseCwidStyle computes it.
            nextnodeinfo.cwstyle = parseCwidStyle(downloadedDetailBean.getCachepath());

            List<CataLogTrainDirBean.Nextnodeinfo> nextnodeinfos = maps.get(chapterName);
            // For the first item of a chapter, the list is created with the chapter's header node
            // first, so the header always leads its own items.
            if (nextnodeinfos == null) {
                nextnodeinfos = new ArrayList<>(5);
                CataLogTrainDirBean.Nextnodeinfo nextnodeinfo2 = new CataLogTrainDirBean.Nextnodeinfo();
                nextnodeinfo2.flag = "2";
                nextnodeinfo2.name = chapterName;
                nextnodeinfos.add(nextnodeinfo2);
                nextnodeinfos.add(nextnodeinfo);
                maps.put(chapterName, nextnodeinfos);
            } else {
                nextnodeinfos.add(nextnodeinfo);
            }
        }

        CataLogTrainDirBean cataLogTrainDirBean = new CataLogTrainDirBean();
        cataLogTrainDirBean.result = new CataLogTrainDirBean.Result();
        cataLogTrainDirBean.result.traindirstruct = new CataLogTrainDirBean.Traindirstruct();
        cataLogTrainDirBean.result.traindirstruct.nextnodeinfo = new ArrayList<>();
        List<CataLogTrainDirBean.Nextnodeinfo> list = cataLogTrainDirBean.result.traindirstruct.nextnodeinfo;
        // LinkedHashMap keeps insertion order, so chapters come out in the order they first
        // appear in downloadedList. Items inside a chapter keep their order.
        for (Map.Entry<String, List<CataLogTrainDirBean.Nextnodeinfo>> stringListEntry : maps.entrySet()) {
            List<CataLogTrainDirBean.Nextnodeinfo> value = stringListEntry.getValue();
            if (value == null) {
                continue;
            }
            list.addAll(value);
        }

        // The bean is cached together with its JSON form under the key flag_from_download_detail;
        // an empty downloadedList still stores a catalog whose node list is empty.
        String s = JsonUtil.toJson(cataLogTrainDirBean);
        CatalogCache.toCache("flag_from_download_detail", cataLogTrainDirBean, s);

    }

    /**
     * Picks a style from the suffix alone: "/x/a.mp4" gives video, any other non-empty path such
     * as "/x/a.mkv" gives pdf, and a null or empty path gives an empty string.
     */
    private String parseCwidStyle(String cachepath) {
        if (TextUtils.isEmpty(cachepath)) {
            return "";
        }
        return cachepath.endsWith(".mp4") ? "video" : "pdf";
    }

    /**
     * 把已下载的视频信息整理成课程目录并缓存
     */
    private void cacheTo(List<DownloadedDetailBean> downloadedList, String courseCode, String studentNo) {
        if (downloadedList == null) {
            return;
        }
        // The nested beans are inner classes, so each one is created through the outer
        // courseTrainDirBean instance.
        CourseTrainDirBean courseTrainDirBean = new CourseTrainDirBean();
        courseTrainDirBean.result = courseTrainDirBean.new Result();
        courseTrainDirBean.result.traindirstruct = courseTrainDirBean.new Traindirstruct();
        courseTrainDirBean.result.traindirstruct.dirinfo = new ArrayList<CourseTrainDirBean.Dirinfo>();
        courseTrainDirBean.result.courseid = courseCode;
        courseTrainDirBean.result.studentno = studentNo;
        for (DownloadedDetailBean detailBean : downloadedList) {
            CourseTrainDirBean.Nextnodeinfo nextnodeinfo = courseTrainDirBean.new Nextnodeinfo();
            nextnodeinfo.name = detailBean.getCwName();
            nextnodeinfo.cwid = detailBean.getCwId();
            nextnodeinfo.pathno = detailBean.getPathnojd();
            nextnodeinfo.isfinish = detailBean.isfinish();
            nextnodeinfo.videopass = detailBean.isVideopass();
            nextnodeinfo.hasqa = detailBean.isHasqa();
            nextnodeinfo.cwstyle = "video";
            boolean isfind = false;
            // Searches the existing chapters in order for a matching name and stops at the first
            // entry whose name is null. An item that finds no match gets a new Dirinfo appended,
            // so chapters keep the order in which they first appear.
            for (CourseTrainDirBean.Dirinfo dirinfo : courseTrainDirBean.result.traindirstruct.dirinfo) {
                if (dirinfo.name != null) {
                    isfind = dirinfo.name.equals(detailBean.getChapterName());
                    if (isfind) {
                        dirinfo.nextnodeinfo.add(nextnodeinfo);
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!isfind) {
                CourseTrainDirBean.Dirinfo dirinfo = courseTrainDirBean.new Dirinfo();
                dirinfo.name = detailBean.getChapterName();
                dirinfo.nextnodeinfo = new ArrayList<CourseTrainDirBean.Nextnodeinfo>();
                dirinfo.nextnodeinfo.add(nextnodeinfo);
                courseTrainDirBean.result.traindirstruct.dirinfo.add(dirinfo);
            }
        }
        // Both caches are written inside one try block: if WeakCache.addCourse throws, the file
        // cache is skipped and the exception is only printed.
        try {
            WeakCache.addCourse("from_course_downloaded", courseTrainDirBean);
            cacheToFile(courseTrainDirBean, courseCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the catalog with Gson, then cacheToLocal passes the JSON to CourseCache keyed by
     * course code and the from_course_downloaded action.
     */
    private void cacheToFile(CourseTrainDirBean course, String courseCode) {
        String json = new Gson().toJson(course);
        cacheToLocal(json, courseCode);
    }

    private void cacheToLocal(String data, String courseCode) {
        String action = "from_course_downloaded";
        CourseCache.cacheToLocal(courseCode, data, action);
    }


    @Override
    public int getCount() {
        // The count includes one extra row for the separator, so it is 1 even when both lists are
        // empty. For example, 2 downloading and 3 downloaded items give 6 rows: positions 0-1 are
        // downloading, 2 is the separator, and 3-5 are downloaded.
        if (mDownloadedList != null && mDownloadingList != null) {
            return mDownloadingList.size() + mDownloadedList.size() + 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // getView resolves each row from the two lists by position, so this method and getItemId
        // return fixed values.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The separator sits right after the downloading rows, at position
        // mDownloadingList.size(), which is position 0 when nothing is downloading.
        if (position == mDownloadingList.size()) {
            return TYPE1;
        } else {
            return TYPE2;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        Holder holder = null;
        int viewType = getItemViewType(position);
        PrintLog.d(TAG, "itemViewType:" + viewType);
        // The separator is inflated fresh on every call, never reuses convertView, and carries no
        // holder.
        if (viewType == TYPE1) {
            view = View.inflate(mContext, R.layout.item_downloadeddetail2, null);
            return view;
        }
        // A recycled view is reused only if its tag is a Holder; otherwise a new item row is
        // inflated, so a separator view handed back as convertView is never bound as an item.
        if (convertView != null && convertView instanceof View) {
            Object tag = convertView.getTag();
            if (tag instanceof Holder) {
                view = convertView;
                holder = (Holder) tag;
            } else {
                view = View.inflate(mContext, R.layout.item_downloadeddetail, null);
                holder = new Holder();
                holder.mTvchapterName = (TextView) view.findViewById(R.id.item_downloadeddetail_chapterName);
                holder.mTvcwName = (TextView) view.findViewById(R.id.item_downloadeddetail_cwName);
                holder.mPb = (ProgressBar) view.findViewById(R.id.item_downloadeddetail_pb);
                holder.mTvpb = (TextView) view.findViewById(R.id.item_downloadeddetail_tvpb);
                holder.mTvstatus1 = (TextView) view.findViewById(R.id.item_downloadeddetail_status1);
                holder.mTvstatus2 = (TextView) view.findViewById(R.id.item_downloadeddetail_status2);
                holder.mCheckBox = (ImageView) view.findViewById(R.id.item_downloadeddetail_check);
                view.setTag(holder);

            }
        } else {
            view = View.inflate(mContext, R.layout.item_downloadeddetail, null);
            holder = new Holder();
            holder.mTvchapterName = (TextView) view.findViewById(R.id.item_downloadeddetail_chapterName);
            holder.mTvcwName = (TextView) view.findViewById(R.id.item_downloadeddetail_cwName);
            holder.mPb = (ProgressBar) view.findViewById(R.id.item_downloadeddetail_pb);
            holder.mTvpb = (TextView) view.findViewById(R.id.item_downloadeddetail_tvpb);
            holder.mTvstatus1 = (TextView) view.findViewById(R.id.item_downloadeddetail_status1);
            holder.mTvstatus2 = (TextView) view.findViewById(R.id.item_downloadeddetail_status2);
            holder.mCheckBox = (ImageView) view.findViewById(R.id.item_downloadeddetail_check);
            view.setTag(holder);

        }
        PrintLog.d(TAG, "mDownloadingList:" + mDownloadingList.size());
        PrintLog.d(TAG, "mDownloadedList:" + mDownloadedList.size());
        PrintLog.d(TAG, "position:" + position);
        DownloadedDetailBean downloadedDetailBean = null;
        // Positions below the downloading count map directly into mDownloadingList. These rows
        // show the progress bar, the byte text and the status text, and hide the size text.
        if (position < mDownloadingList.size()) {
            downloadedDetailBean = mDownloadingList.get(position);
            holder.mTvstatus1.setVisibility(View.GONE);
            holder.mTvstatus2.setVisibility(View.VISIBLE);
            holder.mPb.setVisibility(View.VISIBLE);
            holder.mTvpb.setVisibility(View.VISIBLE);
            String mChapterName = downloadedDetailBean.getChapterName();
            holder.mTvchapterName.setText(mChapterName);
            String mCwName = downloadedDetailBean.getCwName();
            holder.mTvcwName.setText(mCwName);
            final String url = downloadedDetailBean.getUrl();
            PrintLog.d(TAG, "URL:" + url);
            // Only URLs ending in .mp4 or .pdf go to the manager. Any other URL, including an
            // empty one, gets a fixed message, zero progress and blank byte text.
            if (TextUtils.isEmpty(url) || (!url.endsWith(".mp4") && !url.endsWith(".pdf"))) {
                holder.mTvstatus2.setText("该视频暂不支持下载");
                holder.mPb.setProgress(0);
                holder.mTvpb.setText("");
            } else {

                String fileName = mDownloadManager.getFileName(url);
                // When the manager has no file name for the URL, the row shows zero progress, zero
                // sizes and the paused text.
                if (fileName == null) {
                    holder.mPb.setProgress(0);
                    holder.mTvpb.setText("0.00M/0.00M");
                    holder.mTvstatus2.setText("已暂停");
                } else {
                    DownloadManager.DownloadStatus status = mDownloadManager.getStatus(url);
                    int progress = mDownloadManager.getProgress(url);
                    long fileSize = mDownloadManager.getFileSize(url);
                    long fileDownloadedSize = mDownloadManager.getFileDownloadedSize(url);
                    String downloadedSizeLength = FileUtil.FormetFileSize(fileDownloadedSize);
                    String totalSizeLength = FileUtil.FormetFileSize(fileSize);
                    // Every bind of a downloading row that has a known file name asks the callback
                    // to track this URL at this position, so each rebind repeats the request.
                    if (updateCallback != null) {
                        updateCallback.startProgress(url, position);
                    }
                    holder.mPb.setProgress(progress);
                    // A zero total size shows fixed zero text instead of the formatted byte
                    // counts.
                    if (fileSize == 0) {
                        holder.mTvpb.setText("0.00M/0.00M");
                    } else {
                        holder.mTvpb.setText(downloadedSizeLength + "/" + totalSizeLength);
                    }
                    // STOP and FAIL show the same paused text; any other status leaves whatever
                    // text the recycled row already held.
                    switch (status) {
                        case DOWNLOADING:
                            holder.mTvstatus2.setText("下载中");
                            break;
                        case WAITTING:
                            holder.mTvstatus2.setText("等待中");
                            break;
                        case SUCCESS:
                            holder.mTvstatus2.setText("已缓存");
                            break;
                        case STOP:
                            holder.mTvstatus2.setText("已暂停");
                            break;
                        case FAIL:
                            holder.mTvstatus2.setText("已暂停");
                            break;
                        default:
                            break;
                    }

                }

            }
        } else {

            PrintLog.d(TAG, "mDownloadedList.SIZE():" + mDownloadedList.size());
            PrintLog.d(TAG, "mDownloadingList.size():" + mDownloadingList.size());
            PrintLog.d(TAG, "position:" + position);

            // The index skips the downloading rows and the separator: with 2 downloading items,
            // position 3 reads index 0 of mDownloadedList.
            downloadedDetailBean = mDownloadedList.get(position - mDownloadingList.size() - 1);
            PrintLog.d(TAG, "NUMBER:" + (position - mDownloadingList.size() - 1));
            holder.mTvstatus1.setVisibility(View.VISIBLE);
            holder.mTvstatus2.setVisibility(View.GONE);
            holder.mPb.setVisibility(View.GONE);
            holder.mTvpb.setVisibility(View.GONE);
            String mChapterName = downloadedDetailBean.getChapterName();
            holder.mTvchapterName.setText(mChapterName);
            String mCwName = downloadedDetailBean.getCwName();
            String url = downloadedDetailBean.getUrl();

            // With an empty URL the size text is not set, so a recycled row keeps its previous
            // text.
            if (!TextUtils.isEmpty(url)) {
                long fileSize = mDownloadManager.getFileSize(url);
                // If the manager reports zero bytes, the user flag is set to the current user id
                // before the stored record for this URL is looked up, and its totalLength is used.
                // A stored value that is not numeric makes Long.parseLong throw
                // NumberFormatException.
                if (fileSize == 0) {
                    LoadDataManager.getInstance(mContext).setUserflag(UserInfor.getInstance().getUserid());
                    EntityBean downInfoForDownPath = LoadDataManager.getInstance(mContext).getDownInfoForDownPath(url);
                    if (downInfoForDownPath != null) {
                        String totalLength = downInfoForDownPath.getString("totalLength");
                        if (totalLength != null) {
                            fileSize = Long.parseLong(totalLength);
                        }
                    }
                }
                String fileSize1 = FileUtil.FormetFileSize(fileSize);
                holder.mTvstatus1.setText(fileSize1);
            }
            holder.mTvcwName.setText(mCwName);
        }


        // NORMAL mode hides the check icon but keeps its space, since INVISIBLE still takes part
        // in layout.
        if (mMode == DownloadedDetailLFView.NORMAL) {
            holder.mCheckBox.setVisibility(View.INVISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            // downloadedDetailBean is always assigned here, because every item row falls into one
            // of the two branches above.
            boolean isChecked = downloadedDetailBean.isChecked();
            if (isChecked) {
                holder.mCheckBox.setImageResource(R.drawable.circle_check);
            } else {
                holder.mCheckBox.setImageResource(R.drawable.circle);
            }
        }
        return view;
    }

    public void shutdownCacheTask() {

    }

    /**
     * View cache kept in each item row's tag; the separator row never carries one, which is how
     * getView tells the two kinds of recycled views apart.
     */
    class Holder {
        TextView mTvchapterName;
        TextView mTvcwName;
        ProgressBar mPb;
        TextView mTvpb;
        TextView mTvstatus1;
        TextView mTvstatus2;
        ImageView mCheckBox;
    }


}
