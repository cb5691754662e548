/*
 * Sign-image record that adds a user name and an organisation code to the generated base entity.
 * The getters and setters carry @Field, and clone copies the shown base fields and both extra
 * fields from another instance into this one.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.DAL.Entity.Field;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpsignimg", namespace = "http://Extend.BO.LWFP.example")
public class lwfpsignimg extends com.quarador.LWFP.BO.lwfpsignimg implements Serializable
{
	private String username;
	private BigDecimal organsyscode;
	
	@Field
    public String getusername()
    {
        return username;
    }

    @Field
    public void setusername(String username)
    {
        this.username = username;
    }
       
    @Field
    public BigDecimal getorgansyscode()
    {
        return organsyscode;
    }

    @Field
    public void setorgansyscode(BigDecimal organsyscode)
    {
        this.organsyscode = organsyscode;
    }    
    
    
	/**
	 * Overwrites this object's id, user flag, cloud app id, image URI, user name and organisation
	 * code with the values from ti, then returns this for chaining.
	 */
	public lwfpsignimg clone(lwfpsignimg ti) 
	{
		setid(ti.getid());
		setuserflag(ti.getuserflag());
		setcloudappid(ti.getcloudappid());
		setimguri(ti.getimguri());
		setusername(ti.getusername());
		setorgansyscode(ti.getorgansyscode());
		return this;        
    }
}
