/*
 * Extends the base approval-opinion bean with a previous opinion, nested sub-opinions, an opinion
 * type, and flags for delete, update and display. toBean writes seventeen values into an
 * EntityBean and fromBean reads the same seventeen keys back, so the key spellings, including the
 * capitalised "Opiniontype" and "CanDelete", must match in both. lastOpinion, subOpinions,
 * canUpdate and display take no part in that exchange and are lost on a round trip. clone copies
 * fields from another opinion in place and returns this instance.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 审批意见
*/
@XmlType(name = "lwfpopinion", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpopinion extends com.quarador.LWFP.BO.lwfpopinion implements Serializable
{
	/**
	 * 上一次的审批意见
	*/
	private lwfpopinion lastOpinion;

	public lwfpopinion getLastOpinion()
	{
		return this.lastOpinion;
	}
	public void setLastOpinion(lwfpopinion value)
	{
		this.lastOpinion = value;
	}

	/**
	 * 是否可以删除该审批意见
	*/
	private Boolean canDelete;

	/**
	 * No default: it stays null until set or read from a bean, so unboxing it without a check can
	 * throw.
	 */
	public Boolean getCanDelete()
	{
		return this.canDelete;
	}
	public void setCanDelete(Boolean value)
	{
		this.canDelete = value;
	}

	/**
	 * 是否可以修改审批意见
	*/
	private Boolean canUpdate;

	public Boolean getCanUpdate()
	{
		return this.canUpdate;
	}
	public void setCanUpdate(Boolean value)
	{
		this.canUpdate = value;
	}

	/**
	 * 是否可以显示审批意见
	*/
	private Boolean display = true;

	/**
	 * Unlike canDelete and canUpdate, this flag has a default, true, so a new opinion is shown
	 * unless told otherwise.
	 */
	public Boolean getDisplay()
	{
		return this.display;
	}
	public void setDisplay(Boolean value)
	{
		this.display = value;
	}

	/**
	 * 子审批意见
	*/
	private lwfpopinion[] subOpinions;

	public lwfpopinion[] getSubOpinions()
	{
		return this.subOpinions;
	}
	/**
	 * Keeps the caller's array itself, so later changes to its elements are seen here.
	 */
	public void setSubOpinions(lwfpopinion[] value)
	{
		this.subOpinions = value;
	}

	/**
	 * 审批意见类型
	*/
	private Integer opiniontype;

	public Integer getOpiniontype()
	{
		return this.opiniontype;
	}
	public void setOpiniontype(Integer value)
	{
		this.opiniontype = value;
	}

	/**
	 * 转bean
	 * 
	 * @return
	*/
	public EntityBean toBean()
	{
		// Builds a fresh bean on each call; only the values set below go into it.
		EntityBean eb = new EntityBean();

		eb.set("id",getid());
		eb.set("parentid",getparentid());
		eb.set("entryid",getentryid());
		eb.set("entrymdid",getentrymdid());
		eb.set("opinioncontent",getopinioncontent());
		eb.set("opiniontime",getopiniontime());
		eb.set("userflag",getuserflag());
		eb.set("username",getusername());
		eb.set("handsign",gethandsign());
		eb.set("organname",getorganname());
		eb.set("organid",getorganid());
		eb.set("agentuserflag",getagentuserflag());
		eb.set("agentusername",getagentusername());
		eb.set("category",getcategory());
		eb.set("hasconfirm",gethasconfirm());
		// These two keys are capitalised, unlike the others; fromBean reads them with the same
		// spelling.
		eb.set("Opiniontype",getOpiniontype());
		eb.set("CanDelete",getCanDelete());
		return eb;
	}

	/**
	 * 从bean中取数据
	 * 
	 * @param eb
	 * @return
	*/
	public lwfpopinion fromBean(EntityBean eb)
	{
		this.setid(eb.getString("id"));
		this.setparentid(eb.getString("parentid"));
		this.setentryid(eb.getString("entryid"));
		this.setentrymdid(eb.getString("entrymdid"));
		this.setopinioncontent(eb.getString("opinioncontent"));
		// opiniontime is read through getTime, hasconfirm and Opiniontype through getInteger,
		// CanDelete through getBoolean, and the other keys as strings.
		this.setopiniontime(eb.getTime("opiniontime"));
		this.setuserflag(eb.getString("userflag"));
		this.setusername(eb.getString("username"));
		this.sethandsign(eb.getString("handsign"));
		this.setorganid(eb.getString("organid"));
		this.setorganname(eb.getString("organname"));
		this.setagentuserflag(eb.getString("agentuserflag"));
		this.setagentusername(eb.getString("agentusername"));
		this.setcategory(eb.getString("category"));
		this.sethasconfirm(eb.getInteger("hasconfirm"));
		this.setOpiniontype(eb.getInteger("Opiniontype"));
		this.setCanDelete(eb.getBoolean("CanDelete"));
		return this;
	}

	/**
	 * 复制审批意见
	 * 
	 * @param source
	 * @return
	*/
	public lwfpopinion clone(lwfpopinion source)
	{
		// Copies all fields except canUpdate, which keeps this instance's value; source must not
		// be null.
		this.setid(source.getid());
		this.setparentid(source.getparentid());
		this.setentryid(source.getentryid());
		this.setentrymdid(source.getentrymdid());
		this.setopinioncontent(source.getopinioncontent());
		this.setopiniontime(source.getopiniontime());
		this.setuserflag(source.getuserflag());
		this.setusername(source.getusername());
		this.sethandsign(source.gethandsign());
		this.setorganid(source.getorganid());
		this.setorganname(source.getorganname());
		this.setagentuserflag(source.getagentuserflag());
		this.setagentusername(source.getagentusername());
		this.setcategory(source.getcategory());
		this.sethasconfirm(source.gethasconfirm());
		this.setOpiniontype(source.getOpiniontype());
		// The sub-opinion array and, below, lastOpinion are shared with the source rather than
		// copied, so edits made through either object show in both.
		this.setSubOpinions(source.getSubOpinions());
		this.setCanDelete(source.getCanDelete());
		this.setLastOpinion(source.getLastOpinion());
		this.setDisplay(source.getDisplay());
		return this;
	}
}
