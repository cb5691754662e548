/*
 * Persistent record tying a role id and role type to a step id and an authority-items string,
 * keyed by authid, which carries @PK and @UUID on both accessors. Each field has one @Field
 * getter/setter pair, and clone overwrites all five fields from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 权限表
 * 
 */
@EntityName(name = "lwfpauthority")
@XmlType(name = "lwfpauthority", namespace = "http://BO.LWFP.quarador.com")
public class lwfpauthority implements Serializable {

	private String authid; /* 4主键 */
	private String stepid; /* 基础业务-岗位步骤id */
	private String roleid; /* 基础业务-岗位角色id */
	private String authitems; /* 文件夹（树）id主项权限 */
	private Integer roletype; /* 基础业务-岗位角色类型 */

	public lwfpauthority() {
	}

	/**
	 * @return String 4主键
	 */
	@Field
	@PK
	@UUID
	public String getauthid() {
		return authid;
	}

	/**
	 * @return void 4主键
	 */
	@Field
	@PK
	@UUID
	public void setauthid(String value) {
		this.authid = value;
	}

	/**
	 * @return String 基础业务-岗位步骤id
	 */
	@Field
	public String getstepid() {
		return stepid;
	}

	/**
	 * @return void 基础业务-岗位步骤id
	 */
	@Field
	public void setstepid(String value) {
		this.stepid = value;
	}

	/**
	 * @return String 基础业务-岗位角色id
	 */
	@Field
	public String getroleid() {
		return roleid;
	}

	/**
	 * @return void 基础业务-岗位角色id
	 */
	@Field
	public void setroleid(String value) {
		this.roleid = value;
	}

	/**
	 * @return String 文件夹（树）id主项权限
	 */
	@Field
	public String getauthitems() {
		return authitems;
	}

	/**
	 * @return void 文件夹（树）id主项权限
	 */
	@Field
	public void setauthitems(String value) {
		this.authitems = value;
	}

	/**
	 * @return Integer 基础业务-岗位角色类型
	 */
	@Field
	public Integer getroletype() {
		return roletype;
	}

	/**
	 * @return void 基础业务-岗位角色类型
	 */
	@Field
	public void setroletype(Integer value) {
		this.roletype = value;
	}

	/**
	 * Copies every field of target into this object in declaration order and returns this rather
	 * than a new instance; a null target throws NullPointerException before any field changes.
	 * Values are shared, not deep-copied, and a field added to the class must be added here too or
	 * copies will drop it.
	 */
	public lwfpauthority clone(lwfpauthority target) {
		setauthid(target.getauthid());
		setstepid(target.getstepid());
		setroleid(target.getroleid());
		setauthitems(target.getauthitems());
		setroletype(target.getroletype());
		return this;
	}
}
