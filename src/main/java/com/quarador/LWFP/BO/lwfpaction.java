/*
 * Persistable, XML-mappable record of an action with thirty-two properties, most of them strings
 * or boxed Integer values. Each field is reached only through a lowercase getter/setter pair
 * annotated @Field, so bean-style introspection exposes names such as actionid rather than the
 * camel-case field names. actionid alone is marked as the @PK key. clone fills this instance from
 * another one property by property, so it must be kept in step with the field list.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * The XML type name and the entity name are literal strings equal to the class name, so renaming
 * the class would not change the mapped names.
 */
@XmlType(namespace = "http://BO.LWFP.quarador.com", name = "lwfpaction")
@EntityName(name = "lwfpaction")
public class lwfpaction implements Serializable {

	private String actionId;


	/**
	 * These identifiers are kept as plain strings; nothing in this class checks that they are
	 * present or consistent with each other.
	 */
	private String flowId;


	private String srcStepId;


	private String trgStepId;


	private String actionName;


	private String aliasName;


	private String aliasName2;


	private String actionDesc;


	private String validateClass;


	/**
	 * Integer rather than int, here and for the other numeric fields, so a value that was never
	 * set stays null; a caller that unboxes it to int before it is set gets a
	 * NullPointerException.
	 */
	private Integer autoRun;


	private Integer runAhead;


	private String position;


	private String validateClassName;


	private String confirmMsg;


	private String funcClass;


	private String funcClassName;


	private String shellCodeId;


	private String validateShellCodeId;


	private Integer orderId;


	/**
	 * onlyCc, allowCc and allowOnlyCc are three separate Integer fields, and nothing in this class
	 * ties their values together.
	 */
	private Integer onlyCc;


	private String icon;


	private Integer transData;


	private Integer transDataType;


	private Integer joinAction;


	private Integer joinLogic;


	private String joinShellCodeId;


	private Integer allowCc;


	/**
	 * ccShell, ccShell2 and ccReadShell are independent strings, each with its own accessors and
	 * its own copy step in clone.
	 */
	private String ccShell;


	private String ccShell2;


	private String ccReadShell;


	private Integer allowOnlyCc;


	private Integer ccChange;

	@Field
	@PK
	@UUID
	public String getactionid() {
		return actionId;
	}

	@Field
	@PK
	@UUID
	public void setactionid(String actionId) {
		this.actionId = actionId;
	}

	@Field
	public String getflowid() {
		return flowId;
	}

	@Field
	public void setflowid(String flowId) {
		this.flowId = flowId;
	}

	@Field
	public String getsrcstepid() {
		return srcStepId;
	}

	@Field
	public void setsrcstepid(String srcStepId) {
		this.srcStepId = srcStepId;
	}

	@Field
	public String gettrgstepid() {
		return trgStepId;
	}

	@Field
	public void settrgstepid(String trgStepId) {
		this.trgStepId = trgStepId;
	}

	@Field
	public String getactionname() {
		return actionName;
	}

	@Field
	public void setactionname(String actionName) {
		this.actionName = actionName;
	}

	@Field
	public String getaliasname() {
		return aliasName;
	}

	@Field
	public void setaliasname(String aliasName) {
		this.aliasName = aliasName;
	}

	@Field
	public String getaliasname2() {
		return aliasName2;
	}

	@Field
	public void setaliasname2(String aliasName2) {
		this.aliasName2 = aliasName2;
	}

	@Field
	public String getactiondesc() {
		return actionDesc;
	}

	@Field
	public void setactiondesc(String actionDesc) {
		this.actionDesc = actionDesc;
	}

	@Field
	public String getvalidateclass() {
		return validateClass;
	}

	@Field
	public void setvalidateclass(String validateClass) {
		this.validateClass = validateClass;
	}

	@Field
	public Integer getautorun() {
		return autoRun;
	}

	@Field
	public void setautorun(Integer autoRun) {
		this.autoRun = autoRun;
	}

	@Field
	public Integer getrunahead() {
		return runAhead;
	}

	@Field
	public void setrunahead(Integer runAhead) {
		this.runAhead = runAhead;
	}

	@Field
	public String getposition() {
		return position;
	}

	@Field
	public void setposition(String position) {
		this.position = position;
	}

	@Field
	public String getvalidateclassname() {
		return validateClassName;
	}

	@Field
	public void setvalidateclassname(String validateClassName) {
		this.validateClassName = validateClassName;
	}

	@Field
	public String getconfirmmsg() {
		return confirmMsg;
	}

	@Field
	public void setconfirmmsg(String confirmMsg) {
		this.confirmMsg = confirmMsg;
	}

	@Field
	public String getfuncclass() {
		return funcClass;
	}

	@Field
	public void setfuncclass(String funcClass) {
		this.funcClass = funcClass;
	}

	@Field
	public String getfuncclassname() {
		return funcClassName;
	}

	@Field
	public void setfuncclassname(String funcClassName) {
		this.funcClassName = funcClassName;
	}

	@Field
	public String getshellcodeid() {
		return shellCodeId;
	}

	@Field
	public void setshellcodeid(String shellCodeId) {
		this.shellCodeId = shellCodeId;
	}

	@Field
	public String getvalidateshellcodeid() {
		return validateShellCodeId;
	}

	@Field
	public void setvalidateshellcodeid(String validateShellCodeId) {
		this.validateShellCodeId = validateShellCodeId;
	}

	@Field
	public Integer getorderid() {
		return orderId;
	}

	@Field
	public void setorderid(Integer orderId) {
		this.orderId = orderId;
	}

	@Field
	public Integer getonlycc() {
		return onlyCc;
	}

	@Field
	public void setonlycc(Integer onlyCc) {
		this.onlyCc = onlyCc;
	}

	@Field
	public String geticon() {
		return icon;
	}

	@Field
	public void seticon(String icon) {
		this.icon = icon;
	}

	@Field
	public Integer gettransdata() {
		return transData;
	}

	@Field
	public void settransdata(Integer transData) {
		this.transData = transData;
	}

	@Field
	public Integer gettransdatatype() {
		return transDataType;
	}

	@Field
	public void settransdatatype(Integer transDataType) {
		this.transDataType = transDataType;
	}

	@Field
	public Integer getjoinaction() {
		return joinAction;
	}

	@Field
	public void setjoinaction(Integer joinAction) {
		this.joinAction = joinAction;
	}

	@Field
	public Integer getjoinlogic() {
		return joinLogic;
	}

	@Field
	public void setjoinlogic(Integer joinLogic) {
		this.joinLogic = joinLogic;
	}

	@Field
	public String getjoinshellcodeid() {
		return joinShellCodeId;
	}

	@Field
	public void setjoinshellcodeid(String joinShellCodeId) {
		this.joinShellCodeId = joinShellCodeId;
	}


	@Field
	public Integer getallowcc() {
		return allowCc;
	}

	@Field
	public void setallowcc(Integer allowCc) {
		this.allowCc = allowCc;
	}

	/**
	 * This pair reads and writes the allowOnlyCc field; its method names are spelled differently
	 * from the field, and clone calls these exact names.
	 */
	@Field
	public Integer getallowolnycc() {
		return allowOnlyCc;
	}

	@Field
	public void setallowolnycc(Integer allowOnlyCc) {
		this.allowOnlyCc = allowOnlyCc;
	}

	@Field
	public String getccshell() {
		return ccShell;
	}

	@Field
	public void setccshell(String ccShell) {
		this.ccShell = ccShell;
	}

	@Field
	public String getccshell2() {
		return ccShell2;
	}

	@Field
	public void setccshell2(String ccShell2) {
		this.ccShell2 = ccShell2;
	}

	@Field
	public String getccreadshell() {
		return ccReadShell;
	}

	@Field
	public void setccreadshell(String ccReadShell) {
		this.ccReadShell = ccReadShell;
	}
	
	@Field
	public Integer getccchange() {
		return ccChange;
	}
	@Field
	public void setccchange(Integer ccChange) {
		this.ccChange = ccChange;
	}

	/**
	 * Overloads rather than overrides Object.clone, since it takes the source as an argument and
	 * does not use Cloneable. It copies all thirty-two properties from bo, actionid included, so
	 * the result carries the same key as bo. Each setter assigns only its own field, so the order
	 * of the calls does not matter. A null bo throws NullPointerException at the first getter,
	 * leaving this untouched. A field that is added to the class but not here keeps its previous
	 * value after cloning.
	 */
	public lwfpaction clone(lwfpaction bo) {
		this.setactionid(bo.getactionid());
		this.setflowid(bo.getflowid());
		this.setsrcstepid(bo.getsrcstepid());
		this.settrgstepid(bo.gettrgstepid());
		this.setactionname(bo.getactionname());
		this.setaliasname(bo.getaliasname());
		this.setaliasname2(bo.getaliasname2());
		this.setactiondesc(bo.getactiondesc());
		this.setvalidateclass(bo.getvalidateclass());
		this.setautorun(bo.getautorun());
		this.setrunahead(bo.getrunahead());
		this.setposition(bo.getposition());
		this.setvalidateclassname(bo.getvalidateclassname());
		this.setconfirmmsg(bo.getconfirmmsg());
		this.setfuncclass(bo.getfuncclass());
		this.setfuncclassname(bo.getfuncclassname());
		this.setshellcodeid(bo.getshellcodeid());
		this.setvalidateshellcodeid(bo.getvalidateshellcodeid());
		this.setorderid(bo.getorderid());
		this.setonlycc(bo.getonlycc());
		this.seticon(bo.geticon());
		this.settransdata(bo.gettransdata());
		this.settransdatatype(bo.gettransdatatype());
		this.setjoinaction(bo.getjoinaction());
		this.setjoinlogic(bo.getjoinlogic());
		this.setjoinshellcodeid(bo.getjoinshellcodeid());
		this.setallowcc(bo.getallowcc());
		this.setccshell(bo.getccshell());
		this.setccshell2(bo.getccshell2());
		this.setccreadshell(bo.getccreadshell());
		this.setallowolnycc(bo.getallowolnycc());
		this.setccchange(bo.getccchange());
		// Returning this lets a fresh instance be filled in one expression, for example new
		// lwfpaction().clone(src).
		return this;
	}

}
