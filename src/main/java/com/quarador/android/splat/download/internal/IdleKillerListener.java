/*
 * A listener interface with a single no-argument callback.
 */
package com.quarador.android.splat.download.internal;

interface IdleKillerListener {
	void killering();
}
