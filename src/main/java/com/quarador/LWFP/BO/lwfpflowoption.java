/*
 * Holds one row of the lwfpflowoption entity as a mutable bean: ten private String fields, each
 * read and written through a lowercase getter and setter pair that carries @Field. The same name
 * is given to @EntityName and to the JAXB @XmlType, so the class serves both as an entity and as
 * an XML schema type in the given namespace. Only the foid accessors also carry @PK and @UUID. No
 * accessor checks or changes its value, so null and empty strings are stored as given. The clone
 * method copies every field from another instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpflowoption")
@XmlType(name = "lwfpflowoption", namespace = "http://BO.LWFP.example")
public class lwfpflowoption implements Serializable {    
	/**
	 * OID主键
	 */
	private String foid;
	/**
	 * The key annotations sit on both accessors rather than on the private field, the same
	 * placement every property in this class uses.
	 */
	@Field()
	@PK
	@UUID
	public String getfoid(){
		return this.foid;
	}
	@Field()
	@PK
	@UUID
	public void setfoid(String value){
		this.foid=value;
	} 
    
	/**
	 * 流程编号
	 */
	private String flowId;
	/**
	 * Accessor names are the property name in lower case (getflowid for flowId), not the getFlowId
	 * form, and clone calls them by these exact spellings.
	 */
	@Field()
	public String getflowid(){
		return this.flowId;
	}
	@Field()
	public void setflowid(String value){
		this.flowId=value;
	}


	/**
	 * 操作名称
	 */
	private String opName;
	@Field()
	public String getopname(){
		return this.opName;
	}
	@Field()
	public void setopname(String value){
		this.opName=value;
	}


	/**
	 * 对应功能类名
	 */
	private String funcClass;
	@Field()
	public String getfuncclass(){
		return this.funcClass;
	}
	@Field()
	public void setfuncclass(String value){
		this.funcClass=value;
	}

	/**
	 * 对应功能名
	 */
	private String funcClassName;
	@Field()
	public String getfuncclassname(){
		return this.funcClassName;
	}
	@Field()
	public void setfuncclassname(String value){
		this.funcClassName=value;
	}

	/**
	 * 对应验证类名
	 */
	private String validateClass;
	@Field()
	public String getvalidateclass(){
		return this.validateClass;
	}
	@Field()
	public void setvalidateclass(String value){
		this.validateClass=value;
	}

	/**
	 * 对应验证名
	 */
	private String validateClassName;
	@Field()
	public String getvalidateclassname(){
		return this.validateClassName;
	}
	@Field()
	public void setvalidateclassname(String value){
		this.validateClassName=value;
	}

	/**
	 * 显示位置
	 */
	private String position;
	@Field()
	public String getposition(){
		return this.position;
	}
	@Field()
	public void setposition(String value){
		this.position=value;
	}

	/**
	 * 功能代码
	 */
	private String shellcodeId;
	@Field()
	public String getshellcodeid(){
		return this.shellcodeId;
	}
	@Field()
	public void setshellcodeid(String value){
		this.shellcodeId=value;
	}

	/**
	 * 数据验证代码
	 */
	private String validateShellcodeId;
	@Field()
	public String getvalidateshellcodeid(){
		return this.validateShellcodeId;
	}
	@Field()
	public void setvalidateshellcodeid(String value){
		this.validateShellcodeId=value;
	}

/**
 * Overwrites each of the ten fields of this instance with the values from info and returns this,
 * so it fills the receiver rather than creating an object; it overloads Object.clone with a
 * parameter instead of overriding it. A null info throws NullPointerException at the first getter
 * call. Strings are immutable, so the shared references leave the two objects independent
 * afterwards.
 */
public lwfpflowoption clone(lwfpflowoption info){ 
		setfoid(info.getfoid()); 
		setflowid(info.getflowid()); 
		setopname(info.getopname()); 
		setfuncclass(info.getfuncclass());  
		setfuncclassname(info.getfuncclassname()); 
		setvalidateclass(info.getvalidateclass()); 
		setvalidateclassname(info.getvalidateclassname()); 
		setposition(info.getposition()); 
		setshellcodeid(info.getshellcodeid()); 
		setvalidateshellcodeid(info.getvalidateshellcodeid()); 
		return this;
};
}
