package com.quarador.android.ouc.moduleim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Signs one of the seed's two accounts in against the server stand-in, as the login screen leaves
 * the app: the token on the server client and the user in UserInfor. student1 is u1 (张三),
 * student2 is u2 (李四).
 */
public final class ImAccounts {

    private ImAccounts() {
    }

    public static void login(String username, String password) {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        EntityBean bean = new EntityBean();
        bean.set("username", username);
        bean.set("password", password);
        EntityBean params = new EntityBean();
        params.set("bean", bean);
        final Object[] reply = new Object[1];
        LoadDataManager.getInstance(app).callService("", UrlConstants.BaseUrl, "bbt_sUserLogin_v2", params,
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
        assertTrue("login gave no reply", StubServer.waitFor(() -> reply[0] instanceof EntityBean));
        EntityBean ok = (EntityBean) reply[0];
        assertEquals(1, (int) ok.getInt("resultstate"));
        EntityBean user = ok.getBean("result");
        LoadDataManager.getInstance(app).setToken(user.getString("apptoken"));
        UserInfor.getInstance().setUserid(user.getString("userid"));
        UserInfor.getInstance().setPersonname(user.getString("personname"));
    }

    public static void student1() {
        login("student1", "abc12345");
    }

    public static void student2() {
        login("student2", "xyz98765");
    }
}
