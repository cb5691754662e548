/*
 * ARouter provider with one hook; WXDelegate resolves it by route and calls it during Weex setup.
 */
package com.quarador.android.ouc.modulebase.weex.impl;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IVideoInit extends IProvider {
  void  initVideo();
}
