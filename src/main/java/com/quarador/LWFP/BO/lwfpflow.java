/*
 * Holds one lwfpflow row in forty-seven private fields of type String, Integer, one Long and one
 * Date. Each field is reached through a getter and setter marked @Field, with the flowId pair also
 * marked @PK and @UUID. clone copies every field from another instance through those same
 * accessors. No accessor checks or transforms its value, so nulls and any integer pass through
 * unchanged.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

/**
 * The entity and XML type names are string literals equal to the class name; they do not follow a
 * rename of the class.
 */
@EntityName(name = "lwfpflow")
@XmlType(name = "lwfpflow", namespace = "http://BO.LWFP.quarador.com")
public class lwfpflow implements Serializable {
	private String flowId;
	private String flowName;
	private String aliasName;
	/**
	 * createTime is the only Date field; a Date is mutable, so its getter and setter hand out and
	 * keep the same object.
	 */
	private Date createTime;
	private String createStaff;
	private String flowDesc;
	/**
	 * A Long here, unlike lwfpentry, where timeLimit is a Date and limitTime is the Long; this
	 * class fixes no unit for it.
	 */
	private Long timeLimit;
	/**
	 * isValid, onUsing and the other Integer fields are boxed, so they can be null, and unboxing a
	 * null throws NullPointerException; no range is enforced.
	 */
	private Integer isValid;
	private Integer onUsing;
	private String uiModule;
	private Integer userPrefixLevel;
	private Integer userPrefix;
	private String delClassName;
	private String delClass;
	/**
	 * collapseDoc, sendSmallNote, actionCheck, handSign, attType, formsFullSize and viewSidebar
	 * are boxed Integers as well; this class enforces no range or meaning for them.
	 */
	private Integer collapseDoc;
	/**
	 * The fields ending in ShellCodeId, and pushbackShell, are plain strings; this class only
	 * stores them and never runs or resolves them.
	 */
	private String delShellCodeId;
	private String urgeFunc;
	private String remindShellCodeId;
	private Integer remindType;
	private Integer remindDefaultType;
	private Integer allowPushback;
	private Integer pushbackType;
	private String pushbackShell;
	/**
	 * The Btn and Ico fields are free text copied as is, with no format checked.
	 */
	private String saveBtn;
	private String saveIco;
	private String printBtn;
	private String printIco;
	private String wordBtn;
	private String moduleParam;
	private String favBtn;
	private Integer sendSmallNote;
	private String finishShellCodeId;
	private Integer actionCheck;
	private String restoreShellCodeId;
	/**
	 * The spelling attachement is part of getviewattachement and setviewattachement, so callers
	 * must use those names as written.
	 */
	private Integer viewAttachement;
	private Integer viewRelatedEntry;
	private String validateShellCodeId;
	private String historyBtn;
	private Integer handSign;
	private Integer attType;
	private Integer formsFullSize;
	private String tabUiParam;
	private String delBtn;
	private String addDocBtn;
	private Integer viewSidebar;
	private String sendBtn;
	private String remindTemp;

	@Field
	@PK
	@UUID
	public String getflowid() {
		return flowId;
	}

	@Field
	@PK
	@UUID
	public void setflowid(String value) {
		flowId = value;
	}

	@Field
	public String getflowname() {
		return flowName;
	}

	@Field
	public void setflowname(String value) {
		flowName = value;
	}

	@Field
	public String getaliasname() {
		return aliasName;
	}

	@Field
	public void setaliasname(String value) {
		aliasName = value;
	}

	@Field
	public Date getcreatetime() {
		return createTime;
	}

	@Field
	public void setcreatetime(Date value) {
		createTime = value;
	}

	@Field
	public String getcreatestaff() {
		return createStaff;
	}

	@Field
	public void setcreatestaff(String value) {
		createStaff = value;
	}

	@Field
	public String getflowdesc() {
		return flowDesc;
	}

	@Field
	public void setflowdesc(String value) {
		flowDesc = value;
	}

	@Field
	public Long gettimelimit() {
		return timeLimit;
	}

	@Field
	public void settimelimit(Long value) {
		timeLimit = value;
	}

	@Field
	public Integer getisvalid() {
		return isValid;
	}

	@Field
	public void setisvalid(Integer value) {
		isValid = value;
	}

	@Field
	public Integer getonusing() {
		return onUsing;
	}

	@Field
	public void setonusing(Integer value) {
		onUsing = value;
	}

	@Field
	public String getuimodule() {
		return uiModule;
	}

	@Field
	public void setuimodule(String value) {
		uiModule = value;
	}

	/**
	 * This getter reads userPrefix, while the setter right after it writes userPrefixLevel; the
	 * setter for userPrefix comes after getuserprefixlevel, so match each accessor to its field by
	 * name when editing.
	 */
	@Field
	public Integer getuserprefix() {
		return userPrefix;
	}

	@Field
	public void setuserprefixlevel(Integer value) {
		userPrefixLevel = value;
	}

	@Field
	public Integer getuserprefixlevel() {
		return userPrefixLevel;
	}

	@Field
	public void setuserprefix(Integer value) {
		userPrefix = value;
	}

	@Field
	public String getdelclass() {
		return delClass;
	}

	@Field
	public void setdelclass(String value) {
		delClass = value;
	}

	@Field
	public String getdelclassname() {
		return delClassName;
	}

	@Field
	public void setdelclassname(String value) {
		delClassName = value;
	}

	@Field
	public Integer getcollapsedoc() {
		return collapseDoc;
	}

	@Field
	public void setcollapsedoc(Integer value) {
		collapseDoc = value;
	}

	@Field
	public String getdelshellcodeid() {
		return delShellCodeId;
	}

	@Field
	public void setdelshellcodeid(String value) {
		delShellCodeId = value;
	}

	@Field
	public String geturgefunc() {
		return urgeFunc;
	}

	@Field
	public void seturgefunc(String value) {
		urgeFunc = value;
	}

	@Field
	public String getremindshellcodeid() {
		return remindShellCodeId;
	}

	@Field
	public void setremindshellcodeid(String value) {
		remindShellCodeId = value;
	}

	@Field
	public Integer getremindtype() {
		return remindType;
	}

	@Field
	public void setremindtype(Integer value) {
		remindType = value;
	}

	@Field
	public Integer getreminddefaulttype() {
		return remindDefaultType;
	}

	@Field
	public void setreminddefaulttype(Integer value) {
		remindDefaultType = value;
	}

	@Field
	public Integer getallowpushback() {
		return allowPushback;
	}

	@Field
	public void setallowpushback(Integer value) {
		allowPushback = value;
	}

	@Field
	public Integer getpushbacktype() {
		return pushbackType;
	}

	@Field
	public void setpushbacktype(Integer value) {
		pushbackType = value;
	}

	@Field
	public String getpushbackshell() {
		return pushbackShell;
	}

	@Field
	public void setpushbackshell(String value) {
		pushbackShell = value;
	}

	@Field
	public String getsavebtn() {
		return saveBtn;
	}

	@Field
	public void setsavebtn(String value) {
		saveBtn = value;
	}

	@Field
	public String getsaveico() {
		return saveIco;
	}

	@Field
	public void setsaveico(String value) {
		saveIco = value;
	}

	@Field
	public String getprintbtn() {
		return printBtn;
	}

	@Field
	public void setprintbtn(String value) {
		printBtn = value;
	}

	@Field
	public String getprintico() {
		return printIco;
	}

	@Field
	public void setprintico(String value) {
		printIco = value;
	}

	@Field
	public String getwordbtn() {
		return wordBtn;
	}

	@Field
	public void setwordbtn(String value) {
		wordBtn = value;
	}

	@Field
	public String getmoduleparam() {
		return moduleParam;
	}

	@Field
	public void setmoduleparam(String value) {
		moduleParam = value;
	}

	@Field
	public String getfavbtn() {
		return favBtn;
	}

	@Field
	public void setfavbtn(String value) {
		favBtn = value;
	}

	@Field
	public Integer getsendsmallnote() {
		return sendSmallNote;
	}

	@Field
	public void setsendsmallnote(Integer value) {
		sendSmallNote = value;
	}

	@Field
	public String getfinishshellcodeid() {
		return finishShellCodeId;
	}

	@Field
	public void setfinishshellcodeid(String value) {
		finishShellCodeId = value;
	}

	@Field
	public Integer getactioncheck() {
		return actionCheck;
	}

	@Field
	public void setactioncheck(Integer value) {
		actionCheck = value;
	}

	@Field
	public String getrestoreshellcodeid() {
		return restoreShellCodeId;
	}

	@Field
	public void setrestoreshellcodeid(String value) {
		restoreShellCodeId = value;
	}

	@Field
	public Integer getviewattachement() {
		return viewAttachement;
	}

	@Field
	public void setviewattachement(Integer value) {
		viewAttachement = value;
	}

	@Field
	public Integer getviewrelatedentry() {
		return viewRelatedEntry;
	}

	@Field
	public void setviewrelatedentry(Integer value) {
		viewRelatedEntry = value;
	}

	@Field
	public String getvalidateshellcodeid() {
		return validateShellCodeId;
	}

	@Field
	public void setvalidateshellcodeid(String value) {
		validateShellCodeId = value;
	}

	@Field
	public String gethistorybtn() {
		return historyBtn;
	}

	@Field
	public void sethistorybtn(String value) {
		historyBtn = value;
	}

	@Field
	public Integer gethandsign() {
		return handSign;
	}

	@Field
	public void sethandsign(Integer value) {
		handSign = value;
	}

	@Field
	public Integer getatttype() {
		return attType;
	}

	@Field
	public void setatttype(Integer value) {
		attType = value;
	}

	@Field
	public Integer getformsfullsize() {
		return formsFullSize;
	}

	@Field
	public void setformsfullsize(Integer value) {
		formsFullSize = value;
	}

	@Field
	public String gettabuiparam() {
		return tabUiParam;
	}

	@Field
	public void settabuiparam(String value) {
		tabUiParam = value;
	}

	@Field
	public String getdelbtn() {
		return delBtn;
	}

	@Field
	public void setdelbtn(String value) {
		delBtn = value;
	}

	@Field
	public String getadddocbtn() {
		return addDocBtn;
	}

	@Field
	public void setadddocbtn(String value) {
		addDocBtn = value;
	}

	@Field
	public Integer getviewsidebar() {
		return viewSidebar;
	}

	@Field
	public void setviewsidebar(Integer value) {
		viewSidebar = value;
	}

	@Field
	public String getsendbtn() {
		return sendBtn;
	}

	@Field
	public void setsendbtn(String value) {
		this.sendBtn = value;
	}

	@Field
	public String getremindtemp() {
		return remindTemp;
	}

	@Field
	public void setremindtemp(String value) {
		this.remindTemp = value;
	}

	/**
	 * Copies all forty-seven fields of t into this and returns this for chaining. The setter calls
	 * are not in declaration order; moduleParam and pushbackShell, for example, are copied late.
	 * Each setter touches only its own field, so the order does not change the result. A null t
	 * throws NullPointerException at the first getter, and createTime stays the same Date object
	 * as in t.
	 */
	public lwfpflow clone(lwfpflow t)
	{
		// The key is copied too, so both objects then carry the same flowId.
		this.setflowid(t.getflowid());
		this.setflowname(t.getflowname());
		this.setaliasname(t.getaliasname());
		this.setcreatetime(t.getcreatetime());
		this.setcreatestaff(t.getcreatestaff());
		this.setflowdesc(t.getflowdesc());
		this.settimelimit(t.gettimelimit());
		this.setisvalid(t.getisvalid());
		this.setonusing(t.getonusing());
		this.setuimodule(t.getuimodule());
		// userPrefix and userPrefixLevel are each copied by their own getter and setter, despite
		// the interleaved declarations above.
		this.setuserprefix(t.getuserprefix());
		this.setuserprefixlevel(t.getuserprefixlevel());
		this.setdelclass(t.getdelclass());
		this.setdelclassname(t.getdelclassname());
		this.setcollapsedoc(t.getcollapsedoc());
		this.setdelshellcodeid(t.getdelshellcodeid());
		this.seturgefunc(t.geturgefunc());
		this.setremindshellcodeid(t.getremindshellcodeid());
		this.setremindtype(t.getremindtype());
		this.setreminddefaulttype(t.getreminddefaulttype());
		this.setallowpushback(t.getallowpushback());
		this.setpushbacktype(t.getpushbacktype());
		this.setsavebtn(t.getsavebtn());
		this.setsaveico(t.getsaveico());
		this.setprintbtn(t.getprintbtn());
		this.setprintico(t.getprintico());
		this.setwordbtn(t.getwordbtn());
		this.setfavbtn(t.getfavbtn());
		this.setsendsmallnote(t.getsendsmallnote());
		this.setfinishshellcodeid(t.getfinishshellcodeid());
		this.setactioncheck(t.getactioncheck());
		this.setrestoreshellcodeid(t.getrestoreshellcodeid());
		this.setviewattachement(t.getviewattachement());
		this.setviewrelatedentry(t.getviewrelatedentry());
		this.setvalidateshellcodeid(t.getvalidateshellcodeid());
		this.sethistorybtn(t.gethistorybtn());
		this.sethandsign(t.gethandsign());
		this.setatttype(t.getatttype());
		this.setmoduleparam(t.getmoduleparam());
		this.setformsfullsize(t.getformsfullsize());
		this.settabuiparam(t.gettabuiparam());
		this.setdelbtn(t.getdelbtn());
		this.setpushbackshell(t.getpushbackshell());
		this.setadddocbtn(t.getadddocbtn());
		this.setviewsidebar(t.getviewsidebar());
		this.setsendbtn(t.getsendbtn());
		// A field added to the class needs its own line here too, or clone leaves that field at
		// this object's old value.
		this.setremindtemp(t.getremindtemp());
		return this;
	}
}
