package com.quarador.android;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.quarador.LEAP.Base.Service.LEAPServiceClient;

import java.util.HashMap;
import java.util.Map;

/**
 * LEAP 界面框架管理：服务客户端（按名称）、屏幕尺寸、窗体边距、与服务器的时间差。
 */
public class FrameworkManager {

	private static FrameworkManager instance;

	private final Map<String, LEAPServiceClient> clients = new HashMap<String, LEAPServiceClient>();
	private String defaultClientName;
	/** 本机时间减服务器时间（毫秒） */
	private long serverTimeInterval = 0;
	private boolean offlineLogin = false;
	private RelativeLayout mainLayout;
	private int formLeft = 0;
	private int formTop = 0;
	private int formRight = 0;
	private int formBottom = 0;
	private int formLeftIndent = 0;
	private int formTopIndent = 0;
	private int formRightIndent = 0;
	private int formBottomIndent = 0;

	public static synchronized FrameworkManager getInstance() {
		if (instance == null) {
			instance = new FrameworkManager();
		}
		return instance;
	}

	/**
	 * 添加服务客户端
	 *
	 * @param name        客户端名称
	 * @param serviceName 服务名
	 * @param url         服务地址
	 */
	public void addClient(String name, String serviceName, String url) {
		LEAPServiceClient client = new LEAPServiceClient(url, true);
		client.setServiceName(serviceName);
		clients.put(name, client);
	}

	public void setDefaultClientName(String name) {
		this.defaultClientName = name;
	}

	/** 默认客户端，没有时为 null */
	public LEAPServiceClient getClient() {
		return defaultClientName == null ? null : clients.get(defaultClientName);
	}

	/** 清除所有客户端 */
	public void restClient() {
		clients.clear();
	}

	public void setServerTimeInterval(long interval) {
		this.serverTimeInterval = interval;
	}

	public boolean isOfflineLogin() {
		return offlineLogin;
	}

	public RelativeLayout getMainLayout() {
		return mainLayout;
	}

	private DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public int getWinwidth() {
		return metrics().widthPixels;
	}

	public int getWinheight() {
		return metrics().heightPixels;
	}

	public float getDensity() {
		return metrics().density;
	}

	public int getFormLeft() {
		return formLeft;
	}

	public int getFormTop() {
		return formTop;
	}

	public int getFormRight() {
		return formRight;
	}

	public int getFormBottom() {
		return formBottom;
	}

	public int getFormLeftIndent() {
		return formLeftIndent;
	}

	public int getFormTopIndent() {
		return formTopIndent;
	}

	public int getFormRightIndent() {
		return formRightIndent;
	}

	public int getFormBottomIndent() {
		return formBottomIndent;
	}
}
