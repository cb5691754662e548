/*
 * Persistable, XML-mappable record of an attachment with twenty-four properties: string
 * identifiers and names, boxed Integer and Long values, and an upload Date. Every field is reached
 * through a lowercase getter/setter pair carrying @Field, with id as the only @PK key. clone
 * copies every property from another instance into this one and returns this.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "http://BO.LWFP.quarador.com", name = "lwfpattachment")
@EntityName(name = "lwfpattachment")
public class lwfpattachment implements Serializable {


	private String id;


	private String entryId;


	private Integer attType;


	/**
	 * exStatus and exFlag are independent Integer fields and either can be null. clone copies
	 * exFlag near the end rather than beside exStatus, which is harmless because each setter
	 * touches only its own field.
	 */
	private Integer exStatus;


	private Integer exFlag;


	private String title;


	private String name;


	private String viewName;


	private String uuid;


	private String namedPath;


	private String owner;


	private String ownerName;


	/**
	 * A mutable java.util.Date held by reference. The setter, the getter and clone all pass the
	 * same object along, so changing it with setTime affects every instance that shares it; assign
	 * a new Date instead.
	 */
	private Date uploadTime;


	private String category;


	private Integer fileCount;


	private String fixItemCode;


	private String fixItemName;


	private String fixGroupId;


	private String ownerPosition;


	private String ownerOrgan;
	
	/**
	 * ownerOrganName is not kept in step with ownerOrgan; each one is set on its own.
	 */
	private String ownerOrganName;


	private Integer orderId;


	private String tabCode;


	/**
	 * Long rather than Integer, so values above Integer.MAX_VALUE (2147483647) fit; like the other
	 * boxed fields it is null until set.
	 */
	private Long attSize;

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
	public String getentryid() {
		return entryId;
	}

	@Field
	public void setentryid(String entryId) {
		this.entryId = entryId;
	}

	@Field
	public Integer getatttype() {
		return attType;
	}

	@Field
	public void setatttype(Integer attType) {
		this.attType = attType;
	}

	@Field
	public Integer getexstatus() {
		return exStatus;
	}

	@Field
	public void setexstatus(Integer exStatus) {
		this.exStatus = exStatus;
	}

	@Field
	public Integer getexflag() {
		return exFlag;
	}

	@Field 
	public void setexflag(Integer exFlag) {
		this.exFlag = exFlag;
	}

	@Field
	public String gettitle() {
		return title;
	}

	@Field
	public void settitle(String title) {
		this.title = title;
	}

	@Field
	public String getname() {
		return name;
	}

	@Field
	public void setname(String name) {
		this.name = name;
	}

	@Field
	public String getviewname() {
		return viewName;
	}

	@Field
	public void setviewname(String viewName) {
		this.viewName = viewName;
	}

	@Field
	public String getuuid() {
		return uuid;
	}

	@Field
	public void setuuid(String uuid) {
		this.uuid = uuid;
	}

	@Field
	public String getnamedpath() {
		return namedPath;
	}

	@Field
	public void setnamedpath(String namedPath) {
		this.namedPath = namedPath;
	}

	@Field
	public String getowner() {
		return owner;
	}

	@Field
	public void setowner(String owner) {
		this.owner = owner;
	}

	@Field
	public String getownername() {
		return ownerName;
	}

	@Field
	public void setownername(String ownerName) {
		this.ownerName = ownerName;
	}

	@Field
	public Date getuploadtime() {
		return uploadTime;
	}

	@Field
	public void setuploadtime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}

	@Field
	public String getcategory() {
		return category;
	}

	@Field
	public void setcategory(String category) {
		this.category = category;
	}

	@Field
	public Integer getfilecount() {
		return fileCount;
	}

	@Field
	public void setfilecount(Integer fileCount) {
		this.fileCount = fileCount;
	}

	@Field
	public String getfixitemcode() {
		return fixItemCode;
	}

	@Field
	public void setfixitemcode(String fixItemCode) {
		this.fixItemCode = fixItemCode;
	}

	@Field
	public String getfixitemname() {
		return fixItemName;
	}

	@Field
	public void setfixitemname(String fixItemName) {
		this.fixItemName = fixItemName;
	}

	@Field
	public String getfixgroupid() {
		return fixGroupId;
	}

	@Field
	public void setfixgroupid(String fixGroupId) {
		this.fixGroupId = fixGroupId;
	}

	@Field
	public String getownerposition() {
		return ownerPosition;
	}

	@Field
	public void setownerposition(String ownerPosition) {
		this.ownerPosition = ownerPosition;
	}

	@Field
	public String getownerorgan() {
		return ownerOrgan;
	}

	@Field
	public void setownerorgan(String ownerOrgan) {
		this.ownerOrgan = ownerOrgan;
	}
	@Field
	public String getownerorganname() {
		return ownerOrganName;
	}
	@Field
	public void setownerorganname(String ownerOrganName) {
		this.ownerOrganName = ownerOrganName;
	}

	@Field
	public Integer getorderid() {
		return orderId;
	}

	@Field
	public void setorderid(Integer orderId) {
		this.orderId = orderId;
	}

	@Field
	public String gettabcode() {
		return tabCode;
	}

	@Field
	public void settabcode(String tabCode) {
		this.tabCode = tabCode;
	}

	@Field
	public Long getattsize() {
		return attSize;
	}

	@Field
	public void setattsize(Long attSize) {
		this.attSize = attSize;
	}

	/**
	 * Overloads rather than overrides Object.clone. It copies all twenty-four properties from bo,
	 * id included, so the copy has the same key, and returns this. Strings and boxed numbers are
	 * immutable, so sharing them is harmless, but uploadTime ends up as the same Date object in
	 * both instances. A null bo throws NullPointerException at the first getter, and a new field
	 * must be added here or it keeps its old value.
	 */
	public lwfpattachment clone(lwfpattachment bo) {
		this.setid(bo.getid());
		this.setentryid(bo.getentryid());
		this.setatttype(bo.getatttype());
		this.setexstatus(bo.getexstatus());
		this.settitle(bo.gettitle());
		this.setname(bo.getname());
		this.setviewname(bo.getviewname());
		this.setuuid(bo.getuuid());
		this.setnamedpath(bo.getnamedpath());
		this.setowner(bo.getowner());
		this.setownername(bo.getownername());
		this.setuploadtime(bo.getuploadtime());
		this.setcategory(bo.getcategory());
		this.setfilecount(bo.getfilecount());
		this.setfixitemcode(bo.getfixitemcode());
		this.setfixitemname(bo.getfixitemname());
		this.setfixgroupid(bo.getfixgroupid());
		this.setownerposition(bo.getownerposition());
		this.setownerorgan(bo.getownerorgan());
		this.setorderid(bo.getorderid());
		this.settabcode(bo.gettabcode());
		this.setexflag(bo.getexflag());
		this.setattsize(bo.getattsize());
		this.setownerorganname(bo.getownerorganname());
		// Returned so a fresh instance can be filled in one expression such as new
		// lwfpattachment().clone(src).
		return this;
	}

}
