// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: options of an image
// load (IWXImgLoaderAdapter.setImage).
package com.taobao.weex.common;

public class WXImageStrategy {
    public String placeHolder;
}
