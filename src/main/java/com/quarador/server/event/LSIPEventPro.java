/*
 * Process-wide registry and dispatcher for change events. Listeners register with a system type
 * and an event type and get back an id for later removal. publishEvent first forwards the event to
 * serverpro, then hands it to each matching local listener on a new thread, so the publisher does
 * not wait for listeners to finish.
 */
package com.quarador.server.event;

import com.quarador.LEAP.Base.Global;
import com.quarador.server.config.bo.serverenum;
import com.quarador.servre.config.pro.serverpro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

public class LSIPEventPro {
	/**
	 * Keyed by the generated id, so registering the same listener twice yields two entries and two
	 * deliveries.
	 */
	private Hashtable<String, LSIPListenerInfo> htexistlistener = new Hashtable<String, LSIPListenerInfo>();
	private static LSIPEventPro _instance = null;

	public static synchronized LSIPEventPro getinstance() {
		if (_instance == null) {
			_instance = new LSIPEventPro();
		}
		return _instance;
	}

	public String addEventListener(serverenum.LSIPSYSTEMTYPE systemtype, serverenum.LSIPEVENTTYPE exchangetype,
			ILSIPEvent liseten) {
		String _id = Global.getInstance().UUID();
		LSIPListenerInfo _lismodel = new LSIPListenerInfo();
		_lismodel.setDataexchangetype(exchangetype);
		_lismodel.setId(_id);
		_lismodel.setProevent(liseten);
		_lismodel.setSystemtype(systemtype);
		this.htexistlistener.put(_id, _lismodel);
		return _id;
	}

	public void removeEventListener(String id) {
		if (this.htexistlistener.containsKey(id))
			this.htexistlistener.remove(id);
	}

	public void publishEvent(serverenum.LSIPSYSTEMTYPE system, serverenum.LSIPEVENTTYPE eventtype,
			LSIPEventObject eObject) {
		serverpro _pro = serverpro.getinstance();
		_pro.publishEvent(system, eventtype, eObject);
		this.DoEvent(system, eventtype, eObject);
	}

	public void DoEvent(serverenum.LSIPSYSTEMTYPE systype, serverenum.LSIPEVENTTYPE exchangetype,
			LSIPEventObject eObject) {
		runEvent run = null;
		// Iterates a snapshot of the values, so listeners added or removed during delivery do not
		// disturb this loop.
		Collection<LSIPListenerInfo> list = new ArrayList<LSIPListenerInfo>(this.htexistlistener.values());
		for (LSIPListenerInfo lis : list) {
			// A listener matches only on the exact system type; its event type must either equal
			// the published one or be ALL.
			if ((lis.getDataexchangetype().equals(exchangetype)
					|| lis.getDataexchangetype().equals(serverenum.LSIPEVENTTYPE.ALL))
					&& lis.getSystemtype().equals(systype)) {
				run = new runEvent(lis, eObject);
				run.start();
				run = null;
			}
		}
	}
}
