/*
 * Binds a course catalog with four row types (a top level, two middle kinds and leaf courses)
 * through BaseMultiItemQuickAdapter. The three upper types expand and collapse on tap, and leaf
 * rows show either download controls or a cached size with a delete icon. A leaf row takes its
 * state from the first DownloadInfoDao record with the same cwid, or else from DownloadManager.
 * Each leaf bind registers a DownloadListener that redraws the row on progress updates while the
 * holder's tag still names that cwid. setEditMode's delete-all only matches records against the
 * level list stored by setDatas, so with no list stored it deletes nothing; it then rebinds every
 * row.
 */
package com.quarador.android.splat.download.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.splat.download.R;
import com.quarador.android.splat.download.model.dao.DownloadInfoDao;
import com.quarador.android.splat.download.utils.FolderUtil;
import com.quarador.android.splat.download.utils.ResUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录Adapter
 */

public class CourseCatalogAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "CourseCatalogAdapter";
    
    /**
     * Leaf items from the last setDatas call, kept so delete-all in setEditMode can match stored
     * records by cwid.
     */
    private List<CatalogChildLevel> mLevelList = new ArrayList<>();

    /**
     * Static, so every adapter instance binds with the mode set last by any of them; TYPE_CANCEL
     * shows cache size and delete controls, TYPE_DELETE shows download controls, and any other
     * value takes the default path, which also restarts downloads recorded as running.
     */
    private static int mEditMode; // 编辑模式
    private static final int TYPE_DELETE = 100;
    private static final int TYPE_CANCEL = 101;
    private DownloadInfoDao mDownloadInfoDao;
    /**
     * Chooses between setNewData and replaceData on the next setDatas call, not the current one.
     */
    private boolean mIsFirst;
    /**
     * When true, leaf rows get 26dp left and 15dp right padding.
     */
    private boolean mIsLevel;
    private onCourseItemClickListener mCourseItemListener;
    private onDownloadClickListenter mDownListener;
    private IUseMemoryListener mIUseMemoryListener;
    /**
     * While true, TYPE_CANCEL rows show "(0M)" and no delete icon without querying the database.
     */
    private boolean mIsDeleteAll;

    /**
     * The DAO is fetched once here and queried again on every leaf bind; the listener gets
     * updateMemory calls after deletions and for each downloaded row drawn.
     */
    public CourseCatalogAdapter(List<MultiItemEntity> data, Context context, IUseMemoryListener listener) {
        super(data);
        mDownloadInfoDao = DownloadInfoDao.getInstance(context);
        mIUseMemoryListener=listener;

        // Each view type constant maps to its own row layout, and convert dispatches on the same
        // constants.
        addItemType(TYPE_LEVEL_PARENT, R.layout.item_course_parent);
        addItemType(TYPE_LEVEL_ITEM1, R.layout.item_course_item1);
        addItemType(TYPE_LEVEL_ITEM2, R.layout.item_course_item2);
        addItemType(TYPE_LEVEL_LEVEL, R.layout.item_course_level);
    }

    public static final int TYPE_LEVEL_PARENT = 10;
    public static final int TYPE_LEVEL_ITEM1 = 20;
    public static final int TYPE_LEVEL_ITEM2 = 30;
    public static final int TYPE_LEVEL_LEVEL = 40;
    /**
     * The adapter's own list, refilled on each setDatas call, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<MultiItemEntity> mBeanList = new ArrayList<>();

    public void setDatas(List<MultiItemEntity> data, List<CatalogChildLevel> levelList, boolean isFirst, boolean isLevel) {
        mBeanList.clear();
        mBeanList.addAll(data);
        // Reads mIsFirst before this call stores isFirst, so the value passed on the previous call
        // decides; before any call it is false and replaceData runs.
        if (mIsFirst) {
            setNewData(mBeanList);
        } else {
            replaceData(mBeanList);
        }
        // The previously held list object is emptied only when a different list is passed, then
        // the reference is swapped to the caller's list.
        if (mLevelList != levelList) {
            mLevelList.clear();
        }
        mLevelList=levelList;
        // Each leaf item is passed to the DownloadManager singleton before the flags are stored.
        for (CatalogChildLevel bean : levelList) {
            DownloadManager.getInstance(mContext).getDownloadInfo(bean); //加载本地缓存
        }
        mIsFirst = isFirst;
        mIsLevel = isLevel;
    }

    /**
     * 设置编辑模式，调用notifyDataSetChanged()方法
     */
    public void setEditMode(int mode, boolean isDeleteAll) {
        // Stored before the deletions so the notifyDataSetChanged rebind draws every row in the
        // new mode.
        mEditMode = mode;
        mIsDeleteAll = isDeleteAll;
        if (mIsDeleteAll) {
            List<DownloadInfo> infos = mDownloadInfoDao.queryAllInfo();
            if (infos != null && infos.size() > 0) {
                for (DownloadInfo info : infos) {
                    // Each stored record is checked against each level item; because of the &&,
                    // deleteInfo runs only on a cwid match, and the cancel, file removal and
                    // memory update run only if that delete succeeds.
                    for (CatalogChildLevel downloadInfo:mLevelList) {
                        if (info.cwid.equals(downloadInfo.getCwid()) && mDownloadInfoDao.deleteInfo(info)) {
                            DownloadManager.getInstance(mContext).handleCancelClick(info);
                            deleteFileFromNative(info);
                            mIUseMemoryListener.updateMemory(false);
                        }

                    }

                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_PARENT:
                parseTypeParent(helper, item);
                break;
            case TYPE_LEVEL_ITEM1:
                parseTypeItem1(helper, item);
                break;
            case TYPE_LEVEL_ITEM2:
                parseTypeItem2(helper, item);
                break;
            case TYPE_LEVEL_LEVEL:
                parseTypeLevel(helper, item);
                break;
        }
    }

    //解析最一级目录
    private void parseTypeParent(BaseViewHolder helper, MultiItemEntity item) {
        final CatalogParentItem parentItem = (CatalogParentItem) item;
        helper.setText(R.id.tv_parent_title, parentItem.getLabel());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at click time, because expanding or collapsing rows
                // above shifts it after bind.
                int pos = helper.getAdapterPosition();
                if (parentItem.isExpanded()) {
                    collapse(pos);
                } else {
                    expand(pos);
                }
            }
        });

        // A collapsed item with no children gets no arrow image set here.
        if (parentItem.isExpanded()) {
            helper.setImageResource(R.id.iv_parent_arrow, R.drawable.moduledownload_arrow_up);
        } else if (parentItem.getSubItems() != null && parentItem.getSubItems().size() > 0) {
            helper.setImageResource(R.id.iv_parent_arrow, R.drawable.moduledownload_arrow_down);
        }
    }

    //解析次一目录1
    private void parseTypeItem1(BaseViewHolder helper, MultiItemEntity item) {
        final CatalogChildItem1 childItem1 = (CatalogChildItem1) item;
        helper.setText(R.id.tv_title_item1, childItem1.getLabel());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = helper.getAdapterPosition();
                if (childItem1.isExpanded()) {
                    collapse(pos);
                } else {
                    expand(pos);
                }
            }
        });

        // The expanded icons need a non-null child list, while the collapsed icons need at least
        // one child.
        if (childItem1.isExpanded() && childItem1.getSubItems() != null) {
            helper.setImageResource(R.id.iv_open_item1, R.drawable.moduledownload_expand);
            helper.setImageResource(R.id.iv_arrow_item1, R.drawable.moduledownload_arrow_up);
        } else if (childItem1.getSubItems() != null && childItem1.getSubItems().size() > 0) {
            helper.setImageResource(R.id.iv_open_item1, R.drawable.moduledownload_collapse);
            helper.setImageResource(R.id.iv_arrow_item1, R.drawable.moduledownload_arrow_down);
        }
    }

    //解析次一目录2
    private void parseTypeItem2(BaseViewHolder helper, MultiItemEntity item) {
        final CatalogChildItem2 childItem2 = (CatalogChildItem2) item;
        helper.setText(R.id.tv_title_item2, childItem2.getLabel());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = helper.getAdapterPosition();
                if (childItem2.isExpanded()) {
                    collapse(pos);
                } else {
                    expand(pos);
                }
            }
        });

        if (childItem2.isExpanded() && childItem2.getSubItems() != null) {
            helper.setImageResource(R.id.iv_open_item2, R.drawable.moduledownload_expand);
            helper.setImageResource(R.id.iv_arrow_item2, R.drawable.moduledownload_arrow_up);
        } else if (childItem2.getSubItems() != null && childItem2.getSubItems().size() > 0) {
            helper.setImageResource(R.id.iv_open_item2, R.drawable.moduledownload_collapse);
            helper.setImageResource(R.id.iv_arrow_item2, R.drawable.moduledownload_arrow_down);
        }
    }

    //解析次二目录
    private void parseTypeLevel(final BaseViewHolder helper, MultiItemEntity item) {
        // Applies only to leaf rows and only while mIsLevel is set by setDatas.
        if (mIsLevel) {
            RelativeLayout rl_level_item = helper.getView(R.id.rl_level_item);
            rl_level_item.setPadding(ScreenUnit.dip2px(26f), 0, ScreenUnit.dip2px(15f), 0);
        }
        final CatalogChildLevel childLevel = (CatalogChildLevel) item;
        LinearLayout ll_course_item = helper.getView(R.id.ll_course_item);
        // 课程点击事件
        ll_course_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCourseItemListener != null) {
                    mCourseItemListener.onCourseItemClick(childLevel);
                }
            }
        });

        //下载按钮显示
        RelativeLayout rl_progress_level = helper.getView(R.id.rl_progress_level);
        // The progress area and the download area both report the same holder and cwid to the
        // download listener, and a null listener ignores the tap.
        rl_progress_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownListener != null) {
                    mDownListener.onDownloadClick(helper, childLevel.getCwid());
                }
            }
        });

        LinearLayout ll_download_level = helper.getView(R.id.ll_download_level);
        ll_download_level.setVisibility(View.VISIBLE);
        ll_download_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownListener != null) {
                    mDownListener.onDownloadClick(helper, childLevel.getCwid());
                }
            }
        });
        //下载把关注对象加进去
        DownloadManager.getInstance(mContext).register(new DownloadListener(childLevel.getCwid(), helper));
        // The holder keeps the cwid it shows now, so a listener from an earlier bind of this
        // recycled holder no longer draws into it.
        helper.itemView.setTag(childLevel.getCwid());

        //每个标题的题目
        helper.setText(R.id.tv_title_level, childLevel.getLabel());

        //显示不同图标
        switch (childLevel.getCwtype()) {
            // Any other cwtype leaves whatever icon the holder showed before.
            case "0":
            case "16": // 视频类型
                helper.setImageResource(R.id.iv_icon_level, R.drawable.moduledownload_video_icon1);
                break;
            case "7":
                helper.setImageResource(R.id.iv_icon_level, R.drawable.moduledownload_pdf_icon);
                break;
            case "15": // 音频类型
                helper.setImageResource(R.id.iv_icon_level, R.drawable.moduledownload_audio_icon1);
                break;
            default:
                break;
        }

        // In TYPE_CANCEL mode the progress area is hidden, and the row shows the stored position
        // value as cache size with a delete icon.
        if (mEditMode == TYPE_CANCEL) {
            helper.getView(R.id.rl_progress_level).setVisibility(View.GONE);
            helper.getView(R.id.ll_del_level).setVisibility(View.VISIBLE);
            final TextView tv_cache_level = (TextView) helper.getView(R.id.tv_cache_level);
            final ImageView iv_del_level = (ImageView) helper.getView(R.id.iv_del_level);

            if (mIsDeleteAll) {
                tv_cache_level.setText("(" + 0 + "M)");
                iv_del_level.setVisibility(View.INVISIBLE);
            } else {
                List<DownloadInfo> lists = mDownloadInfoDao.queryAllInfo();
                if (lists != null && lists.size() > 0) {
                    // Non-matching records set "(0M)" and hide the icon; the first matching record
                    // overwrites that and returns, so with no match the row ends at "(0M)".
                    for (DownloadInfo info : lists) {
                        if (info.cwid.equals(childLevel.getCwid())) {
                            final DownloadInfo downloadInfo = info;
                            tv_cache_level.setText(FileUtil.FormetFileSize(info.position));
                            iv_del_level.setVisibility(View.VISIBLE);
                            iv_del_level.setImageResource(R.drawable.moduledownload_del_icon);
                            // A size that formats as "(0M)" returns before a delete listener is
                            // attached.
                            if (tv_cache_level.getText().toString().equals("(0M)")) return;
                            iv_del_level.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final BbBuild bbBuild = new BbBuild();
                                    bbBuild.makeContent("确认要清除该缓存么？");
                                    bbBuild.build(mContext).show();
                                    bbBuild.makeClickListener(new Callback.BbDialogClickListener() {
                                        @Override
                                        public void cancle() {
                                            bbBuild.build(mContext).dismiss();
                                        }

                                        @Override
                                        public void confrim() {
                                            bbBuild.build(mContext).dismiss();
                                            // The cancel, file removal and row reset run only when
                                            // the database delete succeeds, so a failed delete
                                            // leaves the row showing its size.
                                            if (mDownloadInfoDao.deleteInfo(downloadInfo)) {
                                                DownloadManager.getInstance(mContext).handleCancelClick(downloadInfo);
                                                deleteFileFromNative(downloadInfo);
                                                tv_cache_level.setText("(" + 0 + "M)");
                                                iv_del_level.setVisibility(View.INVISIBLE);
                                                mIUseMemoryListener.updateMemory(false);
                                            }
                                        }
                                    });
                                }
                            });
                            return;
                        } else {
                            tv_cache_level.setText("(" + 0 + "M)");
                            iv_del_level.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    tv_cache_level.setText("(" + 0 + "M)");
                    iv_del_level.setVisibility(View.INVISIBLE);
                }
            }
        } else if (mEditMode == TYPE_DELETE) {
            // TYPE_DELETE shows download controls and returns early, so the default path below and
            // its download restart never run in this mode.
            helper.getView(R.id.ll_del_level).setVisibility(View.GONE);
            helper.getView(R.id.rl_progress_level).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_download_level).setVisibility(View.VISIBLE);

            List<DownloadInfo> lists = mDownloadInfoDao.queryAllInfo();
            if (lists != null && lists.size() > 0) {
                for (DownloadInfo info : lists) {
                    if (info.cwid.equals(childLevel.getCwid())) {
                        update(helper, info);
                        return;
                    }
                }
            }

            // 本地没有记录
            DownloadInfo defaultDownloadInfo = DownloadManager.getInstance(mContext).getDownloadInfo(childLevel);
            update(helper, defaultDownloadInfo);
            return;
        }

        // Default mode: the first stored record with a matching cwid drives the row, and without
        // one a fresh DownloadInfo comes from DownloadManager.
        List<DownloadInfo> lists = mDownloadInfoDao.queryAllInfo();
        if (lists != null && lists.size() > 0) {
            for (DownloadInfo info : lists) {
                if (info.cwid.equals(childLevel.getCwid())) {
                    // A record stored with STATE_DOWNLOADING has startDownload called each time
                    // its row binds.
                    if (info.downloadStatus == DownloadManager.STATE_DOWNLOADING) {
                        DownloadManager.getInstance(mContext).startDownload(info, info.cwid);
                    }
                    update(helper, info);
                    return;
                }
            }
        }
        // 本地没有记录
        DownloadInfo defaultDownloadInfo = DownloadManager.getInstance(mContext).getDownloadInfo(childLevel);
        update(helper, defaultDownloadInfo);
    }

    /**
     * Removes a course's files from a directory named after the extension part of its cwurl, under
     * the disk files dir and lr_res_downloader, showing a toast for each result.
     */
    public void deleteFileFromNative(DownloadInfo info) {
        File file = new File(FolderUtil.getDiskFileDir(mContext) + "/lr_res_downloader/" + ResUtil.getResExpandName(info.cwurl));
        // A missing directory or a plain file at that path only shows a toast, and nothing is
        // deleted.
        if (!file.exists()) {
            Toast.makeText(mContext, "删除文件夹失败!" + file + "不存在", Toast.LENGTH_SHORT).show();
        } else {
            if (file.isFile()) {
                Toast.makeText(mContext, "删除文件夹失败!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                File[] files = file.listFiles();
                // Only direct children are checked; subdirectories get the failure toast and are
                // not descended into.
                for (File childFile : files) {
                    if (childFile.isFile() && childFile.exists()) {
                        if (childFile.getName().endsWith(".temp")) {
                            // Strips ".temp" and then the last extension, e.g. "abc.mp4.temp"
                            // gives "abc.mp4", lastIndexOf(".") is 3, and the name cut to 3 is
                            // "abc", which is compared with cwid; a name with no dot left gives -1
                            // and substring throws.
                            int temp = childFile.getName().length() - 5;
                            String substring = childFile.getName().substring(0, temp);
                            int temp1 = substring.lastIndexOf(".");
                            String result = childFile.getName().substring(0, temp1);
                            if (result.equals(info.cwid)) {
                                if (childFile.delete()) {
                                    AlertUtil.showToast("删除文件成功");
                                } else {
                                    AlertUtil.showToast("删除文件失败");
                                }
                            }
                        } else {
                            // Strips the last extension, e.g. "abc.pdf" becomes "abc"; every child
                            // name must contain a dot, or substring throws.
                            int temp = childFile.getName().lastIndexOf(".");
                            String result = childFile.getName().substring(0, temp);
                            if (result.equals(info.cwid)) {
                                if (childFile.delete()) {
                                    AlertUtil.showToast("删除文件成功");
                                } else {
                                    AlertUtil.showToast("删除文件失败");
                                }
                            }
                        }
                    } else {
                        AlertUtil.showToast("删除文件失败!不存在");
                    }
                }
            }
        }
    }

    /**
     * Every status indicator is hidden first, because the holder may be recycled from a row with
     * another status; the switch then shows only the ones for this status.
     */
    private void update(BaseViewHolder helper, DownloadInfo downloadInfo) {
        LinearLayout ll_download_level = helper.getView(R.id.ll_download_level);
        ll_download_level.setVisibility(View.GONE);
        ImageView iv_status_level = helper.getView(R.id.iv_status_level);
        CustomCircleProgressBar ccpb = helper.getView(R.id.ccpb);
        ccpb.setVisibility(View.GONE);
        TextView tv_progress_level = helper.getView(R.id.tv_progress_level);
        tv_progress_level.setVisibility(View.GONE);
        TextView tv_cache_level = helper.getView(R.id.tv_cache_level);
        // Not started and failed show the start icon, paused the pause icon, waiting a spinning
        // wait icon, downloading the progress ring, and downloaded the progress text and file
        // size.
        switch (downloadInfo.downloadStatus) {
            case DownloadManager.STATE_UN_DOWNLOAD:
                ll_download_level.setVisibility(View.VISIBLE);
                // Clearing stops a spin left over from STATE_WAITING on a recycled holder.
                iv_status_level.clearAnimation();
                iv_status_level.setImageResource(R.drawable.moduledownload_down_start);
                break;
            case DownloadManager.STATE_DOWNLOADING:
                ccpb.setVisibility(View.VISIBLE);
                ccpb.setProgress(downloadInfo.progress);
                break;
            case DownloadManager.STATE_PAUSE:
                ll_download_level.setVisibility(View.VISIBLE);
                iv_status_level.clearAnimation();
                iv_status_level.setImageResource(R.drawable.moduledownload_down_pause);
                break;
            case DownloadManager.STATE_WAITING:
                ll_download_level.setVisibility(View.VISIBLE);
                iv_status_level.setImageResource(R.drawable.moduledownload_down_wait);
                //开始旋转
                setRotation(iv_status_level);
                break;
            case DownloadManager.STATE_FAILED:
                ll_download_level.setVisibility(View.VISIBLE);
                iv_status_level.clearAnimation();
                iv_status_level.setImageResource(R.drawable.moduledownload_down_start);
                break;
            case DownloadManager.STATE_DOWNLOADED:
                tv_progress_level.setVisibility(View.VISIBLE);
                // 设置文件大小
                tv_cache_level.setText(FileUtil.FormetFileSize(downloadInfo.cwsize));
                // Runs on every bind or update of a downloaded row, not only when a download
                // finishes.
                mIUseMemoryListener.updateMemory(true);
                break;
            default:
                break;
        }
    }

    private void setRotation(ImageView iv_status_level) {
        // Rotates 0 to 359 degrees about the image centre, one turn per 500 ms, repeating forever
        // at constant speed because of the linear interpolator; other statuses stop it with
        // clearAnimation.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the final rotated frame applied when the animation ends.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        iv_status_level.setAnimation(rotateAnimation);
    }

    // 课程Item点击事件接口
    public interface onCourseItemClickListener {
        /**
         * Called with the leaf item when its course area is tapped, and only if a listener is set.
         */
        void onCourseItemClick(CatalogChildLevel bean);
    }


    public void setOnCourseItemClickListener(onCourseItemClickListener l) {
        mCourseItemListener = l;
    }

    // 下载点击事件接口
    public interface onDownloadClickListenter {
        /**
         * Receives the row's holder as well as its cwid, so the caller can redraw that row
         * directly.
         */
        void onDownloadClick(BaseViewHolder helper, String cwid);
    }

    public void setOnDownloadClickListener(onDownloadClickListenter l) {
        this.mDownListener = l;
    }

    /**
     * One instance is registered with DownloadManager on each leaf bind; tag holds the cwid the
     * row showed at that bind.
     */
    public class DownloadListener implements DownloadUpdateListener {
        public Object tag;
        private BaseViewHolder mHelper;

        public DownloadListener(Object tag, BaseViewHolder helper) {
            this.tag = tag;
            mHelper = helper;
        }

        @Override
        public void onUpdate(BaseViewHolder helper, DownloadInfo downloadInfo) {
            // Draws into the holder captured at registration, while that holder still shows this
            // cwid; the helper argument is ignored.
            if (tag.equals(downloadInfo.cwid) && tag.equals(mHelper.itemView.getTag())) {
                update(mHelper, downloadInfo);
            }
        }
    }
}
