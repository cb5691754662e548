// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the quality an image
// load asks for (IWXImgLoaderAdapter.setImage).
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
