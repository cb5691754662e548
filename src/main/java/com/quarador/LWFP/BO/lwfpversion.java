/*
 * Entity holding a version number and an update time under a string primary key. The persistence
 * annotations are repeated on both the getter and the setter of each field. clone copies all three
 * fields from another instance and returns this.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import javax.xml.bind.annotation.XmlType;

/**
 * 实体lwfpversion
 */
@EntityName(name = "lwfpversion")
@XmlType(name = "lwfpversion", namespace = "http://BO.LWFP.quarador.com")
public class lwfpversion implements java.io.Serializable {

	@Field
	@PK
	@UUID
	public String getid() {
		return this.id;
	}

	@Field
	@PK
	@UUID
	public void setid(String val) {
		this.id = val;
	}

	@Field
	public Integer getversionno() {
		return this.versionNo;
	}

	@Field
	public void setversionno(Integer val) {
		this.versionNo = val;
	}

	@Field
	public java.util.Date getudptime() {
		return this.udpTime;
	}

	@Field
	public void setudptime(java.util.Date val) {
		this.udpTime = val;
	}

	/**
	 * All three fields are boxed or object types, so a new instance holds null in each until set.
	 */
	private java.util.Date udpTime;
	private Integer versionNo;
	private String id;

	/**
	 * 从source复制各字段到当前对象并返回当前对象
	 */
	public lwfpversion clone(lwfpversion source) {
		setid(source.getid());
		setversionno(source.getversionno());
		setudptime(source.getudptime());
		return this;
	}

}
