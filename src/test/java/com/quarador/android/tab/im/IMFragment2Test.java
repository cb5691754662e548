package com.quarador.android.tab.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.moduleim.ImAccounts;
import com.quarador.android.ouc.moduleim.activity.ConversationActivity2;
import com.quarador.android.ouc.moduleim.activity.ServerInformActivity;
import com.quarador.android.ouc.moduleim.activity.SystemMsgActivity;
import com.quarador.android.ouc.moduleim.adapter.ImMessageListAdapter;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The IM home page as the IM tab hosts it: the conversations with their unread counts and total,
 * the system messages (read only) and the service notices; what was opened is read on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class IMFragment2Test {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @After
    public void tearDown() {
        ImAccounts.closeAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final int[] total = {-1};

    @Test
    public void conversationsWithUnreadCountsSystemMessagesAndNotices() {
        ImAccounts.student1();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IMFragment2 home = new IMFragment2(host);
        home.setOnUnRedaNumListener(n -> total[0] = n);
        home.init();
        host.setContentView(home.getView());
        home.refresh();
        RecyclerView list = home.getView().findViewById(R.id.rcv_group_list);
        assertTrue(StubServer.waitFor(() -> list.getAdapter().getItemCount() == 5));
        assertEquals(4, total[0]);
        // newest first, after the service header: notices, system messages, then the two groups
        assertEquals("服务通知", text(row(list, 1), R.id.group_name));
        assertEquals("签到提醒", text(row(list, 1), R.id.tv_message));
        assertEquals("系统消息助手", text(row(list, 2), R.id.group_name));
        assertEquals("保险学习群", text(row(list, 3), R.id.group_name));
        assertEquals("2", text(row(list, 3), R.id.dpv_message_num));
        assertEquals("春季班答疑", text(row(list, 4), R.id.group_name));

        // a group: its unread messages leave the total and its conversation opens
        row(list, 3).performClick();
        assertEquals(2, total[0]);
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.dpv_message_num).getVisibility());
        Intent group = shadowOf(app).getNextStartedActivity();
        MessageTypeInfo info = group.getExtras().getParcelable("msgtypeinfo");
        assertEquals("g1", info.getGroupId());
        ImAccounts.start(ConversationActivity2.class, group);

        // the system messages: the list of senders, and a sender's messages with no input bar
        row(list, 2).performClick();
        Intent sys = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemMsgActivity.class.getName(), sys.getComponent().getClassName());
        SystemMsgActivity senders = ImAccounts.start(SystemMsgActivity.class, sys);
        RecyclerView sysList = senders.findViewById(R.id.rcv_group_list);
        assertTrue(StubServer.waitFor(() -> sysList.getAdapter().getItemCount() == 1));
        assertEquals("课程通知", text(row(sysList, 0), R.id.group_name));
        row(sysList, 0).performClick();
        StubServer.waitFor(() -> total[0] == 1);
        assertEquals(1, total[0]);
        ConversationActivity2 sysChat = ImAccounts.start(ConversationActivity2.class, shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, sysChat.findViewById(R.id.rl_bottom_input).getVisibility());
        ImMessageListAdapter sysMessages = (ImMessageListAdapter) ((RecyclerView) sysChat.findViewById(R.id.rcv_message)).getAdapter();
        assertTrue(StubServer.waitFor(() -> sysMessages.getData().size() == 1));
        assertEquals("您的课程《保险基础知识》已开通", sysMessages.getData().get(0).getTvMessage());

        // the service notices: the notice with its action button
        row(list, 1).performClick();
        Intent notices = shadowOf(app).getNextStartedActivity();
        assertEquals(ServerInformActivity.class.getName(), notices.getComponent().getClassName());
        ServerInformActivity inform = ImAccounts.start(ServerInformActivity.class, notices);
        RecyclerView noticeList = inform.findViewById(R.id.rcv_list);
        assertTrue(StubServer.waitFor(() -> noticeList.getAdapter().getItemCount() == 1));
        assertEquals("签到提醒", text(row(noticeList, 0), R.id.tv_name));
        assertEquals("去签到", text(row(noticeList, 0), R.id.tv_action));

        // all of it was read: a refresh brings no unread count back
        home.refresh();
        assertTrue(StubServer.waitFor(() -> total[0] == 0));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.dpv_message_num).getVisibility());
        home.onDestory();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
