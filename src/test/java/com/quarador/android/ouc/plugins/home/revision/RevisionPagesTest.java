package com.quarador.android.ouc.plugins.home.revision;

import static com.quarador.android.ouc.plugins.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.plugins.home.CommitQuestionActivity;
import com.quarador.android.tab.home.news.AnswerDetail2Activity;
import com.quarador.android.tab.home.news.NewsDetail2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The news list (tabs by type, a row opens its page) and the Q&A list (a row opens its answers;
 * asking a question).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RevisionPagesTest {
    @Rule
    public StubServer.Rule server = new StubServer.Rule();

    @Test
    public void newsListOpensANewsPage() throws Exception {
        loginAs("student1", "abc12345");
        ConsultationActivity a = start(ConsultationActivity.class);
        View row = rows(a, R.id.recyclerview_ins, 2).getChildAt(0);
        row.performClick();
        Intent page = next(a);
        assertEquals(NewsDetail2Activity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void questionsListThenAsk() throws Exception {
        loginAs("student1", "abc12345");
        QuestionsActivity a = start(QuestionsActivity.class);
        View row = rows(a, R.id.recyclerview_newcomment, 1).getChildAt(0);
        row.performClick();
        assertEquals(AnswerDetail2Activity.class.getName(), nextName(a));

        CommitQuestionActivity ask = start(CommitQuestionActivity.class);
        tap(ask, R.id.commitquestionactivity_textcommit);
        assertEquals(ask.getString(R.string.wtnr), toast());
        type(ask, R.id.commitquestionactivity_edit, "团险怎么投保？");
        type(ask, R.id.commitquestionactivity_edit1, "公司二十人，想给员工买团险。");
        tap(ask, R.id.commitquestionactivity_textcommit);
        assertEquals("团险怎么投保？", sent("bbt_qa_iNewQuestion").get("title").getAsString());
        StubServer.waitFor(ask::isFinishing);
        assertTrue(ask.isFinishing());
    }
}
