/*
 * Sends user-related requests to the server and reports each outcome through a PersonInfoCallBack.
 * Both methods follow the same path. They wrap the fields taken from the UserInfor singleton in a
 * bean stored under the key "bean", post it to UrlConstants.BaseUrl through LoadDataManager, then
 * map the reply. A transport error becomes a fixed localized message, and a reply with resultstate
 * 1 delivers its "result" bean. Any other reply passes on the server's resultdesc text. Both
 * methods return at once, and the outcome arrives later through the listener.
 */
package com.quarador.android.ouc.plugins.personinfo;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

public class PersonInfoHelper 
{
	/**
	 * 获取个人基本信息
	 */
	public static void getProductInfo(Context context,
			final PersonInfoCallBack callback) {
		// The inner bean carries userid and the UserInfor value getUsersfzh() under the key
		// "cardno".
		EntityBean param = new EntityBean();
		param.set("userid", UserInfor.getInstance().getUserid());
		param.set("cardno", UserInfor.getInstance().getUsersfzh());
		EntityBean post_param = new EntityBean();
		post_param.set("bean", param);
		// The first argument is an empty string and the method name is
		// "bbt_user_sUserProfileInfo"; the result comes only through the listener below.
		LoadDataManager.getInstance(context).callService("",
				UrlConstants.BaseUrl, "bbt_user_sUserProfileInfo", post_param,
				new LoadDataManager.OnRequestCallListener() {
					@Override
					public void onError(String servicename, String methodname,
							Throwable ex, boolean isOnCallback) {
						// 网络请求失败
						if (callback != null) {
							// Network failures never carry the exception or the server text; the
							// caller gets the same string resource every time.
							callback.onError(AppUtil.getString(R.string.modulestudy_string_networkerror_sleep));
						}
					}

					@Override
					public void onFinished(String servicename, String methodname) {
					}

					@Override
					public void onSuccess(String servicename, String methodname,
							Object result) {
						EntityBean obj = (EntityBean) result;
						// Only resultstate exactly 1 counts as success; 0, 2 or any other value
						// goes to the else branch.
						if (obj.getInt("resultstate").intValue() == 1) {
							// The bean under "result" is passed on as is, so a success reply
							// without that key would hand onSuccessed whatever getBean returns for
							// it.
							EntityBean bean = obj.getBean("result");
							if (callback != null) {
								callback.onSuccessed(bean);
							}
						} else {
							if (callback != null) {
								// The server's resultdesc is forwarded unchanged as the error
								// text.
								callback.onError(obj.getString("resultdesc"));
							}
						}
					}
				});
	}
	/**
	 * 获取手机证书类型
	 */
	public static void getCertType(Context context,
			final PersonInfoCallBack callback) {
		EntityBean param = new EntityBean();
		// This request sends only the getUsersfzh() value under "cardno", without userid.
		param.set("cardno", UserInfor.getInstance().getUsersfzh());
		EntityBean post_param = new EntityBean();
		post_param.set("bean", param);
		// Same listener handling as getProductInfo, but for the method name
		// "bbt_user_sDevCertInfo".
		LoadDataManager.getInstance(context).callService("",
				UrlConstants.BaseUrl, "bbt_user_sDevCertInfo", post_param,
				new LoadDataManager.OnRequestCallListener() {
					@Override
					public void onError(String servicename, String methodname,
							Throwable ex, boolean isOnCallback) {
						// 网络请求失败
						if (callback != null) {
							callback.onError(AppUtil.getString(R.string.modulestudy_string_networkerror_sleep));
						}
					}

					@Override
					public void onFinished(String servicename, String methodname) {
					}

					@Override
					public void onSuccess(String servicename, String methodname,
							Object result) {
						EntityBean obj = (EntityBean) result;
						if (obj.getInt("resultstate").intValue() == 1) {
							EntityBean bean = obj.getBean("result");
							if (callback != null) {
								callback.onSuccessed(bean);
							}
						} else {
							if (callback != null) {
								callback.onError(obj.getString("resultdesc"));
							}
						}
					}
				});
	}
}
