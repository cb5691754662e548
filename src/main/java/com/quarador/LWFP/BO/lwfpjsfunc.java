/*
 * Describes one registered script function: a name, the path of the script, an optional class
 * name, a method name, a description, a type code, a sort number and an owning flow id. The data
 * sits in private fields behind get/set pairs, all annotated with @Field. The id pair additionally
 * carries @PK and @UUID. The clone method copies all nine values from another instance into the
 * receiver.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

//实例对象
@EntityName(name = "lwfpjsfunc")
@XmlType(name = "lwfpjsfunc", namespace = "http://BO.LWFP.quarador.com")
public class lwfpjsfunc implements Serializable
{
	// 实体对象主键
	private String id;

	// 方法名称
	private String funcname;

	// js存放路径
	private String jspath;

	// js类全名(可为空)
	private String jsclass;

	// js方法名称
	private String jsmethod;

	// js功能描述
	private String funcdesc;

	// 方法类型
	private Integer functype;

	// 排序号
	private Integer orderid;

	// 所属流程Id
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
	public String getfuncname()
	{
		return funcname;
	}

	@Field
	public void setfuncname(String funcname)
	{
		this.funcname = funcname;
	}

	@Field
	public String getjspath()
	{
		return jspath;
	}

	@Field
	public void setjspath(String jspath)
	{
		this.jspath = jspath;
	}

	@Field
	public String getjsclass()
	{
		return jsclass;
	}

	@Field
	public void setjsclass(String jsclass)
	{
		this.jsclass = jsclass;
	}

	@Field
	public String getjsmethod()
	{
		return jsmethod;
	}

	@Field
	public void setjsmethod(String jsmethod)
	{
		this.jsmethod = jsmethod;
	}

	@Field
	public String getfuncdesc()
	{
		return funcdesc;
	}

	@Field
	public void setfuncdesc(String funcdesc)
	{
		this.funcdesc = funcdesc;
	}

	@Field
	public Integer getfunctype()
	{
		return functype;
	}

	@Field
	public void setfunctype(Integer functype)
	{
		this.functype = functype;
	}

	/**
	 * orderid is a boxed Integer. Code that sorts by it after unboxing must deal with null first,
	 * or a comparison throws NullPointerException.
	 */
	@Field
	public Integer getorderid()
	{
		return orderid;
	}

	@Field
	public void setorderid(Integer orderid)
	{
		this.orderid = orderid;
	}

	@Field()
	public String getflowid()
	{
		return flowid;
	}

	@Field()
	public void setflowid(String flowid)
	{
		this.flowid = flowid;
	}

	/**
	 * Copies all nine fields of j into this object and returns this. No defaults are applied, so
	 * null values in j become null here. Passing null itself throws on the first getter.
	 */
	public lwfpjsfunc clone(lwfpjsfunc j)
	{
		this.setid(j.getid());
		this.setfuncname(j.getfuncname());
		this.setjspath(j.getjspath());
		this.setjsclass(j.getjsclass());
		this.setjsmethod(j.getjsmethod());
		this.setfuncdesc(j.getfuncdesc());
		this.setfunctype(j.getfunctype());
		this.setorderid(j.getorderid());
		this.setflowid(j.getflowid());
		return this;
	}
}
