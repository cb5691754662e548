/*
 * Holds one persisted group row: a user flag, a group name, a cloud app id and a group type. Each
 * property is a plain field behind a @Field-annotated get/set pair, and the id pair is also tagged
 * @PK and @UUID. The clone method copies all five properties from another instance into the
 * receiver.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 *
 * 从公共微应用分类
 */
@EntityName(name = "lwfpinterestgroup")
@XmlType(name = "lwfpinterestgroup", namespace = "http://BO.LWFP.quarador.com")
public class lwfpinterestgroup implements Serializable
{
	// 实体对象主键
	private String id;

	// 用户标识
	private String userflag;

	// 分组名称
	private String groupname;

	// 微应用云标识
	private Integer cloudappid;

	// 应用分组类型
	private Integer grouptype;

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
	public String getgroupname()
	{
		return groupname;
	}

	@Field
	public void setgroupname(String groupname)
	{
		this.groupname = groupname;
	}

	@Field
	public Integer getcloudappid()
	{
		return cloudappid;
	}

	@Field
	public void setcloudappid(Integer cloudappid)
	{
		this.cloudappid = cloudappid;
	}

	/**
	 * grouptype is a boxed Integer, so an unset value reads back as null rather than 0, and
	 * unboxing it into an int would throw.
	 */
	@Field
	public Integer getgrouptype()
	{
		return grouptype;
	}

	@Field
	public void setgrouptype(Integer grouptype)
	{
		this.grouptype = grouptype;
	}

	/**
	 * Assigns each of g's five fields onto this and returns this. The receiver is mutated in
	 * place, and a null g fails at g.getid().
	 */
	public lwfpinterestgroup clone(lwfpinterestgroup g)
	{
		this.setid(g.getid());
		this.setuserflag(g.getuserflag());
		this.setgroupname(g.getgroupname());
		this.setcloudappid(g.getcloudappid());
		this.setgrouptype(g.getgrouptype());
		return this;
	}
}
