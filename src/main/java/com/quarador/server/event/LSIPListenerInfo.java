/*
 * Registration record built by LSIPEventPro.addEventListener: the generated id, the system type
 * that must match exactly, the event type (or ALL), and the callback to run.
 */
package com.quarador.server.event;

import com.quarador.server.config.bo.serverenum;

public class LSIPListenerInfo {

	private String id;
	private serverenum.LSIPSYSTEMTYPE systemtype;
	private serverenum.LSIPEVENTTYPE dataexchangetype;
	/**
	 * runEvent calls this on its own thread for each matching event.
	 */
	private ILSIPEvent proevent;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}


	public void setSystemtype(serverenum.LSIPSYSTEMTYPE systemtype) {
		this.systemtype = systemtype;
	}

	public serverenum.LSIPSYSTEMTYPE getSystemtype() {
		return systemtype;
	}

	public void setDataexchangetype(serverenum.LSIPEVENTTYPE dataexchangetype) {
		this.dataexchangetype = dataexchangetype;
	}

	public serverenum.LSIPEVENTTYPE getDataexchangetype() {
		return dataexchangetype;
	}

	public void setProevent(ILSIPEvent proevent) {
		this.proevent = proevent;
	}

	public ILSIPEvent getProevent() {
		return proevent;
	}

}
