package com.quarador.LWFP.BLL.Mobile.Object;

/**
 * 动作
 *
 */
public class WMBAction {

	// 动作标识
	private String			actionId;
	// 动作名称
	private String			actionName;
	// 别名
	private String			aliasName;
	// 模块
	private WMBModule		module;
	// 是否结束流程
	private boolean			toFinish	=false;
	// 是否加签(会签)
	private boolean			toJoin		=false;

	/**
	 * Unlike toFinish and toJoin, this is a boxed Boolean. The setter can store null, and unboxing
	 * getToSplit() then throws.
	 */
	private Boolean			toSplit		=false;	 							//是否拆分
	/**
	 * Starts at 0, but the boxed setter also accepts null, so a number is not guaranteed to be
	 * present. The same holds for allowolnycc below.
	 */
	private Integer			allowcc		=0;										//允许抄送人数
	private Integer			allowolnycc	=0;										//允许只读不选择抄送人数
	/**
	 * Has no default and stays null until setRunahead is called.
	 */
	private Integer			runahead;											//允许超期时间


	/**
	 * Every field is filled only through setters, and no value is checked here.
	 */
	public WMBAction() {
		
	}

	/**
	 * @return 动作标识
	 */
	public String getActionId() {
		return actionId;
	}

	/**
	 * @param actionId
	 *            动作标识
	 */
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	/**
	 * @return 动作名称
	 */
	public String getActionName() {
		return actionName;
	}

	/**
	 * @param actionName
	 *            动作名称
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * @return 别名
	 */
	public String getAliasName() {
		return aliasName;
	}

	/**
	 * @param aliasName 别名
	 */
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	/**
	 * @return 模块
	 */
	public WMBModule getModule() {
		return module;
	}

	/**
	 * @param module 模块
	 */
	public void setModule(WMBModule module) {
		this.module = module;
	}

	/**
	 * @return 是否结束流程
	 */
	public boolean isToFinish() {
		return toFinish;
	}

	/**
	 * @param toFinish 是否结束流程
	 */
	public void setToFinish(boolean toFinish) {
		this.toFinish = toFinish;
	}

	/**
	 * @return 是否加签
	 */
	public boolean isToJoin() {
		return toJoin;
	}

	/**
	 * @param toJoin 是否加签
	 */
	public void setToJoin(boolean toJoin) {
		this.toJoin = toJoin;
	}

	/**
	 * @return 允许抄送人数
	 */
	public Integer getAllowcc() {
		return allowcc;
	}

	/**
	 * @param allowcc 允许抄送人数
	 */
	public void setAllowcc(Integer allowcc) {
		this.allowcc = allowcc;
	}

	/**
	 * @return 允许超期时间
	 */
	public Integer getRunahead() {
		return runahead;
	}

	/**
	 * @param runahead 允许超期时间
	 */
	public void setRunahead(Integer runahead) {
		this.runahead = runahead;
	}

	/**
	 * @return 是否拆分
	 */
	public Boolean getToSplit() {
		return toSplit;
	}

	/**
	 * @param toSplit 是否拆分
	 */
	public void setToSplit(Boolean toSplit) {
		this.toSplit = toSplit;
	}

	/**
	 * @return 允许只读不选择抄送人数
	 */
	public Integer getAllowolnycc() {
		return allowolnycc;
	}

	/**
	 * @param allowolnycc 允许只读不选择抄送人数
	 */
	public void setAllowolnycc(Integer allowolnycc) {
		this.allowolnycc = allowolnycc;
	}

	
}
