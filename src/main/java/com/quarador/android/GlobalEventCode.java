/*
 * Defines integer codes, all negative, naming framework events sent between the app, windows and
 * content views, such as lifecycle steps, scanning, network, login and badge changes. Form.close
 * sends FormClose to its content view and treats a non-null reply other than true as a refusal to
 * close, while ChildFormClose travels from window to content. Codes marked deprecated are kept for
 * reference.
 */
package com.quarador.android;

public class GlobalEventCode {
	public final static int AppFinish = -1;
	/** 消息(已不用) */
	@Deprecated
	public final static int Message = -2;
	/** 拍照 (已不用) */
	@Deprecated
	public final static int Camera = -3;
	/**
	 * 查看Pdf文件(已不用)
	 */
	@Deprecated
	public final static int Eben_Pdf = -4;

	/** 文件选择 */
	public final static int ChooserFile = -5;
	/** 要调用二维码扫描 */
	public final static int ZxingRequest = -6;
	/** 扫描完成 */
	public final static int ZxingResult = -7;

	public final static int ModuleControl = -8;
	/** 表单关闭 LFView->Form-从内容视图向窗体发送 */
	public final static int FormClose = -10;
	/** Form回调子窗体的关闭方式,Form->LFView-从窗体向内容视图发送 */
	public final static int ChildFormClose = -11;
	/** 网络改变 */
	public final static int NetChange = -12;
	/** 菜单更新角标内容 */
	public final static int MenuBadgeChange = -13;
	/** 模块更新角标内容 */
	public final static int ModuleInstallBadgeChange = -14;
	/** 头像释放(选择了一张新的头像) */
	public final static int HeadIconChange = -15;
	/** 刷新界面 */
	public final static int Refresh = -16;
	/** 停止多媒体 */
	public final static int MediaStop = -17;
	/** 菜单选中项更新 */
	public final static int MenuSelectedChange = -18;
	/** 菜单点击事件 */
	public final static int OnMenuChanged = -19;
	/** Session超时 */
	public final static int OnSessionTimeOut = -20;
	/** 推送 */
	public final static int Push = -21;
	/** 主Activity开始 */
	public final static int OnStart = -22;
	/** 主Activity恢复 */
	public final static int OnResume = -23;
	/** 主Activity暂停 */
	public final static int OnPause = -24;
	/** 主Activity停止 */
	public final static int OnStop = -25;
	/** 登录 */
	public final static int OnLogin = -26;
	/** Activity返回结果 */
	public final static int OnActivityResult = -27;
}
