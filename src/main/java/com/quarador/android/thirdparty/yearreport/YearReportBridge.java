/*
 * Year-report page bridge that keeps the base share handling and also reports each share with a
 * channel name.
 */
package com.quarador.android.thirdparty.yearreport;

import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;

public class YearReportBridge extends BaseBridge<YearReportActivity> {
    public YearReportBridge(YearReportActivity target) {
        super(target);
    }



    @Override
    protected void shareClicked(int type) {
        super.shareClicked(type);
        String t="";
        // 1 maps to qq, 2 to qzone, 3 to wx and 4 to friend; any other code still sends the
        // report, with an empty type.
        switch ( type){
            case 1:
                t="qq";
                break;
            case 2:
                t="qzone";
                break;
            case 3:
                t="wx";
                break;
            case 4:
                t="friend";
                break;
        }
        ShareYearReportHelper.toShowIntegral(getTarget(),t);
    }



}
