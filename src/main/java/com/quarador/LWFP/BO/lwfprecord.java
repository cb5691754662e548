/*
 * Holds one persisted record linking an entry id and a module name to a serialized entity string
 * and a real form id. Each value has a get/set pair annotated with @Field. The entitybean pair is
 * also tagged @Binary, and the id pair is tagged @PK and @UUID. The clone method copies all five
 * fields into this object.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Binary;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

//实例对象
@EntityName(name = "lwfprecord")
@XmlType(name = "lwfprecord", namespace = "http://BO.LWFP.quarador.com")
public class lwfprecord implements Serializable
{
	// 实体对象主键
	private String id;

	// 事项信息查看Id
	private String entryid;

	// 模块名称
	private String modulename;

	// 存储实体Bean信息
	private String entitybean;

	// 表单实体Id
	private String realid;

	@Field
	@PK
	@UUID
	public String getid()
	{
		return id;
	}

	@Field
	@UUID
	@PK
	public void setid(String id)
	{
		this.id = id;
	}

	@Field
	public String getentryid()
	{
		return entryid;
	}

	@Field
	public void setentryid(String entryid)
	{
		this.entryid = entryid;
	}

	@Field
	public String getmodulename()
	{
		return modulename;
	}

	@Field
	public void setmodulename(String modulename)
	{
		this.modulename = modulename;
	}

	@Field
	@Binary
	public String getentitybean()
	{
		return entitybean;
	}

	@Field
	@Binary
	public void setentitybean(String entitybean)
	{
		this.entitybean = entitybean;
	}

	@Field
	public String getrealid()
	{
		return realid;
	}

	@Field
	public void setrealid(String realid)
	{
		this.realid = realid;
	}

	/**
	 * Copies the five fields of object into this and returns this. A null object throws at the
	 * first getter.
	 */
	public lwfprecord clone(lwfprecord object)
	{
		this.setid(object.getid());
		this.setentryid(object.getentryid());
		this.setmodulename(object.getmodulename());
		this.setentitybean(object.getentitybean());
		this.setrealid(object.getrealid());
		return this;
	}
}
