/*
 * Holds one link between two entries: the entry id, the related entry id, an event name, the user
 * flag and the time the link was made. The data is kept in private fields reached through
 * @Field-annotated get/set pairs. The id pair also carries @PK and @UUID. The clone method copies
 * all six fields from another instance into the receiver.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfprelatedentry")
@XmlType(name = "lwfprelatedentry", namespace = "http://BO.LWFP.quarador.com")
public class lwfprelatedentry implements Serializable
{
	// 实体对象主键
	private String id;

	// 事项信息查看Id
	private String entryid;

	// 事项信息查看的关联Id
	private String relatedentryid;

	// 事件名称
	private String relatedeventname;

	// 用户Id
	private String userflag;

	// 事件关联时间
	private Date relatedtime;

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

	/**
	 * Nothing here stops relatedentryid from equalling entryid. Any rule against self links would
	 * have to live elsewhere.
	 */
	@Field
	public String getrelatedentryid()
	{
		return relatedentryid;
	}

	@Field
	public void setrelatedentryid(String relatedentryid)
	{
		this.relatedentryid = relatedentryid;
	}

	@Field
	public String getrelatedeventname()
	{
		return relatedeventname;
	}

	@Field
	public void setrelatedeventname(String relatedeventname)
	{
		this.relatedeventname = relatedeventname;
	}

	@Field
	public Date getrelatedtime()
	{
		return relatedtime;
	}

	/**
	 * relatedtime keeps the caller's Date object itself. Mutating that Date afterwards changes the
	 * stored time.
	 */
	@Field
	public void setrelatedtime(Date relatedtime)
	{
		this.relatedtime = relatedtime;
	}

	@Field
	public String getuserflag()
	{
		return userflag;
	}

	@Field
	public void setuserflag(String userflag)
	{
		this.userflag = userflag;
	}

	/**
	 * Copies all six fields from object and returns this. It sets relatedtime before userflag,
	 * which differs from the declaration order but is harmless, since each setter assigns only its
	 * own field.
	 */
	public lwfprelatedentry clone(lwfprelatedentry object)
	{
		this.setid(object.getid());
		this.setentryid(object.getentryid());
		this.setrelatedentryid(object.getrelatedentryid());
		this.setrelatedeventname(object.getrelatedeventname());
		this.setrelatedtime(object.getrelatedtime());
		this.setuserflag(object.getuserflag());
		return this;
	}
}
