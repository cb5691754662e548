/*
 * Holds one saved snapshot of an entry: the entry id, a history id, a serialized entity string,
 * and when and by whom it was saved. Every property has a get/set pair annotated with @Field. The
 * entitybean pair is also tagged @Binary, and the id pair @PK and @UUID. The clone method copies
 * all seven fields into the receiver. Because updatetime is a mutable Date, the copy shares it
 * with the source.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Binary;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

//实例对象
@EntityName(name = "lwfprecordlog")
@XmlType(name = "lwfprecordlog", namespace = "http://BO.LWFP.quarador.com")
public class lwfprecordlog implements Serializable
{
	// 实体对象主键
	private String id;

	// 事项信息查看Id
	private String entryid;

	// 事项信息查看历史Id
	private String hsid;

	// 存储实体Bean信息
	private String entitybean;
	
	// 保存时间
	private Date updatetime;
	
	// 保存人
	private String updater;
	
	// 保存人名字
	private String updatername;

	@Field
	@PK
	@UUID
	public String getid()
	{
		return id;
	}

	@Field
	@PK
	@UUID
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
	public String gethsid()
	{
		return hsid;
	}

	@Field
	public void sethsid(String hsid)
	{
		this.hsid = hsid;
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
	public Date getupdatetime()
	{
		return updatetime;
	}

	/**
	 * The Date is stored by reference, not copied. Later changes made to the passed object show
	 * through getupdatetime.
	 */
	@Field
	public void setupdatetime(Date updatetime)
	{
		this.updatetime = updatetime;
	}
	
	@Field
	public String getupdater()
	{
		return updater;
	}

	@Field
	public void setupdater(String updater)
	{
		this.updater = updater;
	}
	
	@Field
	public String getupdatername()
	{
		return updatername;
	}

	@Field
	public void setupdatername(String updatername)
	{
		this.updatername = updatername;
	}

	/**
	 * Sets every field of this from object in declaration order and returns this. updater and
	 * updatername are copied independently, so nothing keeps the name matching the flag.
	 */
	public lwfprecordlog clone(lwfprecordlog object)
	{
		this.setid(object.getid());
		this.setentryid(object.getentryid());
		this.sethsid(object.gethsid());
		this.setentitybean(object.getentitybean());
		this.setupdatetime(object.getupdatetime());
		this.setupdater(object.getupdater());
		this.setupdatername(object.getupdatername());
		return this;
	}
}
