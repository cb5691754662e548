// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: what the renderer tells a
// component about its node (its tag type and ref).
package com.taobao.weex.ui.action;

public class BasicComponentData {
    public final String mComponentType;
    public final String mRef;

    public BasicComponentData(String ref, String componentType) {
        mRef = ref;
        mComponentType = componentType;
    }
}
