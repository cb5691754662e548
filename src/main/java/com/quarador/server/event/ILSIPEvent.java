/*
 * Callback contract listeners implement; each delivery runs on its own thread.
 */
package com.quarador.server.event;

import java.util.EventListener;

public interface ILSIPEvent extends EventListener {

	public void onDataChangeEvent(LSIPEventObject objecteventArgs);
}
