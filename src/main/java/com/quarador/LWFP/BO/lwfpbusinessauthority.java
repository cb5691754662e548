/*
 * Persistent record with the same role id, role type and authority-items columns as lwfpauthority,
 * but tied to a business id instead of a step id, and keyed by id with @PK and @UUID on both
 * accessors. It declares no constructor and no clone method, so copies must be made field by
 * field.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpbusinessauthority")
@XmlType(name = "lwfpbusinessauthority", namespace = "http://BO.LWFP.quarador.com")
public class lwfpbusinessauthority implements Serializable {

	private String id;
	private String businessid;
	private String roleid;
	private String authitems;
	/**
	 * Boxed Integer, so an unset value is null rather than 0, and unboxing it into an int throws.
	 */
	private Integer roletype;

	@Field
	@PK
	@UUID
	public String getid() {
		return id;
	}

	@Field
	@PK
	@UUID
	public void setid(String value) {
		this.id = value;
	}

	@Field
	public String getbusinessid() {
		return businessid;
	}

	@Field
	public void setbusinessid(String value) {
		this.businessid = value;
	}

	@Field
	public String getroleid() {
		return roleid;
	}

	@Field
	public void setroleid(String value) {
		this.roleid = value;
	}

	@Field
	public String getauthitems() {
		return authitems;
	}

	@Field
	public void setauthitems(String value) {
		this.authitems = value;
	}

	@Field
	public Integer getroletype() {
		return roletype;
	}

	@Field
	public void setroletype(Integer value) {
		this.roletype = value;
	}

}
