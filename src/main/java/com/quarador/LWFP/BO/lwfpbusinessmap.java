package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 业务分类表
 * 
 */
@EntityName(name = "lwfpbusinessmap")
@XmlType(name = "lwfpbusinessmap", namespace = "http://BO.LWFP.quarador.com")
public class lwfpbusinessmap implements Serializable {

	/**
	 * Every field declared here also needs a set line in clone(…). A field left out there keeps
	 * its old value in the copy.
	 */
	private String id; /* 4主键 */
	private String businessno; /* 4业务编号 */
	private Integer businesstype; /* 4业务类型 */
	private String flowid; /* 4流程编号 */
	private String orgid; /* 4机构id */
	private String orgname; /* 4机构名称 */
	private String itemname; /* 4业务分类名称 */
	private Integer nodetype; /* 4节点类型 */
	/**
	 * parentid is also copied by clone(…), so the copy points to the same parent node as the
	 * source.
	 */
	private String parentid; /* 4父节点id */
	private String description; /* 4流程描述 */
	private String fileids; /* 4通用-附件id */
	private String snprefix; /* 业务统一编码前缀 */
	private String snsubfix; /* 业务统一编码后缀 */
	private String snformat; /* 业务统一编码组成模式 */
	/**
	 * snstyle, orderid, cloudappid, nodetype, businesstype and formobile are Integer, so each may
	 * be null. Check for null before unboxing to int, or a NullPointerException is thrown.
	 */
	private Integer snstyle; /* 业务统一编码类型 */
	private Integer orderid; /* 排序id */
	private Integer cloudappid; /* 云应用编号 */
	private String aliasname; /* 外部引用别名 */
	private String businesscategory; /* 基础业务-业务分类 */
	private String sncategory;
	private Integer formobile; /* 是否支持移动端 */

	public lwfpbusinessmap() {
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
	 * @return String 业务编号
	 */
	@Field
	public String getbusinessno() {
		return businessno;
	}

	/**
	 * @return void 业务编号
	 */
	@Field
	public void setbusinessno(String value) {
		this.businessno = value;
	}

	/**
	 * @return Integer 业务类型
	 */
	@Field
	public Integer getbusinesstype() {
		return businesstype;
	}

	/**
	 * @return void 业务类型
	 */
	@Field
	public void setbusinesstype(Integer value) {
		this.businesstype = value;
	}

	/**
	 * @return String 流程编号
	 */
	@Field
	public String getflowid() {
		return flowid;
	}

	/**
	 * @return void 流程编号
	 */
	@Field
	public void setflowid(String value) {
		this.flowid = value;
	}

	/**
	 * @return String 机构id
	 */
	@Field
	public String getorgid() {
		return orgid;
	}

	/**
	 * @return void 机构id
	 */
	@Field
	public void setorgid(String value) {
		this.orgid = value;
	}

	/**
	 * @return String 机构名称
	 */
	@Field
	public String getorgname() {
		return orgname;
	}

	/**
	 * @return void 机构名称
	 */
	@Field
	public void setorgname(String value) {
		this.orgname = value;
	}

	/**
	 * @return String 业务分类名称
	 */
	@Field
	public String getitemname() {
		return itemname;
	}

	/**
	 * @return void 业务分类名称
	 */
	@Field
	public void setitemname(String value) {
		this.itemname = value;
	}

	/**
	 * @return Integer 节点类型
	 */
	@Field
	public Integer getnodetype() {
		return nodetype;
	}

	/**
	 * @return void 节点类型
	 */
	@Field
	public void setnodetype(Integer value) {
		this.nodetype = value;
	}

	/**
	 * @return String 父节点id
	 */
	@Field
	public String getparentid() {
		return parentid;
	}

	/**
	 * @return void 父节点id
	 */
	@Field
	public void setparentid(String value) {
		this.parentid = value;
	}

	/**
	 * @return String 流程描述
	 */
	@Field
	public String getdescription() {
		return description;
	}

	/**
	 * @return void 流程描述
	 */
	@Field
	public void setdescription(String value) {
		this.description = value;
	}

	/**
	 * @return String 通用-附件id
	 */
	@Field
	public String getfileids() {
		return fileids;
	}

	/**
	 * @return void 通用-附件id
	 */
	@Field
	public void setfileids(String value) {
		this.fileids = value;
	}

	/**
	 * @return String 业务统一编码前缀
	 */
	@Field
	public String getsnprefix() {
		return snprefix;
	}

	/**
	 * @return void 业务统一编码前缀
	 */
	@Field
	public void setsnprefix(String value) {
		this.snprefix = value;
	}

	/**
	 * @return String 业务统一编码后缀
	 */
	@Field
	public String getsnsubfix() {
		return snsubfix;
	}

	/**
	 * @return void 业务统一编码后缀
	 */
	@Field
	public void setsnsubfix(String value) {
		this.snsubfix = value;
	}

	/**
	 * @return String 业务统一编码组成模式
	 */
	@Field
	public String getsnformat() {
		return snformat;
	}

	/**
	 * @return void 业务统一编码组成模式
	 */
	@Field
	public void setsnformat(String value) {
		this.snformat = value;
	}

	/**
	 * @return Integer 业务统一编码类型
	 */
	@Field
	public Integer getsnstyle() {
		return snstyle;
	}

	/**
	 * @return void 业务统一编码类型
	 */
	@Field
	public void setsnstyle(Integer value) {
		this.snstyle = value;
	}

	/**
	 * @return Integer 排序id
	 */
	@Field
	public Integer getorderid() {
		return orderid;
	}

	/**
	 * @return void 排序id
	 */
	@Field
	public void setorderid(Integer value) {
		this.orderid = value;
	}

	/**
	 * @return Integer 云应用编号
	 */
	@Field
	public Integer getcloudappid() {
		return cloudappid;
	}

	/**
	 * @return void 云应用编号
	 */
	@Field
	public void setcloudappid(Integer value) {
		this.cloudappid = value;
	}

	/**
	 * @return String 外部引用别名
	 */
	@Field
	public String getaliasname() {
		return aliasname;
	}

	/**
	 * @return void 外部引用别名
	 */
	@Field
	public void setaliasname(String value) {
		this.aliasname = value;
	}

	/**
	 * @return String 基础业务-业务分类
	 */
	@Field
	public String getbusinesscategory() {
		return businesscategory;
	}

	/**
	 * @return void 基础业务-业务分类
	 */
	@Field
	public void setbusinesscategory(String value) {
		this.businesscategory = value;
	}

	@Field
	public String getsncategory() {
		return sncategory;
	}

	@Field
	public void setsncategory(String value) {
		this.sncategory = value;
	}

	/**
	 * @return Integer 是否支持移动端
	 */
	@Field
	public Integer getformobile() {
		return formobile;
	}

	/**
	 * @return void 是否支持移动端
	 */
	@Field
	public void setformobile(Integer value) {
		this.formobile = value;
	}

	/**
	 * Copies all 21 fields from the argument onto this instance and returns this. No new object is
	 * made, and the argument, though named target, is the source of the values. A null argument
	 * throws NullPointerException. Null fields in the argument clear the matching values here, so
	 * this is a full overwrite, not a merge.
	 */
	public lwfpbusinessmap clone(lwfpbusinessmap target) {
		// The id is copied too, so afterwards both objects carry the same primary key. Give this
		// one a new id if it is to be stored as a separate row.
		setid(target.getid());
		setbusinessno(target.getbusinessno());
		setbusinesstype(target.getbusinesstype());
		setflowid(target.getflowid());
		setorgid(target.getorgid());
		setorgname(target.getorgname());
		setitemname(target.getitemname());
		setnodetype(target.getnodetype());
		setparentid(target.getparentid());
		setdescription(target.getdescription());
		setfileids(target.getfileids());
		setsnprefix(target.getsnprefix());
		setsnsubfix(target.getsnsubfix());
		setsnformat(target.getsnformat());
		setsnstyle(target.getsnstyle());
		setorderid(target.getorderid());
		setcloudappid(target.getcloudappid());
		setaliasname(target.getaliasname());
		setbusinesscategory(target.getbusinesscategory());
		setsncategory(target.getsncategory());
		setformobile(target.getformobile());
		// Returning this lets the call be chained, for example new lwfpbusinessmap().clone(src).
		return this;
	}
}
