package com.quarador.LWFP.BLL.Mobile.Object;

import com.quarador.LWFP.BO.Extend.lwfpentry;

import java.util.Date;

/**
 * 实例
 *
 */
public class WMBEntry {

	/**
	 * 实例标识
	 */
	private String	entryId;
	/**
	 * 实例名称
	 */
	private String	entryName;
	/**
	 * 创建时间
	 */
	private Date		createTime;
	/**
	 * 事件代码
	 */
	private String	eventCode;
	/**
	 * 事件名称
	 */
	private String	eventName;
	/**
	 * 业务单标识
	 */
	private String	businessId;
	/**
	 * 业务单名称
	 */
	private String	businessName;
	/**
	 * 流程标识
	 */
	private String	flowId;
	/**
	 * 是否单模块
	 */
	private boolean	signleModule;

	/**
	 * Fields stay null (signleModule false) until set one by one or filled by clone.
	 */
	public WMBEntry() {
		
	}
	

	/**
	 * @return 实例标识
	 */
	public String getEntryId() {
		return entryId;
	}

	/**
	 * @param entryId
	 *            实例标识
	 */
	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	/**
	 * @return 流程标识
	 */
	public String getFlowId() {
		return flowId;
	}

	/**
	 * @param flowId
	 *            流程标识
	 */
	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	/**
	 * @return 实例名称
	 */
	public String getEntryName() {
		return entryName;
	}

	/**
	 * @param entryName
	 *            实例名称
	 */
	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	/**
	 * @return 业务单名称
	 */
	public String getBusinessName() {
		return businessName;
	}

	/**
	 * @param businessName
	 *            业务单名称
	 */
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	/**
	 * @return 创建时间
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime
	 *            创建时间
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return 事件代码
	 */
	public String getEventCode() {
		return eventCode;
	}

	/**
	 * @param eventCode
	 *            事件代码
	 */
	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	/**
	 * @return 事件名称
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 * @param eventName
	 *            事件名称
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	/**
	 * @return 业务单标识
	 */
	public String getBusinessId() {
		return businessId;
	}

	/**
	 * @param businessId
	 *            业务单标识
	 */
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	/**
	 * @return 是否单模块
	 */
	public boolean isSignleModule() {
		return signleModule;
	}

	/**
	 * @param signleModule
	 *            是否单模块
	 */
	public void setSignleModule(boolean signleModule) {
		this.signleModule = signleModule;
	}

	/**
	 * 克隆对象值
	 * 
	 * @param entry 流程实例
	 * @param signleModule 是否单模块
	 * @return 当前实例
	 */
	public WMBEntry clone(lwfpentry entry, boolean signleModule) {
		// Overwrites this instance from the workflow entry and returns this for chaining. It is
		// not Object.clone. The entry must be non-null, or the first getter call throws.
		setEntryId(entry.getentryid());
		setFlowId(entry.getflowid());
		setEntryName(entry.getentryname());
		// The business name is taken from the entry name, so after this call both fields hold the
		// same value.
		setBusinessName(entry.getentryname());
		setCreateTime(entry.getcreatetime());
		setEventCode(entry.geteventcode());
		setEventName(entry.geteventname());
		setBusinessId(entry.getbusinessid());
		// This is the only value that comes from the caller rather than from the entry.
		setSignleModule(signleModule);
		return this;
	}

}
