package com.quarador.LWFP.BLL.Mobile.Object;

import com.quarador.LWFP.BO.Extend.lwfphistorystep;

import java.util.Date;

/**
 * 步骤
 */
public class WMBStep {

	/**
	 * 步骤历史标识
	 */
	private String id;
	/**
	 * 步骤标识
	 */
	private String stepid;
	/**
	 * 流程步骤标识
	 */
	private String recid;
	/**
	 * 流程动作标识
	 */
	private String actrecid;
	/**
	 * 步骤名称
	 */
	private String stepName;
	/**
	 * 别名
	 */
	private String stepAliasName;
	/**
	 * 总结
	 */
	private String title;
	/**
	 * 审批人
	 */
	private String owner;
	/**
	 * 审批人姓名
	 */
	private String ownerName;
	/**
	 * 职位名称
	 */
	private String ownerPositionName;
	/**
	 * 单位名称
	 */
	private String ownerOrganName;
	/**
	 * 创建人
	 */
	private String caller;
	/**
	 * 创建人姓名
	 */
	private String callerName;
	/**
	 * 创建时间
	 */
	private Date		createTime;
	/**
	 * 完成时间
	 */
	private Date		finishTime;
	/**
	 * 流出动作别名
	 */
	private String outActionAliasName;
	/**
	 * 短签
	 */
	private String		smallnote;
	/**
	 * 数据模块
	 */
	private WMBModule	stepData;
	/**
	 * 数据模块(动作)
	 */
	private WMBModule	actionData;
	/**
	 * 是否已读(1,已读|0,未读)
	 */
	private Integer		readstep;
	/**
	 * 上一步
	 */
	private String		prevId;
	/**
	 * 状态（0未接收/1已接收/2驳回/3正常打开/4代办中/5已完成）
	 */
	private Integer		status;
	/**
	 * 阅读时间
	 */
	private Date		readtime;

	/** Word添加按钮json */
	private String wordButtons;
	
	/**
	 * Defaults to 0 (editable), and 1 means read-only, as the accessor docs state. clone never
	 * touches it, so it keeps this value.
	 */
	private Integer attachmentreadonly = 0;

	/**
	 * Fields stay null until set one by one or filled by clone.
	 */
	public WMBStep() {
	
	}

	/**
	 * @return 步骤历史标识
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id 步骤历史标识
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return 步骤名称
	 */
	public String getStepName() {
		return stepName;
	}

	/**
	 * @param stepName 步骤名称
	 */
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	/**
	 * @return 别名
	 */
	public String getStepAliasName() {
		return stepAliasName;
	}

	/**
	 * @param stepAliasName 别名
	 */
	public void setStepAliasName(String stepAliasName) {
		this.stepAliasName = stepAliasName;
	}

	/**
	 * @return 总结
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title 总结
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return 创建人
	 */
	public String getCaller() {
		return caller;
	}

	/**
	 * @param caller 创建人
	 */
	public void setCaller(String caller) {
		this.caller = caller;
	}

	/**
	 * @return 创建人姓名
	 */
	public String getCallerName() {
		return callerName;
	}

	/**
	 * @param callerName 创建人姓名
	 */
	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	/**
	 * @return 审批人
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param owner 审批人
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return 审批人姓名
	 */
	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * @param ownerName 审批人姓名
	 */
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * @return 创建时间
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime 创建时间
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return 完成时间
	 */
	public Date getFinishTime() {
		return finishTime;
	}

	/**
	 * @param finishTime 完成时间
	 */
	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	/**
	 * @return 流出动作别名
	 */
	public String getOutActionAliasName() {
		return outActionAliasName;
	}

	/**
	 * @param outActionAliasName 流出动作别名
	 */
	public void setOutActionAliasName(String outActionAliasName) {
		this.outActionAliasName = outActionAliasName;
	}

	/**
	 * @return 数据模块
	 */
	public WMBModule getStepData() {
		return stepData;
	}

	/**
	 * @param stepData 数据模块
	 */
	public void setStepData(WMBModule stepData) {
		this.stepData = stepData;
	}

	/**
	 * @return 动作数据
	 */
	public WMBModule getactionData() {
		return actionData;
	}

	/**
	 * @param actionData 动作数据
	 */
	public void setactionData(WMBModule actionData) {
		this.actionData = actionData;
	}

	/**
	 * @return 短签
	 */
	public String getSmallnote() {
		return smallnote;
	}

	/**
	 * @param smallnote 短签
	 */
	public void setSmallnote(String smallnote) {
		this.smallnote = smallnote;
	}

	/**
	 * @return 是否已读
	 */
	public Integer getreadstep() {
		// 1 means read, 0 means unread.
		return readstep;
	}

	/**
	 * @param readstep 是否已读
	 */
	public void setreadstep(Integer readstep) {
		this.readstep = readstep;
	}

	/**
	 * @return 上一步
	 */
	public String getPrevId() {
		// Holds the previous step's history id (hsid), the same kind of value that step returns
		// from getId(). Steps can therefore be chained by matching prevId to id.
		return prevId;
	}

	/**
	 * @param prevId 上一步
	 */
	public void setPrevId(String prevId) {
		this.prevId = prevId;
	}

	/**
	 * @return 职位名称
	 */
	public String getOwnerPositionName() {
		return ownerPositionName;
	}

	/**
	 * @param ownerPositionName 职位名称
	 */
	public void setOwnerPositionName(String ownerPositionName) {
		this.ownerPositionName = ownerPositionName;
	}

	/**
	 * @return 单位名称
	 */
	public String getOwnerOrganName() {
		return ownerOrganName;
	}

	/**
	 * @param ownerOrganName 单位名称
	 */
	public void setOwnerOrganName(String ownerOrganName) {
		this.ownerOrganName = ownerOrganName;
	}

	/**
	 * @return 状态
	 */
	public Integer getStatus() {
		// Values run from 0 to 5 as listed on the field: not received, received, rejected, opened,
		// pending, finished.
		return status;
	}

	/**
	 * @param status 状态
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * @return 阅读时间
	 */
	public Date getReadtime() {
		return readtime;
	}

	/**
	 * @param readtime 阅读时间
	 */
	public void setReadtime(Date readtime) {
		this.readtime = readtime;
	}

	/**
	 * @return 步骤标识
	 */
	public String getStepid() {
		return stepid;
	}

	/**
	 * @param stepid 步骤标识
	 */
	public void setStepid(String stepid) {
		this.stepid = stepid;
	}

	/**
	 * @return 流程步骤标识
	 */
	public String getRecid() {
		return recid;
	}

	/**
	 * @param recid 流程步骤标识
	 */
	public void setRecid(String recid) {
		this.recid = recid;
	}

	/**
	 * @return 流程动作标识
	 */
	public String getActrecid() {
		return actrecid;
	}

	/**
	 * @param actrecid 流程动作标识
	 */
	public void setActrecid(String actrecid) {
		this.actrecid = actrecid;
	}

	/**
	 * @return Word添加按钮json
	 */
	public String getWordButtons() {
		// Holds the JSON as plain text. It is stored and returned without being parsed.
		return wordButtons;
	}

	/**
	 * @param wordButtons Word添加按钮json
	 */
	public void setWordButtons(String wordButtons) {
		this.wordButtons = wordButtons;
	}

	/**
	 * @return 是否可编辑(0，可改，  1，只读)
	 */
	public Integer getAttachmentreadonly() {
		return attachmentreadonly;
	}

	/**
	 * @param attachmentreadonly 是否可编辑(0，可改，  1，只读)
	 */
	public void setAttachmentreadonly(Integer attachmentreadonly) {
		this.attachmentreadonly = attachmentreadonly;
	}

	/**
	 * 克隆对象值
	 * 
	 * @param stepHistory 步骤历史
	 * @return 当前步骤
	 */
	public WMBStep clone(lwfphistorystep stepHistory) {
		// Overwrites this instance from a history record and returns this. stepHistory must be
		// non-null. stepData, actionData, wordButtons and attachmentreadonly are not copied and
		// keep whatever they held before.
		setId(stepHistory.gethsid());
		setStepName(stepHistory.getstepname());
		setStepAliasName(stepHistory.getstepaliasname());
		// The title comes from the history's action summary title.
		setTitle(stepHistory.getactsumtitle());
		setOwner(stepHistory.getowner());
		setOwnerName(stepHistory.getownername());
		setOwnerPositionName(stepHistory.getownerpositionname());
		setOwnerOrganName(stepHistory.getownerorganname());
		setCreateTime(stepHistory.getcreatetime());
		setFinishTime(stepHistory.getfinishtime());
		setOutActionAliasName(stepHistory.getoutactionaliasname());
		setSmallnote(stepHistory.getsmallnote());
		setCaller(stepHistory.getcaller());
		setCallerName(stepHistory.getcallername());
		setreadstep(stepHistory.getreadstep());
		setStatus(stepHistory.getstatus());
		setReadtime(stepHistory.getreadtime());
		setStepid(stepHistory.getstepid());
		setRecid(stepHistory.getrecid());
		setActrecid(stepHistory.getactrecid());
		// With no previous step, prevId is left untouched rather than cleared. Reusing an instance
		// can keep an older value, while on a new instance it stays null.
		if (stepHistory.getPrevStep() != null) {
			setPrevId(stepHistory.getPrevStep().gethsid());
		}
		return this;
	}

}
