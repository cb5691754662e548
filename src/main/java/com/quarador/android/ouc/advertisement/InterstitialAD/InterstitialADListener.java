/*
 * Reports whether the interstitial image loaded into its dialog.
 */
package com.quarador.android.ouc.advertisement.InterstitialAD;

public interface InterstitialADListener {

	//加载广告成功
	void onSuccess();

	//加载广告失败
	void onFail();

}
