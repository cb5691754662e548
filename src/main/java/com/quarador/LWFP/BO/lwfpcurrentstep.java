/*
 * Holds one workflow step record as a plain mutable bean, in which each private field has a
 * lowercase get/set pair and both halves of every pair carry @Field. The record ties a step to its
 * entry and step definition, and stores the owner and caller identities, two parallel sets of
 * record and module references, timing values and several integer status flags. No method checks
 * or derives any value. clone(src) is the only method that does more than read or write one field:
 * it copies every field of another instance onto this one.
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

/**
 * The entity name declared here is lwfphistorystep, not the class name, while the XML type below
 * keeps the name lwfpcurrentstep.
 */
@EntityName(name = "lwfphistorystep")
// 流程走向单
@XmlType(name = "lwfpcurrentstep", namespace = "http://BO.LWFP.workflow.example")
public class lwfpcurrentstep implements Serializable {

    /**
     * Leaves every field null, since no default is supplied anywhere; fill it through the setters
     * or through clone.
     */
    public lwfpcurrentstep() {

    }

    /**
     * Key of the record, with the key and UUID markers on both getter and setter; this class never
     * generates a value itself, so it stays null until something sets it.
     */
    private String hsId;

    @Field
    @PK
    @UUID
    public String gethsid() {
        return this.hsId;
    }

    @Field
    @PK
    @UUID
    public void sethsid(String hsId) {
        this.hsId = hsId;
    }

    /**
     * Kept as an opaque string, with no check that it refers to an existing entry.
     */
    private String entryId;

    @Field
    public String getentryid() {
        return this.entryId;
    }

    @Field
    public void setentryid(String entryId) {
        this.entryId = entryId;
    }

    /**
     * stepName and stepAliasName beside it are separate strings that no method keeps in step with
     * this id.
     */
    private String stepId;

    @Field
    public String getstepid() {
        return this.stepId;
    }

    @Field
    public void setstepid(String stepId) {
        this.stepId = stepId;
    }

    private String stepName;

    @Field
    public String getstepname() {
        return this.stepName;
    }

    /**
     * 步骤名称
     */
    @Field
    public void setstepname(String stepName) {
        this.stepName = stepName;
    }

    private String stepAliasName;

    @Field
    public String getstepaliasname() {
        return this.stepAliasName;
    }

    /**
     * 步骤名称(别名)
     */
    @Field
    public void setstepaliasname(String stepAliasName) {
        this.stepAliasName = stepAliasName;
    }

    /**
     * Enter and out actions are stored as independent id and name pairs; setting an id never
     * updates its name, so change both together.
     */
    private String enterActionId;

    /**
     * 进入动作Id
     */
    @Field
    public String getenteractionid() {
        return this.enterActionId;
    }

    @Field
    public void setenteractionid(String enterActionId) {
        this.enterActionId = enterActionId;
    }

    private String enterActionName;

    /**
     * 进入动作名称
     */
    @Field
    public String getenteractionname() {
        return this.enterActionName;
    }

    @Field
    public void setenteractionname(String enterActionName) {
        this.enterActionName = enterActionName;
    }

    private String outActionId;

    @Field
    public String getoutactionid() {
        return this.outActionId;
    }

    /**
     * 外出动作Id
     */
    @Field
    public void setoutactionid(String outActionId) {
        this.outActionId = outActionId;
    }

    private String outActionName;

    @Field
    public String getoutactionname() {
        return this.outActionName;
    }

    /**
     * 外出动作名称
     */
    @Field
    public void setoutactionname(String outActionName) {
        this.outActionName = outActionName;
    }

    private String outActionAliasName;

    @Field
    public String getoutactionaliasname() {
        return this.outActionAliasName;
    }

    /**
     * 外出动作别名
     */
    @Field
    public void setoutactionaliasname(String outActionAliasName) {
        this.outActionAliasName = outActionAliasName;
    }

    /**
     * Date fields like this one keep the caller's reference: setter and getter neither copy nor
     * truncate, so mutating a returned Date alters this record too.
     */
    private Date createTime;

    @Field
    public Date getcreatetime() {
        return this.createTime;
    }

    /**
     * 进入步骤的时间
     */
    @Field
    public void setcreatetime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Held as a Long, apart from the Date deadline in timeLimit below; nothing in this class
     * computes one from the other or from createTime, so the caller must keep them consistent.
     */
    private Long limitTime;

    /**
     * 流程步骤时限
     */
    @Field
    public Long getlimittime() {
        return this.limitTime;
    }

    @Field
    public void setlimittime(Long limitTime) {
        this.limitTime = limitTime;
    }

    /**
     * isExpired is not derived from this date here, so a step past its deadline still reads as not
     * expired until setisexpired is called.
     */
    private Date timeLimit;

    @Field
    public Date gettimelimit() {
        return this.timeLimit;
    }

    /**
     * 流程步骤过期时间
     */
    @Field
    public void settimelimit(Date timeLimit) {
        this.timeLimit = timeLimit;
    }

    private Date finishTime;

    @Field
    public Date getfinishtime() {
        return this.finishTime;
    }

    /**
     * 完成输出动作的时间
     */
    @Field
    public void setfinishtime(Date finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Boxed flag, null until set; a test such as getisexpired() == 1 unboxes the value and throws
     * NullPointerException when it is null.
     */
    private Integer isExpired;

    /**
     * 1为过期
     */
    @Field
    public Integer getisexpired() {
        return this.isExpired;
    }

    @Field
    public void setisexpired(Integer isExpired) {
        this.isExpired = isExpired;
    }

    /**
     * Owner identity spans id, name, position, organ and role strings plus ownerSysCode, each set
     * on its own, so a change of owner needs every one of these setters called.
     */
    private String owner;

    /**
     * 流程经办人
     */
    @Field
    public String getowner() {
        return this.owner;
    }

    @Field
    public void setowner(String owner) {
        this.owner = owner;
    }

    private String ownerName;

    /**
     * 流程经办人姓名
     */
    @Field
    public String getownername() {
        return this.ownerName;
    }

    @Field
    public void setownername(String ownerName) {
        this.ownerName = ownerName;
    }

    private String ownerPosition;

    /**
     * 经办人岗位
     */
    @Field
    public String getownerposition() {
        return this.ownerPosition;
    }

    @Field
    public void setownerposition(String ownerPosition) {
        this.ownerPosition = ownerPosition;
    }

    private String ownerPositionName;

    /**
     * 经办人岗位名称
     */
    @Field
    public String getownerpositionname() {
        return this.ownerPositionName;
    }

    @Field
    public void setownerpositionname(String ownerPositionName) {
        this.ownerPositionName = ownerPositionName;
    }

    private String ownerOrgan;

    /**
     * 经办人所在机构
     */
    @Field
    public String getownerorgan() {
        return this.ownerOrgan;
    }

    @Field
    public void setownerorgan(String ownerOrgan) {
        this.ownerOrgan = ownerOrgan;
    }

    private String ownerOrganName;

    /**
     * 经办人所在机构名称
     */
    @Field
    public String getownerorganname() {
        return this.ownerOrganName;
    }

    @Field
    public void setownerorganname(String ownerOrganName) {
        this.ownerOrganName = ownerOrganName;
    }

    private String ownerRole;

    /**
     * 办理步骤的角色
     */
    @Field
    public String getownerrole() {
        return this.ownerRole;
    }

    @Field
    public void setownerrole(String ownerRole) {
        this.ownerRole = ownerRole;
    }

    private String ownerRoleName;

    /**
     * 办理步骤角色名称
     */
    @Field
    public String getownerrolename() {
        return this.ownerRoleName;
    }

    @Field
    public void setownerrolename(String ownerRoleName) {
        this.ownerRoleName = ownerRoleName;
    }

    /**
     * Caller fields mirror the owner group field for field, including callerSysCode, and are
     * likewise set independently.
     */
    private String caller;

    /**
     * 调用者Id
     */
    @Field
    public String getcaller() {
        return this.caller;
    }

    @Field
    public void setcaller(String caller) {
        this.caller = caller;
    }

    private String callerName;

    /**
     * 调用者姓名
     */
    @Field
    public String getcallername() {
        return this.callerName;
    }

    @Field
    public void setcallername(String callerName) {
        this.callerName = callerName;
    }

    private String callerPosition;

    /**
     * 调用者岗位Id
     */
    @Field
    public String getcallerposition() {
        return this.callerPosition;
    }

    @Field
    public void setcallerposition(String callerPosition) {
        this.callerPosition = callerPosition;
    }

    private String callerPositionName;

    /**
     * 调用者岗位名称
     */
    @Field
    public String getcallerpositionname() {
        return this.callerPositionName;
    }

    @Field
    public void setcallerpositionname(String callerPositionName) {
        this.callerPositionName = callerPositionName;
    }

    private String callerOrgan;

    /**
     * 调用者机构Id
     */
    @Field
    public String getcallerorgan() {
        return this.callerOrgan;
    }

    @Field
    public void setcallerorgan(String callerOrgan) {
        this.callerOrgan = callerOrgan;
    }

    private String callerOrganName;

    /**
     * 调用者机构名称
     */
    @Field
    public String getcallerorganname() {
        return this.callerOrganName;
    }

    @Field
    public void setcallerorganname(String callerOrganName) {
        this.callerOrganName = callerOrganName;
    }

    private String callerRole;

    /**
     * 调用者角色
     */
    @Field
    public String getcallerrole() {
        return this.callerRole;
    }

    @Field
    public void setcallerrole(String callerRole) {
        this.callerRole = callerRole;
    }

    private String callerRoleName;

    /**
     * 调用者角色名称
     */
    @Field
    public String getcallerrolename() {
        return this.callerRoleName;
    }

    @Field
    public void setcallerrolename(String callerRoleName) {
        this.callerRoleName = callerRoleName;
    }

    /**
     * recId through sumTitle form one set of record and module references; the act-prefixed fields
     * from actRecId to actSumTitle repeat that shape as a second, independent set.
     */
    private String recId;

    @Field
    public String getrecid() {
        return this.recId;
    }

    @Field
    public void setrecid(String recId) {
        this.recId = recId;
    }

    private String realRecId;

    /**
     * 正文
     */
    @Field
    public String getrealrecid() {
        return this.realRecId;
    }

    @Field
    public void setrealrecid(String realRecId) {
        this.realRecId = realRecId;
    }

    private String pkColumn;

    /**
     * 表的主键字段名
     */
    @Field
    public String getpkcolumn() {
        return this.pkColumn;
    }

    @Field
    public void setpkcolumn(String pkColumn) {
        this.pkColumn = pkColumn;
    }

    private String moduleName;

    @Field
    public String getmodulename() {
        return this.moduleName;
    }

    /**
     * 对应的从表模块名称
     */
    @Field
    public void setmodulename(String moduleName) {
        this.moduleName = moduleName;
    }

    private String printModuleName;

    /**
     * 打印模块名称
     */
    @Field
    public String getprintmodulename() {
        return this.printModuleName;
    }

    @Field
    public void setprintmodulename(String printModuleName) {
        this.printModuleName = printModuleName;
    }

    private String metaModuleName;

    /**
     * 主表的模块的名称
     */
    @Field
    public String getmetamodulename() {
        return this.metaModuleName;
    }

    @Field
    public void setmetamodulename(String metaModuleName) {
        this.metaModuleName = metaModuleName;
    }

    private String sumTitle;

    /**
     * 概况标题
     */
    @Field
    public String getsumtitle() {
        return this.sumTitle;
    }

    @Field
    public void setsumtitle(String sumTitle) {
        this.sumTitle = sumTitle;
    }

    /**
     * Holds a string only; nothing ties it to actPkColumn or actModuleName, which clone copies
     * separately.
     */
    private String actRecId;

    /**
     * 审批意见字段
     */
    @Field
    public String getactrecid() {
        return this.actRecId;
    }

    @Field
    public void setactrecid(String actRecId) {
        this.actRecId = actRecId;
    }

    private String actRealRecId;

    /**
     * 附件字段
     */
    @Field
    public String getactrealrecid() {
        return this.actRealRecId;
    }

    @Field
    public void setactrealrecid(String actRealRecId) {
        this.actRealRecId = actRealRecId;
    }

    private String actPkColumn;

    @Field
    public String getactpkcolumn() {
        return this.actPkColumn;
    }

    @Field
    public void setactpkcolumn(String actPkColumn) {
        this.actPkColumn = actPkColumn;
    }

    private String actModuleName;

    @Field
    public String getactmodulename() {
        return this.actModuleName;
    }

    @Field
    public void setactmodulename(String actModuleName) {
        this.actModuleName = actModuleName;
    }

    /**
     * Named without the Name suffix used by printModuleName, so its accessors are
     * getactprintmodule and setactprintmodule.
     */
    private String actPrintModule;

    @Field
    public String getactprintmodule() {
        return this.actPrintModule;
    }

    @Field
    public void setactprintmodule(String actPrintModule) {
        this.actPrintModule = actPrintModule;
    }

    private String actMetaModuleName;

    @Field
    public String getactmetamodulename() {
        return this.actMetaModuleName;
    }

    @Field
    public void setactmetamodulename(String actMetaModuleName) {
        this.actMetaModuleName = actMetaModuleName;
    }

    private String actSumTitle;

    @Field
    public String getactsumtitle() {
        return this.actSumTitle;
    }

    @Field
    public void setactsumtitle(String actSumTitle) {
        this.actSumTitle = actSumTitle;
    }

    private Date readTime;

    /**
     * 核稿时间
     */
    @Field
    public Date getreadtime() {
        return this.readTime;
    }

    @Field
    public void setreadtime(Date readTime) {
        this.readTime = readTime;
    }

    private String stepDesc;

    /**
     * 过程描述
     */
    @Field
    public String getstepdesc() {
        return this.stepDesc;
    }

    @Field
    public void setstepdesc(String stepDesc) {
        this.stepDesc = stepDesc;
    }

    private String udpModuleName;

    @Field
    public String getudpmodulename() {
        return this.udpModuleName;
    }

    /**
     * [效果说明] udp附加的默认模块，每个模块的不同步骤采用不同的udp附加界面，udp一般下发的是基础数据的查询设置
     */

    @Field
    public void setudpmodulename(String udpModuleName) {
        this.udpModuleName = udpModuleName;
    }

    private String actUdpModuleName;

    @Field
    public String getactudpmodulename() {
        return this.actUdpModuleName;
    }

    /**
     * udp附加模块
     */
    @Field
    public void setactudpmodulename(String actUdpModuleName) {
        this.actUdpModuleName = actUdpModuleName;
    }

    /**
     * [编写说明] 是否有权限修改下发的模块
     */

    private String moduleDistributeFlag;

    /**
     * The field is spelled moduleDistributeFlag but the accessors are getmoduledistrubuteflag and
     * setmoduledistrubuteflag, as clone uses them; a call using the field's spelling will not
     * compile.
     */
    @Field
    public String getmoduledistrubuteflag() {
        return this.moduleDistributeFlag;
    }

    @Field
    public void setmoduledistrubuteflag(String moduleDistributeFlag) {
        this.moduleDistributeFlag = moduleDistributeFlag;
    }

    /**
     * A String, unlike the Integer flags around it, so a test against it compares strings rather
     * than numbers.
     */
    private String bePushBack;

    /**
     * 被退回
     */
    @Field
    public String getbepushback() {
        return this.bePushBack;
    }

    @Field
    public void setbepushback(String bePushBack) {
        this.bePushBack = bePushBack;
    }

    private Integer readStep;

    /**
     * 阅文步骤
     */
    @Field
    public Integer getreadstep() {
        return this.readStep;
    }

    @Field
    public void setreadstep(Integer readStep) {
        this.readStep = readStep;
    }

    /**
     * No range check here; it is separate from status and subflowDone, and none of the three
     * changes when another does.
     */
    private Integer finishStatus;

    /**
     * 结束状态
     */
    @Field
    public Integer getfinishstatus() {
        return this.finishStatus;
    }

    @Field
    public void setfinishstatus(Integer finishStatus) {
        this.finishStatus = finishStatus;
    }

    private String ender;

    /**
     * 完成者
     */
    @Field
    public String getender() {
        return this.ender;
    }

    @Field
    public void setender(String ender) {
        this.ender = ender;
    }

    /**
     * agentName below must be set separately; assigning an agent id fills in no name.
     */
    private String agent;

    /**
     * 代理人
     */
    @Field
    public String getagent() {
        return this.agent;
    }

    @Field
    public void setagent(String agent) {
        this.agent = agent;
    }

    private String agentName;

    @Field
    public String getagentname() {
        return this.agentName;
    }

    /**
     * 代理人名称
     */
    @Field
    public void setagentname(String agentName) {
        this.agentName = agentName;
    }

    private Integer subflowDone;

    @Field
    public Integer getsubflowdone() {
        return this.subflowDone;
    }

    /**
     * 子流程完成状态
     */
    @Field
    public void setsubflowdone(Integer subflowDone) {
        this.subflowDone = subflowDone;
    }

    /**
     * Stored as one joined string that this class neither builds nor splits; readers split on the
     * separator themselves, e.g. E1|N3 gives entry E1 and node N3.
     */
    private String subflowEntry;

    /**
     * 启动子流程的流程走向id、流程节点id之间加一个‘|’符号
     */
    @Field
    public String getsubflowentry() {
        return this.subflowEntry;
    }

    @Field
    public void setsubflowentry(String subflowEntry) {
        this.subflowEntry = subflowEntry;
    }

    private String finishDesc;

    /**
     * 结束描述
     */
    @Field
    public String getfinishdesc() {
        return this.finishDesc;
    }

    @Field
    public void setfinishdesc(String finishDesc) {
        this.finishDesc = finishDesc;
    }

    private Integer stepType;

    /**
     * 步骤类型
     */
    @Field
    public Integer getsteptype() {
        return this.stepType;
    }

    @Field
    public void setsteptype(Integer stepType) {
        this.stepType = stepType;
    }

    /**
     * None of the listed codes or transitions is enforced here; setstatus accepts any Integer,
     * including null and values outside 0 to 3.
     */
    private Integer status;

    /**
     * 0为办理中，1为结束单，2为已经办理过，3子流程树上，单枝等待父步骤完成，父步骤只是在等子流程的期间表示为1， 子流程完成后表1的父步骤记录还是1，
     * 子流程完成后单枝父步骤能取出来的条件是：表1的父步骤为1，取出来后，表1的父步骤才表2
     */
    @Field
    public Integer getstatus() {
        return this.status;
    }

    @Field
    public void setstatus(Integer status) {
        this.status = status;
    }

    /**
     * Suspension is recorded twice, as this flag and as suspendTime below; clearing one leaves the
     * other as it was.
     */
    private Integer isSuspended;

    /**
     * 0为非挂起状态，1为挂起状态
     */
    @Field
    public Integer getissuspended() {
        return this.isSuspended;
    }

    @Field
    public void setissuspended(Integer isSuspended) {
        this.isSuspended = isSuspended;
    }

    private Date suspendTime;

    /**
     * 提单的挂起时间
     */
    @Field
    public Date getsuspendtime() {
        return this.suspendTime;
    }

    @Field
    public void setsuspendtime(Date suspendTime) {
        this.suspendTime = suspendTime;
    }

    /**
     * Null carries meaning here, so test it with a null-safe comparison rather than unboxing.
     */
    private Integer fromRollback;

    /**
     * 是否从书签回退而来(null为不是、1为是)
     */
    @Field
    public Integer getfromrollback() {
        return this.fromRollback;
    }

    @Field
    public void setfromrollback(Integer fromRollback) {
        this.fromRollback = fromRollback;
    }

    /**
     * The note and its read flag in smallNoteStatus are independent; writing a new note does not
     * reset the flag.
     */
    private String smallNote;

    /**
     * 小字条
     */
    @Field
    public String getsmallnote() {
        return this.smallNote;
    }

    @Field
    public void setsmallnote(String smallNote) {
        this.smallNote = smallNote;
    }

    private Integer smallNoteStatus;

    /**
     * 1为已读小字条
     */
    @Field
    public Integer getsmallnotestatus() {
        return this.smallNoteStatus;
    }

    @Field
    public void setsmallnotestatus(Integer smallNoteStatus) {
        this.smallNoteStatus = smallNoteStatus;
    }

    private String sumRemark;

    /**
     * 到达本步骤最后一个往上走的动作窗口，还是本步骤，说明本步骤的概况要常摊开打印
     */
    @Field
    public String getsumremark() {
        return this.sumRemark;
    }

    @Field
    public void setsumremark(String sumRemark) {
        this.sumRemark = sumRemark;
    }

    /**
     * BigDecimal keeps the code exact; its equals also compares scale, so 5 and 5.0 are unequal
     * while compareTo treats them as the same.
     */
    private BigDecimal ownerSysCode;

    /**
     * 经办人系统Id
     */
    @Field
    public BigDecimal getownersyscode() {
        return this.ownerSysCode;
    }

    @Field
    public void setownersyscode(BigDecimal ownerSysCode) {
        this.ownerSysCode = ownerSysCode;
    }

    private BigDecimal callerSysCode;

    /**
     * 调用者系统Id
     */
    @Field
    public BigDecimal getcallersyscode() {
        return this.callerSysCode;
    }

    @Field
    public void setcallersyscode(BigDecimal callerSysCode) {
        this.callerSysCode = callerSysCode;
    }

    /**
     * Copies every field of src onto this instance through the setters and returns this,
     * overwriting the receiver instead of making a new object, so new lwfpcurrentstep().clone(src)
     * gives a separate copy. The copy is shallow: Date and BigDecimal references are shared, so
     * mutating a copied Date changes both records. A null src throws NullPointerException at the
     * first getter. Because it takes a parameter, it overloads rather than overrides Object.clone.
     */
    public lwfpcurrentstep clone(lwfpcurrentstep src) {
        // The key is copied too, so the result shares src's key; assign a different one before
        // treating it as a separate record.
        this.sethsid(src.gethsid());
        this.setentryid(src.getentryid());
        this.setstepid(src.getstepid());
        this.setstepname(src.getstepname());
        this.setstepaliasname(src.getstepaliasname());
        this.setenteractionid(src.getenteractionid());
        this.setenteractionname(src.getenteractionname());
        this.setoutactionid(src.getoutactionid());
        this.setoutactionname(src.getoutactionname());
        this.setoutactionaliasname(src.getoutactionaliasname());
        this.setcreatetime(src.getcreatetime());
        this.setlimittime(src.getlimittime());
        this.settimelimit(src.gettimelimit());
        this.setfinishtime(src.getfinishtime());
        this.setisexpired(src.getisexpired());
        this.setowner(src.getowner());
        this.setownername(src.getownername());
        this.setownerposition(src.getownerposition());
        this.setownerpositionname(src.getownerpositionname());
        this.setownerorgan(src.getownerorgan());
        this.setownerorganname(src.getownerorganname());
        this.setownerrole(src.getownerrole());
        this.setownerrolename(src.getownerrolename());
        this.setcaller(src.getcaller());
        this.setcallername(src.getcallername());
        this.setcallerposition(src.getcallerposition());
        this.setcallerpositionname(src.getcallerpositionname());
        this.setcallerorgan(src.getcallerorgan());
        this.setcallerorganname(src.getcallerorganname());
        this.setcallerrole(src.getcallerrole());
        this.setcallerrolename(src.getcallerrolename());
        this.setrecid(src.getrecid());
        this.setrealrecid(src.getrealrecid());
        this.setpkcolumn(src.getpkcolumn());
        this.setmodulename(src.getmodulename());
        this.setprintmodulename(src.getprintmodulename());
        this.setmetamodulename(src.getmetamodulename());
        this.setsumtitle(src.getsumtitle());
        this.setactrecid(src.getactrecid());
        this.setactrealrecid(src.getactrealrecid());
        this.setactpkcolumn(src.getactpkcolumn());
        this.setactmodulename(src.getactmodulename());
        this.setactprintmodule(src.getactprintmodule());
        this.setactmetamodulename(src.getactmetamodulename());
        this.setactsumtitle(src.getactsumtitle());
        this.setreadtime(src.getreadtime());
        this.setstepdesc(src.getstepdesc());
        this.setudpmodulename(src.getudpmodulename());
        this.setactudpmodulename(src.getactudpmodulename());
        this.setmoduledistrubuteflag(src.getmoduledistrubuteflag());
        this.setbepushback(src.getbepushback());
        this.setreadstep(src.getreadstep());
        this.setfinishstatus(src.getfinishstatus());
        this.setender(src.getender());
        this.setagent(src.getagent());
        this.setagentname(src.getagentname());
        this.setsubflowdone(src.getsubflowdone());
        this.setsubflowentry(src.getsubflowentry());
        this.setfinishdesc(src.getfinishdesc());
        this.setsteptype(src.getsteptype());
        this.setstatus(src.getstatus());
        this.setissuspended(src.getissuspended());
        this.setsuspendtime(src.getsuspendtime());
        this.setfromrollback(src.getfromrollback());
        this.setsmallnote(src.getsmallnote());
        this.setsmallnotestatus(src.getsmallnotestatus());
        this.setsumremark(src.getsumremark());
        // The two system codes are copied in reverse of their declaration order, which is harmless
        // since the setters are independent; a field added to the class also needs a line here, or
        // clone leaves it untouched.
        this.setcallersyscode(src.getcallersyscode());
        this.setownersyscode(src.getownersyscode());
        return this;
    }

}
