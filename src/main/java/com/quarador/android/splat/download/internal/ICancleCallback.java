/*
 * Declares a single-method hook for cancelling work.
 */
package com.quarador.android.splat.download.internal;

interface ICancleCallback {
	void cancle();
}
