package com.quarador.android.ouc.modulebase.im.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarador.android.ouc.modulebase.im.bean.ChatMsg;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The exam signalling as the exam pages use it: the page's account (the exam id) logs in through
 * UserManager, the monitor's account (exam id + "_WX") is a second account in the same run; a
 * message between them reaches the registered listeners, and a new exam id takes over the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {

    private final List<ChatMsg> received = new ArrayList<>();
    private final List<ChatMsg> faceReceived = new ArrayList<>();
    private UserManager.OnHandleMIMCMsgListener listener;

    @After
    public void tearDown() {
        UserManager.getInstance().removeHandleMIMCMsgListener(listener);
        UserManager.getInstance().setFaceHandleMIMCMsgListener(null);
        MIMCUser user = UserManager.getInstance().getMIMCUser();
        if (user != null && user.isOnline()) {
            user.logout();
        }
    }

    @Test
    public void twoAccountsTalkThroughTheListeners() {
        UserManager manager = UserManager.getInstance();
        listener = recordingListener();
        manager.addHandleMIMCMsgListener(listener);
        manager.setFaceHandleMIMCMsgListener(faceReceived::add);

        MIMCUser exam = manager.newMIMCUser("e1");
        assertFalse(exam.isOnline());
        exam.login();
        assertTrue(exam.isOnline());
        assertSame(exam, manager.newMIMCUser("e1"));
        assertSame(exam, manager.getMIMCUser());

        MIMCUser monitor = MIMCUser.newInstance(0L, "e1_WX");
        List<String> toMonitor = new ArrayList<>();
        monitor.registerMessageHandler(packets -> {
            for (MIMCMessage m : packets) {
                toMonitor.add(m.getFromAccount() + ":" + new String(m.getPayload(), StandardCharsets.UTF_8));
            }
        });
        monitor.login();

        // the monitor reports its camera state; both listeners get it with its sender and type
        monitor.sendMessage("e1", "{\"state\":\"6\"}".getBytes(StandardCharsets.UTF_8), "STATE");
        assertEquals(1, received.size());
        assertEquals("e1_WX", received.get(0).getFromAccount());
        assertEquals("STATE", received.get(0).getBizType());
        assertEquals("{\"state\":\"6\"}", new String(received.get(0).getMsg().getPayload(), StandardCharsets.UTF_8));
        assertEquals(1, faceReceived.size());

        // the page answers the monitor the way the Weex module sends its notice
        manager.getMIMCUser().sendMessage("e1_WX", "{\"signupno\":\"s1\"}".getBytes(StandardCharsets.UTF_8), "INFORM_SUBMIT");
        assertEquals(1, toMonitor.size());
        assertEquals("e1:{\"signupno\":\"s1\"}", toMonitor.get(0));

        // another exam id logs the first account out: messages to it are no longer delivered
        MIMCUser next = manager.newMIMCUser("e2");
        assertNotSame(exam, next);
        assertFalse(exam.isOnline());
        monitor.sendMessage("e1", "{}".getBytes(StandardCharsets.UTF_8), "STATE");
        assertEquals(1, received.size());

        // a removed listener hears nothing more
        next.login();
        manager.removeHandleMIMCMsgListener(listener);
        monitor.sendMessage("e2", "{}".getBytes(StandardCharsets.UTF_8), "STATE");
        assertEquals(1, received.size());
        assertEquals(2, faceReceived.size());
    }

    /** Records onHandleMessage; the other callbacks are not made by the signalling used here. */
    private UserManager.OnHandleMIMCMsgListener recordingListener() {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getName().equals("onHandleMessage")) {
                received.add((ChatMsg) args[0]);
            } else if (method.getName().equals("equals")) {
                return proxy == args[0];
            } else if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            return null;
        };
        return (UserManager.OnHandleMIMCMsgListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UserManager.OnHandleMIMCMsgListener.class}, handler);
    }
}
