/*
 * Builds and starts the Weex container activity through a fluent chain. prepare() creates a
 * builder that holds one Intent, and serviceUrl, themeColor, logout and weexData add extras to it.
 * online() or offline() chooses how the page URL is formed, page() optionally sets a relative
 * page, and launcher() completes the Intent and starts QuaradorWeexActivity. The "bundleUrl" extra
 * combines the service URL already stored in the Intent with a fixed dist path and the page,
 * falling back to the index page.
 */
package com.quarador.android.splatweex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.quarador.android.ouc.modulebase.utils.AppStack;
import com.solmera.app.QuaradorWeexActivity;

/**
 * Builds the Intent for QuaradorWeexActivity: theme color, logout flag, service URL, optional
 * "data", the online flag and the resolved "bundleUrl".
 */
public final class SplatLauncher {

    private static final String SPLAT_PAGE_PATH = "pagePath";

    private static final String SPLAT_SERVICE_URL = "serviceUrl";

    private static final String SPLAT_THEME_COLOR = "themeColor";
    private static final String SPLAT_LOGOUT = "logout";

    public static void main(){
        SplatLauncher.prepare()
                .serviceUrl("http://service.example/LEARN")
                .logout(false)
                .themeColor("#FFA200")
                .online()
                .launcher(null);

        SplatLauncher.prepare()
                .serviceUrl("http://service.example/LEARN")
                .logout(false)
                .themeColor("#FFA200")
                .online()
                .page("views/MyLesson.js")
                .launcher(null);
    }

    public static SplatBuilder prepare() {
        return new SplatBuilder();
    }

    public static final class SplatBuilder {
        /**
         * The builder and its OpenType share this single Intent, and launcher starts this same
         * object, so the extras from every earlier call are kept.
         */
        private final Intent mIntent;

        SplatBuilder() {
            this.mIntent = new Intent();
        }

        public SplatBuilder themeColor(String color) {
            mIntent.putExtra(SPLAT_THEME_COLOR, color);
            return this;
        }

        public SplatBuilder logout(boolean destroy) {
            mIntent.putExtra(SPLAT_LOGOUT, destroy);
            return this;
        }

        public SplatBuilder serviceUrl(String data){
            mIntent.putExtra(SPLAT_SERVICE_URL,data);
            return this;
        }

        public SplatBuilder weexData(String data){
            mIntent.putExtra("data",data);
            return this;
        }

        public OpenType online() {
            return new OpenType(this, true);
        }

        public OpenType offline() {
            return new OpenType(this, false);
        }

        public static class OpenType {
            /**
             * 基础页面
             */
            private static final String PAGE_FIRST = "views/index.js";
            /**
             * 路由的固定格式
             */
            private static final String PAGE_ONLINE = "/LEAP/STUDYWeb/WEEX/dist/";

            private final static String PAGE_OFFLINE = "/dist/";


            private final SplatBuilder mBuilder;
            private final boolean mOnline;
            private String mPathAfterDist;

            OpenType(SplatBuilder builder, boolean online) {
                this.mBuilder = builder;
                this.mOnline = online;
            }

            /**
             * 填写需要打开的界面
             * <p>
             * 界面路径为相对{@link OpenType#PAGE_ONLINE} 的相对路径
             * 参数出错 抛出异常
             */
            public OpenType page(String pagePath) {
                // pagePath must be non-null, since startsWith would throw otherwise, and relative,
                // because both dist prefixes already end in a slash.
                if (pagePath.startsWith("/")) {
                    throw new IllegalArgumentException("The path must not have /");
                }
                // Calling page again replaces the earlier path.
                this.mPathAfterDist = pagePath;
                return this;
            }

            /**
             * 启动Weex界面
             */
            public void launcher(Context context) {
                // The cast requires an Activity context, and the activity is stored in AppStack
                // before the Intent is started.
                AppStack.getInstance().setmSplatActivity((Activity) context);
                Intent intent = mBuilder.mIntent;
                // The "pagePath" key carries the boolean online flag, not a path; the path goes in
                // "bundleUrl".
                intent.putExtra(SPLAT_PAGE_PATH, mOnline);
                String path = mPathAfterDist != null ? mPathAfterDist : PAGE_FIRST;
                intent.putExtra("bundleUrl", matchPagePath(path));
                intent.setClass(context, matchActivity(context));
                context.startActivity(mBuilder.mIntent);
            }

            /**
             * 匹配界面路径
             */
            private String matchPagePath(String distPath) {
                StringBuilder builder = new StringBuilder(16);
                if (mOnline) {
                    // Example: service URL S and page views/MyLesson.js give
                    // S/LEAP/STUDYWeb/WEEX/dist/views/MyLesson.js. If serviceUrl was never set,
                    // getStringExtra returns null and the result starts with "null".
                    builder.append(mBuilder.mIntent.getStringExtra(SPLAT_SERVICE_URL))
                            .append(PAGE_ONLINE).append(distPath);
                } else {
                    // Offline URLs ignore the service URL: for the default page this gives
                    // ".../dist/views/index.js".
                    builder.append("...").append(PAGE_OFFLINE).append(distPath);
                }
                return builder.toString();
            }

            /**
             * 匹配项目启动的界面
             */
            private Class<? extends Activity> matchActivity(Context context) {
                if (isApkInDebug(context)) {
                    return QuaradorWeexActivity.class;
                }
                return QuaradorWeexActivity.class;
            }
            /**
             * 判断apk是否为测试包
             */
            public boolean isApkInDebug(Context context) {
                try {
                    ApplicationInfo info = context.getApplicationInfo();
                    // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception, such
                    // as one caused by a null context, yields false.
                    return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }
}
