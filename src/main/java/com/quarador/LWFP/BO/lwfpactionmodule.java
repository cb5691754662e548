/*
 * Persistable, XML-mappable record of seven properties, with id as the @PK key. Each property has
 * a lowercase getter/setter pair carrying @Field, and clone copies every property from another
 * instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "http://BO.LWFP.quarador.com", name = "lwfpactionmodule")
@EntityName(name = "lwfpactionmodule")
public class lwfpactionmodule implements Serializable {


	private String id;


	private String actionId;


	private String moduleName;


	/**
	 * Boxed Integer, so an unset value stays null; unboxing it to int before it is set throws
	 * NullPointerException.
	 */
	private Integer moduleType;


	private String descExpress;


	private Integer descToEntry;


	private String mobilePath;

	@Field
	@PK
	@UUID
	public String getid() {
		return id;
	}

	@Field
	@PK
	@UUID
	public void setid(String id) {
		this.id = id;
	}

	@Field
	public String getactionid() {
		return actionId;
	}

	@Field
	public void setactionid(String actionId) {
		this.actionId = actionId;
	}

	@Field
	public String getmodulename() {
		return moduleName;
	}

	@Field
	public void setmodulename(String moduleName) {
		this.moduleName = moduleName;
	}

	@Field
	public Integer getmoduletype() {
		return moduleType;
	}

	@Field
	public void setmoduletype(Integer moduleType) {
		this.moduleType = moduleType;
	}

	@Field
	public String getdescexpress() {
		return descExpress;
	}

	@Field
	public void setdescexpress(String descExpress) {
		this.descExpress = descExpress;
	}

	@Field
	public Integer getdesctoentry() {
		return descToEntry;
	}

	@Field
	public void setdesctoentry(Integer descToEntry) {
		this.descToEntry = descToEntry;
	}

	@Field
	public String getmobilepath() {
		return mobilePath;
	}

	@Field
	public void setmobilepath(String mobilePath) {
		this.mobilePath = mobilePath;
	}

	/**
	 * Overloads rather than overrides Object.clone. It copies all seven properties from bo, id
	 * included, so the copy shares bo's key, and returns this for chaining. A null bo throws at
	 * the first getter call, and a property added to the class but left out here keeps its old
	 * value.
	 */
	public lwfpactionmodule clone(lwfpactionmodule bo) {
		this.setid(bo.getid());
		this.setactionid(bo.getactionid());
		this.setmodulename(bo.getmodulename());
		this.setmoduletype(bo.getmoduletype());
		this.setdescexpress(bo.getdescexpress());
		this.setdesctoentry(bo.getdesctoentry());
		this.setmobilepath(bo.getmobilepath());
		return this;
	}

}
