package com.quarador.LEAP.BLL.Cache;

import com.quarador.LEAP.BLL.Objects.UserInfo;
import com.quarador.LEAP.Base.Session.LEAPContext;

/**
 * 用户权限信息：取会话中的用户。用户信息由服务端的权限缓存提供；应用中没有，得到 null。
 */
public class UserAuthoriryInterface {
	private static UserAuthoriryInterface instance;

	public static synchronized UserAuthoriryInterface getInstance() {
		if (instance == null) {
			instance = new UserAuthoriryInterface();
		}
		return instance;
	}

	public UserInfo getUserInfo(LEAPContext context) {
		return null;
	}
}
