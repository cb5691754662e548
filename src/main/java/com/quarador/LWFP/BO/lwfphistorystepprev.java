/*
 * Holds one lwfphistorystepprev entity row: a String hsid key whose accessors carry @PK and @UUID,
 * and a String prevId, each read and written through @Field-annotated lowercase accessors that
 * only return or assign the field.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfphistorystepprev")
@XmlType(name = "lwfphistorystepprev", namespace = "http://BO.LWFP.example")
public class lwfphistorystepprev implements Serializable {    
	/**
	 * 历史标识
	 */
	private String hsid;
	@Field()
	@PK
	@UUID
	public String gethsid(){
		return this.hsid;
	}
	@Field()
	@PK
	@UUID
	public void sethsid(String value){
		this.hsid=value;
	} 
    
	/**
	 * 前一步编号
	 */
	private String prevId;
	@Field()
	public String getprevid(){
		return this.prevId;
	}
	@Field()
	public void setprevid(String value){
		this.prevId=value;
	}

}
