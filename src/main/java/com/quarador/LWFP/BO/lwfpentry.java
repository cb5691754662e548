/*
 * Holds one row of the lwfpentry entity in twenty-five private fields, each reached through a
 * getter and setter marked @Field, with the entryId pair also marked @PK and @UUID. Callers fill
 * an instance through the setters, or copy another instance into it with clone, which goes through
 * the same accessors. No accessor checks, converts or defaults a value, so whatever is set, null
 * included, is what comes back.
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
 * Both annotations take the lowercase class name as a string literal, so renaming the class does
 * not change the entity or XML type name unless these strings are edited too.
 */
@EntityName(name = "lwfpentry")
@XmlType(name = "lwfpentry", namespace = "http://BO.LWFP.quarador.com")
public class lwfpentry implements Serializable {
	private String entryId;
	private String flowId;
	private String entryName;
	private String businessName;
	/**
	 * A boxed Integer, so an unset state is null, and unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer state;
	private Date createTime;
	private Date finishTime;
	/**
	 * limitTime is a Long while timeLimit below is a Date; in lwfpflow the name timeLimit holds
	 * the Long, so the two classes swap which name carries the number.
	 */
	private Long limitTime;
	private Date timeLimit;
	private Integer isExpired;
	private String caller;
	private String callerName;
	private String eventCode;
	private String callerPosition;
	private String callerPositionName;
	private String eventName;
	private String businessId;
	private String mainEntryId;
	private String mainEntryStepId;
	private String deleter;
	private String deleterName;
	private String agent;
	private String agentName;
	private Integer cloudAppId;
	/**
	 * BigDecimal equals also compares scale, so 1.0 and 1.00 are unequal under equals while
	 * compareTo returns 0; use compareTo when scale can differ.
	 */
	private BigDecimal callerSysCode;

    /// 流程实例id
	@Field
	@PK
	@UUID
	public String getentryid()
	{
		return entryId;
	}
	@Field
	@PK
	@UUID
	public void setentryid(String value)
	{
		this.entryId = value;
	}
    /// 流程定义id
	@Field
	public String getflowid()
	{
		return flowId;
	}
	@Field
	public void setflowid(String value)
	{
		this.flowId = value;
	}
    /// 流程名称
	@Field
	public String getentryname()
	{
		return entryName;
	}
	@Field
	public void setentryname(String value)
	{
		this.entryName = value;
	}
    /// 名务标题
	@Field
	public String getbusinessname()
	{
		return businessName;
	}
	@Field
	public void setbusinessname(String value)
	{
		this.businessName = value;
	}
    /// 流程状态
	@Field
	public Integer getstate()
	{
		return state;
	}
	@Field
	public void setstate(Integer value)
	{
		this.state = value;
	}
    /// 创建时间
	@Field
	public Date getcreatetime()
	{
		return createTime;
	}
	@Field
	public void setcreatetime(Date value)
	{
		// Keeps the caller's Date object itself, so a later change to that Date through any
		// reference shows up here.
		this.createTime = value;
	}
    /// 完成时间
	@Field
	public Date getfinishtime()
	{
		return finishTime;
	}
	@Field
	public void setfinishtime(Date value)
	{
		this.finishTime = value;
	}
    /// 时限
	@Field
	public Long getlimittime()
	{
		return limitTime;
	}
	@Field
	public void setlimittime(Long value)
	{
		this.limitTime = value;
	}
    /// 具体的时间限制
	@Field
	public Date gettimelimit()
	{
		return timeLimit;
	}
	@Field
	public void settimelimit(Date value)
	{
		this.timeLimit = value;
	}
    /// 是否过期
	@Field
	public Integer getisexpired()
	{
		return isExpired;
	}
	@Field
	public void setisexpired(Integer value)
	{
		this.isExpired = value;
	}
    /// 流程启动者
	@Field
	public String getcaller()
	{
		return caller;
	}
	@Field
	public void setcaller(String value)
	{
		this.caller = value;
	}
    /// 流程启动用户名称
	@Field
	public String getcallername()
	{
		return callerName;
	}
	@Field
	public void setcallername(String value)
	{
		this.callerName = value;
	}
    /// 来文登记编号
	@Field
	public String geteventcode()
	{
		return eventCode;
	}
	@Field
	public void seteventcode(String value)
	{
		this.eventCode = value;
	}
    /// 流程启动的岗位id
	@Field
	public String getcallerposition()
	{
		return callerPosition;
	}
	@Field
	public void setcallerposition(String value)
	{
		this.callerPosition = value;
	}
    /// 流程启动时岗位的名称
	@Field
	public String getcallerpositionname()
	{
		return callerPositionName;
	}
	@Field
	public void setcallerpositionname(String value)
	{
		this.callerPositionName = value;
	}
    /// 来文登记名称
	@Field
	public String geteventname()
	{
		return eventName;
	}
	@Field
	public void seteventname(String value)
	{
		this.eventName = value;
	}
    /// 事务编号
	@Field
	public String getbusinessid()
	{
		return businessId;
	}
	@Field
	public void setbusinessid(String value)
	{
		this.businessId = value;
	}
    /// 主流程id
	@Field
	public String getmainentryid()
	{
		return mainEntryId;
	}
	@Field
	public void setmainentryid(String value)
	{
		this.mainEntryId = value;
	}
    /// 主流程步骤id
	@Field
	public String getmainentrystepid()
	{
		return mainEntryStepId;
	}
	@Field
	public void setmainentrystepid(String value)
	{
		this.mainEntryStepId = value;
	}
    /// 流程删除并删除原因
	@Field
	public String getdeleter()
	{
		return deleter;
	}
	@Field
	public void setdeleter(String value)
	{
		this.deleter = value;
	}
    /// 删除人名称
	@Field
	public String getdeletername()
	{
		return deleterName;
	}
	@Field
	public void setdeletername(String value)
	{
		this.deleterName = value;
	}
    /// 移交人
	@Field
	public String getagent()
	{
		return agent;
	}
	@Field
	public void setagent(String value)
	{
		this.agent = value;
	}
    /// 移交人名称
	@Field
	public String getagentname()
	{
		return agentName;
	}
	@Field
	public void setagentname(String value)
	{
		this.agentName = value;
	}
    /// 云应用id
	@Field
	public Integer getcloudappid()
	{
		return cloudAppId;
	}
	@Field
	public void setcloudappid(Integer value)
	{
		this.cloudAppId = value;
	}
    /// 启动人的系统编码
	@Field
	public BigDecimal getcallersyscode()
	{
		return callerSysCode;
	}
	@Field
	public void setcallersyscode(BigDecimal value)
	{
		this.callerSysCode = value;
	}
	
	/**
	 * Copies every field of t into this object through the matching getter and setter, then
	 * returns this so the call can be chained, as in new lwfpentry().clone(src). It overloads
	 * rather than overrides Object.clone because it takes a parameter. A null t throws
	 * NullPointerException at the first getter. The copy is shallow: createTime, finishTime and
	 * timeLimit end up as the same Date objects as in t, so mutating one changes both.
	 */
	public lwfpentry clone(lwfpentry t)
	{
		// The key is copied too, so after this call both objects hold the same entryId.
		this.setentryid(t.getentryid());
		this.setflowid(t.getflowid());
		this.setentryname(t.getentryname());
		this.setbusinessname(t.getbusinessname());
		this.setstate(t.getstate());
		this.setcreatetime(t.getcreatetime());
		this.setfinishtime(t.getfinishtime());
		this.setlimittime(t.getlimittime());
		this.settimelimit(t.gettimelimit());
		this.setisexpired(t.getisexpired());
		this.setcaller(t.getcaller());
		this.setcallername(t.getcallername());
		this.seteventcode(t.geteventcode());
		this.setcallerposition(t.getcallerposition());
		this.setcallerpositionname(t.getcallerpositionname());
		this.seteventname(t.geteventname());
		this.setbusinessid(t.getbusinessid());
		this.setmainentryid(t.getmainentryid());
		this.setmainentrystepid(t.getmainentrystepid());
		this.setdeleter(t.getdeleter());
		this.setdeletername(t.getdeletername());
		this.setagent(t.getagent());
		this.setagentname(t.getagentname());
		this.setcloudappid(t.getcloudappid());
		// A field added to the class needs its own line here as well, or clone leaves that field
		// at this object's old value.
		this.setcallersyscode(t.getcallersyscode());
		return this;
	}
}
