/*
 * Shows the current user's product list fetched from a remote service and opens
 * AddProductShowActivity either blank or filled from a tapped row. initView binds the views,
 * checks the network, posts a loading message and sends the request. ProductResult reads the
 * response's resultstate and chooses the error overlay, the list panel or the empty add panel,
 * posting codes to mHandler, which drives the BaseFrameView overlay. A local event registered
 * under TAG and REFRUSH_DATA repeats the request and sets a flag; that flag is kept across
 * recreation and returned to the caller by close(). onDestroy sets mDestory so that late handler
 * messages are dropped, and unregisters the event.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.product_show;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.request.BaseRequestResult;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.request.PersionRequest;

/**
 * @describe：产品展示
 */

public class ProductShowActivity extends BaseActivity implements View.OnClickListener, BaseFrameView.ReloadListener {
    /**
     * Name of the local event whose Boolean payload asks this screen to reload; it is registered
     * under TAG in registerEvent.
     */
    public static final String REFRUSH_DATA = "refrush_data";
    public static final String TAG = "ProductShowActivity";
    /**
     * Bundle key for mIsRefrushPersonalInfor, written in onSaveInstanceState and read back in
     * getContentViewId.
     */
    private final String SAVEINSTANCE_IS_REFUSH = "SAVE_IS_REFUSH";
    /**
     * Message codes for mHandler: start shows the loading overlay, error shows the error overlay,
     * and finish hides the overlay.
     */
    private final int MSG_ON_START = 0;
    private final int MSG_ON_ERROR = 1;
    private final int MSG_ON_FINISH = 2;
    private LinearLayout mLinearProductShow;
    private LinearLayout mLinearAddProduct;
    private ListView mListView;
    /**
     * Created on the first result and reused for later ones, see setProductAdapter.
     */
    private ProductAdapter mProductAdapter = null;
    private Toolbar mTitle;
    private Button mBtnAdd;
    private Button mBtnContinueAdd;
    private BaseFrameView mBaseFrameView = null;
    /**
     * Becomes true once a refresh event has started a new request, not when that request succeeds,
     * and is reported to the caller through close().
     */
    private boolean mIsRefrushPersonalInfor = false;
    private boolean mDestory;

    /**
     * Restores the refresh flag before the layout is chosen; on a first launch the bundle is null
     * and the flag stays false.
     */
    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            mIsRefrushPersonalInfor = savedInstanceState.getBoolean(SAVEINSTANCE_IS_REFUSH);
        }
        return R.layout.activity_productshow;
    }

    @Override
    public void initView() {
        mLinearProductShow = (LinearLayout) findViewById(R.id.linearlayout_productshow);
        mLinearAddProduct = (LinearLayout) findViewById(R.id.linearlayout_add_product);
        mBtnAdd = (Button) findViewById(R.id.productshow_bt_add);
        mBtnContinueAdd = (Button) findViewById(R.id.productshow_continue_add);
        mListView = (ListView) findViewById(R.id.products_listview);
        mBaseFrameView = (BaseFrameView) findViewById(R.id.product_bf);
        initTitle();
        initEvent();
        // When offline, checkNetwork has already posted the error state and shown a toast, so no
        // request is sent; the event below is registered either way.
        if (checkNetwork()) {
            mHandler.sendEmptyMessage(MSG_ON_START);//展示加载动画
            requestProduct();
        }
        registerEvent();
        //谷歌统计
        Tracker_Google.getInstance().addGoogleScreenName("产品展示");

    }

    /**
     * 注册本地通知，刷新数据
     */
    private void registerEvent() {
        // Only a true payload with a working network triggers a reload; a false payload leaves the
        // list as it is.
        Event.getDefault().register(new WPNR<Boolean>(TAG, REFRUSH_DATA) {
            @Override
            public void function(Boolean aBoolean) {
                if (aBoolean && checkNetwork()) {
                    mHandler.sendEmptyMessage(MSG_ON_START);//展示加载动画
                    requestProduct();
                    mIsRefrushPersonalInfor = true;
                }
            }
        });
    }

    private void initEvent() {
        mBtnContinueAdd.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBaseFrameView.setOnReloadListener(this);
        // Passes the tapped row's productid, productname and productdesc as extras so the add
        // screen opens pre-filled for editing; any exception on the way is printed and the tap is
        // ignored.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    //进入新增界面，需要将数据回显
                    EntityBean bean = (EntityBean) mProductAdapter.getItem(position);
                    Intent intent = new Intent(ProductShowActivity.this, AddProductShowActivity.class);
                    intent.putExtra("productid", bean.getString("productid"));
                    intent.putExtra("productname", bean.getString("productname"));
                    intent.putExtra("productdesc", bean.getString("productdesc"));

                    openAddProduct(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Toolbar navigation goes through close(), as the back key does, so the refresh flag is
     * returned on both exits.
     */
    private void initTitle() {
        mTitle = (Toolbar) findViewById(R.id.bb_toolbar);
        mTitle.setTitle(getString(R.string.cpzs));
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * The body is nested: params holds "bean", which carries userid and cardno from the UserInfor
     * singleton; the response arrives in ProductResult.
     */
    private void requestProduct() {
        EntityBean reqBean = new EntityBean();
        reqBean.set("userid", UserInfor.getInstance().getUserid());
        reqBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean params = new EntityBean();
        params.set("bean", reqBean);
        commitRequest(params, "bbt_user_sInsuranceProduct");
    }

    /**
     * Each call builds a new PersionRequest bound to a fresh ProductResult.
     */
    private void commitRequest(EntityBean params, String method) {
        new PersionRequest(new ProductResult()).request(this, method, params);
    }

    // event
    @Override
    public void onReload(View v) {
        if (checkNetwork()) {
            requestProduct();
        }
    }

    /**
     * The first argument sets the add-product panel's visibility and the second sets the list
     * panel's, both as View visibility constants.
     */
    private void setVisible(int addgongzi, int userInfo) {
        mLinearAddProduct.setVisibility(addgongzi);
        mLinearProductShow.setVisibility(userInfo);
    }


    /**
     * The first call attaches a new adapter to the list; later calls replace its data and call
     * notifyDataSetChanged, keeping the same adapter object.
     */
    private void setProductAdapter(EntityBean[] beans) {
        if (null == beans) {
            beans = new EntityBean[0];
        }
        if (null == mProductAdapter) {
            mProductAdapter = new ProductAdapter(this);
            mProductAdapter.setData(beans);
            mListView.setAdapter(mProductAdapter);
        } else {
            mProductAdapter.setData(beans);
            mProductAdapter.notifyDataSetChanged();
        }
        // A null result is treated as an empty list. At three or more products, for example 3,
        // the continue-add button is hidden, otherwise it is shown.
        if (null != beans && beans.length >= 3) {
            mBtnContinueAdd.setVisibility(View.GONE);
        } else {
            mBtnContinueAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps resultstate 0 to an error with the server's resultdesc, 1 to the list filled from
     * "result", and 2 to the empty add panel; a null bean or any other state changes nothing, so
     * the overlay stays as it was.
     */
    private class ProductResult extends BaseRequestResult {
        @Override
        public void onSuccess(EntityBean baseBean) {
            if (null != baseBean) {
                int state = baseBean.getInt("resultstate");
                if (state == 0) {//失败
                    showToast(baseBean.getString("resultdesc"));
                    setVisible(View.GONE, View.GONE);
                    mHandler.sendEmptyMessage(MSG_ON_ERROR);
                } else if (state == 1) {//有记录
                    mHandler.sendEmptyMessage(MSG_ON_FINISH);
                    setVisible(View.GONE, View.VISIBLE);
                    setProductAdapter(baseBean.getBeans("result"));
                } else if (state == 2) {//无记录
                    mHandler.sendEmptyMessage(MSG_ON_FINISH);
                    setVisible(View.VISIBLE, View.GONE);
                }
            }
        }

        /**
         * The error text passed in is not shown; a generic network-error toast is shown instead.
         */
        @Override
        public void onFailure(String error) {
            mHandler.sendEmptyMessage(MSG_ON_ERROR);
            showToast(getString(R.string.modulebase_string_network_error_text));
        }

        /**
         * Left empty: the overlay state is set entirely in onSuccess and onFailure.
         */
        @Override
        public void onFinish() {

        }
    }

    /**
     * Both buttons open the add screen with no extras, that is, for a new product rather than an
     * edit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.productshow_bt_add:
                openAddProduct(new Intent(this, AddProductShowActivity.class));
                break;
            case R.id.productshow_continue_add:
                openAddProduct(new Intent(this, AddProductShowActivity.class));
                break;
        }
    }

    /**
     * Returns false after posting the error state and showing a toast, so callers only need to
     * skip the request.
     */
    private boolean checkNetwork() {
        if (!NetUtil.isNetWorkEnable(this)) {
            mHandler.sendEmptyMessage(MSG_ON_ERROR);
            DZZWTools.showToast(this, getString(R.string.modulebase_string_network_error_text), 1);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates the activity, so
     * these view changes run there as queued messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages still queued after onDestroy are dropped so the views are not touched.
            if (mDestory)
                return;
            switch (msg.what) {
                // Start and error both hide the two panels and show the overlay, differing only in
                // the loading status.
                case MSG_ON_START:
                    try {
                        mLinearProductShow.setVisibility(View.GONE);
                        mLinearAddProduct.setVisibility(View.GONE);
                        mBaseFrameView.setVisibility(View.VISIBLE);
                        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_ON_ERROR:
                    try {
                        mLinearProductShow.setVisibility(View.GONE);
                        mLinearAddProduct.setVisibility(View.GONE);
                        mBaseFrameView.setVisibility(View.VISIBLE);
                        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Finish hides only the overlay; which panel becomes visible is decided by
                // ProductResult's setVisible call.
                case MSG_ON_FINISH:
                    try {
                        mBaseFrameView.setVisibility(View.GONE);
                        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    /**
     * Sets result code -10 with a "key" extra holding the refresh flag, then finishes.
     */
    private void close() {
        setResult(-10, new Intent().putExtra("key", mIsRefrushPersonalInfor));
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that leaving always goes through close() and sets the
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adding and editing both start the add screen with request code 10.
     */
    private void openAddProduct(Intent intent) {
        startActivityForResult(intent, 10);
    }

    /**
     * Saves the refresh flag so that a recreated activity reports the same value.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVEINSTANCE_IS_REFUSH, mIsRefrushPersonalInfor);
    }

    /**
     * Stops late handler messages and unregisters the refresh event by TAG so that it no longer
     * starts requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestory = true;
        Event.getDefault().unRegister(TAG);
    }
}
