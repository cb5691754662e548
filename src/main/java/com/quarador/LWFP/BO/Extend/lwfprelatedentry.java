/*
 * Extends the base related-entry bean with an isMainEntry flag and an in-place copy method.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 关联办件流水表(lwfprelatedentry:用于保存主办件与关联办件的关联关系)
*/
@XmlType(name = "lwfprelatedentry", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfprelatedentry extends com.quarador.LWFP.BO.lwfprelatedentry implements Serializable
{
	
	/**
	 * 是不是主实例
	 */
	private boolean isMainEntry = false;
	
	public boolean getIsMainEntry()
	{
		return this.isMainEntry;
	}
	public void setIsMainEntry(boolean value)
	{
		this.isMainEntry = value;
	}
	
	/**
	 * Copies the six base fields from source and returns this instance; isMainEntry is not copied
	 * and keeps its own value, which is false on a new object.
	 */
	public lwfprelatedentry clone(lwfprelatedentry source)
	{
		this.setid(source.getid());
		this.setentryid(source.getentryid());
		this.setrelatedentryid(source.getrelatedentryid());
		this.setrelatedeventname(source.getrelatedeventname());
		this.setrelatedtime(source.getrelatedtime());
		this.setuserflag(source.getuserflag());
		
		return this;
	}
}
