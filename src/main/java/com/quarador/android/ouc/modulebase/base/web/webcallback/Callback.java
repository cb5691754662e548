/*
 * Declares two listener interfaces through which web page loading progress, titles, load failures
 * and intents to start are reported to the hosting screen.
 */
package com.quarador.android.ouc.modulebase.base.web.webcallback;

import android.content.Intent;

public interface Callback {
    interface WebChromeListener {
        void onProgressChanged(int newProgress, int allCount);

        void onReceivedTitle(String title);

        void webPageCannotOpen();
    }

    interface WebViewClientListener {
        void loadingStart();

        void loadingError();

        void startIntent(Intent intent);
    }
}
