/*
 * Holds one lwfpflowopmodule row: an id key marked @PK and @UUID, a foId string, a module name and
 * a boxed Integer module type, each behind @Field getter and setter methods, plus clone to copy
 * another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpflowopmodule")
@XmlType(name = "lwfpflowopmodule", namespace = "http://BO.LWFP.quarador.com")
public class lwfpflowopmodule implements Serializable {
	/// 主键
	private String id;
	/// 操作项id
	private String foId;
	/// 模块名称
	private String moduleName;
	/// 模块类型
	private Integer moduleType;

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

	/// 操作项id
	@Field
	public String getfoid() {
		return foId;
	}
	/// 操作项id
	@Field
	public void setfoid(String value) {
		foId = value;
	}

	/// 模块名称
	@Field
	public String getmodulename() {
		return moduleName;
	}
	/// 模块名称
	@Field
	public void setmodulename(String value) {
		moduleName = value;
	}

	/// 模块类型
	@Field
	public Integer getmoduletype() {
		return moduleType;
	}
	/// 模块类型
	@Field
	public void setmoduletype(Integer value) {
		// Accepts null and any int value; no set of module types is checked here.
		moduleType = value;
	}

	/**
	 * Copies all four fields from t into this and returns this; a null t throws
	 * NullPointerException.
	 */
	public lwfpflowopmodule clone(lwfpflowopmodule t) {
		this.setid(t.getid());
		this.setfoid(t.getfoid());
		this.setmodulename(t.getmodulename());
		this.setmoduletype(t.getmoduletype());
		return this;
	}

}
