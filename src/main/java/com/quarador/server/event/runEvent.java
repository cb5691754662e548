/*
 * Thread that delivers one event to one listener. Exceptions thrown by the callback do not reach
 * the publisher; they are logged and stored as a row in the server log table.
 */
package com.quarador.server.event;

import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.server.config.bo.serverlog;
import com.quarador.servre.config.pro.serverpro;

public class runEvent extends Thread {
	private LSIPListenerInfo listener;
	private LSIPEventObject eObject;

	public runEvent(LSIPListenerInfo listener, LSIPEventObject eobject) {
		this.listener = listener;
		this.eObject = eobject;
	}

	public void run() {
		try {
			this.listener.getProevent().onDataChangeEvent(eObject);
		} catch (Exception e) {
			Global.getInstance().LogApp(e);
			this.addserverlog(e.getMessage());
		}
	}

	// Records a failed event in the dated server log table
	private void addserverlog(String message) {
		try {
			// The table name gets a four-digit month-and-day suffix, so failures go to a separate
			// table for each month and day.
			String _datestr = Global.getInstance().FormatDate(Global.getInstance().Now(), "MMdd");
			serverlog _serverlog = new serverlog();
			_serverlog.setDealwithtype(0);
			// The whole event object is serialized into the row, so the row keeps the payload that
			// failed.
			_serverlog.setErrorinfo(Global.getInstance().getSerializService().Serialize(this.eObject));
			_serverlog.setServerappcode(serverpro.getinstance().getServercode());
			_serverlog.setLogdesc(message);
			_serverlog.setOcclasspath("com.quarador.server.event.run");
			EntityBean eb = _serverlog.CreateEB();
			eb.setbeanname(String.format("serverlog%s", _datestr));
			eb.insert(Global.getInstance().getDataSource("serverconfig"));
		} catch (Exception e) {
			Global.getInstance().LogApp(e);
		}
	}
}
