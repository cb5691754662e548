/*
 * Hosts a Weex page inside an activity and shows a loading, failure and reload state around it.
 * onCreate reads the load mode, layout theme, root directory and resource name from intent extras,
 * falling back to stored preferences. It then builds the layout, creates the WXSDKInstance with
 * this activity as its render listener, and calls loadUrl. loadUrl renders either a local file
 * under the root directory or a remote URL, and the outcome arrives in onViewCreated or
 * onException, which switch the notice text, reload and close buttons and status image. The reload
 * button and refreshWeex call loadUrl again, relying on the instance and views created in
 * onCreate.
 */
package com.briremex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONObject;
import com.quarador.android.util.PrefUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.solmera.app.QuaradorWeexFatherActivity;
import com.solmera.app.OnResultListener;
import com.solmera.app.OnWeexCallBackListener;
import com.solmera.app.OnWeexRequestPremessionResultListener;
import com.solmera.app.initweexdelegate.WeexStack;
import com.solmera.app.ui.LTextViewBg;
import com.solmera.app.util.AppConfig;
import com.solmera.app.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CustomBaseWeexActivity extends QuaradorWeexFatherActivity implements IWXRenderListener {


    private OnResultListener onResultListener;

    private OnWeexRequestPremessionResultListener listener;

    //是否有权限的标识
    private static final int MY_PERMISSIONS_REQUEST = 170415;

    private RelativeLayout bodyLayout;
    private ImageButton closeBtn;
    private TextView noticeText;
    private LTextViewBg reloadBtn;
private ImageView loadStatusImage;


    private int photoReturnType = 0;

    /**
     * When set, this listener takes over the back key in onKeyUp instead of the default back
     * handling.
     */
    private OnWeexCallBackListener onWeexCallBackListener;

    public void setOnWeexCallBackListener(OnWeexCallBackListener onWeexCallBackListener) {
        this.onWeexCallBackListener = onWeexCallBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored default is 1 (remote); it is overridden below only outside debug mode and only
        // when a resource name is known.
        loadUrlType = PrefUtils.getInt(this, "loadUrlTypeKey", 1);

        weexLoadThemeType = PrefUtils.getInt(this, "weexLoadThemeType", 0);

        // The RootDir extra takes precedence over the stored value but, unlike ResName and Type,
        // is not written back; if both are absent the field stays null and loadUrl falls back to
        // the app's external "Weex" files directory.
        weexZipDic = getIntent().getStringExtra("RootDir");
        if (weexZipDic == null || weexZipDic.isEmpty()) {
            weexZipDic = PrefUtils.getString(this, "RootDir", null);
        }
        if (!isDebugMode) {

            // Extras that are present are saved to preferences, so a later launch without extras
            // reuses the last resource name and type.
            resname = getIntent().getStringExtra("ResName");
            if (resname == null || resname.isEmpty()) {

                resname = PrefUtils.getString(this, "ResName", null);
            } else {
                PrefUtils.setString(this, "ResName", resname);

            }
            if (resname != null && !resname.isEmpty()) {
                // -1 marks a missing extra. Type 0 selects a local file (loadUrlType 2), and any
                // other value selects remote loading; for example an extra of 3 is stored and
                // gives loadUrlType 1.
                int type = getIntent().getIntExtra("Type", -1);
                if (type == -1) {

                    type = PrefUtils.getInt(this, "Type", 0);
                } else {
                    PrefUtils.setInt(this, "Type", type);
                }
                if (type == 0) {
                    //本地
                    loadUrlType = 2;
                } else {
                    //线上
                    loadUrlType = 1;
                }
            }
        }


        // This runs before setContextUI, so the content frame has no child yet and
        // setStatusBarColor finds no child view to adjust. FLAG_SECURE blocks screenshots and
        // display on non-secure screens.
        setStatusBarColor(this, Color.parseColor("#BDBDBD"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        setContextUI();

        // loadUrl dereferences this instance, so it must exist before loadUrl runs; registering
        // this activity routes onViewCreated and onException here.
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);


        loadUrl();
    }

    /**
     * Values 1 and 2 pick alternate layouts and failure images; any other value uses the default
     * layout and leaves the status image background unchanged.
     */
    private int weexLoadThemeType = 0;

    /**
     * The chosen layout must contain closeBtn and reloadBtn, because both are used without null
     * checks here; the other looked-up views are null-checked wherever they are used.
     */
    private void setContextUI() {

        if (weexLoadThemeType == 1) {
            setContentView(com.quarador.longriseweexlibrary.R.layout.quarador_weex_layout1);
        } else if (weexLoadThemeType == 2) {
            setContentView(com.quarador.longriseweexlibrary.R.layout.quarador_weex_layout2);
        } else {

            setContentView(com.quarador.longriseweexlibrary.R.layout.quarador_weex_layout);
        }

        bodyLayout = findViewById(com.quarador.longriseweexlibrary.R.id.bodyLayout);
        closeBtn = findViewById(com.quarador.longriseweexlibrary.R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noticeText = (TextView) findViewById(com.quarador.longriseweexlibrary.R.id.noticeText);
        reloadBtn = findViewById(com.quarador.longriseweexlibrary.R.id.reloadBtn);
        loadStatusImage=findViewById(com.quarador.longriseweexlibrary.R.id.loadImage);

        reloadBtn.setText("重新加载");
        // Corner radius and border width are given in dp and converted to pixels for the current
        // screen density.
        int radius = Util.dip2px(this, 5f);
        int color = Color.parseColor("#E0E0E0");
        reloadBtn.setBackgroundColor(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, radius, Util.dip2px(this, 1f), color);
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking reload switches to the loading state until a render callback or a
                // missing-file check in loadUrl shows the failure controls again.
                if (noticeText != null) {
                    noticeText.setVisibility(View.VISIBLE);
                    noticeText.setText("加载中...");
                }
                if (reloadBtn != null) {
                    reloadBtn.setVisibility(View.INVISIBLE);
                }
                if (closeBtn != null) {
                    closeBtn.setVisibility(View.INVISIBLE);
                }
                loadUrl();
            }
        });
    }

    private int loadUrlType = 1;
    private String weexZipDic = null;
    private String resname = "";

    private void loadUrl() {

        // The page path comes from the "Path" extra, or from "bundleUrl" when Path is missing or
        // empty.
        String path = getIntent().getStringExtra("Path");
        if (path == null || path.isEmpty()) {
            path = getIntent().getStringExtra("bundleUrl");
        }


        Uri mUri = null;
        String url = null;
        // For local loading with root "/data/app/", resource "demo" and path "index.js", the file
        // is "/data/app/demo/index.js". If the root lacks a trailing slash, one is inserted. A
        // null root ignores the resource name.
        if (loadUrlType == 2) {


            String filepath = null;
            if (weexZipDic == null) {
                filepath = getExternalFilesDir("Weex").getPath() + "/" + path;
            } else {
                if (weexZipDic.endsWith("/")) {
                    if (resname != null && !resname.isEmpty()) {

                        filepath = weexZipDic + resname + "/" + path;
                    } else {
                        filepath = weexZipDic + path;
                    }
                } else {
                    if (resname != null && !resname.isEmpty()) {

                        filepath = weexZipDic + "/" + resname + "/" + path;
                    } else {

                        filepath = weexZipDic + "/" + path;
                    }
                }

            }



            File file = new File(filepath);

            // A missing file shows the failure controls and returns before rendering, so no render
            // callback follows this attempt.
            if (!file.exists()) {
                if (noticeText != null) {
                    noticeText.setVisibility(View.VISIBLE);
                }
                if (noticeText != null) {
                    noticeText.setText("加载失败");

                }
                if (reloadBtn != null) {
                    reloadBtn.setVisibility(View.VISIBLE);
                }
                if (closeBtn != null) {
                    closeBtn.setVisibility(View.VISIBLE);
                }
                return;
            }



            // The file scheme prefix makes renderByUrl load the bundle from disk.
            filepath = "file:///" + filepath;


            url = filepath;

        } else {

            // Remote mode with no path uses the launch URL, passed through getUrl to extract an
            // embedded template address; otherwise the path itself is the URL.
            if (path == null || path.isEmpty()) {

                mUri = Uri.parse(AppConfig.getLaunchUrl());
                url = getUrl(mUri);
            } else {
                url = path;
            }
            if (isDebugMode) {
                url = url + "?bundleType=vue";
            }

        }


        // The render options carry the resolved URL and the intent's "data" extra parsed as JSON,
        // and rendering is asynchronous.
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        JSONObject object = JSONObject.parseObject(getIntent().getStringExtra("data"));

        options.put("data", object);
        mWXSDKInstance.renderByUrl("WXSample", url, options, null, WXRenderStrategy.APPEND_ASYNC);


    }

    private String getUrl(Uri uri) {
        String url = uri.toString();
        String scheme = uri.getScheme();
        if (uri.isHierarchical() &&
                (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))) {
            String sourceUrl = uri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(sourceUrl)) {
                url = sourceUrl;
            }
        }
        return url;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle step is forwarded to the Weex instance so its pages receive the matching
        // lifecycle events.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stack is popped only when this activity is on top, so destroying a lower activity
        // leaves other entries intact.
        QuaradorWeexFatherActivity activity = WeexStack.getTopWXActivity();

        if (activity != null && activity == this) {
            WeexStack.removeTopWXActivity();
        }

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With a listener set, the back key-up calls it and returns without super.onKeyUp, so the
        // default back press does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键事件
            if (onWeexCallBackListener != null) {
                onWeexCallBackListener.onCallBack();
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A null view means rendering produced no root view and is treated like an exception; the
        // themed failure image is set only for themes 1 and 2.
        if (view == null) {
            if (noticeText != null) {
                noticeText.setVisibility(View.VISIBLE);
            }


            if (noticeText != null) {
                noticeText.setText("加载失败");

            }
            if (reloadBtn != null) {
                reloadBtn.setVisibility(View.VISIBLE);
            }
            if (closeBtn != null) {
                closeBtn.setVisibility(View.VISIBLE);
            }

            if (loadStatusImage!=null){
                loadStatusImage.setVisibility(View.VISIBLE);
                if (weexLoadThemeType==1){
                    loadStatusImage.setBackgroundResource(com.quarador.longriseweexlibrary.R.mipmap.weex_load_status_fail);
                }else if (weexLoadThemeType==2){
                    loadStatusImage.setBackgroundResource(com.quarador.longriseweexlibrary.R.mipmap.weex_load_status_fail2);
                }
            }


        } else {


            // On success all status views are hidden so only the rendered page remains visible.
            if (noticeText != null) {
                noticeText.setText("");
            }
            if (reloadBtn != null) {
                reloadBtn.setVisibility(View.GONE);
            }
            if (closeBtn != null) {
                closeBtn.setVisibility(View.GONE);
            }
            if (loadStatusImage!=null){
                loadStatusImage.setVisibility(View.GONE);
            }

            if (noticeText != null) {
            noticeText.setVisibility(View.INVISIBLE);
            }


            LinearLayout parent;
            // The header and guide views are inflated again on every successful view creation,
            // replacing any earlier ones.
            mHeaderView = (LinearLayout) View.inflate(mWXSDKInstance.getContext(), R.layout.header_view, null);
            mGuideView = (LinearLayout) View.inflate(mWXSDKInstance.getContext(), R.layout.bg_guide, null);
            // A vertical container stacks the header, sized to its content, above the Weex view,
            // which fills the remaining space.
            parent = new LinearLayout(mWXSDKInstance.getContext());
            parent.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parent.addView(mHeaderView, params);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            parent.addView(view, contentParams);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clearing the body first prevents a reload from stacking a second page; the guide
            // view is added last so it covers the page.
            bodyLayout.removeAllViews();
            bodyLayout.addView(parent, params1);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bodyLayout.addView(mGuideView, params2);
        }


    }

    /**
     * Both fields stay null until the first successful render, so getHeadView returns null before
     * then.
     */
    public LinearLayout mGuideView;
    public LinearLayout mHeaderView;

    public View getHeadView() {
        return mHeaderView;
    }

    /**
     * Rendering completion needs no UI change because onViewCreated already cleared the status
     * views.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Shows the same failure controls as a null root view but does not remove a page that is
        // already attached to the body.
        if (noticeText != null) {
            noticeText.setVisibility(View.VISIBLE);
        }


        if (loadStatusImage!=null){
            loadStatusImage.setVisibility(View.VISIBLE);
            if (weexLoadThemeType==1){
                loadStatusImage.setBackgroundResource(com.quarador.longriseweexlibrary.R.mipmap.weex_load_status_fail);
            }else if (weexLoadThemeType==2){
                loadStatusImage.setBackgroundResource(com.quarador.longriseweexlibrary.R.mipmap.weex_load_status_fail2);
            }
        }



        if (noticeText != null) {
            noticeText.setText("加载失败");

        }
        if (reloadBtn != null) {
            reloadBtn.setVisibility(View.VISIBLE);
        }
        if (closeBtn != null) {
            closeBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * On Lollipop and later the status bar colour is set directly, and the content frame's first
     * child is made to fit system windows so it sits below the bar. On KitKat the bar is made
     * translucent and a coloured view of status-bar height is drawn behind it. Below KitKat
     * nothing changes.
     */
    public static void setStatusBarColor(Activity act, int color) {
        Window window = act.getWindow();
        ViewGroup mContentView = (ViewGroup) act.findViewById(Window.ID_ANDROID_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);

                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    ViewCompat.setFitsSystemWindows(mChildView, true);
                }
            }else {

                ViewGroup mDecorView = (ViewGroup) window.getDecorView();
                // The decor view's Boolean tag marks that the coloured bar view was already
                // inserted at index 0, so a repeat call only recolours that first child.
                if (mDecorView.getTag() != null && mDecorView.getTag() instanceof Boolean && (boolean) mDecorView.getTag()) {
                    View mChildView = mDecorView.getChildAt(0);
                    if (mChildView != null) {
                        mChildView.setBackgroundColor(color);
                    }
                } else {

                    int statusBarHeight = getStatusBarHeight(act);
                    View mChildView = mContentView.getChildAt(0);
                    if (mChildView != null) {

                        ViewCompat.setFitsSystemWindows(mChildView, false);
                        // The content frame is a FrameLayout, so its child's parameters are cast
                        // to FrameLayout ones; the top margin grows by the bar height so content
                        // starts below the coloured view.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                        lp.topMargin += statusBarHeight;
                        mChildView.setLayoutParams(lp);
                    }


                    View mStatusBarView = new View(act);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                    lp.gravity = Gravity.TOP;
                    mStatusBarView.setLayoutParams(lp);
                    mStatusBarView.setBackgroundColor(color);

                    mDecorView.addView(mStatusBarView, 0);
                    mDecorView.setTag(true);
                }

            }
        }
    }

    //获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the system dimension was not found, and the height falls back
        // to 0, which gives the KitKat bar view and margin zero height.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelOffset(resourceId);
        }
        return 0;
    }

    //刷新页面
    public void refreshWeex() {
        // Loads the page again without first showing the loading state; a successful render
        // replaces the body contents in onViewCreated.
        loadUrl();
    }






}
