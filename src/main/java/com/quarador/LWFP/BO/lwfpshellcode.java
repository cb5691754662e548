/*
 * Holds one stored script entry: a name, a description, a type code, the script text and the
 * owning flow id. Each property has a get/set pair annotated with @Field. The shellcode pair is
 * also tagged @Binary, and the id pair @PK and @UUID. The clone method copies all six fields from
 * another instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Binary;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

//实例对象
@EntityName(name = "lwfpshellcode")
@XmlType(name = "lwfpshellcode", namespace = "http://BO.LWFP.quarador.com")
public class lwfpshellcode implements Serializable
{
	// 实体对象主键
	private String id;

	// 壳程序名称
	private String shellname;

	// 壳程序描述
	private String shelldesc;

	// 壳程序类型
	private Integer shelltype;

    //壳程序代码String
    private String shellcode;
	
	//所属流程Id
	private String flowid;

	@Field
	@PK
	@UUID
	public String getid()
	{
		return id;
	}

	@Field
	@PK
	@UUID
	public void setid(String id)
	{
		this.id = id;
	}

	@Field
	public String getshellname()
	{
		return shellname;
	}

	@Field
	public void setshellname(String shellname)
	{
		this.shellname = shellname;
	}

	@Field
	public String getshelldesc()
	{
		return shelldesc;
	}

	@Field
	public void setshelldesc(String shelldesc)
	{
		this.shelldesc = shelldesc;
	}

	@Field
	public Integer getshelltype()
	{
		return shelltype;
	}

	@Field
	public void setshelltype(Integer shelltype)
	{
		this.shelltype = shelltype;
	}

	@Field()
    @Binary
    public String getshellcode()
    {
        return shellcode;
    }

	@Field()
    @Binary
    public void setshellcode(String shellcode)
    {
        this.shellcode = shellcode;
    }

	@Field
	public String getflowid()
	{
		return flowid;
	}

	@Field
	public void setflowid(String flowid)
	{
		this.flowid = flowid;
	}

	/**
	 * Assigns each of j's six fields onto this and returns this. A null j throws at j.getid().
	 */
	public lwfpshellcode clone(lwfpshellcode j)
	{
		this.setid(j.getid());
		this.setshellname(j.getshellname());
		this.setshelldesc(j.getshelldesc());
		this.setshelltype(j.getshelltype());
		this.setshellcode(j.getshellcode());
		this.setflowid(j.getflowid());
		return this;
	}
}
