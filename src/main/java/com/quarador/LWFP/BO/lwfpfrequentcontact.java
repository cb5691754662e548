/*
 * Holds one lwfpfrequentcontact entity row as a mutable bean, with a String key id whose accessors
 * carry @PK and @UUID and six further properties, all read and written through @Field-annotated
 * lowercase accessors that only return or assign their field. The clone method copies every
 * property from another instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpfrequentcontact")
@XmlType(name = "lwfpfrequentcontact", namespace = "http://BO.LWFP.example")
public class lwfpfrequentcontact implements Serializable {    
	/**
	 * ID主键
	 */
	private String id;
	@Field()
	@PK
	@UUID
	public String getid(){
		return this.id;
	}
	@Field()
	@PK
	@UUID
	public void setid(String value){
		this.id=value;
	} 
    
	/**
	 * 操作用户标识
	 */
	private String userFlag;
	@Field()
	public String getuserflag(){
		return this.userFlag;
	}
	@Field()
	public void setuserflag(String value){
		this.userFlag=value;
	}

	/**
	 * 联系人标识
	 */
	private String contactFlag;
	@Field()
	public String getcontactflag(){
		return this.contactFlag;
	}
	@Field()
	public void setcontactflag(String value){
		this.contactFlag=value;
	}

	/**
	 * 联系人岗位
	 */
	private String contactPosition;
	@Field()
	public String getcontactposition(){
		return this.contactPosition;
	}
	@Field()
	public void setcontactposition(String value){
		this.contactPosition=value;
	}

	/**
	 * 联系次数
	 */
	private Integer timeInc;
	/**
	 * timeInc is a boxed Integer, so it can be null; unboxing it for arithmetic such as
	 * gettimeinc() + 1 throws NullPointerException when no count has been set.
	 */
	@Field()
	public Integer gettimeinc(){
		return this.timeInc;
	}
	@Field()
	public void settimeinc(Integer value){
		this.timeInc=value;
	}

	/**
	 * 所属云应用
	 */
	private Integer cloudAppId;
	@Field()
	public Integer getcloudappid(){
		return this.cloudAppId;
	}
	@Field()
	public void setcloudappid(Integer value){
		this.cloudAppId=value;
	}

	/**
	 * 最后一次联系
	 */
	private Date lastTime;
	@Field()
	public Date getlasttime(){
		return this.lastTime;
	}
	@Field()
	public void setlasttime(Date value){
		this.lastTime=value;
	}

/**
 * Overwrites this instance with the seven values from info and returns this. lastTime is a mutable
 * Date whose reference is shared, so calling setTime on one object's date also changes the
 * other's.
 */
public lwfpfrequentcontact clone(lwfpfrequentcontact info){ 
		setid(info.getid()); 
		setuserflag(info.getuserflag()); 
		setcontactflag(info.getcontactflag()); 
		setcontactposition(info.getcontactposition()); 
		settimeinc(info.gettimeinc()); 
		setcloudappid(info.getcloudappid()); 
		setlasttime(info.getlasttime()); 
		return this;
};
}
