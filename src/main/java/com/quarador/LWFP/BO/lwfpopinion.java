/*
 * Holds one recorded opinion on an entry. It stores the text and time, the signing user and
 * department, an optional agent user, a category, a confirmation flag and three signature fields.
 * Every property is a private field behind a get/set pair annotated with @Field. The id pair adds
 * @PK and @UUID, and the two image or signed-data pairs add @Binary. The clone method copies all
 * eighteen fields from another instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Binary;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

//实例对象
@EntityName(name = "lwfpopinion")
@XmlType(name = "lwfpopinion", namespace = "http://BO.LWFP.quarador.com")
public class lwfpopinion implements Serializable
{
	// 实体对象主键
	private String id;

	// 父主键
	private String parentid;

	// 事项信息查看Id
	private String entryid;

	// 表单Id
	private String entrymdid;

	// 用户填写的意见
	private String opinioncontent;

	// 意见填写时间
	private Date opiniontime;

	// 用户Id
	private String userflag;

	// 用户名称
	private String username;

	// 电子签名
	private String handsign;
	
	// 部门名称
	private String organname;

	// 部门Id
	private String organid;

	// 代办用户标识
	private String agentuserflag;

	// 代办用户
	private String agentusername;

	// 意见类别
	private String category;
	
	// 是否会签了
	private Integer hasconfirm;
	
	// 特殊签名
	private String specialsign;

    // 签名图片base64字符串
    private String handsignimg;
	
	// 受控签名后的签名数据
	private String signeddata;

	/**
	 * The key annotations are repeated on the setter. Both accessors must stay tagged the same way
	 * if the key is changed.
	 */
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
	public String getparentid()
	{
		return parentid;
	}

	/**
	 * parentid is stored exactly as given. Nothing here checks that it matches the id of any other
	 * row.
	 */
	@Field
	public void setparentid(String parentid)
	{
		this.parentid =parentid;
	}	
	
	@Field
	public String getentryid()
	{
		return entryid;
	}

	@Field
	public void setentryid(String entryid)
	{
		this.entryid = entryid;
	}

	@Field
	public String getentrymdid()
	{
		return entrymdid;
	}

	@Field
	public void setentrymdid(String entrymdid)
	{
		this.entrymdid = entrymdid;
	}

	@Field
	public String getopinioncontent()
	{
		return opinioncontent;
	}

	@Field
	public void setopinioncontent(String opinioncontent)
	{
		this.opinioncontent = opinioncontent;
	}

	@Field
	public Date getopiniontime()
	{
		return opiniontime;
	}

	@Field
	public void setopiniontime(Date opiniontime)
	{
		this.opiniontime = opiniontime;
	}

	@Field
	public String getuserflag()
	{
		return userflag;
	}

	@Field
	public void setuserflag(String userflag)
	{
		this.userflag = userflag;
	}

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
	public String gethandsign()
	{
		return handsign;
	}

	@Field
	public void sethandsign(String handsign)
	{
		this.handsign = handsign;
	}	
	
	@Field
	public String getorganname()
	{
		return organname;
	}

	@Field
	public void setorganname(String organname)
	{
		this.organname = organname;
	}	
	
	@Field
	public String getorganid()
	{
		return organid;
	}

	@Field
	public void setorganid(String organid)
	{
		this.organid = organid;
	}	

	@Field
	public String getagentuserflag()
	{
		return agentuserflag;
	}

	@Field
	public void setagentuserflag(String agentuserflag)
	{
		this.agentuserflag = agentuserflag;
	}
	
	@Field
	public String getagentusername()
	{
		return agentusername;
	}

	@Field
	public void setagentusername(String agentusername)
	{
		this.agentusername = agentusername;
	}
	
	@Field
	public String getcategory()
	{
		return category;
	}

	@Field
	public void setcategory(String category)
	{
		this.category = category;
	}
	
	/**
	 * hasconfirm is an Integer, so three states can be stored: null, and any number the caller
	 * sets. Unboxing a null value throws.
	 */
	@Field
	public Integer gethasconfirm()
	{
		return hasconfirm;
	}

	@Field
	public void sethasconfirm(Integer hasconfirm)
	{
		this.hasconfirm = hasconfirm;
	}
	

	@Field
	public String getspecialsign()
	{
		return specialsign;
	}

	@Field
	public void setspecialsign(String specialsign)
	{
		this.specialsign = specialsign;
	}

    @Field
    @Binary
    public String gethandsignimg()
    {
        return handsignimg;
    }

    @Field
    @Binary
    public void sethandsignimg(String handsignimg)
    {
        this.handsignimg = handsignimg;
    }
    
	@Field
	@Binary
	public String getsigneddata()
	{
		return signeddata;
	}

	@Field
	@Binary
	public void setsigneddata(String signeddata)
	{
		this.signeddata = signeddata;
	}

	/**
	 * Overwrites all eighteen fields of this object from object and returns this. The copy order
	 * does not matter: organid is set before organname, yet each setter only assigns its own
	 * field. opiniontime ends up as the same Date object in both instances. A null argument throws
	 * NullPointerException at object.getid().
	 */
	public lwfpopinion clone(lwfpopinion object)
	{
		this.setid(object.getid());
		this.setparentid(object.getparentid());		
		this.setentryid(object.getentryid());
		this.setentrymdid(object.getentrymdid());
		this.setopinioncontent(object.getopinioncontent());
		this.setopiniontime(object.getopiniontime());
		this.setuserflag(object.getuserflag());
		this.setusername(object.getusername());
		this.sethandsign(object.gethandsign());
		this.setorganid(object.getorganid());
		this.setorganname(object.getorganname());
		this.setagentuserflag(object.getagentuserflag());
		this.setagentusername(object.getagentusername());
		this.setcategory(object.getcategory());
		this.sethasconfirm(object.gethasconfirm());
		this.setspecialsign(object.getspecialsign());
        this.sethandsignimg(object.gethandsignimg());
		this.setsigneddata(object.getsigneddata());
		return this;
	}
}
