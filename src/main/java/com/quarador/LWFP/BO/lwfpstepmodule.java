/*
 * Holds one persisted row of eleven private values, from its id and owning step id through names,
 * a type code, expression strings, option text and a mobile path. Each is reached only through a
 * get/set pair marked @Field, and clone copies them all from another instance onto this one. The
 * @EntityName and @XmlType annotations both use the class name as the mapped name.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;

import java.io.Serializable;

@EntityName(name = "lwfpstepmodule")
@javax.xml.bind.annotation.XmlType(name = "lwfpstepmodule", namespace = "http://BO.LWFP.quarador.com")
public class lwfpstepmodule implements Serializable{
	/**
	 * JAXB needs this no-argument constructor; every field starts as null.
	 */
	public lwfpstepmodule(){
	}
	private String id;
	private String stepId;
	private String moduleName;
	private String businessName;
	/**
	 * Integer, so null is possible besides the listed codes 0, 1 and 3; code reading it must check
	 * for null before unboxing.
	 */
	private Integer moduleType;
	private String descExpress;
	/**
	 * Also an Integer, so unboxing it while null throws NullPointerException.
	 */
	private Integer descToEntry;
	/**
	 * Spelled distrubuteFlag here and distrubuteflag in the accessors; the three names must change
	 * together.
	 */
	private String distrubuteFlag;
	private String moduleOptions;
	private String mobilePath;
	private String remarkExpress;
	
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
	 * 获取模式名称
	 * @return
	 */
	@Field
	public String getmodulename(){
		return this.moduleName;
	}
	
	/**
	 * 设置模式名称
	 * @param value
	 */
	@Field
	public void setmodulename(String value){
		this.moduleName = value;
	}
	
	/**
	 * 获取业务名称
	 * @return
	 */
	@Field
	public String getbusinessname(){
		return this.businessName;
	}
	
	/**
	 * 设置业务名称
	 * @param value
	 */
	@Field
	public void setbusinessname(String value){
		this.businessName = value;
	}
	
	/**
	 * 获取环节类别 0 普通环节 1 终止环节 3 归档
	 * @return
	 */
	@Field
	public Integer getmoduletype(){
		return this.moduleType;
	}
	
	/**
	 * 设置环节类别 0 普通环节 1 终止环节 3 归档
	 * @param value
	 */
	@Field
	public void setmoduletype(Integer value){
		this.moduleType = value;
	}
	
	/**
	 * 获取表达式
	 * @return
	 */
	@Field
	public String getdescexpress(){
		return this.descExpress;
	}
	
	/**
	 * 设置表达式
	 * @param value
	 */
	@Field
	public void setdescexpress(String value){
		this.descExpress = value;
	}
	
	/**
	 * 获取生成描述
	 * @return
	 */
	@Field
	public Integer getdesctoentry(){
		return this.descToEntry;
	}
	
	/**
	 * 设置生成描述
	 * @param value
	 */
	@Field
	public void setdesctoentry(Integer value){
		this.descToEntry = value;
	}
	
	/**
	 * 获取分发设置
	 * @return
	 */
	@Field
	public String getdistrubuteflag(){
		return this.distrubuteFlag;
	}
	
	/**
	 * 设置分发设置
	 * @param value
	 */
	@Field
	public void setdistrubuteflag(String value){
		this.distrubuteFlag = value;
	}
	
	/**
	 * 获取模式选用参数
	 * @return
	 */
	@Field
	public String getmoduleoptions(){
		return this.moduleOptions;
	}
	
	/**
	 * 设置模式选用参数
	 * @param value
	 */
	@Field
	public void setmoduleoptions(String value){
		this.moduleOptions = value;
	}
	
	/**
	 * 获取移动端路由
	 * @return
	 */
	@Field
	public String getmobilepath(){
		return this.mobilePath;
	}
	
	/**
	 * 设置移动端路由
	 * @param value
	 */
	@Field
	public void setmobilepath(String value){
		this.mobilePath = value;
	}
	
	/**
	 * 获取排除更新表达式
	 * @return
	 */
	@Field
	public String getremarkexpress(){
		return this.remarkExpress;
	}
	
	/**
	 * 设置排除更新表达式
	 * @param value
	 */
	@Field
	public void setremarkexpress(String value){
		this.remarkExpress = value;
	}
	
    /**
     * 把源对象的值全部拷贝至当前对象中......
     *
     * @param source 需要拷贝的源对象
     * @return 获取拷贝完数据的对象
     */
	public lwfpstepmodule clone(lwfpstepmodule source){
		// Copies in the same order the fields are declared, through the setters, and returns this
		// rather than a new object; a null source throws NullPointerException here before any
		// field changes.
		this.setid(source.getid());
		this.setstepid(source.getstepid());
		this.setmodulename(source.getmodulename());
		this.setbusinessname(source.getbusinessname());
		this.setmoduletype(source.getmoduletype());
		this.setdescexpress(source.getdescexpress());
		this.setdesctoentry(source.getdesctoentry());
		this.setdistrubuteflag(source.getdistrubuteflag());
		this.setmoduleoptions(source.getmoduleoptions());
		this.setmobilepath(source.getmobilepath());
		this.setremarkexpress(source.getremarkexpress());
		// Strings and Integers are immutable, so sharing them with source is enough for an
		// independent copy; a field added to the class also needs a line above.
		return this;
	}
}
