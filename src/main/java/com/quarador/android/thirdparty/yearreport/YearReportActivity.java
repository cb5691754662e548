/*
 * A third-party web activity whose only customisation is supplying a YearReportBridge bound to
 * itself as the page's bridge.
 */
package com.quarador.android.thirdparty.yearreport;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb.ThirdWebActivity;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;

public class YearReportActivity extends ThirdWebActivity
{
    @Override
    protected BaseBridge getWebBridge()
    {
        return new YearReportBridge(YearReportActivity.this) ;
    }
}
