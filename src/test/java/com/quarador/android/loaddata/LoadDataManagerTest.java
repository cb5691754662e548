package com.quarador.android.loaddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stubserver.StubServer;

/**
 * Native server calls as the login screen and the pages make them: log in, keep the token and the
 * re-login request the way UserController does, then a call made with an expired token logs in
 * again on its own and is answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadDataManagerTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private LoadDataManager manager;

    /** Collects one call's outcome. */
    static class Result implements LoadDataManager.OnRequestCallListener {
        EntityBean bean;
        boolean error;
        boolean finished;

        @Override
        public void onError(String key, String serviceName, Throwable error, boolean showToast) {
            this.error = true;
        }

        @Override
        public void onSuccess(String key, String serviceName, Object result) {
            bean = (EntityBean) result;
        }

        @Override
        public void onFinished(String key, String serviceName) {
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Robolectric makes a new Application for each test, while the app's singletons keep the
        // first one they saw: point them at this test's, as one app process has only one.
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        Field prefs = com.quarador.android.ouc.modulebase.utils.CacheUtils.class.getDeclaredField("mPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        manager = LoadDataManager.getInstance(app);
        manager.setContext(app);
        manager.setRequsetInfo(null);
    }

    private Result call(String service, EntityBean bean) {
        final Result r = new Result();
        manager.callService("k", UrlConstants.BaseUrl, service, bean, r);
        assertTrue(StubServer.waitFor(() -> r.finished));
        return r;
    }

    private static EntityBean login(String user, String password) {
        EntityBean inner = new EntityBean();
        inner.set("username", user);
        inner.set("password", password);
        EntityBean param = new EntityBean();
        param.set("bean", inner);
        return param;
    }

    /** What UserController.setReLoginMessage keeps for the token refresh. */
    private static void keepReLogin(String user, String password) {
        RequsetInfo info = new RequsetInfo();
        info.setBean(login(user, password));
        info.setServiceName("bbt_login_sUserToken");
        info.setServiceUrl(UrlConstants.BaseUrl);
        info.setTime(System.currentTimeMillis());
        Control.setCookieBean(JSONSerializer.getInstance().Serialize(info));
    }

    /**
     * One test: the manager and the saved store live for the whole process, as in the app
     * (Robolectric gives each test method a new Application).
     */
    @Test
    public void expiredTokenIsRefreshedFromTheSavedLoginAndAFailedRefreshEndsInError() {
        Result login = call("bbt_sUserLogin_v2", login("student1", "abc12345"));
        assertEquals(1, (int) login.bean.getInt("resultstate"));
        manager.setToken(login.bean.getBean("result").getString("apptoken"));
        keepReLogin("student1", "not-the-password");

        server.state().expireTokens();
        Result failed = call("bbt_getAppVersion", new EntityBean());
        assertTrue(failed.error);
        assertNull(failed.bean);

        login = call("bbt_sUserLogin_v2", login("student1", "abc12345"));
        String token = login.bean.getBean("result").getString("apptoken");
        manager.setToken(token);
        keepReLogin("student1", "abc12345");
        // as after a restart: the re-login request is read back from the saved store
        manager.setRequsetInfo(null);

        server.state().expireTokens();
        Result version = call("bbt_getAppVersion", new EntityBean());

        assertNotNull(version.bean);
        assertEquals(1, (int) version.bean.getInt("resultstate"));
        assertNotEquals(token, manager.getToken());
    }
}
