/*
 * An ad detail screen that shows the page given in the "url" intent extra.
 */
package com.quarador.android.ouc.advertisement.detail;

import android.os.Bundle;

public class ADdetailActivity extends BaseAdDetailActivity{
    private String mUrl;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Runs before the base class calls getUrl(), so mUrl is already set.
        mUrl = getIntent().getStringExtra("url");

    }

    @Override
    protected String getUrl() {
        return mUrl;
    }
}
