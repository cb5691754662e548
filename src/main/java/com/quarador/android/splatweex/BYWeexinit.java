/*
 * Registers the app's native modules with the Weex engine under string names, so that Weex pages
 * can call them by those names.
 */
package com.quarador.android.splatweex;

import com.quarador.android.splatweex.module.BYLogModule;
import com.quarador.android.splatweex.module.BYPayModule;
import com.quarador.android.splatweex.module.BYStudyModule;
import com.quarador.android.splatweex.module.BYUtilModule;
import com.quarador.android.splatweex.module.BYWebModule;
import com.quarador.android.splatweex.module.DownloadModule;
import com.quarador.android.splatweex.module.FaceRecognitionModule;
import com.quarador.android.splatweex.module.SPlatModule;
import com.quarador.android.splatweex.module.StackModule;
import com.quarador.android.splatweex.module.UserModule;
import com.quarador.android.splatweex.module.WebViewModule;
import com.briremex.weex.module.AudioModule;
import com.briremex.weex.module.DeviceCheckModule;
import com.briremex.weex.module.LEAlertModule;
import com.briremex.weex.module.LENavigator;
import com.briremex.weex.module.LEPageJumpModule;
import com.briremex.weex.module.LEQuestionModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class BYWeexinit {

	/**
	 * All seventeen registrations run in a fixed order inside one try block, so a WXException from
	 * any of them skips every registration after it.
	 */
	public static void init(){
		try {
			WXSDKEngine.registerModule("BYUtilModule", BYUtilModule.class);
			// The registered name need not match the class: pages call "BYUserModule", and that
			// name resolves to UserModule.
			WXSDKEngine.registerModule("BYUserModule", UserModule.class);
			WXSDKEngine.registerModule("BYLogModule", BYLogModule.class);
			WXSDKEngine.registerModule("BYPayModule", BYPayModule.class);
			WXSDKEngine.registerModule("BYStudyModule", BYStudyModule.class);
			WXSDKEngine.registerModule("StackModule", StackModule.class);
			WXSDKEngine.registerModule("SPlatModule", SPlatModule.class);
			WXSDKEngine.registerModule("DownloadModule", DownloadModule.class);
			WXSDKEngine.registerModule("BYWebModule", BYWebModule.class);
			WXSDKEngine.registerModule("WebViewModule", WebViewModule.class);
			WXSDKEngine.registerModule("FaceRecognitionModule", FaceRecognitionModule.class);
			// From here down the modules come from the com.briremex package rather than the app's
			// own module package.
			WXSDKEngine.registerModule("LEAlertModule", LEAlertModule.class);
			WXSDKEngine.registerModule("LEPageJumpModule", LEPageJumpModule.class);
			WXSDKEngine.registerModule("LENavigator", LENavigator.class);
			WXSDKEngine.registerModule("LEQuestionModule", LEQuestionModule.class);
			WXSDKEngine.registerModule("AudioModule", AudioModule.class);
			WXSDKEngine.registerModule("DeviceCheckModule", DeviceCheckModule.class);
		} catch (WXException e) {
			// The failure is only printed, so callers get no signal that some modules are not
			// registered.
			e.printStackTrace();
		}
	}
}
