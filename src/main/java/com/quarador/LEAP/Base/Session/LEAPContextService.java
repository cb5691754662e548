package com.quarador.LEAP.Base.Session;

/**
 * 带会话的 LEAP 服务基类。
 */
public class LEAPContextService {
	private LEAPContext context = new LEAPContext();

	public LEAPContext getContext() {
		return context;
	}
}
