/*
 * Extends the base action entity with values held only in this class: flags for finishing, joining
 * and splitting, the source and target step objects, a module name, and several shell names kept
 * beside the inherited shell fields. Each extra value has a plain getter and setter. clone(source)
 * copies every inherited field through the inherited accessors and then every extra field. It
 * returns this, so a copy can be built in one expression as new lwfpaction().clone(source).
 */
package com.quarador.LWFP.BO.Extend;

import javax.xml.bind.annotation.XmlType;

/**
 * 实体lwfpaction
 */
@XmlType(name = "lwfpaction", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpaction extends com.quarador.LWFP.BO.lwfpaction implements java.io.Serializable {

	public boolean isToSplit() {
		return toSplit;
	}

	public void setToSplit(boolean val) {
		toSplit = val;
	}

	public boolean getToJoin() {
		return toJoin;
	}

	public void setToJoin(boolean val) {
		toJoin = val;
	}

	/**
	 * Holds a step object apart from the inherited srcstepid. Nothing in this class keeps the two
	 * in agreement, so code that changes one must set the other itself.
	 */
	public lwfpstep getSrcStep() {
		return srcStep;
	}

	public void setSrcStep(lwfpstep val) {
		srcStep = val;
	}

	public lwfpstep getTrgStep() {
		return trgStep;
	}

	public void setTrgStep(lwfpstep val) {
		trgStep = val;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String val) {
		moduleName = val;
	}

	/**
	 * The name fields here are set independently of the inherited shellcodeid,
	 * validateshellcodeid, joinshellcodeid, ccshell, ccshell2 and ccreadshell values. Setting an
	 * inherited shell field leaves the matching name unchanged.
	 */
	public String getShellCodeName() {
		return shellCodeName;
	}

	public void setShellCodeName(String val) {
		shellCodeName = val;
	}

	public String getValidateShellCodeName() {
		return validateShellCodeName;
	}

	public void setValidateShellCodeName(String val) {
		validateShellCodeName = val;
	}

	public String getJoinShellCodeName() {
		return joinShellCodeName;
	}

	public void setJoinShellCodeName(String val) {
		joinShellCodeName = val;
	}

	public boolean getToFinish() {
		return toFinish;
	}

	public void setToFinish(boolean val) {
		toFinish = val;
	}

	public String getCcShellName() {
		return ccShellName;
	}

	public void setCcShellName(String val) {
		ccShellName = val;
	}
	
	public String getCcShellName2() {
		return ccShellName2;
	}

	public void setCcShellName2(String val) {
		ccShellName2 = val;
	}
	
	public String getCcReadShellName() {
		return ccReadShellName;
	}

	public void setCcReadShellName(String val) {
		ccReadShellName = val;
	}

	/**
	 * All three flags read false on a new instance until a setter or clone assigns them.
	 */
	private boolean toFinish = false;
	private boolean toJoin = false;
	private boolean toSplit = false;

	/**
	 * Steps are held by reference. After clone, both actions point at the same lwfpstep instances,
	 * so a change made through one action's step is seen through the other.
	 */
	private lwfpstep srcStep;
	private lwfpstep trgStep;
	private String moduleName;

	private String shellCodeName;
	private String validateShellCodeName;
	private String joinShellCodeName;
	private String ccShellName;
	private String ccShellName2;
	private String ccReadShellName;

	/**
	 * 从source复制各字段到当前对象并返回当前对象
	 */
	public lwfpaction clone(lwfpaction source) {
		// A null source throws NullPointerException at this first getter. Inherited fields are
		// copied first; the fields declared in this class follow from setSrcStep onward.
		setactionid(source.getactionid());
		setflowid(source.getflowid());
		setsrcstepid(source.getsrcstepid());
		settrgstepid(source.gettrgstepid());
		setactionname(source.getactionname());
		setaliasname(source.getaliasname());
		setaliasname2(source.getaliasname2());
		setactiondesc(source.getactiondesc());
		setvalidateclass(source.getvalidateclass());
		setautorun(source.getautorun());
		setrunahead(source.getrunahead());
		setposition(source.getposition());
		setvalidateclassname(source.getvalidateclassname());
		setconfirmmsg(source.getconfirmmsg());
		setfuncclass(source.getfuncclass());
		setfuncclassname(source.getfuncclassname());
		setshellcodeid(source.getshellcodeid());
		setvalidateshellcodeid(source.getvalidateshellcodeid());
		setorderid(source.getorderid());
		setonlycc(source.getonlycc());
		seticon(source.geticon());
		settransdata(source.gettransdata());
		settransdatatype(source.gettransdatatype());
		setjoinaction(source.getjoinaction());
		setjoinlogic(source.getjoinlogic());
		setjoinshellcodeid(source.getjoinshellcodeid());
		setallowcc(source.getallowcc());
		setccshell(source.getccshell());
		setccshell2(source.getccshell2());
		setccreadshell(source.getccreadshell());
		setallowolnycc(source.getallowolnycc());
		setccchange(source.getccchange());
		// Each setter below assigns its field directly, so the strings and step objects are shared
		// with the source, not duplicated.
		setSrcStep(source.getSrcStep());
		setTrgStep(source.getTrgStep());
		setModuleName(source.getModuleName());
		setShellCodeName(source.getShellCodeName());
		setValidateShellCodeName(source.getValidateShellCodeName());
		setJoinShellCodeName(source.getJoinShellCodeName());
		setToFinish(source.getToFinish());
		setToJoin(source.getToJoin());
		setToSplit(source.isToSplit());
		setCcShellName(source.getCcShellName());
		setCcShellName2(source.getCcShellName2());
		setCcReadShellName(source.getCcReadShellName());
		return this;
	}

}
