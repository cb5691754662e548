package com.solmera.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.quarador.android.util.PrefUtils;
import com.quarador.longriseweexlibrary.R;
import com.solmera.app.PageScript;
import com.solmera.app.QuaradorWeexActivity;
import com.solmera.app.initweexdelegate.WXInitDelegate;
import com.solmera.app.initweexdelegate.WeexStack;
import com.solmera.app.log.LogActivity;
import com.solmera.app.log.LogAdapter;
import com.solmera.app.log.LogInfoActivity;
import com.solmera.app.ui.LTextViewBg;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The modules the Weex engine start registers (WXInitDelegate), called as a page's script does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexModulesTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private final Application app = RuntimeEnvironment.getApplication();
    private QuaradorWeexActivity page;
    private PageScript script;

    @Before
    public void openPage() {
        new WXInitDelegate().onCreate(app);
        page = open("a.js");
        script = new PageScript(page.mWXSDKInstance);
    }

    @After
    public void clearStack() {
        WeexStack.STACK.clear();
    }

    private QuaradorWeexActivity open(String url) {
        return Robolectric.buildActivity(QuaradorWeexActivity.class,
                new Intent(app, QuaradorWeexActivity.class).putExtra("bundleUrl", url)).setup().get();
    }

    @Test
    public void utilModuleCallsTheServer() {
        PageScript.Callback reply = new PageScript.Callback();

        script.call("UtilModule", "okhttp", StubServer.base() + "/weex", "bbt_sExamTypeListcollect", "{\"userid\":\"u1\"}", reply);

        assertTrue(StubServer.waitFor(() -> !reply.values.isEmpty()));
        Map<String, Object> result = JSON.parseObject(String.valueOf(reply.last()));
        assertEquals(1, result.get("resultstate"));
        assertEquals("从业资格考试", JSON.parseObject(String.valueOf(result.get("result")).replaceAll("^\\[|\\]$", "")).get("examtypename"));
    }

    @Test
    public void globalMessageReachesEveryWeexPage() {
        QuaradorWeexActivity second = open("b.js");
        PageScript.Callback onFirst = script.listen("end");
        PageScript.Callback onSecond = new PageScript(second.mWXSDKInstance).listen("end");

        new PageScript(second.mWXSDKInstance).call("UtilModule", "sendGlobalMessage", "end", "{\"type\":\"123\"}");

        assertEquals("123", ((Map<?, ?>) onFirst.last()).get("type"));
        assertEquals(page.mWXSDKInstance.getInstanceId(), ((Map<?, ?>) onFirst.last()).get("id"));
        assertEquals(second.mWXSDKInstance.getInstanceId(), ((Map<?, ?>) onSecond.last()).get("id"));
    }

    @Test
    public void spModuleKeepsValuesAcrossPages() {
        PageScript.Callback put = new PageScript.Callback();
        script.call("SPModule", "putString", "token", "t-1", put);
        script.call("SPModule", "putInt", "count", 42, put);
        assertEquals("1", put.last());

        PageScript other = new PageScript(open("b.js").mWXSDKInstance);
        PageScript.Callback got = new PageScript.Callback();
        other.call("SPModule", "getString", "token", "", got);
        other.call("SPModule", "getInt", "count", 0, got);
        other.call("SPModule", "getBoolean", "missing", true, got);

        assertEquals("t-1", got.values.get(0));
        assertEquals("42", got.values.get(1));
        assertEquals("true", got.values.get(2));
    }

    @Test
    public void dialogModuleReportsTheTappedButton() {
        PageScript.Callback tapped = new PageScript.Callback();
        script.call("DialogModule", "showDialogWithTitle", "提示", "确定删除?", "取消", "确定", tapped);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LTextViewBg ok = findButton(dialog.getWindow().getDecorView(), "确定");
        assertNotNull(ok);
        ok.performClick();

        assertEquals("1", ((Map<?, ?>) tapped.last()).get("index"));
    }

    @Test
    public void editDialogShowsItsThreeButtons() {
        PageScript.Callback tapped = new PageScript.Callback();
        script.call("DialogModule", "showEditTextDialogWithTitle", "备注", "", "取消", "确定", "稍后", tapped);

        LTextViewBg later = findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "稍后");
        assertNotNull(later);
        later.performClick();

        assertEquals("1", ((Map<?, ?>) tapped.last()).get("index"));
    }

    private static LTextViewBg findButton(View view, String text) {
        if (view instanceof LTextViewBg && text.equals(((TextView) view).getText().toString())) {
            return (LTextViewBg) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LTextViewBg found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void photoFromAGalleryWithoutFilePathsAnswersThePage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri photo = Uri.parse("content://gallery.app/photos/1");
        RoboCursor gallery = new RoboCursor();
        gallery.setColumnNames(List.of("_display_name"));
        gallery.setResults(new Object[][]{{"1.jpg"}});
        shadowOf(page.getContentResolver()).setCursor(photo, gallery);
        PageScript.Callback picked = new PageScript.Callback();

        script.call("UtilModule", "photo", picked);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        assertEquals("", picked.last());
    }

    @Test
    public void dateModuleGivesTheTimeOfDay() {
        PageScript.Callback time = new PageScript.Callback();
        script.call("DateModule", "getTimer", time);

        Map<?, ?> now = (Map<?, ?>) time.last();
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), now.get("year"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), now.get("month"));
    }

    @Test
    public void imageModuleShowsTheImage() {
        script.call("ImageModule", "showImageDialog", StubServer.base() + "/files/head/u1.png");

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logWrittenInDebugModeShowsInTheLogViewer() {
        PrefUtils.setBoolean(app, "isDebugModeKey", true);
        script.call("QuaradorLogModule", "writeLog", "login", "{\"code\":500}", "retry");

        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        ViewPager pager = log.findViewById(R.id.myViewPager);
        pager.setCurrentItem(1);
        assertTrue(StubServer.waitFor(() -> listOf(pager, 1) != null && listOf(pager, 1).getCount() == 1));
        ListView list = listOf(pager, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent info = shadowOf(log).getNextStartedActivity();
        LogInfoActivity detail = Robolectric.buildActivity(LogInfoActivity.class, info).setup().get();
        TextView other = detail.findViewById(R.id.otherText);
        assertTrue(StubServer.waitFor(() -> "retry".contentEquals(other.getText())));
        assertEquals("标题:login", ((TextView) detail.findViewById(R.id.baseInfo)).getText().toString());
        PrefUtils.setBoolean(app, "isDebugModeKey", false);
    }

    @Test
    public void logViewerMadeAgainKeepsTheSecondTabsLogs() {
        PrefUtils.setBoolean(app, "isDebugModeKey", true);
        script.call("QuaradorLogModule", "writeLog", "login", "{\"code\":500}", "retry");

        ActivityController<LogActivity> log = Robolectric.buildActivity(LogActivity.class).setup();
        log.recreate();
        Fragment second = log.get().getSupportFragmentManager().getFragments().get(1);
        assertTrue(StubServer.waitFor(() -> second.getView() != null
                && ((ListView) second.getView().findViewById(R.id.listview)).getCount() > 0));
        PrefUtils.setBoolean(app, "isDebugModeKey", false);
    }

    private static ListView listOf(ViewPager pager, int index) {
        View page = ((LogAdapter) pager.getAdapter()).getItem(index).getView();
        return page == null ? null : page.findViewById(R.id.listview);
    }
}
