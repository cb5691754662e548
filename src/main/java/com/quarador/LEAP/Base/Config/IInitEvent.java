package com.quarador.LEAP.Base.Config;

/**
 * 服务启动时执行的初始化事件。
 */
public interface IInitEvent {
	void fire();
}
