/*
 * Callbacks for push setup reporting connection state, a token pair and initialisation status.
 */
package com.quarador.android;

public interface IPushListener {

	public void onConn(int conn);

	public void onToken(String sourceToken, String pushToken);

	public void onInit(int status);
}
