/*
 * Persistent record linking a business id to a flow id with an inuse flag, keyed by id with @PK
 * and @UUID on both accessors. Getters and setters are plain field access, and clone overwrites
 * all four fields of this instance from another one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 业务配置表
 * 
 */
@EntityName(name = "lwfpbusinessflow")
@XmlType(name = "lwfpbusinessflow", namespace = "http://BO.LWFP.quarador.com")
public class lwfpbusinessflow implements Serializable {

	private String id; /* 4主键 */
	private String businessid; /* 基础业务-业务分类id */
	private String flowid; /* 基础业务-流程id */
	/**
	 * Integer rather than boolean, so a row may hold null as well as any number; callers must
	 * handle null before unboxing or comparing it.
	 */
	private Integer inuse; /* 是否启用业务工作流 */

	public lwfpbusinessflow() {
	}

	/**
	 * @return String 4主键
	 */
	@Field
	@PK
	@UUID
	public String getid() {
		return id;
	}

	/**
	 * @return void 4主键
	 */
	@Field
	@PK
	@UUID
	public void setid(String value) {
		this.id = value;
	}

	/**
	 * @return String 基础业务-业务分类id
	 */
	@Field
	public String getbusinessid() {
		return businessid;
	}

	/**
	 * @return void 基础业务-业务分类id
	 */
	@Field
	public void setbusinessid(String value) {
		this.businessid = value;
	}

	/**
	 * @return String 基础业务-流程id
	 */
	@Field
	public String getflowid() {
		return flowid;
	}

	/**
	 * @return void 基础业务-流程id
	 */
	@Field
	public void setflowid(String value) {
		this.flowid = value;
	}

	/**
	 * @return Integer 是否启用业务工作流
	 */
	@Field
	public Integer getinuse() {
		return inuse;
	}

	/**
	 * @return void 是否启用业务工作流
	 */
	@Field
	public void setinuse(Integer value) {
		this.inuse = value;
	}

	/**
	 * Returns this after copying, not a fresh object; a null target throws NullPointerException
	 * before any field changes.
	 */
	public lwfpbusinessflow clone(lwfpbusinessflow target) {
		setid(target.getid());
		setbusinessid(target.getbusinessid());
		setflowid(target.getflowid());
		setinuse(target.getinuse());
		return this;
	}
}
