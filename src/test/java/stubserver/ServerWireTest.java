package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.RequsetInfo;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.UrlConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's server client against the local stand-in: the code image and its cookie, a login with
 * that code (a wrong code first), then a call with an expired token that the client refreshes
 * through the saved login and replays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerWireTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    private LoadDataManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        manager = LoadDataManager.getInstance(app);
    }

    @After
    public void tearDown() {
        manager.onDestory();
    }

    @Test
    public void loginWithImageCodeThenTokenRefresh() throws Exception {
        // the code image, as LoginActivity2 fetches it: its cookie goes with the later calls
        HttpURLConnection conn = (HttpURLConnection) new URL(UrlConstants.VFCODE_URL).openConnection();
        assertEquals(200, conn.getResponseCode());
        manager.setCookie(conn.getHeaderField("Set-Cookie"));
        String code = server.state().imageCode();

        EntityBean wrong = call("bbt_sUserLogin_v2", login("student1", "abc12345", code.equals("0000") ? "1111" : "0000"));
        assertEquals(0, (int) wrong.getInt("resultstate"));
        assertEquals("图片验证码错误", wrong.getString("resultdesc"));

        EntityBean ok = call("bbt_sUserLogin_v2", login("student1", "abc12345", code));
        assertEquals(1, (int) ok.getInt("resultstate"));
        EntityBean user = ok.getBean("result");
        assertEquals("u1", user.getString("userid"));
        assertEquals(true, user.getBoolean("isauthorised"));
        String token = user.getString("apptoken");
        manager.setToken(token);

        // the saved login, as UserController keeps it; an expired token makes the client use it
        RequsetInfo relogin = new RequsetInfo();
        relogin.setBean(login("student1", "abc12345", null));
        relogin.setServiceName("bbt_login_sUserToken");
        relogin.setServiceUrl(UrlConstants.BaseUrl);
        manager.setRequsetInfo(relogin);
        server.state().expireTokens();

        EntityBean profile = call("bbt_user_sUserProfileInfo", new EntityBean());
        assertEquals(1, (int) profile.getInt("resultstate"));
        assertEquals("张三", profile.getBean("result").getString("personname"));
        assertNotEquals(token, manager.getToken());
    }

    private static EntityBean login(String name, String password, String imgcode) {
        EntityBean bean = new EntityBean();
        bean.set("username", name);
        bean.set("password", password);
        if (imgcode != null) {
            bean.set("imgcode", imgcode);
        }
        EntityBean params = new EntityBean();
        params.set("bean", bean);
        return params;
    }

    private EntityBean call(String method, EntityBean params) {
        final Object[] reply = new Object[1];
        final boolean[] finished = new boolean[1];
        manager.callService("", UrlConstants.BaseUrl, method, params, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onError(String key, String serviceName, Throwable error, boolean showToast) {
            }

            @Override
            public void onSuccess(String key, String serviceName, Object obj) {
                reply[0] = obj;
            }

            @Override
            public void onFinished(String key, String serviceName) {
                finished[0] = true;
            }
        });
        assertTrue(method + " did not finish", StubServer.waitFor(() -> finished[0]));
        assertTrue(method + " gave no reply", reply[0] instanceof EntityBean);
        return (EntityBean) reply[0];
    }
}
