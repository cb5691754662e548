/*
 * Bridge bound to BbWebActivity2. Its public constructor that takes the activity is the one
 * getWebBridge looks up by reflection.
 */
package com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb;

import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;

/**
 * 作用：{@link BbWebActivity2} 使用的 bridge
 */
public class BbWebBridge extends BaseBridge<BbWebActivity2> {
    public BbWebBridge(BbWebActivity2 activity) {
        super(activity);
    }
}
