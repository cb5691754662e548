package com.quarador.LWFP.Mobile.Objects;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.util.Date;

/**
 * 移动端显示的一个流程步骤：名称、标题、处理人、时间、出口动作和步骤/动作记录。
 */
public class MBStep {
	private String stepName;
	private String stepAliasName;
	private String title;
	private String owner;
	private String ownerName;
	private Date createTime;
	private Date finishTime;
	private String outActionAliasName;
	private EntityBean bean;
	private EntityBean actionBean;

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public void setStepAliasName(String stepAliasName) {
		this.stepAliasName = stepAliasName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public void setOutActionAliasName(String outActionAliasName) {
		this.outActionAliasName = outActionAliasName;
	}

	public void setBean(EntityBean bean) {
		this.bean = bean;
	}

	public void setActionBean(EntityBean actionBean) {
		this.actionBean = actionBean;
	}
}
