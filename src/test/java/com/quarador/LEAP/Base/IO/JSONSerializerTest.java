package com.quarador.LEAP.Base.IO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.RPC.JSONRPCResult;
import com.quarador.android.loaddata.RequsetInfo;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The JSON form every server reply and saved bean goes through: numbers come back as the types
 * the callers cast to, nested objects and arrays as beans and bean/string arrays, saved objects
 * round-trip, and bad text gives null (which the clients report as an error).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSONSerializerTest {

    private final JSONSerializer json = JSONSerializer.getInstance();

    @Test
    public void replyFieldsComeBackAsTheTypesTheCallersUse() {
        EntityBean reply = (EntityBean) json.DeSerialize("{\"resultstate\":1,\"size\":5000000000,\"score\":92.5,"
                + "\"ok\":true,\"desc\":\"\\u6210\\u529f \\\"a\\\"\",\"none\":null,\"result\":{\"id\":\"7\",\"n\":3},"
                + "\"list\":[{\"a\":1},{\"a\":2}],\"apk\":[\"/a.apk\"],\"empty\":[]}", EntityBean.class);

        assertEquals(1, (int) reply.get("resultstate"));
        assertEquals(5000000000L, reply.getLong("size"));
        assertEquals(92.5, reply.getDouble("score"), 0);
        assertTrue(reply.getBoolean("ok"));
        assertEquals("成功 \"a\"", reply.getString("desc"));
        assertTrue(reply.containsKey("none"));
        assertNull(reply.getString("none"));
        assertEquals("3", reply.getBean("result").getString("n"));
        assertEquals(2, (int) reply.getBeans("list")[1].getInt("a"));
        assertEquals("/a.apk", ((String[]) reply.get("apk"))[0]);
        assertEquals(0, reply.getBeans("empty").length);
        assertEquals(0, (int) reply.getInt("missing"));
        assertEquals(-1, reply.getInt("missing", -1));

        EntityBean again = (EntityBean) json.DeSerialize(json.Serialize(reply));
        assertEquals(reply.getString("desc"), again.getString("desc"));
        assertEquals("{\"id\":\"7\",\"n\":3}", again.getString("result"));
    }

    @Test
    public void savedObjectsRoundTripAndRpcRepliesAreRecognised() {
        RequsetInfo info = new RequsetInfo();
        EntityBean bean = new EntityBean();
        bean.set("username", "student1");
        info.setBean(bean);
        info.setServiceName("bbt_login_sUserToken");
        info.setTime(123L);
        RequsetInfo back = (RequsetInfo) json.DeSerialize(json.Serialize(info), RequsetInfo.class);
        assertEquals("bbt_login_sUserToken", back.getServiceName());
        assertEquals(123L, back.getTime());
        assertEquals("student1", back.getBean().getString("username"));

        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(png, (byte[]) json.DeSerialize(json.Serialize(png), byte[].class));

        Object rpc = json.DeSerialize("{\"javaClass\":\"com.quarador.LEAP.Base.RPC.JSONRPCResult\",\"result\":\"true\",\"dataType\":16}");
        assertEquals("true", ((JSONRPCResult) rpc).getResult());
        assertEquals(16, (int) ((JSONRPCResult) rpc).getDataType());
    }

    /** A saved object with the field kinds RequsetInfo lacks: char, byte and a concrete list type. */
    static class SavedMark {
        char grade;
        byte level;
        LinkedList<Object> tags;
    }

    @Test
    public void savedObjectWithCharByteAndLinkedListFieldsRoundTrips() {
        SavedMark mark = new SavedMark();
        mark.grade = 'A';
        mark.level = 3;
        mark.tags = new LinkedList<Object>(Arrays.asList("video"));
        SavedMark back = (SavedMark) json.DeSerialize(json.Serialize(mark), SavedMark.class);
        assertEquals('A', back.grade);
        assertEquals(3, back.level);
        assertEquals("video", back.tags.getFirst());
    }

    @Test
    public void anObjectNamingAClassOtherThanTheRpcReplyIsReadAsABean() {
        RequsetInfo info = new RequsetInfo();
        info.setServiceName("bbt_login_sUserToken");

        Object back = json.DeSerialize(json.Serialize(info));

        assertEquals("bbt_login_sUserToken", ((EntityBean) back).getString("serviceName"));
    }

    @Test
    public void badOrEmptyTextGivesNull() {
        assertNull(json.DeSerialize("<html>502 Bad Gateway</html>", EntityBean.class));
        assertNull(json.DeSerialize("{\"a\":1", EntityBean.class));
        assertNull(json.DeSerialize("{\"a\":1} tail", EntityBean.class));
        assertNull(json.DeSerialize("", EntityBean.class));
        assertNull(json.DeSerialize(null, EntityBean.class));
    }
}
