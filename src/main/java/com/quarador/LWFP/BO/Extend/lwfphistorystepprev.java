/*
 * Lets a history step id and its previous step's id be set in one constructor call; setPrev in
 * lwfphistorystep later reads the second as prevId.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 历史步骤前置步骤对应关系表(lwfphistorystepprev,用于表示历史步骤的前置步骤)
*/
@XmlType(name = "lwfphistorystepprev", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfphistorystepprev extends com.quarador.LWFP.BO.lwfphistorystepprev implements Serializable
{
	public lwfphistorystepprev() { }
	public lwfphistorystepprev(String hsid, String prevId)
	{
		this.sethsid(hsid);
		this.setprevid(prevId);
	}
}
