/*
 * A Handler that calls killerSelf once, three minutes (180000 ms) after start, unless stop cancels
 * it first. mRunning makes repeated start or stop calls no-ops. handleMessage leaves mRunning
 * true, so after the callback fires a new start schedules nothing until stop is called.
 */
package com.quarador.android.splat.download.internal;

import android.os.Handler;
import android.os.Message;

final class IdleKillerManager extends Handler {
	private static final int MSG_KILLER = 0;
	private static final int DELAY_KILLER_SERVICE = 1000 * 60 * 3;
	private volatile boolean mRunning;
	private final IKillerServiceListener mKillerServiceListener;

	IdleKillerManager(IKillerServiceListener l) {
		this.mKillerServiceListener = l;
	}

	interface IKillerServiceListener {
		void killerSelf();
	}

	@Override
	public void handleMessage(Message msg) {
		this.mKillerServiceListener.killerSelf();
	}

	void start() {
		if (!mRunning) {
			this.sendEmptyMessageDelayed(MSG_KILLER, DELAY_KILLER_SERVICE);
			this.mRunning = true;
		}
	}

	void stop() {
		if (mRunning) {
			this.removeMessages(MSG_KILLER);
			this.mRunning = false;
		}
	}

}
