/*
 * Shows the cached course catalog in an expandable side dialog and lets the user jump to another
 * course item. init binds a static CatalogAdapter2 shared across dialog instances, then posts a
 * runnable that loads the catalog from CatalogCache using the caller-set VideoParams, fills the
 * adapter, and expands and selects the current item. A click checks that the item's type is
 * supported and that the network is available. It then copies the student, course, origin and
 * order fields from the current params and hands the item to the OnItemClickListener. setParams
 * must be called before init runs, since initTitle and the posted load read mParams without a null
 * check.
 */
package com.quarador.android.ouc.modulemedia.video.catalog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.EntryStudy;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.model.CataLogTrainDirBean;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.video.cache.CatalogCache;

public class CataLogDialog2 extends BaseDialog implements CatalogAdapter2.CatalogItemClickListener
{
    private final static String TAG = "CataLogDialog2";

    // 全局
    private static CatalogAdapter2 mAdapter;

    private ExpandableListView mListView;
    private View mClose;

    // 基本的参数
    private VideoParams mParams;

    // 更新目录数据
    private Runnable mDataRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Any exception while loading or positioning is logged and swallowed here, on the UI
            // thread, so a bad catalog leaves the list as it was bound.
            try
            {
                CataLogDialog2.this.updateCatalogAdapter();
            } catch (Exception e)
            {
                PrintLog.printStackTrace(e);
            }
        }
    };

    public CataLogDialog2(Context context)
    {
        super(context, R.style.ModuleStudy_Style_Dialog_Catalog_InOut);
    }

    public void setParams(VideoParams params)
    {
        mParams = params;
    }

    // 目录条目点击事件
    private CataLogDialog2.OnItemClickListener mListener;

    public void setOnItemClick(CataLogDialog2.OnItemClickListener listener)
    {
        mListener = listener;
    }


    @Override
    public int getLayoutResourceId(Bundle savedInstanceState)
    {
        return R.layout.modulemedia_dialog_catalog;
    }

    @Override
    protected void beforeSetContentView()
    {
        Window window = getWindow();
        if (window != null)
        {
            window.setGravity(Gravity.END);
            window.setWindowAnimations(R.style.modulestudy_style_dialog_catalog_in_out);
        }
    }

    @Override
    public void init()
    {
        mListView = (ExpandableListView) findViewById(R.id.list_catalog);
        if (null != mListView)
        {
            mListView.setGroupIndicator(null);
        }
        mListView.setSelector(AppUtil.getDrawable(R.drawable.modulestudy_selector_item_catalog_adapter2));

        // 初始化数据
        bindAdapter();
        if (mListView != null)
        {
            // Posting defers the catalog load to a later UI-thread message, after init has bound
            // the adapter and set the title.
            mListView.post(mDataRunnable);
        }
        initTitle();
    }

    /**
     * 是否是 点击下载
     */
    private void initTitle()
    {
        TextView tvTitle = (TextView) findViewById(R.id.modulestudy_tv_title_catalog_dialog);
        if (tvTitle != null)
        {
            // When mComFrom is the download-detail key, the title uses the cached string and the
            // yellow colour resource; otherwise it uses the catalog string and colour.
            boolean isFromDiskCache = CatalogCache.FLAG_FROM_DOWNLOAD_DETAIL.equals(mParams.mComFrom);
            tvTitle.setText(AppUtil.getString(isFromDiskCache ? R.string.modulestudy_string_cached : R.string.modulestudy_string_catalog));
            tvTitle.setTextColor(AppUtil.getColor(isFromDiskCache ? R.color.modulebase_color_yellow_ff9600 : R.color.modulebase_color_fff));
        }

        // regEvent wires the close listener only if this lookup found the view, so it relies on
        // init having run first.
        mClose = this.findViewById(R.id.modulebase_close_catalog_dialog);
    }

    // 绑定适配器
    private void bindAdapter()
    {
        // The adapter is created once and reused by later dialogs until releaseReference nulls it.
        if (mAdapter == null)
        {
            mAdapter = new CatalogAdapter2();

            PrintLog.e(TAG, "create Adapter");
        }
        mListView.setAdapter(mAdapter);
    }

    private void updateCatalogAdapter()
    {
        // 得到缓存的目录
        CataLogTrainDirBean cataLog = CatalogCache.getCatalog(mParams.mComFrom);
        // Without a cached catalog the adapter keeps its current data and no item is located.
        if (cataLog == null)
        {
            PrintLog.e(TAG, "CataLogTrainDirBean == null");
            return;
        }

        if (mAdapter != null)
        {
            mAdapter.setParams(mParams.mCwid, mParams.mDiridName, mParams.mComFrom);
            mAdapter.setData(cataLog);
        }

        locationInAdapter();// 初始化 时 定位
    }

    /**
     * Uses the [group, child] pair the adapter reports for the current cwid, so the array needs at
     * least two entries. For example, {2, 0} expands the third group and selects its first child.
     */
    private void locationInAdapter()
    {
        // 根据CwId 得到 节点在适配器里面的索引
        int[] indexs = mAdapter.getCwidInAdapterLocation();
        // 展开一级列表
        mListView.expandGroup(indexs[0]);
        // 选择二级列表
        mListView.setSelectedChild(indexs[0], indexs[1], true);

        PrintLog.e(TAG, "index: " + indexs[0] + " " + indexs[1]);
    }

    @Override
    public void regEvent()
    {
        if (null != mAdapter)
        {
            // The dialog itself receives adapter clicks, and dismiss unhooks it again by passing
            // null.
            mAdapter.addItemClickListener(this);// 适配器
        }

        if (null != mClose)
        {
            mClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CataLogDialog2.this.dismiss();
                }
            });
        }
    }

    @Override
    public void onItemClick(VideoParams nextParams)
    {
        // An item whose type has no study target in EntryStudy is rejected before the dialog
        // closes, so the user stays in the catalog.
        if (nextParams != null && !TextUtils.isEmpty(nextParams.mCwidStyle)
                && EntryStudy.findStudyTarget(nextParams.mCwidStyle) == null)
        {
            AlertUtil.showToast("暂不支持目录切换的学习类型");
            return;
        }

        dismiss();

        // 判断课件类型,切换页面
        if (nextParams != null && !TextUtils.isEmpty(nextParams.mCwidStyle))
        {
            // The dialog is already closed here, so without network the click simply ends.
            if (!checkNetworkEnable())
            {
                return;
            }
            // 目录切换
            if (nextParams.mCwid.equals(mParams.mCwid))
            {
                PrintLog.e(TAG, "同一个课件");
                return;
            }

            if (mListener != null)
            {
                // Session fields come from the current params, so the listener receives a
                // VideoParams with both node and session data.
                nextParams.mStudentNo = mParams.mStudentNo;
                nextParams.mCourseId = mParams.mCourseId;
                nextParams.mComFrom = mParams.mComFrom;
                nextParams.mIsOrder = mParams.mIsOrder;
                mListener.onItemClick(nextParams);
            }
        } else
        {
            // Reached for a null item or one with an empty type, after the dialog has closed.
            showToast(AppUtil.getString(R.string.modulemedia_string_cwid_type_exception));
        }
    }


    @Override
    public void show()
    {
        super.show();

    }

    @Override
    public void dismiss()
    {
        // The shared adapter is emptied and unhooked on every dismiss, so it doesn't keep this
        // dialog as its click listener.
        super.dismiss();

        if (null != mAdapter)
        {
            mAdapter.clear();
            mAdapter.addItemClickListener(null);
        }
    }

    /**
     * 释放静态引用的类
     */
    public static void releaseReference()
    {
        // After this, the next bindAdapter creates a new adapter. A list view that is already
        // bound still holds the old one.
        mAdapter = null;
    }

    /**
     * Receives the fully filled VideoParams of the newly chosen course item.
     */
    public interface OnItemClickListener
    {
        void onItemClick(VideoParams nextParams);

    }

}
