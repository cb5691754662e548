/*
 * Collects the state of one running flow instance for a mobile view: the entry, current and
 * history steps, the actions that may follow, module data, candidate next owners and extra owners,
 * reminder and note flags, opinions, attachments, related entries and an organization tree. It
 * only stores and returns references, and every field except organtreeDisable starts null.
 */
package com.quarador.LWFP.BLL.Mobile.Object;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.LWFP.BO.Extend.lwfprelatedentry;

/**
 * 流程运行数据
 * 
 *
 */
public class WMBRunningData {

	private WMBEntry		entry;
	/**
	 * The single current step; currentSteps is a separate array field, and setting either one
	 * leaves the other unchanged, so callers that use both must set both.
	 */
	private WMBStep			currentStep;
	private WMBStep[]		historySteps;
	/**
	 * Actions that may follow the current step; each WMBAction can carry its own WMBModule, apart
	 * from the module held on this object.
	 */
	private WMBAction[]		nextActions;
	private WMBModule		module;
	private EntityBean[]	nextOwners;
	/**
	 * This and the other Boolean and Integer fields are wrapper types left null until set, so
	 * unboxing a getter result into boolean or int before a setter runs throws
	 * NullPointerException.
	 */
	private Boolean			singleOwner;
	private Boolean			hasExtendOwner;
	/**
	 * Filled separately from hasExtendOwner; the class does not derive one from the other.
	 */
	private EntityBean[]	nextExtendOwners;
	private Boolean			sendsmallnote;
	private Integer			remindType;
	private Integer			remindDefaultType;
	/**
	 * Named like its element type opinions; Java resolves the name by context, so the getter and
	 * setter still declare the array type correctly.
	 */
	private opinions[]		opinions;
	private lwfpattachment[]	attachments;
	private Integer			viewattachement;
	private Boolean			enableHandsign;
	private OrganizationTree	organizationTree;
	private WMBStep[]		currentSteps;
	private lwfprelatedentry[] relatedentrys;
	/**判断树加签是否可选,false可选,true不可选
	 */
	private Boolean			organtreeDisable = false;

	public WMBRunningData() {
		
	}

	public WMBEntry getEntry() {
		return entry;
	}

	public void setEntry(WMBEntry entry) {
		this.entry = entry;
	}

	public WMBStep getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(WMBStep currentStep) {
		this.currentStep = currentStep;
	}

	public WMBStep[] getHistorySteps() {
		return historySteps;
	}

	public void setHistorySteps(WMBStep[] historySteps) {
		this.historySteps = historySteps;
	}

	public WMBAction[] getNextActions() {
		return nextActions;
	}

	public void setNextActions(WMBAction[] nextActions) {
		this.nextActions = nextActions;
	}

	public WMBModule getModule() {
		return module;
	}

	public void setModule(WMBModule module) {
		this.module = module;
	}

	public EntityBean[] getNextOwners() {
		return nextOwners;
	}

	public void setNextOwners(EntityBean[] nextOwners) {
		this.nextOwners = nextOwners;
	}

	public EntityBean[] getNextExtendOwners() {
		return nextExtendOwners;
	}

	public void setNextExtendOwners(EntityBean[] nextExtendOwners) {
		this.nextExtendOwners = nextExtendOwners;
	}

	public Boolean getSingleOwner() {
		return singleOwner;
	}

	public void setSingleOwner(Boolean singleOwner) {
		this.singleOwner = singleOwner;
	}

	public Boolean getHasExtendOwner() {
		return hasExtendOwner;
	}

	public void setHasExtendOwner(Boolean hasExtendOwner) {
		this.hasExtendOwner = hasExtendOwner;
	}

	public Boolean getSendsmallnote() {
		return sendsmallnote;
	}

	public void setSendsmallnote(Boolean sendsmallnote) {
		this.sendsmallnote = sendsmallnote;
	}

	public Integer getRemindType() {
		return remindType;
	}

	public void setRemindType(Integer remindType) {
		this.remindType = remindType;
	}

	public Integer getRemindDefaultType() {
		return remindDefaultType;
	}

	public void setRemindDefaultType(Integer remindDefaultType) {
		this.remindDefaultType = remindDefaultType;
	}

	public opinions[] getOpinions() {
		return opinions;
	}

	public void setOpinions(opinions[] opinions) {
		this.opinions = opinions;
	}

	public lwfpattachment[] getAttachments() {
		return attachments;
	}

	public void setAttachments(lwfpattachment[] attachments) {
		this.attachments = attachments;
	}

	public Integer getViewattachement() {
		return viewattachement;
	}

	public void setViewattachement(Integer viewattachement) {
		this.viewattachement = viewattachement;
	}

	public Boolean getEnableHandsign() {
		return enableHandsign;
	}

	public void setEnableHandsign(Boolean enableHandsign) {
		this.enableHandsign = enableHandsign;
	}

	public OrganizationTree getOrganizationTree() {
		return organizationTree;
	}

	public void setOrganizationTree(OrganizationTree organizationTree) {
		this.organizationTree = organizationTree;
	}

	public WMBStep[] getCurrentSteps() {
		return currentSteps;
	}

	public void setCurrentSteps(WMBStep[] currentSteps) {
		this.currentSteps = currentSteps;
	}

	/**
	 * @return 相关信息
	 */
	public lwfprelatedentry[] getRelatedentrys() {
		return relatedentrys;
	}

	/**
	 * @param relatedentrys 相关信息
	 */
	public void setRelatedentrys(lwfprelatedentry[] relatedentrys) {
		this.relatedentrys = relatedentrys;
	}

	/**
	 * @return 树加签是否可选
	 */
	public Boolean getOrgantreeDisable() {
		return organtreeDisable;
	}

	/**
	 * @param organtreeDisable 树加签是否可选
	 */
	public void setOrgantreeDisable(Boolean organtreeDisable) {
		this.organtreeDisable = organtreeDisable;
	}

}
