/*
 * Keeps process-wide session and configuration state in one shared object: server and update URLs,
 * app identity, the logged-in user and password, the organization tree, an unread count and a
 * code-value cache. getClient registers a client named "leap" with the framework from the service
 * name and server URL, so both must be set before the first getClient or call. clean drops the
 * client so the next call registers a new one, and onDistory clears the session fields and the
 * shared instance.
 */
package com.quarador.android;

import android.app.Application;

import com.quarador.LEAP.BO.Extend.leapcodevalue;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;

import java.util.Hashtable;

public class Global extends Application {

	static private Global _instance;
	private boolean _isdebugger = true;
	/** 客户端 */
	private LEAPServiceClient _client = null;
	/** 用户标识 */
	private String userflag = null;

	private String pwd = null;
	/** 服务器地址(ws) */
	private String serverUrl = null;
	/** 更新服务器 */
	private String updateUrl = null;
	/** 当前版本号 */
	private String versionName = "V1.0";
	private int versionCode = -1;
	/** 服务端APP名 */
	private String leapAppName = "BAOA";
	/** 应用编码 */
	private String appCode = null;
	/** 应用ID */
	private String appId = null;
	/** 组织机构编码 */
	private String appValue = null;
	/** 应用区域 */
	private String appArea = null;
	/** 系统名称 */
	private String systemName = null;
	/** 字号 */
	private int fontType = 0;
	/** 登陆欢迎语 */
	private String welcomeString = null;
	/** SharedPreferences访问名 */
	private String sharedPreferencesName = "baoaInfo";
	/** 组织机构树 */
	private OrganizationTree _orgTree = null;
	/** 当前登陆用户信息 */
	private UserInfo userinfo = null;
	/** 未读消息数 */
	private int msgTask = 0;

	private Hashtable<String, leapcodevalue[]> _codeValue = null;

	/** 服务名 */
	private String _serviceName = "leap";

	public void setServiceName(String name) {
		this._serviceName = name;
	}

	public String getServiceName() {
		return _serviceName;
	}

	public boolean isDebugger() {
		return _isdebugger;
	}

	public void setDebugger(boolean debugger) {
		_isdebugger = debugger;
	}

	/** 网络状态 */
	private boolean isHaveNet = true;

	public boolean isHaveNet() {
		return isHaveNet;
	}

	public void setHaveNet(boolean haveNet) {
		this.isHaveNet = haveNet;
	}

	/**
	 * Created lazily, and again after onDistory nulls it, so callers never get null. Hashtable is
	 * synchronized and rejects null keys and values.
	 */
	public Hashtable<String, leapcodevalue[]> getCodeValue() {
		if (null == _codeValue) {
			_codeValue = new Hashtable<String, leapcodevalue[]>();
		}
		return _codeValue;
	}

	public void setMsgTask(int msgTask) {
		this.msgTask = msgTask;
	}

	public int getMsgTask() {
		return msgTask;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Makes sure the shared instance exists as soon as the process starts.
		Global.getInstance();
	}

	/**
	 * 返回client
	 * 
	 * @return
	 */
	public LEAPServiceClient getClient() {
		// Registers and caches the client only while none is cached, so a later serverUrl change
		// takes effect only after clean.
		if (_client == null) {
			FrameworkManager.getInstance().addClient("leap", _serviceName, serverUrl);
			FrameworkManager.getInstance().setDefaultClientName("leap");
			_client = FrameworkManager.getInstance().getClient();
		}
		return _client;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwd() {
		return pwd;
	}

	public void setUserInfo(UserInfo inf) {
		userinfo = inf;
	}

	public UserInfo getUserInfo() {
		return userinfo;
	}

	/**
	 * 设置组织结构树
	 * 
	 * @param orgTree
	 */
	public void setOrgTree(OrganizationTree orgTree) {
		_orgTree = orgTree;
	}

	/**
	 * 获取组织机构树
	 * 
	 * @return
	 */
	public OrganizationTree getOrgTree() {
		return _orgTree;
	}

	public void setSPName(String spName) {
		sharedPreferencesName = spName;
	}

	public String getSPName() {
		return sharedPreferencesName;
	}

	public void setWelcomeString(String welcomeString) {
		this.welcomeString = welcomeString;
	}

	public String getWelcomeString() {
		return welcomeString;
	}

	public void setLeapAppName(String leapAppName) {
		this.leapAppName = leapAppName;
	}

	public String getLeapAppName() {
		return leapAppName;
	}

	public int getFontType() {
		return fontType;
	}

	public void setFontType(int fontType) {
		this.fontType = fontType;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppValue() {
		return appValue;
	}

	public void setAppValue(String appValue) {
		this.appValue = appValue;
	}

	public String getAppArea() {
		return appArea;
	}

	public void setAppArea(String appArea) {
		this.appArea = appArea;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		// Adds a trailing slash unless the value is null, empty or already ends with one, e.g.
		// "ws" becomes "ws/" and "ws/" is kept.
		if (serverUrl == null || "".equals(serverUrl)
				|| serverUrl.lastIndexOf("/") == serverUrl.length() - 1) {
			this.serverUrl = serverUrl;
		} else {
			this.serverUrl = serverUrl + "/";
		}
	}

	public String getUserflag() {
		return userflag;
	}

	public void setUserflag(String userflag) {
		this.userflag = userflag;
	}

	/**
	 * 单例，返回一个实例
	 * 
	 * @return
	 */
	public static Global getInstance() {
		// Double-checked creation: the lock is taken only while no instance exists, at first use
		// or after onDistory cleared it.
		if (_instance == null) {
			synchronized (Global.class) {
				if (_instance == null) {
					_instance = new Global();
				}
			}
		}
		return _instance;
	}

	public Object call(String name, Class<?> returnValueClass, Object... args) {
		try {
			// Any exception, or a client that cannot be obtained, yields null, the same result as
			// a call that returns null.
			if (_client == null) {
				_client = getClient();
			}
			if (_client != null) {
				return _client.call(name, returnValueClass, args);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public void clean() {
		// Also resets the framework's clients, so the next getClient registers "leap" again with
		// the current URL.
		_client = null;
		FrameworkManager.getInstance().restClient();
	}

	public void onDistory() {
		// Fields not cleared here, such as pwd, the organization tree and the message count, keep
		// their values on this object; the next getInstance builds a new object with default
		// values.
		_codeValue = null;
		_client = null;
		userflag = null;
		serverUrl = null;
		updateUrl = null;
		versionName = null;
		appCode = null;
		appId = null;
		appValue = null;
		_instance = null;
		userinfo = null;
	}
}
