package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

/**
 * 附件拷贝表
 * 
 */
@EntityName(name = "lwfpattachmentcopy")
@XmlType(name = "lwfpattachmentcopy", namespace = "http://BO.LWFP.quarador.com")
public class lwfpattachmentcopy implements Serializable {

	/**
	 * Every field declared here must also be copied in clone(…). A field added without a matching
	 * set line there is silently left unchanged by copies.
	 */
	private String id; /* 4主键标识 */
	private String entryid; /* 登记id */
	/**
	 * The Integer fields may hold null for an unset value. Unboxing them to int without a null
	 * check throws NullPointerException.
	 */
	private Integer atttype;
	private Integer exstatus;
	private String title; /* 标题 */
	private String name; /* 名称 */
	private String viewname; /* 显示名称 */
	private String uuid; /* 4文件id */
	private String namedpath; /* 4命名路径 */
	private String owner; /* 4拥有人 */
	private String ownername; /* 4拥有人姓名 */
	private Date uploadtime; /* 上传时间 */
	private String category; /* 4附件类型 */
	private Integer filecount;
	private String fixitemcode; /* 4明细编码 */
	private String fixitemname; /* 4明细名称 */
	private String fixgroupid; /* 4种类编号 */
	private String ownerposition; /* 4岗位名称 */
	private String ownerorgan; /* 4经办机构 */
	// 附件历史
	private Integer changetype;
	private Date changetime;/* 4业务操作时间 */
	private String changer;/* 4操作人 */
	private String changername;/* 4操作人人员姓名 */
	private String changecategory;/* 4操作说明 */
	private String srcid;/* 4原历史表数据id */
	private Integer exflag;/* 4附件来自外部应用关联标识 */

	public lwfpattachmentcopy() {
	}

	/**
	 * @return String 4主键标识
	 */
	@Field
	@PK
	@UUID
	public String getid() {
		return id;
	}

	/**
	 * @return void 4主键标识
	 */
	@Field
	@PK
	@UUID
	public void setid(String value) {
		this.id = value;
	}

	/**
	 * @return String 登记id
	 */
	@Field
	public String getentryid() {
		return entryid;
	}

	/**
	 * @return void 登记id
	 */
	@Field
	public void setentryid(String value) {
		this.entryid = value;
	}

	@Field
	public Integer getatttype() {
		return atttype;
	}

	@Field
	public void setatttype(Integer value) {
		this.atttype = value;
	}

	@Field
	public Integer getexstatus() {
		return exstatus;
	}

	@Field
	public void setexstatus(Integer value) {
		this.exstatus = value;
	}

	/**
	 * @return String 标题
	 */
	@Field
	public String gettitle() {
		return title;
	}

	/**
	 * @return void 标题
	 */
	@Field
	public void settitle(String value) {
		this.title = value;
	}

	/**
	 * @return String 名称
	 */
	@Field
	public String getname() {
		return name;
	}

	/**
	 * @return void 名称
	 */
	@Field
	public void setname(String value) {
		this.name = value;
	}

	/**
	 * @return String 显示名称
	 */
	@Field
	public String getviewname() {
		return viewname;
	}

	/**
	 * @return void 显示名称
	 */
	@Field
	public void setviewname(String value) {
		this.viewname = value;
	}

	/**
	 * @return String 4文件id
	 */
	@Field
	public String getuuid() {
		return uuid;
	}

	/**
	 * @return void 4文件id
	 */
	@Field
	public void setuuid(String value) {
		this.uuid = value;
	}

	/**
	 * @return String 4命名路径
	 */
	@Field
	public String getnamedpath() {
		return namedpath;
	}

	/**
	 * @return void 4命名路径
	 */
	@Field
	public void setnamedpath(String value) {
		this.namedpath = value;
	}

	/**
	 * @return String 4拥有人
	 */
	@Field
	public String getowner() {
		return owner;
	}

	/**
	 * @return void 4拥有人
	 */
	@Field
	public void setowner(String value) {
		this.owner = value;
	}

	/**
	 * @return String 4拥有人姓名
	 */
	@Field
	public String getownername() {
		return ownername;
	}

	/**
	 * @return void 4拥有人姓名
	 */
	@Field
	public void setownername(String value) {
		this.ownername = value;
	}

	/**
	 * @return Date 上传时间
	 */
	@Field
	public Date getuploadtime() {
		// Returns the stored Date object itself, not a copy, so mutating it changes this entity's
		// value.
		return uploadtime;
	}

	/**
	 * @return void 上传时间
	 */
	@Field
	public void setuploadtime(Date value) {
		this.uploadtime = value;
	}

	/**
	 * @return String 4附件类型
	 */
	@Field
	public String getcategory() {
		return category;
	}

	/**
	 * @return void 4附件类型
	 */
	@Field
	public void setcategory(String value) {
		this.category = value;
	}

	@Field
	public Integer getfilecount() {
		return filecount;
	}

	@Field
	public void setfilecount(Integer value) {
		this.filecount = value;
	}

	/**
	 * @return String 4明细编码
	 */
	@Field
	public String getfixitemcode() {
		return fixitemcode;
	}

	/**
	 * @return void 4明细编码
	 */
	@Field
	public void setfixitemcode(String value) {
		this.fixitemcode = value;
	}

	/**
	 * @return String 4明细名称
	 */
	@Field
	public String getfixitemname() {
		return fixitemname;
	}

	/**
	 * @return void 4明细名称
	 */
	@Field
	public void setfixitemname(String value) {
		this.fixitemname = value;
	}

	/**
	 * @return String 4种类编号
	 */
	@Field
	public String getfixgroupid() {
		return fixgroupid;
	}

	/**
	 * @return void 4种类编号
	 */
	@Field
	public void setfixgroupid(String value) {
		this.fixgroupid = value;
	}

	/**
	 * @return String 4岗位名称
	 */
	@Field
	public String getownerposition() {
		return ownerposition;
	}

	/**
	 * @return void 4岗位名称
	 */
	@Field
	public void setownerposition(String value) {
		this.ownerposition = value;
	}

	/**
	 * @return String 4经办机构
	 */
	@Field
	public String getownerorgan() {
		return ownerorgan;
	}

	/**
	 * @return void 4经办机构
	 */
	@Field
	public void setownerorgan(String value) {
		this.ownerorgan = value;
	}

	@Field
	public Integer getchangetype() {
		return changetype;
	}

	@Field
	public void setchangetype(Integer value) {
		this.changetype = value;
	}

	/**
	 * @return Date 4业务操作时间
	 */
	@Field
	public Date getchangetime() {
		return changetime;
	}

	/**
	 * @return void 4业务操作时间
	 */
	@Field
	public void setchangetime(Date value) {
		this.changetime = value;
	}

	/**
	 * @return String 4操作人
	 */
	@Field
	public String getchanger() {
		return changer;
	}

	/**
	 * @return void 4操作人
	 */
	@Field
	public void setchanger(String value) {
		this.changer = value;
	}

	/**
	 * @return String 4原历史表数据id
	 */
	@Field
	public String getsrcid() {
		return srcid;
	}

	/**
	 * @return void 4原历史表数据id
	 */
	@Field
	public void setsrcid(String value) {
		this.srcid = value;
	}
	
	/**
	 * @return String 4操作人人员姓名
	 */
	@Field
	public String getchangername() {
		return changername;
	}

	/**
	 * @return void 4操作人人员姓名
	 */
	@Field
	public void setchangername(String value) {
		this.changername = value;
	}
	
	/**
	 * @return String 4操作说明
	 */
	@Field
	public String getchangecategory() {
		return changecategory;
	}

	/**
	 * @return void 4操作说明
	 */
	@Field
	public void setchangecategory(String value) {
		this.changecategory = value;
	}
	
	/**
	 * @return Integer 4附件来自外部应用关联标识
	 */
	@Field
	public Integer getexflag() {
		return exflag;
	}

	/**
	 * @return void 4附件来自外部应用关联标识
	 */
	@Field
	public void setexflag(Integer value) {
		this.exflag = value;
	}

	/**
	 * Copies every field of the argument onto this instance and returns this. No new object is
	 * made, and the argument, though named target, is the source of the values. A null argument
	 * throws NullPointerException at the first getter. Null fields in the argument overwrite the
	 * values held here, so this is a full overwrite, not a merge.
	 */
	public lwfpattachmentcopy clone(lwfpattachmentcopy target) {
		// The primary key is copied as well, so both objects end up with the same id. A caller
		// that wants a separate row must set a new id afterwards.
		setid(target.getid());
		setentryid(target.getentryid());
		setatttype(target.getatttype());
		setexstatus(target.getexstatus());
		settitle(target.gettitle());
		setname(target.getname());
		setviewname(target.getviewname());
		setuuid(target.getuuid());
		setnamedpath(target.getnamedpath());
		setowner(target.getowner());
		setownername(target.getownername());
		// Date is mutable and only the reference is copied, so changing the date through one
		// object changes it in the other. changetime below behaves the same way.
		setuploadtime(target.getuploadtime());
		setcategory(target.getcategory());
		setfilecount(target.getfilecount());
		setfixitemcode(target.getfixitemcode());
		setfixitemname(target.getfixitemname());
		setfixgroupid(target.getfixgroupid());
		setownerposition(target.getownerposition());
		setownerorgan(target.getownerorgan());
		setchangetype(target.getchangetype());
		setchangetime(target.getchangetime());
		setchanger(target.getchanger());
		setchangername(target.getchangername());
		setchangecategory(target.getchangecategory());
		setsrcid(target.getsrcid());
		setexflag(target.getexflag());
		// Returning this lets the call be chained, for example new
		// lwfpattachmentcopy().clone(src).
		return this;
	}
}
