package com.quarador.android.ouc.modulestudy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * What the study and exam tests share: the app's singletons pointed at this test's Application
 * (Robolectric makes one per test, the app process has one), and the seed's first user logged in
 * the way the login screen leaves UserInfor.
 */
public final class StudyTests {

    public static final String CARDNO = "110101199001010011";

    private StudyTests() {
    }

    public static Application app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        Field prefs = CacheUtils.class.getDeclaredField("mPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        LoadDataManager.getInstance(app).setContext(app);
        UserInfor user = UserInfor.getInstance();
        user.setUserid("u1");
        user.setUsersfzh(CARDNO);
        user.setPersonname("张三");
        return app;
    }

    /**
     * Jumps as the home modules do (JumpRouter2.jump(ctx, type, towhere, address, distext) from a
     * running screen) and starts the screen that jump asked for.
     */
    public static Activity jump(String... params) throws Exception {
        app();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JumpRouter2.jump(home, params);
        return started(home);
    }

    /** Starts (created, resumed) this screen as InnerTarget/StudyJumpMap do, with these extras. */
    public static <T extends Activity> T start(Class<T> screen, Bundle extras) throws Exception {
        Intent intent = new Intent(app(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts (created, resumed) the screen from asked for last. */
    public static Activity started(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The first WebView under view (a web page screen holds one), or null.
     */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView web = findWebView(group.getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    /**
     * The text of the app's latest toast (AlertUtil shows it in its own view), or "".
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return "";
        }
        TextView text = toast.getView().findViewById(com.quarador.android.ouc.modulebase.R.id.toast_tv);
        return text == null ? "" : String.valueOf(text.getText());
    }

    /** The first list with this id under view (a pager holds one per page), or null. */
    public static RecyclerView findRecycler(View view, int id) {
        if (view instanceof RecyclerView && view.getId() == id) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findRecycler(group.getChildAt(i), id);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Lays the list out and taps the row at position (as the finger does).
     */
    public static void clickRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Picks the speed at position (1X, 1.25X, 1.5X, 2X) in the player's speed dialog. */
    public static void pickSpeed(int position) {
        ShadowLooper.idleMainLooper();
        RecyclerView speeds = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_speed);
        speeds.scrollToPosition(position);
        layout(speeds);
        speeds.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_speed).performClick();
    }

    /** Lays the view out on a phone-sized screen (the rows a list shows get made). */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
