// Stand-in for the BindingX Weex plugin (com.alibaba.android.bindingx), which no registry serves.
// BindingX binds page animations to gestures inside the Weex renderer; there is no renderer
// here, so registering it adds nothing.
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.common.WXException;

public class BindingX {
    public static void register() throws WXException {
    }
}
