/*
 * Holds one lwfphistorystep entity row as a mutable bean, keyed by hsid, whose accessors carry @PK
 * and @UUID. Its properties form groups that mirror each other: step and action identifiers and
 * names, timing dates, the owner's and the caller's identity with position, organisation, role and
 * a BigDecimal system code, a business record reference, and an act-prefixed copy of that same
 * record reference set. Every property has a lowercase getter and setter with @Field that only
 * returns or assigns the field, so no value is checked or derived here. The clone method copies
 * every property from another instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfphistorystep")
@XmlType(name = "lwfphistorystep", namespace = "http://BO.LWFP.example")
public class lwfphistorystep implements Serializable {    
	/**
	 * 历史标识
	 */
	private String hsid;
	@Field()
	@PK
	@UUID
	public String gethsid(){
		return this.hsid;
	}
	@Field()
	@PK
	@UUID
	public void sethsid(String value){
		this.hsid=value;
	} 
    
	/**
	 * 实例编号
	 */
	private String entryId;
	/**
	 * lwfphistorystepprev holds an hsid together with a prevId, so links to a preceding step are
	 * kept in that entity and not as a field of this class.
	 */
	@Field()
	public String getentryid(){
		return this.entryId;
	}
	@Field()
	public void setentryid(String value){
		this.entryId=value;
	}

	/**
	 * 步骤ID
	 */
	private String stepId;
	@Field()
	public String getstepid(){
		return this.stepId;
	}
	@Field()
	public void setstepid(String value){
		this.stepId=value;
	}

	/**
	 * 步骤名
	 */
	private String stepName;
	@Field()
	public String getstepname(){
		return this.stepName;
	}
	@Field()
	public void setstepname(String value){
		this.stepName=value;
	}

	/**
	 * 步骤显示名
	 */
	private String stepAliasName;
	@Field()
	public String getstepaliasname(){
		return this.stepAliasName;
	}
	@Field()
	public void setstepaliasname(String value){
		this.stepAliasName=value;
	}

	/**
	 * 对应进入动作ID
	 */
	private String enterActionId;
	/**
	 * Each action keeps its id and its name in separate fields, and nothing here keeps them
	 * consistent, so both have to be set together.
	 */
	@Field()
	public String getenteractionid(){
		return this.enterActionId;
	}
	@Field()
	public void setenteractionid(String value){
		this.enterActionId=value;
	}

	/**
	 * 对应进入动作名
	 */
	private String enterActionName;
	@Field()
	public String getenteractionname(){
		return this.enterActionName;
	}
	@Field()
	public void setenteractionname(String value){
		this.enterActionName=value;
	}

	/**
	 * 对应离开动作ID
	 */
	private String outActionId;
	@Field()
	public String getoutactionid(){
		return this.outActionId;
	}
	@Field()
	public void setoutactionid(String value){
		this.outActionId=value;
	}

	/**
	 * 对应离开动作名
	 */
	private String outActionName;
	@Field()
	public String getoutactionname(){
		return this.outActionName;
	}
	@Field()
	public void setoutactionname(String value){
		this.outActionName=value;
	}

	/**
	 * 对应离开动作显示名
	 */
	private String outActionAliasName;
	@Field()
	public String getoutactionaliasname(){
		return this.outActionAliasName;
	}
	@Field()
	public void setoutactionaliasname(String value){
		this.outActionAliasName=value;
	}

	/**
	 * 创建时间
	 */
	private Date createTime;
	/**
	 * createTime, timeLimit, finishTime, readTime and suspendTime are mutable java.util.Date
	 * objects; getters return and setters store the same reference, so altering a returned Date
	 * changes this record.
	 */
	@Field()
	public Date getcreatetime(){
		return this.createTime;
	}
	@Field()
	public void setcreatetime(Date value){
		this.createTime=value;
	}

	/**
	 * 步骤限制时间
	 */
	private Long limitTime;
	/**
	 * limitTime is a Long amount while timeLimit below is a Date; they are separate fields and no
	 * code here derives one from the other, so updating one leaves the other as it was.
	 */
	@Field()
	public Long getlimittime(){
		return this.limitTime;
	}
	@Field()
	public void setlimittime(Long value){
		this.limitTime=value;
	}

	/**
	 * 时限时间
	 */
	private Date timeLimit;
	@Field()
	public Date gettimelimit(){
		return this.timeLimit;
	}
	@Field()
	public void settimelimit(Date value){
		this.timeLimit=value;
	}

	/**
	 * 完成时间
	 */
	private Date finishTime;
	@Field()
	public Date getfinishtime(){
		return this.finishTime;
	}
	@Field()
	public void setfinishtime(Date value){
		this.finishTime=value;
	}

	/**
	 * 是否超时
	 */
	private Integer isExpired;
	/**
	 * isExpired and the other Integer flags (readStep, finishStatus, subflowDone, isSuspended,
	 * fromRollback, smallNoteStatus) are boxed and start as null; a test such as getisexpired() ==
	 * 1 unboxes and throws NullPointerException when unset, so check for null first.
	 */
	@Field()
	public Integer getisexpired(){
		return this.isExpired;
	}
	@Field()
	public void setisexpired(Integer value){
		this.isExpired=value;
	}

	/**
	 * 步骤归属者标识
	 */
	private String owner;
	/**
	 * The owner group pairs each identifier with a display-name field; both are plain stored
	 * strings, so nothing here keeps a name in step with its identifier.
	 */
	@Field()
	public String getowner(){
		return this.owner;
	}
	@Field()
	public void setowner(String value){
		this.owner=value;
	}

	/**
	 * 步骤归属者显示名称
	 */
	private String ownerName;
	@Field()
	public String getownername(){
		return this.ownerName;
	}
	@Field()
	public void setownername(String value){
		this.ownerName=value;
	}

	/**
	 * 步骤归属者当时岗位标识
	 */
	private String ownerPosition;
	@Field()
	public String getownerposition(){
		return this.ownerPosition;
	}
	@Field()
	public void setownerposition(String value){
		this.ownerPosition=value;
	}

	/**
	 * 步骤归属者岗位显示名称
	 */
	private String ownerPositionName;
	@Field()
	public String getownerpositionname(){
		return this.ownerPositionName;
	}
	@Field()
	public void setownerpositionname(String value){
		this.ownerPositionName=value;
	}

	/**
	 * 步骤归属者当时所在部门标识
	 */
	private String ownerOrgan;
	@Field()
	public String getownerorgan(){
		return this.ownerOrgan;
	}
	@Field()
	public void setownerorgan(String value){
		this.ownerOrgan=value;
	}

	/**
	 * 步骤归属者当时所在部门名称
	 */
	private String ownerOrganName;
	@Field()
	public String getownerorganname(){
		return this.ownerOrganName;
	}
	@Field()
	public void setownerorganname(String value){
		this.ownerOrganName=value;
	}

	/**
	 * 步骤归属者当时所在部门角色标识
	 */
	private String ownerRole;
	@Field()
	public String getownerrole(){
		return this.ownerRole;
	}
	@Field()
	public void setownerrole(String value){
		this.ownerRole=value;
	}

	/**
	 * 步骤归属者当时所在部门角色名称
	 */
	private String ownerRoleName;
	@Field()
	public String getownerrolename(){
		return this.ownerRoleName;
	}
	@Field()
	public void setownerrolename(String value){
		this.ownerRoleName=value;
	}

	/**
	 * 调用者标识
	 */
	private String caller;
	/**
	 * The caller group repeats the owner group field for field, including the BigDecimal system
	 * code near the end of the class, so a field added to one group belongs in the other and in
	 * clone as well.
	 */
	@Field()
	public String getcaller(){
		return this.caller;
	}
	@Field()
	public void setcaller(String value){
		this.caller=value;
	}

	/**
	 * 调用者显示名称
	 */
	private String callerName;
	@Field()
	public String getcallername(){
		return this.callerName;
	}
	@Field()
	public void setcallername(String value){
		this.callerName=value;
	}

	/**
	 * 调用者当时岗位标识
	 */
	private String callerPosition;
	@Field()
	public String getcallerposition(){
		return this.callerPosition;
	}
	@Field()
	public void setcallerposition(String value){
		this.callerPosition=value;
	}

	/**
	 * 调用者当时岗位名称显示
	 */
	private String callerPositionName;
	@Field()
	public String getcallerpositionname(){
		return this.callerPositionName;
	}
	@Field()
	public void setcallerpositionname(String value){
		this.callerPositionName=value;
	}

	/**
	 * 调用者当时部门标识
	 */
	private String callerOrgan;
	@Field()
	public String getcallerorgan(){
		return this.callerOrgan;
	}
	@Field()
	public void setcallerorgan(String value){
		this.callerOrgan=value;
	}

	/**
	 * 调用者当时部门显示名称
	 */
	private String callerOrganName;
	@Field()
	public String getcallerorganname(){
		return this.callerOrganName;
	}
	@Field()
	public void setcallerorganname(String value){
		this.callerOrganName=value;
	}

	/**
	 * 调用者当时部门角色标识
	 */
	private String callerRole;
	@Field()
	public String getcallerrole(){
		return this.callerRole;
	}
	@Field()
	public void setcallerrole(String value){
		this.callerRole=value;
	}

	/**
	 * 调用者当时部门角色显示名称
	 */
	private String callerRoleName;
	@Field()
	public String getcallerrolename(){
		return this.callerRoleName;
	}
	@Field()
	public void setcallerrolename(String value){
		this.callerRoleName=value;
	}

	/**
	 * 记录ID
	 */
	private String recId;
	/**
	 * recId and realRecId are two distinct identifiers held side by side; recId, realRecId,
	 * pkColumn, moduleName, printModuleName, metaModuleName, sumTitle and udpModuleName each have
	 * an act-prefixed twin further down that is stored independently.
	 */
	@Field()
	public String getrecid(){
		return this.recId;
	}
	@Field()
	public void setrecid(String value){
		this.recId=value;
	}

	/**
	 * 真实记录ID
	 */
	private String realRecId;
	@Field()
	public String getrealrecid(){
		return this.realRecId;
	}
	@Field()
	public void setrealrecid(String value){
		this.realRecId=value;
	}

	/**
	 * 业务主键列
	 */
	private String pkColumn;
	@Field()
	public String getpkcolumn(){
		return this.pkColumn;
	}
	@Field()
	public void setpkcolumn(String value){
		this.pkColumn=value;
	}

	/**
	 * 业务模块名
	 */
	private String moduleName;
	@Field()
	public String getmodulename(){
		return this.moduleName;
	}
	@Field()
	public void setmodulename(String value){
		this.moduleName=value;
	}

	/**
	 * 打印模块名
	 */
	private String printModuleName;
	@Field()
	public String getprintmodulename(){
		return this.printModuleName;
	}
	@Field()
	public void setprintmodulename(String value){
		this.printModuleName=value;
	}

	/**
	 * 元数据模块名
	 */
	private String metaModuleName;
	@Field()
	public String getmetamodulename(){
		return this.metaModuleName;
	}
	@Field()
	public void setmetamodulename(String value){
		this.metaModuleName=value;
	}

	/**
	 * 汇总标题
	 */
	private String sumTitle;
	@Field()
	public String getsumtitle(){
		return this.sumTitle;
	}
	@Field()
	public void setsumtitle(String value){
		this.sumTitle=value;
	}

	/**
	 * 指派时设定的实体记录ID
	 */
	private String actRecId;
	@Field()
	public String getactrecid(){
		return this.actRecId;
	}
	@Field()
	public void setactrecid(String value){
		this.actRecId=value;
	}

	/**
	 * 指派时设定的实际实体记录ID
	 */
	private String actRealRecId;
	@Field()
	public String getactrealrecid(){
		return this.actRealRecId;
	}
	@Field()
	public void setactrealrecid(String value){
		this.actRealRecId=value;
	}

	/**
	 * 指派时设定的实体主键列
	 */
	private String actPkColumn;
	@Field()
	public String getactpkcolumn(){
		return this.actPkColumn;
	}
	@Field()
	public void setactpkcolumn(String value){
		this.actPkColumn=value;
	}

	/**
	 * 指派时设定的实体模块名
	 */
	private String actModuleName;
	@Field()
	public String getactmodulename(){
		return this.actModuleName;
	}
	@Field()
	public void setactmodulename(String value){
		this.actModuleName=value;
	}

	/**
	 * 指派时设定的打印模块名
	 */
	private String actPrintModule;
	/**
	 * These accessors are named actprintmodule, without the name suffix that printmodulename has,
	 * and clone and callers must use this exact spelling.
	 */
	@Field()
	public String getactprintmodule(){
		return this.actPrintModule;
	}
	@Field()
	public void setactprintmodule(String value){
		this.actPrintModule=value;
	}

	/**
	 * 指派时设定的元数据模块名
	 */
	private String actMetaModuleName;
	@Field()
	public String getactmetamodulename(){
		return this.actMetaModuleName;
	}
	@Field()
	public void setactmetamodulename(String value){
		this.actMetaModuleName=value;
	}

	/**
	 * 指派时设定的汇总标题
	 */
	private String actSumTitle;
	@Field()
	public String getactsumtitle(){
		return this.actSumTitle;
	}
	@Field()
	public void setactsumtitle(String value){
		this.actSumTitle=value;
	}

	/**
	 * 阅读时间
	 */
	private Date readTime;
	/**
	 * readTime and readStep record reading separately; setting the time never sets the flag.
	 */
	@Field()
	public Date getreadtime(){
		return this.readTime;
	}
	@Field()
	public void setreadtime(Date value){
		this.readTime=value;
	}

	/**
	 * 步骤描述
	 */
	private String stepDesc;
	@Field()
	public String getstepdesc(){
		return this.stepDesc;
	}
	@Field()
	public void setstepdesc(String value){
		this.stepDesc=value;
	}

	/**
	 * 报表导出类名
	 */
	private String udpModuleName;
	@Field()
	public String getudpmodulename(){
		return this.udpModuleName;
	}
	@Field()
	public void setudpmodulename(String value){
		this.udpModuleName=value;
	}

	/**
	 * 指派时设定的报表导出类名
	 */
	private String actUdpModuleName;
	@Field()
	public String getactudpmodulename(){
		return this.actUdpModuleName;
	}
	@Field()
	public void setactudpmodulename(String value){
		this.actUdpModuleName=value;
	}

	/**
	 * 模块分发标识
	 */
	private String moduleDistributeFlag;
	/**
	 * The accessor spelling moduledistrubuteflag differs from the field name moduleDistributeFlag;
	 * the accessor name is the one clone and callers use.
	 */
	@Field()
	public String getmoduledistrubuteflag(){
		return this.moduleDistributeFlag;
	}
	@Field()
	public void setmoduledistrubuteflag(String value){
		this.moduleDistributeFlag=value;
	}

	/**
	 * 上送标识
	 */
	private String bePushBack;
	/**
	 * bePushBack is held as a String, unlike the Integer flags around it, so it is compared with
	 * equals after a null check rather than numerically.
	 */
	@Field()
	public String getbepushback(){
		return this.bePushBack;
	}
	@Field()
	public void setbepushback(String value){
		this.bePushBack=value;
	}

	/**
	 * 是否已读
	 */
	private Integer readStep;
	@Field()
	public Integer getreadstep(){
		return this.readStep;
	}
	@Field()
	public void setreadstep(Integer value){
		this.readStep=value;
	}

	/**
	 * 是否结束实例
	 */
	private Integer finishStatus;
	@Field()
	public Integer getfinishstatus(){
		return this.finishStatus;
	}
	@Field()
	public void setfinishstatus(Integer value){
		this.finishStatus=value;
	}

	/**
	 * 结束人标识
	 */
	private String ender;
	/**
	 * ender is a plain String with no display-name partner, unlike owner, caller and agent.
	 */
	@Field()
	public String getender(){
		return this.ender;
	}
	@Field()
	public void setender(String value){
		this.ender=value;
	}

	/**
	 * 被代理人
	 */
	private String agent;
	/**
	 * agent and agentName form a third identity pair beside owner and caller, without position,
	 * organisation or role fields.
	 */
	@Field()
	public String getagent(){
		return this.agent;
	}
	@Field()
	public void setagent(String value){
		this.agent=value;
	}

	/**
	 * 被代理人显示名称
	 */
	private String agentName;
	@Field()
	public String getagentname(){
		return this.agentName;
	}
	@Field()
	public void setagentname(String value){
		this.agentName=value;
	}

	/**
	 * 子流程是否已完成
	 */
	private Integer subflowDone;
	/**
	 * subflowDone and subflowEntry are independent; storing an entry identifier does not mark the
	 * subflow as done, and nothing here updates one from the other.
	 */
	@Field()
	public Integer getsubflowdone(){
		return this.subflowDone;
	}
	@Field()
	public void setsubflowdone(Integer value){
		this.subflowDone=value;
	}

	/**
	 * 子流程实例标识
	 */
	private String subflowEntry;
	@Field()
	public String getsubflowentry(){
		return this.subflowEntry;
	}
	@Field()
	public void setsubflowentry(String value){
		this.subflowEntry=value;
	}

	/**
	 * 结束描述
	 */
	private String finishDesc;
	@Field()
	public String getfinishdesc(){
		return this.finishDesc;
	}
	@Field()
	public void setfinishdesc(String value){
		this.finishDesc=value;
	}

	/**
	 * 步骤类型
	 */
	private Integer stepType;
	/**
	 * stepType and status are Integer codes whose setters check no range, so null, negative or any
	 * other value is stored as given.
	 */
	@Field()
	public Integer getsteptype(){
		return this.stepType;
	}
	@Field()
	public void setsteptype(Integer value){
		this.stepType=value;
	}

	/**
	 * 状态
	 */
	private Integer status;
	@Field()
	public Integer getstatus(){
		return this.status;
	}
	@Field()
	public void setstatus(Integer value){
		this.status=value;
	}

	/**
	 * 是否已暂停
	 */
	private Integer isSuspended;
	@Field()
	public Integer getissuspended(){
		return this.isSuspended;
	}
	@Field()
	public void setissuspended(Integer value){
		this.isSuspended=value;
	}

	/**
	 * 暂停时间
	 */
	private Date suspendTime;
	/**
	 * suspendTime and isSuspended are stored separately; clearing isSuspended leaves the earlier
	 * suspendTime in place unless it is also set to null.
	 */
	@Field()
	public Date getsuspendtime(){
		return this.suspendTime;
	}
	@Field()
	public void setsuspendtime(Date value){
		this.suspendTime=value;
	}

	/**
	 * 是否来自回退
	 */
	private Integer fromRollback;
	@Field()
	public Integer getfromrollback(){
		return this.fromRollback;
	}
	@Field()
	public void setfromrollback(Integer value){
		this.fromRollback=value;
	}

	/**
	 * 小纸条
	 */
	private String smallNote;
	/**
	 * The note text and smallNoteStatus are separate properties; setting one never changes the
	 * other.
	 */
	@Field()
	public String getsmallnote(){
		return this.smallNote;
	}
	@Field()
	public void setsmallnote(String value){
		this.smallNote=value;
	}

	/**
	 * 小纸条状态
	 */
	private Integer smallNoteStatus;
	@Field()
	public Integer getsmallnotestatus(){
		return this.smallNoteStatus;
	}
	@Field()
	public void setsmallnotestatus(Integer value){
		this.smallNoteStatus=value;
	}

	/**
	 * 汇总备注
	 */
	private String sumRemark;
	@Field()
	public String getsumremark(){
		return this.sumRemark;
	}
	@Field()
	public void setsumremark(String value){
		this.sumRemark=value;
	}

	/**
	 * 步骤归属者系统编码
	 */
	private BigDecimal ownerSysCode;
	/**
	 * System codes are BigDecimal, so compare them with compareTo rather than equals: equals also
	 * compares scale, which makes 1 and 1.0 unequal.
	 */
	@Field()
	public BigDecimal getownersyscode(){
		return this.ownerSysCode;
	}
	@Field()
	public void setownersyscode(BigDecimal value){
		this.ownerSysCode=value;
	}

	/**
	 * 调用者系统编码
	 */
	private BigDecimal callerSysCode;
	@Field()
	public BigDecimal getcallersyscode(){
		return this.callerSysCode;
	}
	@Field()
	public void setcallersyscode(BigDecimal value){
		this.callerSysCode=value;
	}

/**
 * Overwrites every property of this instance with the values from info and returns this,
 * overloading Object.clone rather than overriding it. Each setter touches only its own field, so
 * the sequence has no effect on the result; the last two lines set the caller code before the
 * owner code, the reverse of declaration order, with the same outcome. Date and BigDecimal
 * references are shared rather than duplicated, and a null info throws NullPointerException at the
 * first getter.
 */
public lwfphistorystep clone(lwfphistorystep info){ 
		sethsid(info.gethsid()); 
		setentryid(info.getentryid()); 
		setstepid(info.getstepid()); 
		setstepname(info.getstepname()); 
		setstepaliasname(info.getstepaliasname()); 
		setenteractionid(info.getenteractionid()); 
		setenteractionname(info.getenteractionname()); 
		setoutactionid(info.getoutactionid()); 
		setoutactionname(info.getoutactionname()); 
		setoutactionaliasname(info.getoutactionaliasname()); 
		setcreatetime(info.getcreatetime()); 
		setlimittime(info.getlimittime()); 
		settimelimit(info.gettimelimit()); 
		setfinishtime(info.getfinishtime()); 
		setisexpired(info.getisexpired()); 
		setowner(info.getowner()); 
		setownername(info.getownername()); 
		setownerposition(info.getownerposition()); 
		setownerpositionname(info.getownerpositionname()); 
		setownerorgan(info.getownerorgan()); 
		setownerorganname(info.getownerorganname()); 
		setownerrole(info.getownerrole()); 
		setownerrolename(info.getownerrolename()); 
		setcaller(info.getcaller()); 
		setcallername(info.getcallername()); 
		setcallerposition(info.getcallerposition()); 
		setcallerpositionname(info.getcallerpositionname()); 
		setcallerorgan(info.getcallerorgan()); 
		setcallerorganname(info.getcallerorganname()); 
		setcallerrole(info.getcallerrole()); 
		setcallerrolename(info.getcallerrolename()); 
		setrecid(info.getrecid()); 
		setrealrecid(info.getrealrecid()); 
		setpkcolumn(info.getpkcolumn()); 
		setmodulename(info.getmodulename()); 
		setprintmodulename(info.getprintmodulename()); 
		setmetamodulename(info.getmetamodulename()); 
		setsumtitle(info.getsumtitle()); 
		setactrecid(info.getactrecid()); 
		setactrealrecid(info.getactrealrecid()); 
		setactpkcolumn(info.getactpkcolumn()); 
		setactmodulename(info.getactmodulename()); 
		setactprintmodule(info.getactprintmodule()); 
		setactmetamodulename(info.getactmetamodulename()); 
		setactsumtitle(info.getactsumtitle()); 
		setreadtime(info.getreadtime()); 
		setstepdesc(info.getstepdesc());   
		setudpmodulename(info.getudpmodulename());  
		setactudpmodulename(info.getactudpmodulename()); 
		setmoduledistrubuteflag(info.getmoduledistrubuteflag());
		setbepushback(info.getbepushback()); 
		setreadstep(info.getreadstep()); 
		setfinishstatus(info.getfinishstatus()); 
		setender(info.getender()); 
		setagent(info.getagent()); 
		setagentname(info.getagentname()); 
		setsubflowdone(info.getsubflowdone()); 
		setsubflowentry(info.getsubflowentry()); 
		setfinishdesc(info.getfinishdesc()); 
		setsteptype(info.getsteptype()); 
		setstatus(info.getstatus()); 
		setissuspended(info.getissuspended()); 
		setsuspendtime(info.getsuspendtime()); 
		setfromrollback(info.getfromrollback()); 
		setsmallnote(info.getsmallnote()); 
		setsmallnotestatus(info.getsmallnotestatus()); 
		setsumremark(info.getsumremark()); 
		setcallersyscode(info.getcallersyscode()); 
		setownersyscode(info.getownersyscode()); 
		return this;
};
}
