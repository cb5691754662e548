package com.quarador.android.ouc.moduleim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Signs one of the seed's two accounts in against the server stand-in, as the login screen leaves
 * the app: the token on the server client and the user in UserInfor. student1 is u1 (张三),
 * student2 is u2 (李四). Screens started through start() are destroyed by closeAll(), so none stays
 * subscribed to the app's events after its test.
 */
public final class ImAccounts {

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private ImAccounts() {
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        for (ActivityController<?> c : STARTED) {
            c.pause().stop().destroy();
        }
        STARTED.clear();
    }

    public static void login(String username, String password) {
        EntityBean bean = new EntityBean();
        bean.set("username", username);
        bean.set("password", password);
        EntityBean ok = call("bbt_sUserLogin_v2", bean);
        assertEquals(1, (int) ok.getInt("resultstate"));
        EntityBean user = ok.getBean("result");
        LoadDataManager.getInstance(RuntimeEnvironment.getApplication()).setToken(user.getString("apptoken"));
        UserInfor.getInstance().setUserid(user.getString("userid"));
        UserInfor.getInstance().setPersonname(user.getString("personname"));
    }

    /** One call of the app's server client with bean as its "bean", as the presenters make it. */
    public static EntityBean call(String method, EntityBean bean) {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        EntityBean params = new EntityBean();
        params.set("bean", bean);
        final Object[] reply = new Object[1];
        LoadDataManager.getInstance(app).callService("", UrlConstants.BaseUrl, method, params,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onError(String key, String serviceName, Throwable error, boolean showToast) {
                    }

                    @Override
                    public void onSuccess(String key, String serviceName, Object obj) {
                        reply[0] = obj;
                    }

                    @Override
                    public void onFinished(String key, String serviceName) {
                    }
                });
        assertTrue(method + " gave no reply", StubServer.waitFor(() -> reply[0] instanceof EntityBean));
        return (EntityBean) reply[0];
    }

    public static void student1() {
        login("student1", "abc12345");
    }

    public static void student2() {
        login("student2", "xyz98765");
    }
}
