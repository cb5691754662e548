// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the page's script
// function handed to a module method. invoke answers once; invokeAndKeepAlive may answer again.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
