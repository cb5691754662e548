/*
 * Extends the base attachment entity with editing state: an update type using the updateType_*
 * codes, a boxed customOwnerName flag, and edit and delete permissions. The constructors fill the
 * common fields of a new attachment in one call. Convert2EntityBean exports a fixed subset of
 * inherited fields as a keyed bean. clone copies both the inherited fields and the extra ones from
 * another attachment.
 */
package com.quarador.LWFP.BO.Extend;

import javax.xml.bind.annotation.XmlType;

/**
 * 实体lwfpattachment
 */
@XmlType(name = "lwfpattachment", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpattachment extends com.quarador.LWFP.BO.lwfpattachment implements java.io.Serializable {
	/**
	 * Type codes are 0 for normal, 9 for scan and -9 for word. Scan and word share a magnitude and
	 * differ only in sign, so only an exact comparison tells them apart.
	 */
	public static final int type_normal = 0;
	public static final int type_scan = 9;
	public static final int type_word = -9;
	/**
	 * Codes 0, 1 and 2 for insert, update and delete, stored in updateType. That field stays null
	 * until a constructor, setter or clone assigns it.
	 */
	public static final int updateType_insert = 0;
	public static final int updateType_update = 1;
	public static final int updateType_delete = 2;

	public boolean getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean val) {
		canDelete = val;
	}

	public boolean getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(boolean val) {
		canEdit = val;
	}

	/**
	 * Returns null for an object made with the no-argument constructor and not yet given a type.
	 * Unboxing that result into an int would throw NullPointerException.
	 */
	public Integer getUpdateType() {
		return this.updateType;
	}

	public void setUpdateType(Integer val) {
		this.updateType = val;
	}

	public Boolean getCustomOwnerName() {
		return this.customOwnerName;
	}

	public void setCustomOwnerName(Boolean val) {
		this.customOwnerName = val;
	}
	
	/**
	 * 将当前的lwfpattachment对象转换为EntityBean对象
	 * 
	 * @return 包含当前对象主要字段的EntityBean对象
	 */
	public com.quarador.LEAP.Base.Objects.EntityBean Convert2EntityBean() {
		// Fills fifteen keys, each named after its getter, for example "fixitemcode" from
		// getfixitemcode. The uuid, owner fields, upload time, size, order id and every extension
		// field are left out, so the bean is not a full copy of the attachment.
		com.quarador.LEAP.Base.Objects.EntityBean retbean = new com.quarador.LEAP.Base.Objects.EntityBean();
		retbean.set("id", getid());
		retbean.set("entryid", getentryid());
		retbean.set("atttype", getatttype());
		retbean.set("exstatus", getexstatus());
		retbean.set("title", gettitle());
		retbean.set("name", getname());
		retbean.set("viewname", getviewname());
		retbean.set("namedpath", getnamedpath());
		retbean.set("category", getcategory());
		retbean.set("filecount", getfilecount());
		retbean.set("fixgroupid", getfixgroupid());
		retbean.set("fixitemcode", getfixitemcode());
		retbean.set("fixitemname", getfixitemname());
		retbean.set("tabcode", gettabcode());
		retbean.set("exflag", getexflag());
		return retbean;
	}

	public lwfpattachment() {

	}

	public lwfpattachment(int updateType,
			int atttype, String title, String name, String namedpath,
			String fixitemcode, String fixitemname) {
		// The int argument is boxed into the Integer field. This constructor assigns the field
		// directly, while the next one goes through setUpdateType; both have the same effect here.
		this.updateType = updateType;
		setatttype(atttype);
		settitle(title);
		setname(name);
		setnamedpath(namedpath);
		setfixitemcode(fixitemcode);
		setfixitemname(fixitemname);
	}

	/**
	 * This form and the next both take eight arguments and differ only in the type of the last one
	 * (String fixgroupid or Long attsize). A bare null in that position is therefore ambiguous to
	 * the compiler and needs a cast.
	 */
	public lwfpattachment(int updateType,
			int atttype, String title, String name, String namedpath,
			String fixitemcode, String fixitemname, String fixgroupid) {
		setUpdateType(updateType);
		setatttype(atttype);
		settitle(title);
		setname(name);
		setnamedpath(namedpath);
		setfixitemcode(fixitemcode);
		setfixitemname(fixitemname);
		setfixgroupid(fixgroupid);
	}

	public lwfpattachment(int updateType,
			int atttype, String title, String name, String namedpath,
			String fixitemcode, String fixitemname, Long attsize) {
		this.updateType = updateType;
		setatttype(atttype);
		settitle(title);
		setname(name);
		setnamedpath(namedpath);
		setfixitemcode(fixitemcode);
		setfixitemname(fixitemname);
		setattsize(attsize);
	}

	/**
	 * Takes the owner name and owner organ name from the caller together with customOwnerName.
	 * That flag is boxed, so it may be passed as null.
	 */
	public lwfpattachment(int updateType,
			int atttype, String title, String name, String namedpath,
			String fixitemcode, String fixitemname,
			Boolean customOwnerName, String ownername, String ownerorganname, Long attsize) {
		this.updateType = updateType;
		setatttype(atttype);
		settitle(title);
		setname(name);
		setnamedpath(namedpath);
		setfixitemcode(fixitemcode);
		setfixitemname(fixitemname);

		setCustomOwnerName(customOwnerName);
		setownername(ownername);
		setownerorganname(ownerorganname);
		setattsize(attsize);
	}

	private Integer updateType = null;
	private Boolean customOwnerName;

	/**
	 * Both permissions are false until set by a setter or copied by clone.
	 */
	private boolean canEdit;
	private boolean canDelete;

	/**
	 * 从source复制各字段到当前对象并返回当前对象
	 */
	public lwfpattachment clone(lwfpattachment source) {
		// The id is copied too, so the target takes on the source's identity. Boxed values such as
		// updateType and customOwnerName carry a null across unchanged.
		setid(source.getid());
		setentryid(source.getentryid());
		setatttype(source.getatttype());
		setexstatus(source.getexstatus());
		settitle(source.gettitle());
		setname(source.getname());
		setviewname(source.getviewname());
		setuuid(source.getuuid());
		setnamedpath(source.getnamedpath());
		setowner(source.getowner());
		setownername(source.getownername());
		setuploadtime(source.getuploadtime());
		setcategory(source.getcategory());
		setfilecount(source.getfilecount());
		setfixitemcode(source.getfixitemcode());
		setfixitemname(source.getfixitemname());
		setfixgroupid(source.getfixgroupid());
		setownerposition(source.getownerposition());
		setownerorgan(source.getownerorgan());
		setorderid(source.getorderid());
		settabcode(source.gettabcode());
		setexflag(source.getexflag());
		setattsize(source.getattsize());
		setownerorganname(source.getownerorganname());

		setCanDelete(source.getCanDelete());
		setCanEdit(source.getCanEdit());
		setUpdateType(source.getUpdateType());
		setCustomOwnerName(source.getCustomOwnerName());
		return this;
	}

}
