/*
 * Adds a constructor that sets the id, entry id, real id, module name and entity bean string in
 * one call; the no-argument constructor leaves them all unset.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 记录流水表(lwfprecord)
*/
@XmlType(name = "lwfprecord", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfprecord extends com.quarador.LWFP.BO.lwfprecord implements Serializable
{
	public lwfprecord() { }
	public lwfprecord(String id, String entryId, String realId, String moduleName, String entityBean)
	{
		this.setid(id);
		this.setentryid(entryId);
		this.setrealid(realId);
		this.setmodulename(moduleName);
		this.setentitybean(entityBean);
	}
}
