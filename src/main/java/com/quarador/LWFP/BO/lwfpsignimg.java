/*
 * Holds one stored signature image reference for a user and cloud app, as an image URI string. The
 * four properties sit behind get/set pairs annotated with @Field(), and the id pair also has @PK
 * and @UUID. The clone method copies all four fields into the receiver.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpsignimg")
@XmlType(name = "lwfpsignimg", namespace = "http://BO.LWFP.quarador.com")
public class lwfpsignimg implements Serializable
{
	// 实体对象主键
	private String id;

	// 用户标识
	private String userflag;

	// 微应用云标识
	private Integer cloudappid;
	
	// 签名地址
	private String imguri;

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

	@Field()
	public void setuserflag(String userflag)
	{
		this.userflag = userflag;
	}


	@Field()
	public Integer getcloudappid()
	{
		return cloudappid;
	}

	@Field()
	public void setcloudappid(Integer cloudappid)
	{
		this.cloudappid = cloudappid;
	}
	
	@Field()
	public String getimguri()
	{
		return imguri;
	}

	/**
	 * The parameter is named uri but is stored in imguri, the field the getter and clone read.
	 */
	@Field()
	public void setimguri(String uri)
	{
		this.imguri = uri;
	}

	/**
	 * Copies id, userflag, cloudappid and imguri from i into this and returns this. Passing null
	 * throws NullPointerException.
	 */
	public lwfpsignimg clone(lwfpsignimg i)
	{
		this.setid(i.getid());
		this.setuserflag(i.getuserflag());
		this.setcloudappid(i.getcloudappid());
		this.setimguri(i.getimguri());
		return this;
	}
}
