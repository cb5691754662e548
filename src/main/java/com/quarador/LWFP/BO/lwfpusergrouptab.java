/*
 * Holds one persisted row of eight private values: its id, owning step id, a tab type code, tab
 * name, a configuration reference, an order number, a display flag and a top-level value. Each
 * goes through a get/set pair marked @Field, and clone copies all eight onto this instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;

import java.io.Serializable;

@EntityName(name = "lwfpusergrouptab")
@javax.xml.bind.annotation.XmlType(name = "lwfpusergrouptab", namespace = "http://BO.LWFP.quarador.com")
public class lwfpusergrouptab implements Serializable{
	/**
	 * JAXB needs this no-argument constructor; all eight fields begin as null.
	 */
	public lwfpusergrouptab(){
	}
	
	private String id;
	private String stepId;
	/**
	 * Integer with codes 0 to 2 listed on its accessors; null is also possible, so unboxing must
	 * check for it first.
	 */
	private Integer tabType;
	private String tabName;
	private String shellCodeId;
	/**
	 * Only stored here; this class neither sorts by it nor rejects duplicate values.
	 */
	private Integer orderId;
	private Integer display;
	private Integer topOrg;

	/**
	 * 获取id
	 * @return
	 */
	@Field
	@PK
	@com.quarador.LEAP.Base.DAL.Entity.UUID
	public String getid(){
		return this.id;
	}
	
	/**
	 * 设置id
	 * @param value
	 */
	@Field
	@PK
	@com.quarador.LEAP.Base.DAL.Entity.UUID
	public void setid(String value){
		this.id = value;
	}
	
	/**
	 * 获取步骤id
	 * @return
	 */
	@Field
	public String getstepid(){
		return this.stepId;
	}
	
	/**
	 * 设置步骤id
	 * @param value
	 */
	@Field
	public void setstepid(String value){
		this.stepId = value;
	}
	
	/**
	 * 获取标签页类型 0 部门标签页 1 角色标签页 2 人员标签页
	 * @return
	 */
	@Field
	public Integer gettabtype(){
		return this.tabType;
	}
	
	/**
	 * 设置标签页类型 0 部门标签页 1 角色标签页 2 人员标签页
	 * @param value
	 */
	@Field
	public void settabtype(Integer value){
		this.tabType = value;
	}
	
	/**
	 * 获取标签页名称
	 * @return
	 */
	@Field
	public String gettabname(){
		return this.tabName;
	}
	
	/**
	 * 设置标签页名称
	 * @param value
	 */
	@Field
	public void settabname(String value){
		this.tabName = value;
	}
	
	/**
	 * 获取标签页配置
	 * @return
	 */
	@Field
	public String getshellcodeid(){
		return this.shellCodeId;
	}
	
	/**
	 * 设置标签页配置
	 * @param value
	 */
	@Field
	public void setshellcodeid(String value){
		this.shellCodeId = value;
	}
	
	/**
	 * 获取标签页排序
	 * @return
	 */
	@Field
	public Integer getorderid(){
		return this.orderId;
	}
	
	/**
	 * 设置标签页排序
	 * @param value
	 */
	@Field
	public void setorderid(Integer value){
		this.orderId = value;
	}
	
	/**
	 * 获取默认展示
	 * @return
	 */
	@Field
	public Integer getdisplay(){
		return this.display;
	}
	
	/**
	 * 设置默认展示
	 * @param value
	 */
	@Field
	public void setdisplay(Integer value){
		this.display = value;
	}
	
	/**
	 * 获取置顶级别
	 * @return
	 */
	@Field
	public Integer gettoporg(){
		return this.topOrg;
	}
	
	/**
	 * 设置置顶级别
	 * @param value
	 */
	@Field
	public void settoporg(Integer value){
		this.topOrg = value;
	}
	
    /**
     * 把源对象的值全部拷贝至当前对象中......
     *
     * @param source 需要拷贝的源对象
     * @return 获取拷贝完数据的对象
     */
	public lwfpusergrouptab clone(lwfpusergrouptab source){
		// Overwrites this object through the setters and returns it, e.g. new
		// lwfpusergrouptab().clone(tab) gives a copy of tab; a null source fails here with
		// NullPointerException before any field changes.
		this.setid(source.getid());
		this.setstepid(source.getstepid());
		this.settabtype(source.gettabtype());
		this.settabname(source.gettabname());
		this.setshellcodeid(source.getshellcodeid());
		this.setorderid(source.getorderid());
		this.setdisplay(source.getdisplay());
		this.settoporg(source.gettoporg());
		// Keep this list in step with the fields, since an omitted field keeps the target's
		// previous value.
		return this;
	}
}
