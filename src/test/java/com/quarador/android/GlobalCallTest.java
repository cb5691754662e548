package com.quarador.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The LEAP JSON-RPC client as the error-log upload uses it (Global.call on a worker thread): a
 * session id is fetched, the call is posted, and the typed result comes back; LogHelper sends a
 * log line the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalCallTest {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void errorLogIsSentThroughTheRpcClientAndItsResultTyped() throws Exception {
        Global.getInstance().clean();
        Global.getInstance().setServerUrl(StubServer.base() + "/leap/service");

        final Object[] result = new Object[1];
        Thread t = new Thread(() -> result[0] = Global.getInstance().call("lbcp_writeAppErrorLogs", Boolean.class,
                "{\"log\":\"NullPointerException at Login\"}"));
        t.start();
        t.join(10000);
        assertEquals(Boolean.TRUE, result[0]);
        assertEquals("NullPointerException at Login",
                server.state().lastBean("lbcp_writeAppErrorLogs").get("log").getAsString());

        LogHelper.getInstance().uploadErrorLog("LDBHeler.addColumn failed");
        assertTrue(StubServer.waitFor(() -> server.state().lastBean("lbcp_writeAppErrorLogs").has("args")));
    }
}
