/*
 * Holds one lwfpflowopauthority row that pairs a foId string with a roleId string under its own id
 * key; each of the three fields has an @Field getter and setter, and the id pair is also marked
 * @PK and @UUID.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpflowopauthority")
@XmlType(name = "lwfpflowopauthority", namespace = "http://BO.LWFP.quarador.com")
public class lwfpflowopauthority implements Serializable {
	/// 主键
	private String id;
	/// 流程项操作项id
	private String foId;
	/// 拥有该权限的岗位id
	private String roleId;

	/// 主键
	@Field
	@PK
	@UUID
	public String getid() {
		return id;
	}
	/// 主键
	@Field
	@PK
	@UUID
	public void setid(String value) {
		id = value;
	}

	/// 流程项操作项id
	@Field
	public String getfoid() {
		return foId;
	}
	/// 流程项操作项id
	@Field
	public void setfoid(String value) {
		foId = value;
	}

	/// 拥有该权限的岗位id
	@Field
	public String getroleid() {
		return roleId;
	}
	/// 拥有该权限的岗位id
	@Field
	public void setroleid(String value) {
		roleId = value;
	}

	/**
	 * Copies id, foId and roleId from t into this and returns this. A null t throws
	 * NullPointerException. Because the copied values are immutable Strings, later setter calls on
	 * t do not reach this object.
	 */
	public lwfpflowopauthority clone(lwfpflowopauthority t) {
		this.setid(t.getid());
		this.setfoid(t.getfoid());
		this.setroleid(t.getroleid());
		return this;
	}
}
