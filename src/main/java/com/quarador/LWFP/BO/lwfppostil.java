/*
 * Holds one persisted annotation entry: its text, an integer type, the owning user flag and a sort
 * number. The fields are reached only through get/set pairs annotated with @Field. The id pair
 * also has @PK and @UUID. The clone method copies all five values from another instance into the
 * receiver.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfppostil")
@XmlType(name = "lwfppostil", namespace = "http://BO.LWFP.quarador.com")
public class lwfppostil implements Serializable
{
	// 实体对象主键
	private String id;

	// 批注内容
	private String postilcontent;

	// 批注类型
	private Integer postiltype;

	// 用户Id
	private String userflag;

	// 排序号
	private Integer orderid;

	/**
	 * Both id accessors carry the same three annotations. The setter copy has to match the getter.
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

	@Field
	public String getpostilcontent()
	{
		return postilcontent;
	}

	@Field
	public void setpostilcontent(String postilcontent)
	{
		this.postilcontent = postilcontent;
	}

	@Field
	public Integer getpostiltype()
	{
		return postiltype;
	}

	@Field
	public void setpostiltype(Integer postiltype)
	{
		this.postiltype = postiltype;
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

	@Field
	public Integer getorderid()
	{
		return orderid;
	}

	@Field
	public void setorderid(Integer orderid)
	{
		this.orderid = orderid;
	}

	/**
	 * Assigns all five fields from object onto this and returns this, so the receiver is changed
	 * rather than duplicated. postiltype and orderid are boxed, so nulls are copied as nulls.
	 */
	public lwfppostil clone(lwfppostil object)
	{
		this.setid(object.getid());
		this.setpostilcontent(object.getpostilcontent());
		this.setpostiltype(object.getpostiltype());
		this.setuserflag(object.getuserflag());
		this.setorderid(object.getorderid());
		return this;
	}
}
