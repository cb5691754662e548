package com.quarador.android.ouc.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.widget.view.ImputBoxView;
import com.quarador.android.ouc.widget.view.ImputBoxView3;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/**
 * What the plugins tests do with a screen: start it, type, tap, read the toast and the next
 * screen; the user logged in at the server stand-in beforehand.
 */
public final class Screens {

    private Screens() {
    }

    /** What a web view tells its client when the page's own address can't be reached (no network). */
    public static void failsOffline(WebViewClient client, android.webkit.WebView web, String url) {
        client.onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        });
    }

    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        return app;
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
        idle();
        return a;
    }

    /** Starts the screen while background (io) work is held back, and lets that work go once it shows. */
    public static <T extends Activity> T startWithIoHeldUntilShown(Class<T> cls) {
        ExecutorService io = Executors.newSingleThreadExecutor();
        CountDownLatch shown = new CountDownLatch(1);
        io.execute(() -> {
            try {
                shown.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(io));
        try {
            T a = start(cls);
            shown.countDown();
            return a;
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
            io.shutdown();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast (AlertUtil shows it in its own view). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View tv = t.getView() == null ? null : t.getView().findViewById(R.id.toast_tv);
        return tv instanceof TextView ? String.valueOf(((TextView) tv).getText()) : ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        EditText et = v instanceof ImputBoxView3 ? ((ImputBoxView3) v).getEditText()
                : v instanceof ImputBoxView ? ((ImputBoxView) v).getEditText() : (EditText) v;
        et.setText(text);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof ImputBoxView3 ? ((ImputBoxView3) v).getText()
                : v instanceof ImputBoxView ? ((ImputBoxView) v).getText() : String.valueOf(((TextView) v).getText());
    }

    /** Taps the view showing this text in the last dialog (a picker's or a notice's button), once it shows. */
    public static void tapInDialog(String label) {
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), label);
        if (v == null) {
            throw new AssertionError("no \"" + label + "\" in the dialog");
        }
        v.performClick();
        idle();
    }

    /** Whether the last dialog shows a view with this text. */
    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && find(d.getWindow().getDecorView(), text) != null;
    }

    /** Types into the view with this id in the last dialog. */
    public static void typeInDialog(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id)).setText(text);
    }

    /** Calls a method of the JavaScript interface a page sees as name, as the page would. */
    public static void js(android.webkit.WebView web, String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + name + "." + method);
    }

    /** Taps the view with this id in the last dialog. */
    public static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id).performClick();
        idle();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A small JPEG in the app's files, as a picked or cropped photo. */
    public static java.io.File photo(String name) throws Exception {
        java.io.File f = new java.io.File(app().getFilesDir(), name);
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(48, 64, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The list's rows laid out once it is there and holds count items; row i is child i. */
    public static androidx.recyclerview.widget.RecyclerView rows(Activity a, int id, int count) {
        StubServer.waitFor(() -> {
            androidx.recyclerview.widget.RecyclerView r = a.findViewById(id);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() >= count;
        });
        androidx.recyclerview.widget.RecyclerView rcv = a.findViewById(id);
        idle();
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1080, 1920);
        return rcv;
    }

    /** Waits for the screen a starts next and returns its intent. */
    public static Intent next(final Activity a) {
        StubServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    public static String nextName(Activity a) {
        Intent next = next(a);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits until the stand-in has been asked for method; the fields it was sent. */
    public static com.google.gson.JsonObject sent(String method) {
        StubServer.waitFor(() -> StubServer.state().lastBean(method) != null);
        return StubServer.state().lastBean(method);
    }

    /** One service call through the app's client, waited for. */
    public static EntityBean call(String method, EntityBean fields) {
        EntityBean param = new EntityBean();
        param.set("bean", fields);
        final Object[] out = {null};
        LoadDataManager.getInstance(app()).callService(null, UrlConstants.BaseUrl, method, param, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String key, String service, Object result) {
                out[0] = result;
            }

            @Override
            public void onError(String key, String service, Throwable ex, boolean isNetWorkError) {
                out[0] = ex;
            }

            @Override
            public void onFinished(String key, String service) {
            }
        });
        StubServer.waitFor(() -> out[0] != null);
        if (!(out[0] instanceof EntityBean)) {
            throw new AssertionError(method + ": " + out[0]);
        }
        return (EntityBean) out[0];
    }

    /** Fetches the code image with its cookie, as the login screens do; the code it shows. */
    public static String imageCode() throws Exception {
        app();
        HttpURLConnection conn = (HttpURLConnection) new URL(UrlConstants.VFCODE_URL).openConnection();
        conn.getResponseCode();
        LoadDataManager.getInstance(app()).setCookie(conn.getHeaderField("Set-Cookie"));
        return StubServer.state().imageCode();
    }

    /** Logs in at the login screen (its picture code read from the stand-in); returns the screen, its next screen started. */
    public static com.quarador.android.ouc.plugins.login2.LoginActivity2 loginAtScreen(String user, String password) {
        com.quarador.android.ouc.plugins.login2.LoginActivity2 a = start(com.quarador.android.ouc.plugins.login2.LoginActivity2.class);
        StubServer.waitFor(() -> ((android.widget.ImageView) a.findViewById(R.id.vfcode_pic2)).getDrawable() != null);
        type(a, R.id.login_username, user);
        type(a, R.id.login_password, password);
        type(a, R.id.vfcode_text, StubServer.state().imageCode());
        ((android.widget.CheckBox) a.findViewById(R.id.login_checkbox)).setChecked(true);
        tap(a, R.id.loginBtn);
        return a;
    }

    /** Logs in at the stand-in and keeps the user as the login screens do. */
    public static void loginAs(String user, String password) throws Exception {
        EntityBean bean = new EntityBean();
        bean.set("username", user);
        bean.set("password", password);
        bean.set("imgcode", imageCode());
        EntityBean u = call("bbt_sUserLogin_v2", bean).getBean("result");
        UserInfor info = UserInfor.getInstance();
        info.setUserid(u.getString("userid"));
        info.setUserName(u.getString("username"));
        info.setUsersfzh(u.getString("usersfzh"));
        info.setUserphone(u.getString("userphone"));
        info.setPersonname(u.getString("personname"));
        info.setUserNickName(u.getString("nickname"));
        info.setIsRealCardNo(u.getString("isrealcardno"));
        info.setPersonType(u.getString("persontype"));
        info.setIsopenmobilelogin(u.getString("isopenmobilelogin"));
        LoadDataManager.getInstance(app()).setToken(u.getString("apptoken"));
    }

    /**
     * The device keeps no area list yet, as for a user who never had it: AddressCache's folder
     * (named by the MD5 of its simple name) is emptied. FolderConstants keeps the first test's
     * folders, so a list an earlier test fetched is there otherwise.
     */
    public static void noAreasKept() throws Exception {
        app();
        StringBuilder name = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest("AddressCache".getBytes("UTF-8"))) {
            name.append(String.format("%02x", b));
        }
        java.io.File[] kept = new java.io.File(com.quarador.android.ouc.modulebase.common.FolderConstants.BB_DISK_LRU_CACHE, name.toString()).listFiles();
        if (kept != null) {
            for (java.io.File f : kept) {
                f.delete();
            }
        }
    }
}
