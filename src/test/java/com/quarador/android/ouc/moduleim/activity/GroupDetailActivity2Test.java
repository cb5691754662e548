package com.quarador.android.ouc.moduleim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.quarador.android.ouc.modulebase.common.AppFolders;
import com.quarador.android.ouc.moduleim.ImAccounts;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.adapter.ImMessageListAdapter;
import com.quarador.android.ouc.moduleim.tbsview.ui.IMFileDownLoadActivity;
import com.quarador.android.ouc.moduleim.tbsview.ui.TbsReaderActivity;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The group settings reached from a group conversation: members with the pinyin search and a
 * member's profile, the group files, clearing the history for oneself, leaving a group and
 * dismissing one's own group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivity2Test {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Rule
    public AppFolders folders = new AppFolders();

    @After
    public void tearDown() {
        ImAccounts.closeAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void membersFilesClearQuitAndDismiss() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ImAccounts.student1();
        GroupDetailActivity2 detail = detailOf("g1", true);
        AppFolders.underExternalStorage();
        assertEquals("2人", text(detail, R.id.tv_member_num));
        assertTrue(StubServer.waitFor(() -> "2个".equals(text(detail, R.id.tv_file_num))));

        // members, searched by name and by pinyin, and a member's profile with masked numbers
        detail.findViewById(R.id.group_member).performClick();
        GroupMemberListActivity members = ImAccounts.start(GroupMemberListActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView memberList = members.findViewById(R.id.rcv_group_member);
        assertTrue(StubServer.waitFor(() -> memberList.getAdapter() != null && memberList.getAdapter().getItemCount() == 2));
        EditText search = members.findViewById(R.id.rc_edit_text);
        search.setText("li");
        assertEquals(1, memberList.getAdapter().getItemCount());
        search.setText("张");
        assertEquals(1, memberList.getAdapter().getItemCount());
        search.setText("");
        assertEquals(2, memberList.getAdapter().getItemCount());
        search.setText("lis");
        row(memberList, 0).performClick();
        IMUserInfoActivity profile = ImAccounts.start(IMUserInfoActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(StubServer.waitFor(() -> "李四".equals(text(profile, R.id.tv_true_name))));
        assertEquals("310***************", text(profile, R.id.tv_id_card));
        assertEquals("138********", text(profile, R.id.tv_phone));

        // files: a PDF opens in the PDF viewer, another file goes to the download screen
        detail.findViewById(R.id.group_file).performClick();
        IMFileListActivity files = ImAccounts.start(IMFileListActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView fileList = files.findViewById(R.id.rcv_file);
        assertTrue(StubServer.waitFor(() -> fileList.getAdapter().getItemCount() == 2));
        row(fileList, 0).performClick();
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertTrue(pdf.getStringExtra("pdfUrl").endsWith("/files/im/ch3.pdf"));
        row(fileList, 1).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(IMFileDownLoadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("练习题.docx", download.getStringExtra("fileName"));
        // the download screen fetches the file and hands it to the preview
        IMFileDownLoadActivity loading = ImAccounts.start(IMFileDownLoadActivity.class, download);
        Intent[] preview = new Intent[1];
        assertTrue(StubServer.waitFor(() -> (preview[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(TbsReaderActivity.class.getName(), preview[0].getComponent().getClassName());
        File file = (File) preview[0].getExtras().getSerializable("file");
        assertEquals(64 * 1024, file.length());
        assertTrue(loading.isFinishing());
        // this X5 SDK has no document reader: the preview hands the file to another app
        TbsReaderActivity reader = ImAccounts.start(TbsReaderActivity.class, preview[0]);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.quarador.android.ouc.FileProvider", view.getData().getAuthority());
        assertTrue(reader.isFinishing());

        // clearing hides the history from this member only
        detail.findViewById(R.id.group_clean).performClick();
        confirm();
        assertTrue(StubServer.waitFor(() -> server.state().table("imclears") != null));
        ConversationActivity2 chat = ConversationActivity2Test.open(ConversationActivity2Test.group("g1", "保险学习群", "u1"));
        ((EditText) chat.findViewById(R.id.et_input)).setText("重新开始");
        chat.findViewById(R.id.btn_send).performClick();
        ImMessageListAdapter mine = ConversationActivity2Test.adapter(chat);
        assertTrue(StubServer.waitFor(() -> mine.getData().size() == 1));
        assertEquals("重新开始", mine.getData().get(0).getTvMessage());

        // leaving g1 (owned by the other member) and dismissing g2 (owned by this one)
        detail.findViewById(R.id.group_quit).performClick();
        confirm();
        assertTrue(StubServer.waitFor(detail::isFinishing));
        GroupDetailActivity2 own = detailOf("g2", false);
        own.findViewById(R.id.group_quit).performClick();
        confirm();
        assertTrue(StubServer.waitFor(own::isFinishing));
        for (JsonElement g : server.state().table("imgroups").getAsJsonArray()) {
            assertEquals("g1", g.getAsJsonObject().get("groupid").getAsString());
            assertFalse(g.getAsJsonObject().get("users").toString().contains("u1"));
        }

        // the other member still has the whole history of g1
        ImAccounts.student2();
        ImMessageListAdapter theirs = ConversationActivity2Test.adapter(
                ConversationActivity2Test.open(ConversationActivity2Test.group("g1", "保险学习群", "u2")));
        assertTrue(StubServer.waitFor(() -> theirs.getData().size() == 4));
    }

    /** The group's settings as its conversation opens them, with the member count it showed. */
    private GroupDetailActivity2 detailOf(String groupid, boolean withMessages) {
        ConversationActivity2 chat = ConversationActivity2Test.open(ConversationActivity2Test.group(groupid, "", "u1"));
        if (withMessages) {
            assertTrue(StubServer.waitFor(() -> text(chat, R.id.bb_toolbar_middle_title).endsWith(")")));
        }
        chat.findViewById(R.id.iv_group_setting).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupDetailActivity2.class.getName(), intent.getComponent().getClassName());
        return ImAccounts.start(GroupDetailActivity2.class, intent);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.quarador.android.ouc.R.id.tv_modulebase_dialog_right).performClick();
    }
}
