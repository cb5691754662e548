package com.quarador.android.ouc.moduleim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.moduleim.ImAccounts;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.adapter.ImMessageListAdapter;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.model.MultiItemMessage;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.activity.OucPictureActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * A group conversation between the seed's two members: the history, a text and an image sent by
 * one and read by the other, copying a text and forwarding it to the other group.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivity2Test {

    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @After
    public void tearDown() {
        ImAccounts.closeAll();
    }

    @Test
    public void historySendCopyForwardAndAnImageBetweenTwoMembers() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ImAccounts.student1();
        ConversationActivity2 chat = open(group("g1", "保险学习群", "u1"));
        ImMessageListAdapter adapter = adapter(chat);
        assertTrue(StubServer.waitFor(() -> adapter.getData().size() == 3));
        assertTypes(adapter.getData(), MultiItemMessage.TEXT, MultiItemMessage.TEXT_SELF, MultiItemMessage.FILE);
        assertEquals("保险学习群(2)", ((TextView) chat.findViewById(R.id.bb_toolbar_middle_title)).getText().toString());

        // send a text: the page reloads with it at the bottom as the user's own
        EditText input = chat.findViewById(R.id.et_input);
        input.setText("明天见");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(StubServer.waitFor(() -> adapter.getData().size() == 4));
        assertEquals(MultiItemMessage.TEXT_SELF, adapter.getData().get(3).getItemType());
        assertEquals("明天见", adapter.getData().get(3).getTvMessage());
        assertEquals("", input.getText().toString());

        // send an image picked from the gallery
        chat.findViewById(R.id.ll_gallery).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(StubServer.waitFor(() -> adapter.getData().size() == 5));
        MultiItemMessage image = adapter.getData().get(4);
        assertEquals(MultiItemMessage.IMG_SELF, image.getItemType());
        assertTrue(image.getIvMessage(), image.getIvMessage().startsWith(StubServer.base() + "/files/upload/"));
        // a tap on it goes to the route of the picture screen (the tap itself needs ARouter's
        // interceptor service, which the test start does not load)
        Postcard picture = ARouter.getInstance().build("/app/OucPictureActivity");
        LogisticsCenter.completion(picture);
        assertEquals(OucPictureActivity.class, picture.getDestination());

        // long-press the sent text: copy puts it on the clipboard, forward opens the group picker
        longPress(chat, 3, R.id.tv_content);
        clickPopupItem("复制");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天见", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(chat, 3, R.id.tv_content);
        clickPopupItem("转发");
        Intent forwardIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ForwardListActivity.class.getName(), forwardIntent.getComponent().getClassName());
        ForwardListActivity forward = ImAccounts.start(ForwardListActivity.class, forwardIntent);
        RecyclerView groups = forward.findViewById(R.id.rcv_group);
        assertTrue(StubServer.waitFor(() -> groups.getAdapter().getItemCount() == 2));
        layout(groups);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        int before = server.state().table("immsgs").getAsJsonArray().size();
        forward.findViewById(R.id.subBtn).performClick();
        assertTrue(forward.isFinishing());
        assertTrue(StubServer.waitFor(() -> server.state().table("immsgs").getAsJsonArray().size() == before + 1));

        // the other member reads both groups: the text and the image in g1, the forward in g2
        ImAccounts.student2();
        ImMessageListAdapter other = adapter(open(group("g1", "保险学习群", "u2")));
        assertTrue(StubServer.waitFor(() -> other.getData().size() == 5));
        assertEquals(MultiItemMessage.TEXT, other.getData().get(3).getItemType());
        assertEquals("明天见", other.getData().get(3).getTvMessage());
        assertEquals(MultiItemMessage.IMG, other.getData().get(4).getItemType());
        ImMessageListAdapter forwarded = adapter(open(group("g2", "春季班答疑", "u2")));
        assertTrue(StubServer.waitFor(() -> forwarded.getData().size() == 1));
        assertEquals("明天见", forwarded.getData().get(0).getTvMessage());
    }

    @Test
    public void aGalleryPhotoTakenSidewaysIsSentUpright() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ImAccounts.student1();
        ConversationActivity2 chat = open(group("g1", "保险学习群", "u1"));
        ImMessageListAdapter adapter = adapter(chat);
        assertTrue(StubServer.waitFor(() -> adapter.getData().size() == 3));
        // a 40x20 photo whose EXIF orientation (6) says to turn it a quarter right to show it
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        photo.write(jpeg.toByteArray(), 0, 2);
        photo.write(exif);
        photo.write(jpeg.toByteArray(), 2, jpeg.size() - 2);
        Uri picked = Uri.parse("content://media/external/images/media/8");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo.toByteArray()));

        chat.findViewById(R.id.ll_gallery).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(StubServer.waitFor(() -> adapter.getData().size() == 4));
        BufferedImage sent = ImageIO.read(new URL(adapter.getData().get(3).getIvMessage()));
        assertEquals(20, sent.getWidth());
        assertEquals(40, sent.getHeight());
    }

    @Test
    public void aTickedGroupIsToldOnceAsTheListRedraws() {
        ImAccounts.student1();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardListActivity.class)
                .putExtras(group("g1", "保险学习群", "u1").getExtras());
        ForwardListActivity forward = ImAccounts.start(ForwardListActivity.class, intent);
        RecyclerView groups = forward.findViewById(R.id.rcv_group);
        assertTrue(StubServer.waitFor(() -> groups.getAdapter().getItemCount() == 2));
        layout(groups);
        org.robolectric.shadows.ShadowToast.reset();
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the ticked row is drawn again: the count is told for the tap only
        layout(groups);
        assertTrue(StubServer.waitFor(() -> !groups.isAnimating()));
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertEquals("已选择1项", toastText());
    }

    @Test
    public void aMemberWhoLeftCannotSendAndIsToldWhy() {
        ImAccounts.student1();
        ConversationActivity2 chat = open(group("g1", "保险学习群", "u1"));
        ImMessageListAdapter adapter = adapter(chat);
        assertTrue(StubServer.waitFor(() -> adapter.getData().size() == 3));
        // meanwhile this member leaves the group from another device
        EntityBean quit = new EntityBean();
        quit.set("groupid", "g1");
        quit.set("userid", "u1");
        assertEquals(1, (int) ImAccounts.call("bbt_IM_DismissGroup", quit).getInt("resultstate"));
        ((EditText) chat.findViewById(R.id.et_input)).setText("还在吗");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(StubServer.waitFor(() -> "您已不在该群组中".equals(toastText())));
        assertEquals(3, adapter.getData().size());
        assertEquals("还在吗", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
    }

    private static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(com.quarador.android.ouc.R.id.toast_tv)).getText().toString();
    }

    /** The home list's row for a group, as IMFragment2 turns it into the conversation's extra. */
    static Intent group(String groupid, String name, String me) {
        EntityBean row = new EntityBean();
        row.set("isgroup", "1");
        row.set("groupid", groupid);
        row.set("groupname", name);
        row.set("targetid", me);
        row.set("sendtype", "");
        Bundle bundle = new Bundle();
        bundle.putParcelable("msgtypeinfo", new MessageTypeInfo(row));
        return new Intent(RuntimeEnvironment.getApplication(), ConversationActivity2.class).putExtras(bundle);
    }

    static ConversationActivity2 open(Intent intent) {
        return ImAccounts.start(ConversationActivity2.class, intent);
    }

    static ImMessageListAdapter adapter(ConversationActivity2 chat) {
        return (ImMessageListAdapter) ((RecyclerView) chat.findViewById(R.id.rcv_message)).getAdapter();
    }

    private static void assertTypes(List<MultiItemMessage> items, int... types) {
        assertEquals(types.length, items.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals("item " + i, types[i], items.get(i).getItemType());
        }
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static void longPress(ConversationActivity2 chat, int position, int viewId) {
        RecyclerView list = chat.findViewById(R.id.rcv_message);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        holder.itemView.findViewById(viewId).performLongClick();
    }

    private static void clickPopupItem(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            View v = items.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no popup item " + text);
    }
}
