/*
 * Holds one persisted row of three strings, an id, a fid and variable content, each behind a
 * @Field get/set pair, with clone copying all three onto this instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Binary;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;

import java.io.Serializable;

@EntityName(name = "lwfpvariable")
@javax.xml.bind.annotation.XmlType(name = "lwfpvariable", namespace = "http://BO.LWFP.quarador.com")
public class lwfpvariable implements Serializable{
	public lwfpvariable(){
	}
	private String id;
	private String fid;
	private String variableContent;
	
	@Field
	@PK
	@com.quarador.LEAP.Base.DAL.Entity.UUID
	public String getid(){
		return this.id;
	}
	
	@Field
	@PK
	@com.quarador.LEAP.Base.DAL.Entity.UUID
	public void setid(String value){
		this.id = value;
	}
	
	@Field
	public String getfid(){
		return this.fid;
	}
	
	@Field
	public void setfid(String value){
		this.fid = value;
	}
	
	@Binary
	@Field
	public String getVariableContent(){
		return this.variableContent;
	}
	
	@Binary
	@Field
	public void setVariableContent(String value){
		this.variableContent = value;
	}
	
    /**
     * 把源对象的值全部拷贝至当前对象中......
     *
     * @param source 需要拷贝的源对象
     * @return 获取拷贝完数据的对象
     */
	public lwfpvariable clone(lwfpvariable source){
		// Copies in place and returns this; a null source throws NullPointerException here.
		this.setid(source.getid());
		this.setfid(source.getfid());
		this.setVariableContent(source.getVariableContent());
		return this;
	}
}
