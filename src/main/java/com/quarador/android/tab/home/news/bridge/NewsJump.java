/*
 * Opens the news or answer detail page for a URL. It adds the user's card number and user id as
 * query parameters. It fills a pooled WebParams with a fixed title and the full URL. The params go
 * into the intent under the "to_extra_params" key that both detail activities read.
 */
package com.quarador.android.tab.home.news.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.tab.home.news.AnswerDetail2Activity;
import com.quarador.android.tab.home.news.NewsDetail2Activity;

public final class NewsJump{

    public static void toNewsDetail(Context context, String url){

        // Parameters are added with "&", so url should already hold a query; "news?id=5" becomes
        // "news?id=5&cardno=<sfzh>&userid=<id>". The values are appended as they are, without
        // encoding.
        StringBuffer url_buffer = CachePools.getStrings()
                .append(url)
                .append("&cardno=")
                .append(UserInfor.getInstance().getUsersfzh())
                .append("&userid=")
                .append(UserInfor.getInstance().getUserid());

        // The WebParams comes from CachePools rather than new; only title and URL are set here.
        WebParams webParams = CachePools.getParcelable(WebParams.class) ;
        webParams.mTitle = "资讯详情";
        webParams.mWebUrl = url_buffer.toString();

        Bundle bundle = CachePools.getBundle();
        // This key must match WEBPARAM in NewsDetail2Activity, or the page opens with null params
        // and loads nothing.
        bundle.putParcelable("to_extra_params" , webParams);

        Intent intent = new Intent(context, NewsDetail2Activity.class ) ;
        // putExtras copies the bundle's entries into the intent, so getParcelableExtra in the
        // activity finds the params.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same steps as toNewsDetail, but with the answer page's title and target activity.
     */
    public static void toAnswerDetail(Context context, String url){

        StringBuffer url_buffer = CachePools.getStrings()
                .append(url)
                .append("&cardno=")
                .append(UserInfor.getInstance().getUsersfzh())
                .append("&userid=")
                .append(UserInfor.getInstance().getUserid());

        WebParams webParams = CachePools.getParcelable(WebParams.class) ;
        webParams.mTitle = "问答";
        webParams.mWebUrl = url_buffer.toString();

        Bundle bundle = CachePools.getBundle();
        Intent intent = new Intent(context, AnswerDetail2Activity.class ) ;
        bundle.putParcelable("to_extra_params" , webParams);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
