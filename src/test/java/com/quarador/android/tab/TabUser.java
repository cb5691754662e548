package com.quarador.android.tab;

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
 * Signs a seed account in against the server stand-in and leaves it as the login leaves the app:
 * the token on the server client and the account's fields in UserInfor. student1 is u1 (persontype
 * bb, home ad on), student2 is u2 (persontype ouc).
 */
public final class TabUser {

    private TabUser() {
    }

    public static void signIn(String username, String password) {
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
        UserInfor u = UserInfor.getInstance();
        u.setUserid(user.getString("userid"));
        u.setUserName(user.getString("username"));
        u.setPersonname(user.getString("personname"));
        u.setUsersfzh(user.getString("usersfzh"));
        u.setUserphone(user.getString("userphone"));
        u.setPersonType(user.getString("persontype"));
        u.setManagerzoneno(user.getString("managerzoneno"));
        u.setManagerzonename(user.getString("managerzonename"));
        u.setIsindexadsshow(user.getString("isindexadsshow"));
    }
}
