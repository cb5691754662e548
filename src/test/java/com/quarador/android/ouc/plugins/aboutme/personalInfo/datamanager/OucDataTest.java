package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.activity.DataDetailActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.activity.DataDownloadActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.SchoolBookActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.SchoolingActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.scoreinfo.GkScoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.StubServer;

/**
 * OUC student data: the hub, grades by term, a document found by its type and sent by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OucDataTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void gradesAndDocumentByMail() throws Exception {
        loginAs("student2", "xyz98765");
        GkUserInfoActivity hub = start(GkUserInfoActivity.class);
        tap(hub, R.id.rl_score);
        assertEquals(GkScoreActivity.class.getName(), nextName(hub));
        tap(hub, R.id.rl_data_download);
        assertEquals(DataDownloadActivity.class.getName(), nextName(hub));

        // the seed's current term has no grades yet: the other term's grades still show
        GkScoreActivity score = start(GkScoreActivity.class);
        StickyListHeadersListView grades = score.findViewById(R.id.item_rcv_gk_score);
        StubServer.waitFor(() -> grades.getAdapter() != null && grades.getAdapter().getCount() == 1);
        assertEquals("保险学原理", ((EntityBean) grades.getAdapter().getItem(0)).getString("coursename"));

        DataDownloadActivity types = start(DataDownloadActivity.class);
        View row = rows(types, R.id.rcv_data_download, 1).getChildAt(0);
        assertEquals("毕业证书", ((TextView) row.findViewById(R.id.dada_name)).getText().toString());
        row.performClick();
        Intent detail = next(types);
        assertEquals(DataDetailActivity.class.getName(), detail.getComponent().getClassName());
        DataDetailActivity doc = start(DataDetailActivity.class, detail);
        StubServer.waitFor(() -> doc.findViewById(R.id.tv_data_name) != null);
        assertEquals("毕业证书.pdf", text(doc, R.id.tv_data_name));
        tap(doc, R.id.btn_send);
        assertEquals("邮箱地址不能为空", toast());
        type(doc, R.id.et_email, "lisi@example.com");
        tap(doc, R.id.btn_send);
        StubServer.waitFor(() -> "邮件已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("lisi@example.com", sent("bbt_sendEmailData").get("emailNumber").getAsString());
    }

    @Test
    public void tuitionFeesByTerm() throws Exception {
        loginAs("student2", "xyz98765");
        GkUserInfoActivity hub = start(GkUserInfoActivity.class);
        tap(hub, R.id.rl_tuition_fee);
        Intent open = next(hub);
        assertEquals(SchoolingActivity.class.getName(), open.getComponent().getClassName());
        SchoolingActivity fees = start(SchoolingActivity.class, open);
        StubServer.waitFor(() -> "法学".equals(text(fees, R.id.tv_prof_name_value_schooling)));
        assertEquals("2024年秋季", text(fees, R.id.tv_school_batch_value_schooling));
        View spring = rows(fees, R.id.rcv_schooling, 2).getChildAt(1);
        assertEquals("2025年春季学期", ((TextView) spring.findViewById(R.id.tv_tuition_fee_key_schooling)).getText().toString());
        assertEquals("1200元", ((TextView) spring.findViewById(R.id.tv_tuition_fee_value_schooling)).getText().toString());
    }

    @Test
    public void schoolRollCard() throws Exception {
        loginAs("student2", "xyz98765");
        GkUserInfoActivity hub = start(GkUserInfoActivity.class);
        tap(hub, R.id.rl_school_roll);
        SchoolBookActivity card = start(SchoolBookActivity.class, next(hub));
        // the roll's first line: the student number; the card has all its rows before the reply fills them
        Supplier<String> number = () -> ((TextView) rows(card, R.id.rcv_school_book_app, 2)
                .getChildAt(1).findViewById(R.id.tv_value_itemview_school_book)).getText().toString();
        StubServer.waitFor(() -> !number.get().isEmpty());
        assertEquals("2024110100022", number.get());
    }
}
