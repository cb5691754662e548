package com.quarador.android.tab.home.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.tab.ParcelledStarts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * News and Q&A detail pages as inner web targets 2017 and 2018 open them: the page address with the
 * user's card number and id, the page's title, the page loaded in the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @Test
    public void newsAndAnswerPagesCarryTheUser() {
        UserInfor.getInstance().setUserid("u1");
        UserInfor.getInstance().setUsersfzh("110101199001010011");
        String news = StubServer.base() + "/bbapp/news/detail.html?id=n1";
        ParcelledStarts starts = new ParcelledStarts();
        JumpRouter2.jump(starts, "2", "2017", news);
        JumpRouter2.jump(starts, "2", "2018", StubServer.base() + "/bbapp/qa/detail.html?id=q1");

        Intent newsPage = starts.started.get(0);
        assertEquals(NewsDetail2Activity.class.getName(), newsPage.getComponent().getClassName());
        WebParams params = newsPage.getParcelableExtra("to_extra_params");
        assertEquals("资讯详情", params.mTitle);
        String withUser = news + "&cardno=110101199001010011&userid=u1";
        assertEquals(withUser, params.mWebUrl);
        Intent answerPage = starts.started.get(1);
        assertEquals(AnswerDetail2Activity.class.getName(), answerPage.getComponent().getClassName());
        WebParams answer = answerPage.getParcelableExtra("to_extra_params");
        assertEquals("问答", answer.mTitle);
        assertEquals(StubServer.base() + "/bbapp/qa/detail.html?id=q1&cardno=110101199001010011&userid=u1", answer.mWebUrl);

        NewsDetail2Activity page = Robolectric.buildActivity(NewsDetail2Activity.class, newsPage).setup().get();
        WebView web = page.findViewById(R.id.wv_news_detail_act);
        assertEquals(withUser, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void newsPageLoadsAgainAfterRecreation() {
        String news = StubServer.base() + "/bbapp/news/detail.html?id=n1";
        ParcelledStarts starts = new ParcelledStarts();
        NewsDetail2Activity.entry(starts, news, "资讯详情");
        ActivityController<NewsDetail2Activity> page =
                Robolectric.buildActivity(NewsDetail2Activity.class, starts.started.get(0)).setup();
        page.recreate();
        WebView web = page.get().findViewById(R.id.wv_news_detail_act);
        assertEquals(news, shadowOf(web).getLastLoadedUrl());
    }
}
