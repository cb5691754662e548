/*
 * Holds one lwfpexrecord row in seven private fields, each read and written by an @Field getter
 * and setter, with id as the @PK and @UUID key; clone copies all seven from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpexrecord")
@XmlType(name = "lwfpexrecord", namespace = "http://BO.LWFP.quarador.com")
public class lwfpexrecord implements Serializable {
	/// 主键
	private String id;
	/// 流程实例id
	private String entryId;
	/// 模块编码
	private String moduleCode;
	/// 功能模块
	private String dataModule;
	/// 记录编码
	private String recordId;
	/// 会神实例id
	private String hsId;
	/// 创建时间
	private Date createTime;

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

	/// 流程实例id
	@Field
	public String getentryid() {
		return entryId;
	}
	/// 流程实例id
	@Field
	public void setentryid(String value) {
		// The value is stored as given; nothing in this class looks up or checks the entry it
		// names.
		entryId = value;
	}

	/// 模块编码
	@Field
	public String getmodulecode() {
		return moduleCode;
	}
	/// 模块编码
	@Field
	public void setmodulecode(String value) {
		moduleCode = value;
	}

	/// 功能模块
	@Field
	public String getdatamodule() {
		return dataModule;
	}
	/// 功能模块
	@Field
	public void setdatamodule(String value) {
		dataModule = value;
	}

	/// 记录编码
	@Field
	public String getrecordid() {
		return recordId;
	}
	/// 记录编码
	@Field
	public void setrecordid(String value) {
		recordId = value;
	}

	/// 会神实例id
	@Field
	public String gethsid() {
		return hsId;
	}
	/// 会神实例id
	@Field
	public void sethsid(String value) {
		hsId = value;
	}

	/// 创建时间
	@Field
	public Date getcreatetime() {
		return createTime;
	}
	/// 创建时间
	@Field
	public void setcreatetime(Date value) {
		// Keeps the given Date reference, not a copy of it.
		createTime = value;
	}

	/**
	 * Copies all seven fields from t into this and returns this. A null t throws
	 * NullPointerException, and createTime ends up as the same Date as in t, so changing that Date
	 * through either object shows in both.
	 */
	public lwfpexrecord clone(lwfpexrecord t) {
		this.setid(t.getid());
		this.setentryid(t.getentryid());
		this.setmodulecode(t.getmodulecode());
		this.setdatamodule(t.getdatamodule());
		this.setrecordid(t.getrecordid());
		this.sethsid(t.gethsid());
		this.setcreatetime(t.getcreatetime());
		return this;
	}
}
