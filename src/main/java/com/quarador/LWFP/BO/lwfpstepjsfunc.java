/*
 * Holds one persisted row of six private values, each read and written only through its own
 * get/set pair marked @Field, with clone copying all six from another instance onto this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;

import java.io.Serializable;

@EntityName(name = "lwfpstepjsfunc")
@javax.xml.bind.annotation.XmlType(name = "lwfpstepjsfunc", namespace = "http://BO.LWFP.quarador.com")
public class lwfpstepjsfunc implements Serializable{
	/**
	 * JAXB needs a no-argument constructor to build instances; this one leaves every field null
	 * until a setter or clone fills it.
	 */
	public lwfpstepjsfunc(){
	}
	private String id;
	private String stepId;
	/**
	 * Integer rather than int, so null can mark an unset code next to the listed 0 and 1.
	 */
	private Integer funcType;
	private Integer enableWhenDone;
	private String jsId;
	private String validateShellCodeId;
	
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
	 * 获取功能类别 0 正文按钮 1 表单按钮
	 * @return
	 */
	@Field
	public Integer getfunctype(){
		return this.funcType;
	}
	
	/**
	 * 设置功能类别 0 正文按钮 1 表单按钮
	 * @param value
	 */
	@Field
	public void setfunctype(Integer value){
		this.funcType = value;
	}
	
	/**
	 * 获取完成后是否可用 0 否 1 是
	 * @return
	 */
	@Field
	public Integer getenablewhendone(){
		return this.enableWhenDone;
	}
	
	/**
	 * 设置完成后是否可用 0 否 1 是
	 * @param value
	 */
	@Field
	public void setenablewhendone(Integer value){
		this.enableWhenDone = value;
	}
	
	/**
	 * 获取js函数表相应id
	 * @return
	 */
	@Field
	public String getjsid(){
		return this.jsId;
	}
	
	/**
	 * 设置js函数表相应id
	 * @param value
	 */
	@Field
	public void setjsid(String value){
		this.jsId = value;
	}
	
	/**
	 * 获取按钮效验
	 * @return
	 */
	@Field
	public String getvalidateshellcodeid(){
		return this.validateShellCodeId;
	}
	
	/**
	 * 设置按钮效验
	 * @param value
	 */
	@Field
	public void setvalidateshellcodeid(String value){
		this.validateShellCodeId = value;
	}
	
    /**
     * 把源对象的值全部拷贝至当前对象中......
     *
     * @param source 需要拷贝的源对象
     * @return 获取拷贝完数据的对象
     */
	public lwfpstepjsfunc clone(lwfpstepjsfunc source){
		// Overwrites this object in place through the setters and returns it, so new
		// lwfpstepjsfunc().clone(x) yields a copy of x; a null source throws NullPointerException
		// on this first getter before anything changes.
		this.setid(source.getid());
		this.setstepid(source.getstepid());
		this.setfunctype(source.getfunctype());
		this.setenablewhendone(source.getenablewhendone());
		this.setjsid(source.getjsid());
		this.setvalidateshellcodeid(source.getvalidateshellcodeid());
		// Any field added to the class needs its own line above, or clone leaves the target's old
		// value in it.
		return this;
	}
}
