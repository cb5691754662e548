/*
 * Holds one persisted row that ties a user flag to an entry id, a group id, a creation time and a
 * cloud app id. Each property has a lowercase get/set pair, and both halves of every pair carry
 * @Field. The id pair also carries @PK and @UUID. The clone method copies every property from
 * another instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

//实例对象
@EntityName(name = "lwfpinterest")
@XmlType(name = "lwfpinterest", namespace = "http://BO.LWFP.quarador.com")
public class lwfpinterest implements Serializable
{
	// 实体对象主键
	private String id;

	// 用户标识
	private String userflag;

	// 事项信息查看Id
	private String entryid;

	/** 所属分组Id */
	private String groupid;

	/** 创建时间 */
	private Date createtime;

	/** 微应用id */
	private Integer cloudappid;

	/**
	 * The key annotations appear on the getter and again on the setter, so any change to how the
	 * key is tagged must be made on both.
	 */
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

	@Field()
	public String getuserflag()
	{
		return userflag;
	}

	@Field
	public void setuserflag(String userflag)
	{
		this.userflag = userflag;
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
	public String getgroupid()
	{
		return groupid;
	}

	@Field
	public void setgroupid(String groupid)
	{
		this.groupid = groupid;
	}

	@Field
	public Date getcreatetime()
	{
		return createtime;
	}

	@Field
	public void setcreatetime(Date createtime)
	{
		this.createtime = createtime;
	}

	@Field
	public Integer getcloudappid()
	{
		return cloudappid;
	}

	@Field()
	public void setcloudappid(Integer cloudappid)
	{
		this.cloudappid = cloudappid;
	}

	/**
	 * Overwrites this object's six fields with those of i and returns this, not a new object. A
	 * null i throws NullPointerException at the first getter. Afterwards both instances hold the
	 * same createtime Date object, so changing that Date through one shows through the other.
	 */
	public lwfpinterest clone(lwfpinterest i)
	{
		this.setid(i.getid());
		this.setuserflag(i.getuserflag());
		this.setentryid(i.getentryid());
		this.setgroupid(i.getgroupid());
		this.setcreatetime(i.getcreatetime());
		this.setcloudappid(i.getcloudappid());
		return this;
	}
}
