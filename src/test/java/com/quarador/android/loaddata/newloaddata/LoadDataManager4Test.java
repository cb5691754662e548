package com.quarador.android.loaddata.newloaddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarador.LEAP.Base.Objects.EntityBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Server calls with a file (LoadDataManager4.callService3) and raw Weex calls
 * (LoadDataManagerForWeex.callService): the file reaches the server with upload progress, and the
 * Weex page gets the reply text as it came.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadDataManager4Test {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    static class Done implements LoadDataManagerFather.OnRequestCompleteListener {
        Object result;
        LoadDataManagerFather.ResultType error;
        boolean finished;

        @Override
        public void onSuccess(String requestKey, String serviceName, Object result) {
            this.result = result;
        }

        @Override
        public void onError(String requestKey, String serviceName, LoadDataManagerFather.ResultType resultType) {
            error = resultType;
        }

        @Override
        public void onFinished(String requestKey, String serviceName) {
            finished = true;
        }
    }

    @Test
    public void fileIsUploadedWithProgressAndTheReplyHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "photo.jpg");
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();

        EntityBean param = new EntityBean();
        param.set("productname", "证书");
        final List<long[]> progress = new ArrayList<long[]>();
        final Done done = new Done();
        new LoadDataManager4(app).callService3("k", StubServer.base() + "/bbapp/restservices/bbapp",
                "bbt_rate_fileUpload", param, false, "file", file, "image/jpeg",
                new LoadDataManagerFather.OnuploadFileLishtener() {
                    @Override
                    public void onUpload(long sum, long current) {
                        progress.add(new long[]{sum, current});
                    }
                }, done);
        assertTrue(StubServer.waitFor(() -> done.finished));

        EntityBean reply = (EntityBean) done.result;
        assertNotNull(reply);
        assertEquals("1", reply.getString("restate"));
        long[] last = progress.get(progress.size() - 1);
        assertEquals(last[1], last[0]);
        assertTrue(last[1] > data.length);
        String url = server.state().lastBean("bbt_rate_fileUpload").get("file").getAsString();
        assertEquals("证书", server.state().lastBean("bbt_rate_fileUpload").get("productname").getAsString());
        assertTrue(url.endsWith("photo.jpg"));
    }

    @Test
    public void weexCallGetsTheRawReplyText() {
        final Done done = new Done();
        new LoadDataManagerForWeex(RuntimeEnvironment.getApplication()).callService("k",
                StubServer.base() + "/bbapp/restservices/bbapp", "bbt_getAppVersion", "{\"appname\":\"BAOA\"}", done);
        assertTrue(StubServer.waitFor(() -> done.finished));

        assertTrue(done.result instanceof String);
        EntityBean reply = (EntityBean) com.quarador.LEAP.Base.IO.JSONSerializer.getInstance()
                .DeSerialize((String) done.result, EntityBean.class);
        assertEquals(1, (int) reply.getInt("resultstate"));
        assertEquals("BAOA", server.state().lastBean("bbt_getAppVersion").get("appname").getAsString());
    }
}
