/*
 * Hosts a Weex page rendered by a WXSDKInstance. On creation it takes theme, logout, page-path and
 * service-URL values from the saved state or the launching Intent, and picks network or local-file
 * loading from preferences and Intent extras. It then inflates one of three layouts, colors the
 * status bar and calls loadUrl. loadUrl builds the bundle address and the data object handed to
 * the page. The render callbacks then swap the status widgets for the rendered view, or show the
 * failure state. The reload button, the debug menu and refreshWeex all destroy the current
 * instance and call loadUrl again.
 */
package com.solmera.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONObject;
import com.quarador.android.UIManager;
import com.quarador.android.util.PrefUtils;
import com.quarador.longriseweexlibrary.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.solmera.app.initweexdelegate.WeexStack;
import com.solmera.app.log.LogActivity;
import com.solmera.app.ui.LTextViewBg;
import com.solmera.app.util.AppConfig;
import com.solmera.app.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own render listener, so onViewCreated, onRefreshSuccess and onException
 * below react to whichever instance onCreate or createWeexInstance registered.
 */
public class QuaradorWeexActivity extends QuaradorWeexFatherActivity {
    public static final String TAG = QuaradorWeexActivity.class.getSimpleName();
    private LTextViewBg moreBtn;
    private TextView noticeText;
    private LTextViewBg reloadBtn;
    private ImageView loadStatusImage;
    private ImageButton closeBtn;
    private RelativeLayout bodyLayout;

    //用于回传主界面的接口
    private OnWeexCallBackListener onWeexCallBackListener;
    /**
     * When a listener is set, onKeyDown hands the back key to it instead of the default handling.
     */
    public void setOnWeexCallBackListener(OnWeexCallBackListener listener) {
        this.onWeexCallBackListener = listener;
    }

    /**
     * Created in onCreate, which runs on the main thread; refreshWeex posts to it so reloads run
     * on that thread even when called from elsewhere.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both branches go through onRestoreState. A fresh launch reads the four page values from
        // the Intent extras, and a recreation reads them from the Bundle written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            //全新创建，非重建
            getExtraData();
        } else {
            //界面重建
            onRestoreState(savedInstanceState);
        }
        super.onCreate(savedInstanceState);

        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityCreate();
        handler = new Handler();

        // These preference values are defaults: network loading (1) and the default layout (0).
        // The resource-name branch below may override loadUrlType.
        loadUrlType = PrefUtils.getInt(this, "loadUrlTypeKey", 1);
        weexLoadThemeType = PrefUtils.getInt(this, "weexLoadThemeType", 0);

        // A non-empty RootDir extra is persisted, so later launches without it fall back to the
        // last stored directory, which may itself be null.
        weexZipDic = getIntent().getStringExtra("RootDir");
        if(weexZipDic != null && !weexZipDic.isEmpty()) {
            PrefUtils.setString(this, "RootDir", weexZipDic);
        } else {
            weexZipDic =  PrefUtils.getString(this, "RootDir", null);
        }
        // Outside debug mode, ResName follows the same persist-or-fallback rule. The Type value is
        // consulted only when a resource name exists: Type 0 selects local files (loadUrlType 2)
        // and any other value selects the network (1).
        if(!isDebugMode) {
            resname = getIntent().getStringExtra("ResName");
            if (resname != null && !resname.isEmpty()) {
                PrefUtils.setString(this, "ResName", resname);
            } else {
                resname = PrefUtils.getString(this, "ResName", null);
            }

            if (resname != null && !resname.isEmpty()) {
                //Intent中没有传类型时取之前保存的值
                int type = getIntent().getIntExtra("Type", -1);
                // -1 marks a missing extra. The stored Type defaults to 0, so a first launch with
                // a resource name and no Type extra loads from local files.
                if (type == -1) {
                    type = PrefUtils.getInt(this, "Type", 0);
                } else {
                    PrefUtils.setInt(this, "Type", type);
                }
                if (type == 0) { //类型为0时从本地文件加载
                    loadUrlType = 2;
                } else {
                    loadUrlType = 1;
                }
            }
        }

        //设置Activity的内容
        setContextUI();

        //设置顶部状态栏颜色
        setStatusBarColor(this);
        // A new instance is created and registered as the render target before loadUrl, which
        // renders through mWXSDKInstance.
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        loadUrl();
    }



    /**
     * The listener is unregistered before destroy so the discarded instance no longer reaches this
     * activity's callbacks; the field is then cleared.
     */
    protected void destoryWeexInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    /**
     * Reload paths call this before loadUrl so each render uses a fresh instance, with the
     * previous one destroyed first.
     */
    protected void createWeexInstance() {
        destoryWeexInstance();
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
    }

    /**
     * 设置Activity的内容
     */
    private void setContextUI() {
        // Themes 1 and 2 select alternate layouts and any other value the default one. The lookups
        // below call closeBtn and reloadBtn without null checks, so every layout needs those ids.
        if (weexLoadThemeType == 1) {
            setContentView(R.layout.quarador_weex_layout1);
        } else if (weexLoadThemeType == 2) {
            setContentView(R.layout.quarador_weex_layout2);
        } else {
            setContentView(R.layout.quarador_weex_layout);
        }
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        closeBtn = (ImageButton) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noticeText = (TextView) findViewById(R.id.noticeText);
        reloadBtn = (LTextViewBg) findViewById(R.id.reloadBtn);
        loadStatusImage = (ImageView) findViewById(R.id.loadImage);
        reloadBtn.setText("重新加载");
        //背景
        int radius = Util.dip2px(this, 22);
        int colorNormal = Color.parseColor("#666666");
        // The sixth and seventh arguments are the corner radius (22dp) and the stroke width (1dp),
        // in the same order as the debug button call below.
        reloadBtn.setBackgroundColor(-1, -1, -1, -1, -1, radius, Util.dip2px(this, 1), colorNormal);
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//刷新
                // Shows the loading text and hides the reload button until the next failure. The
                // close button stays reachable, and the page then renders on a new instance.
                if (noticeText != null) {
                    noticeText.setText("加载中...");
                }
                if (reloadBtn != null)
                    reloadBtn.setVisibility(View.INVISIBLE);
                if (closeBtn != null)
                    closeBtn.setVisibility(View.VISIBLE);
                createWeexInstance();
                loadUrl();
            }
        });
    }

    private String weexZipDic = null;

    private int loadUrlType = 1; //1-网络地址加载 2-本地文件加载
    /**
     * 0 selects the default layout; 1 and 2 select alternate layouts and their own status images.
     * The value is read from preferences in onCreate.
     */
    private int weexLoadThemeType = 0;
    //加载weex代码
    private void loadUrl() {
        // Path takes priority over bundleUrl, and either may be absent.
        String url = getIntent().getStringExtra("Path");
        if (url == null || url.isEmpty()) {
            url = getIntent().getStringExtra("bundleUrl");
        }
        File file = null;
        // Local mode joins the directory, the optional resource name and the relative path. A
        // separator is added only when the directory lacks a trailing slash. Example: RootDir
        // "/data/w", ResName "app" and Path "index.js" give "/data/w/app/index.js"; RootDir
        // "/data/w/" gives the same result.
        if (loadUrlType == 2) {
            if (weexZipDic != null) {
                if (weexZipDic.endsWith("/")) {
                    if (resname != null && !resname.isEmpty()) {
                        url = weexZipDic + resname + "/" + url;
                    } else {
                        url = weexZipDic + url;
                    }
                } else {
                    if (resname != null && !resname.isEmpty()) {
                        url = weexZipDic + "/" + resname + "/" + url;
                    } else {
                        url = weexZipDic + "/" + url;
                    }
                }
                file = new File(url);

            } else {
                // Without a stored root directory, the app's external "Weex" files directory is
                // used. getExternalFilesDir can return null, which leaves file null and leads to
                // the failure branch.
                File weexDir = this.getExternalFilesDir("Weex");
                if (weexDir != null) {
                    url = weexDir.getPath() + "/" + url;
                    file = new File(url);
                }
            }

            // An existing file is turned into a file URL. Otherwise the failure text, reload
            // button and close button are shown and nothing is rendered.
            if (file != null && file.exists()) {
                url = "file:///" + url;
            } else {//读取文件失败
                if (noticeText != null) {
                    noticeText.setVisibility(View.VISIBLE);
                    noticeText.setText("加载失败");
                }
                if (reloadBtn != null) {
                    reloadBtn.setVisibility(View.VISIBLE);
                }
                if (closeBtn != null)
                    closeBtn.setVisibility(View.VISIBLE);
                return;
            }

        } else {
            // Network mode with no path falls back to the configured launch URL, replaced by its
            // _wx_tpl parameter when one is present.
            if (url == null || url.isEmpty()) {
                url = AppConfig.getLaunchUrl();
                Uri parsedUri = Uri.parse(url);
                url = getUrl(parsedUri);
            }

            // Debug mode appends bundleType=vue as a query string.
            if (isDebugMode) {
                url += "?bundleType=vue";
            }
        }

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("bundleUrl", url);
        // The page data starts from the Intent's "data" JSON extra, or an empty object when
        // parsing yields null. The four carried values and locationDebug=false then overwrite any
        // keys with the same names.
        JSONObject data = JSONObject.parseObject(getIntent().getStringExtra("data"));
        if (data == null) {
            data = new JSONObject();
        }
        data.put("themeColor", mThemeColor);
        data.put("logout", mLogout);
        data.put("pagePath", mPagePath);
        data.put("serviceUrl", mServiceUrl);
        data.put("locationDebug", false);

        options.put("data", data);

        // Rendering is asynchronous; results arrive through onViewCreated, onRenderSuccess or
        // onException on this activity.
        mWXSDKInstance.renderByUrl("WXSample", url, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    private String resname = "";

    private String getUrl(Uri uri) {
        String url = uri.toString();
        String scheme = uri.getScheme();
        if (uri.isHierarchical() && (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))) {
            String _wx_tpl = uri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(_wx_tpl)) {
                url = _wx_tpl;
            }
        }
        return url;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback forwards to the current instance only when one exists.
        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        QuaradorWeexFatherActivity top = WeexStack.getTopWXActivity();
        // This activity is removed from WeexStack only when it is the top entry; otherwise the
        // stack is left untouched.
        if (top != null && top == this) {
            WeexStack.removeTopWXActivity();
        }
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        super.onDestroy();
    }

    /**
     * 用于监听手机自身物理键盘。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //有回调时返回键交给回调处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a listener set, the back key goes to it and the method returns false without
            // reaching super, so the default back handling is skipped.
            if (onWeexCallBackListener != null) {
                onWeexCallBackListener.onCallBack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //在视图被渲染成功之后，就会返回一个view，就可以对这个view做扩展了
    private View weexView;

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // The analyzer delegate may replace the view, and a null result is treated as a failed
        // render.
        if (mWxAnalyzerDelegate != null) {
            view = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        }
        if (view == null) {
            if (noticeText != null) {
                noticeText.setVisibility(View.VISIBLE);
            }
            if (reloadBtn != null) {
                reloadBtn.setVisibility(View.VISIBLE);
            }
            if (closeBtn != null)
                closeBtn.setVisibility(View.VISIBLE);
            if (loadStatusImage != null) {
                loadStatusImage.setVisibility(View.VISIBLE);
                // Theme 0 sets no failure image, so the status image keeps its current background.
                if (weexLoadThemeType == 1) {
                    loadStatusImage.setBackgroundResource(R.mipmap.weex_load_status_fail);
                } else if (weexLoadThemeType == 2) {
                    loadStatusImage.setBackgroundResource(R.mipmap.weex_load_status_fail2);
                }
            }
            return;
        }
        // On success, every status widget is hidden and the rendered view fills the body.
        if (noticeText != null) {
            noticeText.setVisibility(View.GONE);
        }
        if (reloadBtn != null) {
            reloadBtn.setVisibility(View.GONE);
        }
        if (closeBtn != null)
            closeBtn.setVisibility(View.GONE);
        if (loadStatusImage != null)
            loadStatusImage.setVisibility(View.GONE);

        weexView = view;
        // removeAllViews also drops a debug button added by an earlier render, which is why it is
        // recreated below on each render.
        bodyLayout.removeAllViews();
        bodyLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Debug mode adds a round 50dp button at the bottom-right with 10dp margins. It opens a
        // menu to reload the page or open LogActivity.
        if (isDebugMode) {
            //简易右下角按钮
            moreBtn = new LTextViewBg(this);
            moreBtn.setText("更多");
            moreBtn.setTextColor(Color.WHITE);
            moreBtn.setTextSize(UIManager.getInstance().FontSize12);
            moreBtn.setGravity(Gravity.CENTER);
            //背景
            int colorNormal = Color.parseColor("#" + "2296E7");
            // A corner radius of half the 50dp side makes the button a circle.
            int solidWidth = com.quarador.android.util.Util.dip2px(this, 50);
            //四个角的弧度
            int cornerRadius = solidWidth / 2;
            //描边的宽度
            int strokeWidth = 0;

            moreBtn.setBackgroundColor(colorNormal, colorNormal, colorNormal, colorNormal, colorNormal, cornerRadius, strokeWidth, colorNormal);
            RelativeLayout.LayoutParams moreLp = new RelativeLayout.LayoutParams(solidWidth, solidWidth);
            moreLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            moreLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            moreLp.rightMargin = com.quarador.android.util.Util.dip2px(this, 10);
            moreLp.bottomMargin = com.quarador.android.util.Util.dip2px(this, 10);
            bodyLayout.addView(moreBtn, moreLp);
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //显示对话框
                    final Dialog dialog = new Dialog(QuaradorWeexActivity.this,
                            R.style.framework_quarador_alertdialog);
                    View child = View.inflate(QuaradorWeexActivity.this,
                            R.layout.log_more_dialog_layout, null);
                    dialog.setContentView(child);
                    TextView refreshBtn = (TextView) child
                            .findViewById(R.id.refreshBtn);
                    TextView logBtn = (TextView) child
                            .findViewById(R.id.logBtn);
                    refreshBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//重新加载
                            // Debug reload removes only the Weex view, shows the loading image and
                            // text, and hides reload and close. It then renders on a new instance.
                            dialog.dismiss();
                            if (weexView != null) {
                                bodyLayout.removeView(weexView);
                            }

                            if (loadStatusImage != null) {
                                loadStatusImage.setVisibility(View.VISIBLE);
                                if (weexLoadThemeType == 1) {
                                    loadStatusImage.setBackgroundResource(R.mipmap.weex_loading_image);
                                } else if (weexLoadThemeType == 2) {
                                    loadStatusImage.setBackgroundResource(R.mipmap.weex_loading_image2);
                                }
                            }
                            if (noticeText != null) {
                                noticeText.setVisibility(View.VISIBLE);
                                noticeText.setText("加载中...");
                            }
                            if (reloadBtn != null)
                                reloadBtn.setVisibility(View.INVISIBLE);
                            if (closeBtn != null)
                                closeBtn.setVisibility(View.INVISIBLE);
                            createWeexInstance();
                            loadUrl();
                        }
                    });
                    logBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//日志查看
                            dialog.dismiss();
                            Intent itLog = new Intent(QuaradorWeexActivity.this, LogActivity.class);
                            startActivity(itLog);
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        // After a successful refresh, the close button becomes invisible but keeps its layout
        // space.
        super.onRefreshSuccess(instance, width, height);
        if (closeBtn != null)
            closeBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Any reported exception shows the failure state, with the same theme-dependent image as a
        // null view in onViewCreated.
        super.onException(instance, errCode, msg);
        if (loadStatusImage != null) {
            loadStatusImage.setVisibility(View.VISIBLE);
            if (weexLoadThemeType == 1) {
                loadStatusImage.setBackgroundResource(R.mipmap.weex_load_status_fail);
            } else if (weexLoadThemeType == 2) {
                loadStatusImage.setBackgroundResource(R.mipmap.weex_load_status_fail2);
            }
        }
        if (noticeText != null) {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText("加载失败");
        }
        if (reloadBtn != null) {
            reloadBtn.setVisibility(View.VISIBLE);
        }
        if (closeBtn != null)
            closeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The color comes from preference activityStatusBgColor, defaulting to #EFEFEF. On API 21+,
     * the system draws the bar in that color and the first content child fits system windows. On
     * API 19–20, a colored View of status-bar height is inserted at decor index 0 and the content
     * child is pushed down. Older versions are left unchanged. onCreate calls this after
     * setContentView, so the content child exists.
     */
    public static void setStatusBarColor(Activity activity) {
        int colorId = PrefUtils.getInt(activity, "activityStatusBgColor", Color.parseColor("#EFEFEF"));
        Window window = activity.getWindow();
        ViewGroup contentView = ((ViewGroup) activity.findViewById(android.R.id.content));
        //4.4及以上修改原生状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //5.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //取消半透明状态栏，由系统绘制状态栏背景
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(colorId);
                View mChildView = contentView.getChildAt(0);
                if (mChildView != null) {
                    ViewCompat.setFitsSystemWindows(mChildView, true);
                }
            //4.4-5.0下,如果有appbar设置状态栏会影响appbar的颜色,就在状态栏设置一个View来解决这个问题,如果没有appbar也需要视情况选择性使用
            } else {
                ViewGroup contentLayout = (ViewGroup) window.getDecorView();
                // A tag of true marks a bar view inserted by an earlier call, so repeated calls
                // only recolor it and never add views or margins twice.
                if (contentLayout.getTag() != null && contentLayout.getTag() instanceof Boolean && (boolean) contentLayout.getTag()) {
                    View statusBarView = contentLayout.getChildAt(0);
                    if (statusBarView != null) {
                        statusBarView.setBackgroundColor(colorId);
                    }
                } else {
                    //获取状态栏高度，得到一个view
                    int statusBarHeight = getStatusBarHeight(activity);
                    View mChildView = contentView.getChildAt(0);
                    if (mChildView != null) {
                        ViewCompat.setFitsSystemWindows(mChildView, false);
                        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                        // Adds to any existing top margin rather than replacing it.
                        mlp.topMargin += statusBarHeight;
                        mChildView.setLayoutParams(mlp);
                    }
                    //新建一个control,占状态栏的位置
                    View statusBarView = new View(activity);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                    layoutParams.gravity = Gravity.TOP;
                    statusBarView.setLayoutParams(layoutParams);
                    statusBarView.setBackgroundColor(colorId);
                    contentLayout.addView(statusBarView, 0);
                    contentLayout.setTag(true);
                }
            }
        }
    }

    // 获得状态栏的高度
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension and returns 0 when the identifier is
        // not found.
        int statusBarHeightid = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return statusBarHeightid > 0 ? context.getResources().getDimensionPixelOffset(statusBarHeightid) : 0;
    }

    /**
     * Does nothing when called before onCreate has created the handler.
     */
    public void refreshWeex() {
        //通过Handler在创建它的线程中重新加载
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    createWeexInstance();
                    loadUrl();
                }
            });
        }
    }

    //页面销毁时保存相关数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onRestoreState and startActivityForResult use; pagePath is
        // stored as a boolean.
        outState.putString("themeColor", mThemeColor);
        outState.putBoolean("logout", mLogout);
        outState.putBoolean("pagePath", mPagePath);
        outState.putString("serviceUrl", mServiceUrl);
    }

    //重新创建界面时，获取相关数据
    private void onRestoreState(Bundle savedInstanceState) {
        // getExtraData passes getExtras(), which can be null for an Intent without extras; the
        // fields then keep their defaults.
        if (savedInstanceState == null) {
            return;
        }
        mThemeColor = savedInstanceState.getString("themeColor");
        // Missing keys give null strings and false booleans.
        mLogout = savedInstanceState.getBoolean("logout", false);
        mPagePath = savedInstanceState.getBoolean("pagePath");
        mServiceUrl = savedInstanceState.getString("serviceUrl");

        Log.e(TAG, "mServiceUrl: " + mServiceUrl);
    }

    //正常创建界面时，获取相关数据
    private void getExtraData() {
        Bundle mBundle = getIntent().getExtras();
        onRestoreState(mBundle);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every activity started through this method receives the four page values plus
        // locationDebug=false. These are the keys getExtraData reads, so a new instance of this
        // activity inherits them.
        intent.putExtra("themeColor", mThemeColor);
        intent.putExtra("logout", mLogout);
        intent.putExtra("pagePath", mPagePath);
        intent.putExtra("serviceUrl", mServiceUrl);
        intent.putExtra("locationDebug", false);

        super.startActivityForResult(intent, requestCode);
    }

    private String mThemeColor;
    private boolean mLogout;
    private boolean mPagePath;
    private String mServiceUrl;
}
