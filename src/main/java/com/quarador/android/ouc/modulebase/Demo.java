/*
 * Example calls to the module's helpers, gathered in one BaseActivity subclass: share dialogs and
 * direct sharing, loading and membership dialogs, background tasks, network-state listeners, web
 * pages with a JavaScript bridge, SharedPreferences caching, pooled objects and jump routing. Each
 * method builds its own objects and calls none of the other methods, so each example can be read
 * and copied on its own. The dialog examples follow one order: create a builder, set its options,
 * call build with a Context, then show. The web examples hand a WebParams object to the target
 * activity through an Intent extra.
 */
package com.quarador.android.ouc.modulebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.asyncwork.AsyncWork;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebBridge;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb.ThirdWebActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.dialog.dialogloading.LoadBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogloading.LoadDialog;
import com.quarador.android.ouc.modulebase.dialog.dialogshare.ShareBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogshare.ShareDialog;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.jump.core.BaseTarget;
import com.quarador.android.ouc.modulebase.jump.core.JumpMeta;
import com.quarador.android.ouc.modulebase.jump.core.MetaPool;
import com.quarador.android.ouc.modulebase.utils.net.MonitorNetState;
import com.quarador.android.ouc.modulebase.utils.net.NetCallback;
import com.quarador.android.ouc.modulebase.utils.spcache.SpCacheInterface;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;

/**
 * 使用示例，供大家参考
 * */
public class Demo extends BaseActivity{
    /*---------------------------------前景分享-------------------------------------
     *  弹出分享对话框
     *-----------------------------------------------------------------------------
     * */
    public void showShareDialog(View v) {
        // A new ShareBuild is made on each call, so options from an earlier share never carry
        // over. The make* setters run before build(this), which creates the dialog for this
        // activity.
        ShareBuild shareBuild = new ShareBuild();
        shareBuild.makeShareTitle("");//设置分享标题
        shareBuild.makeShareContent("");//设置分享内容
        shareBuild.makeShareImgUrl("");//设置分享图标
        shareBuild.makeShareUrl("");//设置第三方跳转链接
        shareBuild.build(this).show();

        // ShareCallback reports the outcome for each platform type, with errMsg as the message,
        // and is registered on the same builder after show.
        shareBuild.listenerCallback(new ShareDialog.ShareCallback() {
            @Override
            public void shareSuccess(int platType, String errMsg) {
                /*分享成功*/
            }
            @Override
            public void shareFailure(int platType, String errMsg) {
                /*分享失败*/
            }
        });
        // ShareClickCallback adds clickType, which receives the share option the user tapped,
        // alongside the same success and failure callbacks.
        shareBuild.listenerClickCallback(new ShareDialog.ShareClickCallback() {
            @Override
            public void clickType(int type) {
                /*点击的分享类型*/
            }
            @Override
            public void shareSuccess(int platType, String errMsg) {//分享成功
            }
            @Override
            public void shareFailure(int platType, String errMsg) {//分享失败
            }
        });
    }

    /*---------------------------------后台分享-------------------------------------
     *  不弹出对话框，直接分享到指定平台
     *-----------------------------------------------------------------------------
     * */
    public void performShare(View v) {
        // The builder is never passed to build here, so no dialog object is created; the share
        // runs directly through performShare.
        ShareBuild shareBuild = new ShareBuild();
        shareBuild.makeShareTitle("");//设置分享标题
        shareBuild.makeShareContent("");//设置分享内容
        shareBuild.makeShareImgUrl("");//设置分享图标
        shareBuild.makeShareImagePath("");//设置分享图标路径
        // Shares straight to QQ without showing any dialog; the image is given both
        // as a URL and as a local path.
        shareBuild.performShare(ShareDialog.TYPE_QQ);

        // The result listener is attached after performShare, on the same builder that started the
        // share.
        shareBuild.listenerCallback(new ShareDialog.ShareCallback() {
            @Override
            public void shareSuccess(int platType, String errMsg) {
                /*分享成功*/
            }
            @Override
            public void shareFailure(int platType, String errMsg) {
                /*分享失败*/
            }
        });
    }
    //------------------------------------------------------------------------------------------
    /*--------------------------------------------------
     * 加载对话框
     * -------------------------------------------------
     * */
    @Override
    public void showLoadingDialog() {
        // Overrides BaseActivity.showLoadingDialog, so any call to showLoadingDialog on this
        // activity, including from the base class, runs this version.
        LoadBuild loadBuild = new LoadBuild();
        loadBuild.build(Demo.this).show();
        //状态监听
        loadBuild.listenerDismissStatus(new LoadDialog.LoadStatusListener() {
            // The dismiss callback runs when the loading dialog goes away and is the hook for
            // follow-up work.
            @Override
            public void dismiss() {//加载菊花结束回调
            }
        });
    }
    //拦截返回事件
    public void showLoadingDialogBack() {
        LoadBuild loadBuild = new LoadBuild();
        // With true, the back key is taken by the dialog instead of closing it.
        loadBuild.makeInterceptBackEvent(true);
        loadBuild.build(Demo.this).show();
    }

    public void showLoadDialogView() {//自定义加载布局
        LoadBuild loadBuild = new LoadBuild();
        // makeView takes a layout resource id; a framework layout is used here in place of the
        // default loading layout.
        loadBuild.makeView(android.R.layout.list_content);
        loadBuild.build(Demo.this).show();
    }

    /*----------------------------------------------------------------
     * 会员提示框
     * ----------------------------------------------------------------
     * */
    public static void showBbDialog(Context cxt, int dialogType) {
        // Static and given its Context as a parameter, so any screen can show this dialog without
        // a Demo instance.
        BbBuild build = new BbBuild();
        build.makeTitle("您还不是至尊会员");
        build.makeContent("需要升级至尊会员后才可享有该特权哦");
        build.makeLeftBtnText("我知道了");
        build.makeRightBtnText("去升级会员");
        build.makeVisibleLeftBtn(false);
        build.makeVisibleRightBtn(false);
        build.build(cxt).show();

        // makeClickListener registers one object for both buttons; makeCancleListener and
        // makeConfirmListener below each register a listener for a single button.
        build.makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                /*取消事件点击*/
            }
            @Override
            public void confrim() {
                //确认事件点击
            }
        });

        build.makeCancleListener(new Callback.BbDialogCancleListener() {
            @Override
            public void cancle() {//左边按钮点击事件
            }
        });

        build.makeConfirmListener(new Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {//右边按钮点击事件
            }
        });
    }
    //------------------------------------------------------------------------------------------
    /*----------------------------------
     * 后台任务
     * ---------------------------------
     * */
    public void asyncWork() {
        // AsyncWork.execute accepts any Runnable; the two tasks are submitted one after the other,
        // and this code sets no order for how they run.
        AsyncWork.execute(new Runnable() {
            @Override
            public void run() {
                //这里执行后台操作
            }
        });

        AsyncWork.execute(new Runnable() {
            @Override
            public void run() {
                //这里执行后台操作2
            }
        });

        MyWork runnable = new MyWork();
        AsyncWork.execute(runnable);
        // The same MyWork instance goes to both execute and serialTask, so its run may be invoked
        // once from each, and any state it held would be shared by those runs.
        AsyncWork.serialTask(runnable);
    }

    /**
     * A static nested class holds no reference to the enclosing activity, so a queued task cannot
     * keep the activity in memory.
     */
    private static class MyWork implements Runnable {

        @Override
        public void run() {
            //具体内容
        }
    }


    /*注册网络监听
     * */
    private void monitorNetConnected() {
        // NetConnectionedChangeListener reports only when the network connects;
        // NetStateChangeListener, registered next, reports both connecting and disconnecting.
        MonitorNetState.monitor().register(new NetCallback.NetConnectionedChangeListener() {
            @Override
            public void onNetConnectioned() {//连网

            }
        });

        MonitorNetState.monitor().register(new NetCallback.NetStateChangeListener() {
            @Override
            public void onNetConnectioned() {//连网

            }

            @Override
            public void onNetDisConnectioned() {//断网

            }
        });
    }

    private class TestJs extends BbWebBridge {

        public TestJs(BbWebActivity2 activity) {
            super(activity);
        }

        @JavascriptInterface
        public void test() {

        }
    }


    //------------------------------------------------------------------------------------------
    //                                 使用BBWebView2 web页面
    //------------------------------------------------------------------------------------------
    private void toBbWebActiivty2() {
        // The extra key "to_extra_params" must match the key the target activity reads. WebParams
        // must be Parcelable or Serializable for putExtra to accept it.
        WebParams wp = new WebParams();
        wp.mWebUrl = "url";
        wp.mTitle = "标题";
        Intent it = new Intent(Demo.this, BbWebActivity2.class);
        it.putExtra("to_extra_params", wp);
        startActivity(it);

        WebParams wp2 = new WebParams();
        wp2.mWebUrl = "url";
        wp2.mTitle = "标题";
        // mBridge takes the bridge's Class, not an instance; the second launch differs from the
        // first only by this field.
        wp2.mBridge = TestJs.class;
        Intent it2 = new Intent(Demo.this, BbWebActivity2.class);
        it2.putExtra("to_extra_params", wp2);
        startActivity(it2);
    }

    /**
     * Same WebParams and extra key as the BbWebActivity2 launch, sent to the third-party web
     * activity.
     */
    private void toThirdWebActivity(){
        WebParams wp = new WebParams();
        wp.mWebUrl = "url";
        wp.mTitle = "标题";
        Intent it = new Intent(Demo.this, ThirdWebActivity.class);
        it.putExtra("to_extra_params", wp);
        startActivity(it);
    }


    /*SharedPreferences的存储*/
    private void spCache() {
        // 方式1
        SpUtil.getSpCache("aaa")
                .putString("key", "value")
                .putBoolean("key", false)
                .apply();

        // 方式2
        SpUtil.getSpCache("aaa")
                .putString("key", "value")
                .putBoolean("key", false)
                .commit();

        // 方式3
        SpCacheInterface splatProvider = SpUtil.getSpCache("aaa");
        // The third variant keeps the SpCacheInterface in a variable and calls each put
        // separately; like the first variant, it ends with apply, while the second ends with
        // commit.
        splatProvider.putString("key", "value");
        splatProvider.putBoolean("key", false);
        splatProvider.apply();
    }


    public void cachePools() {
        // CachePools hands out pooled objects: a Bundle here, and an instance of a given
        // Parcelable class below. BBApp.startActivity passes each launched intent to
        // CachePools.recycleBundle.
        Bundle bu = CachePools.getBundle();

        WebParams wp = CachePools.getParcelable(WebParams.class);
    }


    //------------------------------------------------------------------------------------------
    //                                        路由
    //------------------------------------------------------------------------------------------
    public void jumpRouter() {
        //实体对象
        EntityBean bean = new EntityBean();
        // jump accepts either an EntityBean or two string arguments; the router picks the target
        // from that input.
        JumpRouter2
                .jump(this, bean);


        JumpRouter2
                .jump(this, "1", "1001");


        //获取对应的跳转目标
        BaseTarget target = JumpRouter2.getTargetType(DemoJumpTarget.class);
        //打包成元数据
        JumpMeta meta = MetaPool.getMeta(bean);
        //跳转到目标
        target.toTarget(this, meta);


        //移除目标
        JumpRouter2.remove(DemoJumpTarget.class);
    }

    /**
     * Doing a jump by hand has three steps: JumpRouter2.getTargetType gets the target by its
     * class, MetaPool.getMeta wraps the bean into a JumpMeta, and toTarget performs the jump.
     * JumpRouter2.remove takes the target out again by its class. The target class is static, so
     * it holds no activity reference.
     */
    private static final class DemoJumpTarget extends BaseTarget {
        @Override
        public void toTarget(Context ctx, JumpMeta meta) {

        }
    }
    //------------------------------------------------------------------------------------------









    @Override
    public void initView() {

    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return 0;
    }
}
