package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;

import java.io.Serializable;

@EntityName(name = "lwfpstep")
@javax.xml.bind.annotation.XmlType(name = "lwfpstep", namespace = "http://BO.LWFP.quarador.com")
public class lwfpstep implements Serializable {
	/**
	 * JAXB requires a public no-argument constructor. A new instance has every field null; clone
	 * fills one in from another step.
	 */
	public lwfpstep() {
	}

	/**
	 * All fields are wrapper types, so null means unset and stays distinct from 0. Unboxing a null
	 * code, for example in a switch or an int assignment, throws NullPointerException.
	 */
	private String stepId;
	private String flowId;
	private String stepName;
	private String aliasName;
	private Integer stepType;
	private Integer stepLogic;
	private Integer rightToStart;
	private Integer rightToFinish;
	private String stepDesc;
	private Long timeLimit;
	private Integer timeLimitType;
	private Integer assignRule;
	private Integer assignPloy;
	private String authFilteClass;
	private String authFilteClassName;
	private String funcClass;
	private String funcClassName;
	private Integer organTreeStyle;
	private Integer organSelectType;
	private Integer organTreeLevels;
	private String pullbackClass;
	private String pullbackClassName;
	private String rollbackClass;
	private String rollbackClassName;
	private Integer organTreeSingleCheck;
	private String authShellCodeId;
	private String auth2ndShellCodeId;
	private String shellCodeId;
	private String pullbackShellCodeId;
	private String rollbackShellCodeId;
	private String finishShellCodeId;
	private Integer organTreeDisable;
	private Integer autoSend;
	private Integer timeLimitWay;
	private String joinShellCodeId;
	private Integer subflowType;
	private Integer subflowWordAsNormal;
	private String subflowBusinessId;
	private String subflowDtsShellCodeId;
	private Integer subflowDisplay;
	private String subflowMainAct;
	private String subflowMainActShell;
	private String subflowBackAct;
	private String subflowBackActShell;
	private Integer attachmentAuth;
	private Integer attachmentReadonly;
	private String position;
	private String wordButtons;
	private String pullbackValShell;
	private String subflowShellCodeId;
	private String nextActOrdShell;
	private Integer opinionSignPrefix;

	/**
	 * 获取步骤id
	 * 
	 * @return
	 */
	@Field
	@PK
	@com.quarador.LEAP.Base.DAL.Entity.UUID
	public String getstepid() {
		// The key carries @PK and @UUID on both getter and setter; change the two together.
		return this.stepId;
	}

	/**
	 * 设置步骤id
	 * 
	 * @param value
	 */
	@Field
	@PK
	@com.quarador.LEAP.Base.DAL.Entity.UUID
	public void setstepid(String value) {
		// This class holds no reference to the lwfpstepjsfunc, lwfpstepmodule or lwfpusergrouptab
		// rows that store a stepId, so changing the key here does not update them.
		this.stepId = value;
	}

	/**
	 * 获取流程id
	 * 
	 * @return
	 */
	@Field
	public String getflowid() {
		// flowId is a plain string; nothing here checks that it names an existing flow.
		return this.flowId;
	}

	/**
	 * 设置流程id
	 * 
	 * @param value
	 */
	@Field
	public void setflowid(String value) {
		this.flowId = value;
	}

	/**
	 * 获取步骤名称
	 * 
	 * @return
	 */
	@Field
	public String getstepname() {
		return this.stepName;
	}

	/**
	 * 设置步骤名称
	 * 
	 * @param value
	 */
	@Field
	public void setstepname(String value) {
		this.stepName = value;
	}

	/**
	 * 获取别名
	 * 
	 * @return
	 */
	@Field
	public String getaliasname() {
		return this.aliasName;
	}

	/**
	 * 设置别名
	 * 
	 * @param value
	 */
	@Field
	public void setaliasname(String value) {
		this.aliasName = value;
	}

	/**
	 * 获取步骤类型
	 * 
	 * @return
	 */
	@Field
	public Integer getsteptype() {
		return this.stepType;
	}

	/**
	 * 设置步骤类型
	 * 
	 * @param value
	 */
	@Field
	public void setsteptype(Integer value) {
		// No setter in this class checks its argument. Codes outside the listed values, and null,
		// are stored unchanged, so code that reads the codes must handle them.
		this.stepType = value;
	}

	/**
	 * 获取步骤逻辑 0 并逻辑 1 串逻辑
	 * 
	 * @return
	 */
	@Field
	public Integer getsteplogic() {
		// Here 0 is parallel and 1 is serial. autoSend numbers the same two cases differently (1
		// serial, 2 parallel), so the two code sets cannot be compared directly.
		return this.stepLogic;
	}

	/**
	 * 设置步骤逻辑 0 并逻辑 1 串逻辑
	 * 
	 * @param value
	 */
	@Field
	public void setsteplogic(Integer value) {
		this.stepLogic = value;
	}

	/**
	 * 获取启动权限 0 申请人 1 启动人 2 管理员
	 * 
	 * @return
	 */
	@Field
	public Integer getrighttostart() {
		// The same number means different roles in rightToStart and rightToFinish. 1 is the
		// starter here but the administrator there, and 2 is the administrator here but both roles
		// there.
		return this.rightToStart;
	}

	/**
	 * 设置启动权限 0 申请人 1 启动人 2 管理员
	 * 
	 * @param value
	 */
	@Field
	public void setrighttostart(Integer value) {
		this.rightToStart = value;
	}

	/**
	 * 获取结束权限 0 启动人 1 管理员 2 启动人和管理员
	 * 
	 * @return
	 */
	@Field
	public Integer getrighttofinish() {
		return this.rightToFinish;
	}

	/**
	 * 设置结束权限 0 启动人 1 管理员 2 启动人和管理员
	 * 
	 * @param value
	 */
	@Field
	public void setrighttofinish(Integer value) {
		this.rightToFinish = value;
	}

	/**
	 * 获取步骤描述
	 * 
	 * @return
	 */
	@Field
	public String getstepdesc() {
		return this.stepDesc;
	}

	/**
	 * 设置步骤描述
	 * 
	 * @param value
	 */
	@Field
	public void setstepdesc(String value) {
		this.stepDesc = value;
	}

	/**
	 * 获取时限
	 * 
	 * @return
	 */
	@Field
	public Long gettimelimit() {
		// timeLimit is a Long that may be null. This class fixes no unit for it and does not
		// relate it to timeLimitType or timeLimitWay.
		return this.timeLimit;
	}

	/**
	 * 设置时限
	 * 
	 * @param value
	 */
	@Field
	public void settimelimit(Long value) {
		this.timeLimit = value;
	}

	/**
	 * 获取时限类型
	 * 
	 * @return
	 */
	@Field
	public Integer gettimelimittype() {
		return this.timeLimitType;
	}

	/**
	 * 设置时限类型
	 * 
	 * @param value
	 */
	@Field
	public void settimelimittype(Integer value) {
		this.timeLimitType = value;
	}

	/**
	 * 获取分配规则 1 手动 2 随机 3 轮询 4 业务规则
	 * 
	 * @return
	 */
	@Field
	public Integer getassignrule() {
		// assignRule and assignPloy codes start at 1. Unlike most codes in this class, 0 is not
		// among the listed values.
		return this.assignRule;
	}

	/**
	 * 设置分配规则 1 手动 2 随机 3 轮询 4 业务规则
	 * 
	 * @param value
	 */
	@Field
	public void setassignrule(Integer value) {
		this.assignRule = value;
	}

	/**
	 * 获取分配策略 1 部门内 2 角色内 3 流程内（所有人员）
	 * 
	 * @return
	 */
	@Field
	public Integer getassignploy() {
		return this.assignPloy;
	}

	/**
	 * 设置分配策略 1 部门内 2 角色内 3 流程内（所有人员）
	 * 
	 * @param value
	 */
	@Field
	public void setassignploy(Integer value) {
		this.assignPloy = value;
	}

	/**
	 * 获取环节权限【authfilteclass】对应的java类
	 * 
	 * @return
	 */
	@Field
	public String getauthfilteclass() {
		return this.authFilteClass;
	}

	/**
	 * 设置环节权限【authfilteclass】对应的java类
	 * 
	 * @param value
	 */
	@Field
	public void setauthfilteclass(String value) {
		// The full class path and the simple class name are separate fields, and setting one never
		// updates the other. Set both together or they disagree. The same holds for funcClass,
		// pullbackClass and rollbackClass.
		this.authFilteClass = value;
	}

	/**
	 * 获取环节权限【authfilteclassname】对应的java类名称（只保存类名，不含路径）
	 * 
	 * @return
	 */
	@Field
	public String getauthfilteclassname() {
		return this.authFilteClassName;
	}

	/**
	 * 设置环节权限【authfilteclassname】对应的java类名称（只保存类名，不含路径）
	 * 
	 * @param value
	 */
	@Field
	public void setauthfilteclassname(String value) {
		this.authFilteClassName = value;
	}

	/**
	 * 获取流程执行方法接口类java的路径
	 * 
	 * @return
	 */
	@Field
	public String getfuncclass() {
		return this.funcClass;
	}

	/**
	 * 设置流程执行方法接口类java的路径
	 * 
	 * @param value
	 */
	@Field
	public void setfuncclass(String value) {
		this.funcClass = value;
	}

	/**
	 * 获取流程执行方法接口类java的名称
	 * 
	 * @return
	 */
	@Field
	public String getfuncclassname() {
		return this.funcClassName;
	}

	/**
	 * 设置流程执行方法接口类java的名称
	 * 
	 * @param value
	 */
	@Field
	public void setfuncclassname(String value) {
		this.funcClassName = value;
	}

	/**
	 * 获取组织树显示样式 0 表格 1 树形 2 IE树 3 SPA 4 TCL
	 * 
	 * @return
	 */
	@Field
	public Integer getorgantreestyle() {
		return this.organTreeStyle;
	}

	/**
	 * 设置组织树显示样式 0 表格 1 树形 2 IE树 3 SPA 4 TCL
	 * 
	 * @param value
	 */
	@Field
	public void setorgantreestyle(Integer value) {
		this.organTreeStyle = value;
	}
	
	/**
	 * 获取允许选择对象
	 * @return
	 */
	@Field
	public Integer getorganselecttype(){
		return this.organSelectType;
	}
	
	/**
	 * 设置允许选择对象
	 * @param value
	 */
	@Field
	public void setorganselecttype(Integer value){
		this.organSelectType = value;
	}

	/**
	 * 获取树形组织显示级别
	 * 
	 * @return
	 */
	@Field
	public Integer getorgantreelevels() {
		return this.organTreeLevels;
	}

	/**
	 * 设置树形组织显示级别
	 * 
	 * @param value
	 */
	@Field
	public void setorgantreelevels(Integer value) {
		this.organTreeLevels = value;
	}

	/**
	 * 获取拿回效验类路径, 类需要实现com.quarador.LEAP.BPO.Flow.pullbackval 接口
	 * 
	 * @return
	 */
	@Field
	public String getpullbackclass() {
		// pullbackClass is only a string here; nothing in this class loads it or checks that it
		// implements the named interface.
		return this.pullbackClass;
	}

	/**
	 * 设置拿回效验类路径, 类需要实现com.quarador.LEAP.BPO.Flow.pullbackval 接口
	 * 
	 * @param value
	 */
	@Field
	public void setpullbackclass(String value) {
		this.pullbackClass = value;
	}

	/**
	 * 获取拿回效验类名称, 类需要实现com.quarador.LEAP.BPO.Flow.pullbackval 接口 (只保存类名，不含路径)

	 * 
	 * @return
	 */
	@Field
	public String getpullbackclassname() {
		return this.pullbackClassName;
	}

	/**
	 * 设置拿回效验类名称, 类需要实现com.quarador.LEAP.BPO.Flow.pullbackval 接口 (只保存类名，不含路径)
	 * 
	 * @param value
	 */
	@Field
	public void setpullbackclassname(String value) {
		this.pullbackClassName = value;
	}

	/**
	 * 获取驳回效验类路径, 类需要实现com.quarador.LEAP.BPO.Flow.rollbackval 接口
	 * 
	 * @return
	 */
	@Field
	public String getrollbackclass() {
		return this.rollbackClass;
	}

	/**
	 * 设置驳回效验类路径, 类需要实现com.quarador.LEAP.BPO.Flow.rollbackval 接口
	 * 
	 * @param value
	 */
	@Field
	public void setrollbackclass(String value) {
		this.rollbackClass = value;
	}

	/**
	 * 获取驳回效验类名称, 类需要实现com.quarador.LEAP.BPO.Flow.rollbackval 接口 (只保存类名，不含路径)

	 * 
	 * @return
	 */
	@Field
	public String getrollbackclassname() {
		return this.rollbackClassName;
	}

	/**
	 * 设置驳回效验类名称, 类需要实现com.quarador.LEAP.BPO.Flow.rollbackval 接口 (只保存类名，不含路径)
	 * 
	 * @param value
	 */
	@Field
	public void setrollbackclassname(String value) {
		this.rollbackClassName = value;
	}
	
	/**
	 * 获取组织树单选
	 * 
	 * @return
	 */
	@Field
	public Integer getorgantreesinglecheck() {
		return this.organTreeSingleCheck;
	}

	/**
	 * 设置组织树单选
	 * 
	 * @param value
	 */
	@Field
	public void setorgantreesinglecheck(Integer value) {
		this.organTreeSingleCheck = value;
	}
	/**
	 * 获取组织权限配置
	 * 
	 * @return
	 */
	@Field
	public String getauthshellcodeid() {
		return this.authShellCodeId;
	}

	/**
	 * 设置组织权限配置
	 * 
	 * @param value
	 */
	@Field
	public void setauthshellcodeid(String value) {
		this.authShellCodeId = value;
	}
	/**
	 * 获取第二组织权限配置
	 * @return
	 */
	@Field
	public String getauth2ndshellcodeid(){
		return this.auth2ndShellCodeId;
	}
	/**
	 * 设置第二组织权限配置
	 * @param value
	 */
	@Field
	public void setauth2ndshellcodeid(String value){
		this.auth2ndShellCodeId = value;
	}

	/**
	 * 获取提交效验
	 * 
	 * @return
	 */
	@Field
	public String getshellcodeid() {
		// shellCodeId and the other ShellCodeId fields are plain strings; this class does not
		// check that the referenced entries exist.
		return this.shellCodeId;
	}

	/**
	 * 设置提交效验
	 * 
	 * @param value
	 */
	@Field
	public void setshellcodeid(String value) {
		this.shellCodeId = value;
	}

	/**
	 * 获取拿回效验
	 * 
	 * @return
	 */
	@Field
	public String getpullbackshellcodeid() {
		return this.pullbackShellCodeId;
	}

	/**
	 * 设置拿回效验
	 * 
	 * @param value
	 */
	@Field
	public void setpullbackshellcodeid(String value) {
		this.pullbackShellCodeId = value;
	}

	/**
	 * 获取驳回效验
	 * 
	 * @return
	 */
	@Field
	public String getrollbackshellcodeid() {
		return this.rollbackShellCodeId;
	}

	/**
	 * 设置驳回效验
	 * 
	 * @param value
	 */
	@Field
	public void setrollbackshellcodeid(String value) {
		this.rollbackShellCodeId = value;
	}

	/**
	 * 获取结束效验
	 * 
	 * @return
	 */
	@Field
	public String getfinishshellcodeid() {
		return this.finishShellCodeId;
	}

	/**
	 * 设置结束效验
	 * 
	 * @param value
	 */
	@Field
	public void setfinishshellcodeid(String value) {
		this.finishShellCodeId = value;
	}

	/**
	 * 获取组织树禁用 0 否 1 是
	 * 
	 * @return
	 */
	@Field
	public Integer getorgantreedisable() {
		// Flags such as this one are Integer codes, not Boolean. Test them against 1 rather than
		// for truth, and allow for null.
		return this.organTreeDisable;
	}

	/**
	 * 设置组织树禁用 0 否 1 是
	 * 
	 * @param value
	 */
	@Field
	public void setorgantreedisable(Integer value) {
		this.organTreeDisable = value;
	}

	/**
	 * 获取自动发送 0 否 1 串逻辑执行完成自动发送 2 并逻辑所有分支执行结束自动发送
	 * 
	 * @return
	 */
	@Field
	public Integer getautosend() {
		return this.autoSend;
	}

	/**
	 * 设置自动发送 0 否 1 串逻辑执行完成自动发送 2 并逻辑所有分支执行结束自动发送
	 * 
	 * @param value
	 */
	@Field
	public void setautosend(Integer value) {
		this.autoSend = value;
	}
	
	/**
	 * 获取时限方式
	 * 
	 * @return
	 */
	@Field
	public Integer gettimelimitway(){
		return this.timeLimitWay;
	}
	
	/**
	 * 设置时限方式
	 * @param value
	 */
	@Field
	public void settimelimitway(Integer value){
		this.timeLimitWay = value;
	}
	/**
	 * 获取集合点效验
	 * 
	 * @return
	 */
	@Field
	public String getjoinshellcodeid() {
		return this.joinShellCodeId;
	}

	/**
	 * 设置集合点效验
	 * 
	 * @param value
	 */
	@Field
	public void setjoinshellcodeid(String value) {
		this.joinShellCodeId = value;
	}

	/**
	 * 获取嵌入流程类型
	 * 
	 * @return
	 */
	@Field
	public Integer getsubflowtype() {
		return this.subflowType;
	}

	/**
	 * 设置嵌入流程类型
	 * 
	 * @param value
	 */
	@Field
	public void setsubflowtype(Integer value) {
		this.subflowType = value;
	}

	/**
	 * 获取嵌入流程使用文件方式 0 正文 1 文件
	 * 
	 * @return
	 */
	@Field
	public Integer getsubflowwordasnormal() {
		return this.subflowWordAsNormal;
	}

	/**
	 * 设置嵌入流程使用文件方式 0 正文 1 文件
	 * 
	 * @param value
	 */
	@Field
	public void setsubflowwordasnormal(Integer value) {
		this.subflowWordAsNormal = value;
	}

	/**
	 * 获取嵌入业务id
	 * 
	 * @return
	 */
	@Field
	public String getsubflowbusinessid() {
		return this.subflowBusinessId;
	}

	/**
	 * 设置嵌入业务id
	 * 
	 * @param value
	 */
	@Field
	public void setsubflowbusinessid(String value) {
		this.subflowBusinessId = value;
	}

	/**
	 * 获取嵌入业务
	 * 
	 * @return
	 */
	@Field
	public String getsubflowdtsshellcodeid() {
		return this.subflowDtsShellCodeId;
	}

	/**
	 * 设置嵌入业务
	 * 
	 * @param value
	 */
	@Field
	public void setsubflowdtsshellcodeid(String value) {
		this.subflowDtsShellCodeId = value;
	}

	/**
	 * 获取是否显示嵌入环节 0 否 1 是
	 * 
	 * @return
	 */
	@Field
	public Integer getsubflowdisplay() {
		return this.subflowDisplay;
	}

	/**
	 * 设置是否显示嵌入环节 0 否 1 是
	 * 
	 * @param value
	 */
	@Field
	public void setsubflowdisplay(Integer value) {
		this.subflowDisplay = value;
	}

	/**
	 * 获取启动主流程方法
	 * 
	 * @return
	 */
	@Field
	public String getsubflowmainact() {
		return this.subflowMainAct;
	}

	/**
	 * 设置启动主流程方法
	 * 
	 * @param value
	 */
	@Field
	public void setsubflowmainact(String value) {
		this.subflowMainAct = value;
	}

	/**
	 * 获取启动主流程结果验证
	 * 
	 * @return
	 */
	@Field
	public String getsubflowmainactshell() {
		return this.subflowMainActShell;
	}

	/**
	 * 设置启动主流程结果验证
	 * 
	 * @param value
	 */
	@Field
	public void setsubflowmainactshell(String value) {
		this.subflowMainActShell = value;
	}

	/**
	 * 获取完成主流程方法
	 * 
	 * @return
	 */
	@Field
	public String getsubflowbackact() {
		return this.subflowBackAct;
	}

	/**
	 * 设置完成主流程方法
	 * 
	 * @param value
	 */
	@Field
	public void setsubflowbackact(String value) {
		this.subflowBackAct = value;
	}

	/**
	 * 获取完成主流程结果验证
	 * 
	 * @return
	 */
	@Field
	public String getsubflowbackactshell() {
		return this.subflowBackActShell;
	}

	/**
	 * 设置完成主流程结果验证
	 * 
	 * @param value
	 */
	@Field
	public void setsubflowbackactshell(String value) {
		this.subflowBackActShell = value;
	}
	
	/**
	 * 获取 附件处理按钮 0 隐藏 1 显示 2 允许下载 3 允许上传 4 允许删除
	 * 
	 * @return
	 */
	@Field
	public Integer getattachmentauth(){
		return this.attachmentAuth;
	}
	
	/**
	 * 设置 附件处理按钮 0 隐藏 1 显示 2 允许下载 3 允许上传 4 允许删除
	 * @param value
	 */
	@Field
	public void setattachmentauth(Integer value){
		this.attachmentAuth = value;
	}
	
	/**
	 * 获取附件只读 0 非只读 1 只读 2 只能下载 3 可以转正文
	 * @return
	 */
	@Field
	public Integer getattachmentreadonly(){
		return this.attachmentReadonly;
	}
	
	/**
	 * 设置附件只读 0 非只读 1 只读 2 只能下载 3 可以转正文
	 * @param value
	 */
	@Field
	public void setattachmentreadonly(Integer value){
		this.attachmentReadonly = value;
	}
	/**
	 * 获取印章位置设置
	 * @return
	 */
	@Field
	public String getposition(){
		return this.position;
	}
	
	/**
	 * 设置印章位置设置
	 * @param value
	 */
	@Field
	public void setposition(String value){
		this.position = value;
	}
	/**
	 * 获取按钮处理
	 * @return
	 */
	@Field
	public String getwordbuttons(){
		return this.wordButtons;
	}
	
	/**
	 * 设置按钮处理
	 * @param value
	 */
	@Field
	public void setwordbuttons(String value){
		this.wordButtons = value;
	}
	
	/**
	 * 获取拿回页面效验
	 * @return
	 */
	@Field
	public String getpullbackvalshell(){
		return this.pullbackValShell;
	}
	
	/**
	 * 设置拿回页面效验
	 * @param value
	 */
	@Field
	public void setpullbackvalshell(String value){
		this.pullbackValShell = value;
	}
	
	/**
	 * 获取流程管理权限页面效验
	 * @return
	 */
	@Field
	public String getsubflowshellcodeid(){
		return this.subflowShellCodeId;
	}
	
	/**
	 * 设置流程管理权限页面效验
	 * @param value
	 */
	@Field
	public void setsubflowshellcodeid(String value){
		this.subflowShellCodeId = value;
	}
	@Field
	public String getnextactordshell(){
		// nextActOrdShell and opinionSignPrefix have no listed codes; they are mapped and copied
		// like the other fields.
		return this.nextActOrdShell;
	}
	
	@Field
	public void setnextactordshell(String value){
		this.nextActOrdShell = value;
	}
	@Field
	public Integer getopinionsignprefix(){
		return this.opinionSignPrefix;
	}
	@Field
	public void setopinionsignprefix(Integer value){
		this.opinionSignPrefix = value;
	}

	/**
	 * 把源对象的值全部拷贝至当前对象中......
	 * 
	 * @param source
	 *            需要拷贝的源对象
	 * @return 获取拷贝完数据的对象
	 */
	public lwfpstep clone(lwfpstep source) {
		// Overloads rather than overrides Object.clone. It writes every field of source into this
		// object and returns this, so new lwfpstep().clone(s) yields a copy. A null source throws
		// NullPointerException at the first getter. The stepId key is copied too, so the copy
		// shares the source's key until that is replaced. All values are immutable String, Integer
		// or Long objects, so later changes to either object do not reach the other.
		this.setstepid(source.getstepid()); // 步骤id
		this.setflowid(source.getflowid()); // 流程id
		this.setstepname(source.getstepname()); // 步骤名称
		this.setaliasname(source.getaliasname()); // 别名
		this.setsteptype(source.getsteptype()); // 步骤类型
		this.setsteplogic(source.getsteplogic()); // 步骤逻辑 0 并逻辑 1 串逻辑
		this.setrighttostart(source.getrighttostart()); // 启动权限 0 申请人 1 启动人 2
														// 管理员
		this.setrighttofinish(source.getrighttofinish()); // 结束权限 0 启动人 1 管理员 2
															// 启动人和管理员
		this.setstepdesc(source.getstepdesc()); // 步骤描述
		this.settimelimit(source.gettimelimit()); // 时限
		this.settimelimittype(source.gettimelimittype()); // 时限类型
		this.setassignrule(source.getassignrule()); // 分配规则 1 手动 2 随机 3 轮询 4 业务规则
		this.setassignploy(source.getassignploy()); // 分配策略 1 部门内 2 角色内 3 流程内（所有人员）
		this.setauthfilteclass(source.getauthfilteclass()); // 环节权限【authfilteclass】对应的java类
		this.setauthfilteclassname(source.getauthfilteclassname()); // 环节权限【authfilteclassname】对应的java类名称（只保存类名，不含路径）
		this.setfuncclass(source.getfuncclass()); // 流程执行方法接口类java的路径
		this.setfuncclassname(source.getfuncclassname()); // 流程执行方法接口类java的名称
		this.setorgantreestyle(source.getorgantreestyle()); // 组织树显示样式 0 表格 1 树形 2
															// IE树 3 SPA 4 TCL
		this.setorgantreelevels(source.getorgantreelevels()); // 树形组织显示级别
		this.setpullbackclass(source.getpullbackclass()); // 拿回效验类路径, 类需要实现com.quarador.LEAP.BPO.Flow.pullbackval
															// 接口
		this.setpullbackclassname(source.getpullbackclassname()); // 拿回效验类名称, 类需要实现com.quarador.LEAP.BPO.Flow.pullbackval
																	// 接口
																	// (只保存类名，不含路径)
		this.setrollbackclass(source.getrollbackclass()); // 驳回效验类路径, 类需要实现com.quarador.LEAP.BPO.Flow.rollbackval
															// 接口
		this.setrollbackclassname(source.getrollbackclassname()); // 驳回效验类名称, 类需要实现com.quarador.LEAP.BPO.Flow.rollbackval
																	// 接口
																	// (只保存类名，不含路径)
		this.setorgantreesinglecheck(source.getorgantreesinglecheck()); // 组织树单选
		this.setauthshellcodeid(source.getauthshellcodeid()); // 组织权限配置
		this.setauth2ndshellcodeid(source.getauth2ndshellcodeid());
		this.setshellcodeid(source.getshellcodeid()); // 提交效验
		this.setpullbackshellcodeid(source.getpullbackshellcodeid()); // 拿回效验
		this.setrollbackshellcodeid(source.getrollbackshellcodeid()); // 驳回效验
		this.setfinishshellcodeid(source.getfinishshellcodeid()); // 结束效验
		this.setorgantreedisable(source.getorgantreedisable()); // 组织树禁用 0 否 1 是
		this.setautosend(source.getautosend()); // 自动发送 0 否 1 串逻辑执行完成自动发送 2
												// 并逻辑所有分支执行结束自动发送

		this.settimelimitway(source.gettimelimitway());

		this.setjoinshellcodeid(source.getjoinshellcodeid()); // 集合点效验
		this.setsubflowtype(source.getsubflowtype()); // 嵌入流程类型
		this.setsubflowwordasnormal(source.getsubflowwordasnormal()); // 嵌入流程使用文件方式
																		// 0
																		// 正文
																		// 1
																		// 文件
		this.setsubflowbusinessid(source.getsubflowbusinessid()); // 嵌入业务id
		this.setsubflowdtsshellcodeid(source.getsubflowdtsshellcodeid()); // 嵌入业务
		this.setsubflowdisplay(source.getsubflowdisplay()); // 是否显示嵌入环节 0 否 1 是
		this.setsubflowmainact(source.getsubflowmainact()); // 启动主流程方法
		this.setsubflowmainactshell(source.getsubflowmainactshell()); // 启动主流程结果验证
		this.setsubflowbackact(source.getsubflowbackact()); // 完成主流程方法
		this.setsubflowbackactshell(source.getsubflowbackactshell()); // 完成主流程结果验证
		this.setattachmentauth(source.getattachmentauth()); // 附件处理按钮 0 隐藏 1 显示 2
															// 允许下载 3 允许上传 4 允许删除
		this.setattachmentreadonly(source.getattachmentreadonly()); // 附件只读 0 非只读 1
																	// 只读 2
																	// 只能下载 3
																	// 可以转正文
		this.setposition(source.getposition()); // 印章位置设置
		this.setwordbuttons(source.getwordbuttons()); // 按钮处理
		this.setpullbackvalshell(source.getpullbackvalshell()); // 拿回页面效验
		this.setsubflowshellcodeid(source.getsubflowshellcodeid()); // 设置流程管理权限页面效验
		// These three fields are copied last instead of beside their neighbours. Any field added
		// to the class must also be added to this list. Otherwise a clone keeps whatever value the
		// receiving object already held, which is null for a fresh instance.
		this.setorganselecttype(source.getorganselecttype());
		this.setnextactordshell(source.getnextactordshell());
		this.setopinionsignprefix(source.getopinionsignprefix());
		return this;
	}
}
