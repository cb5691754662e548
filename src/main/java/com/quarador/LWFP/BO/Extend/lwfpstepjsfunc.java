/*
 * Link between a workflow step and a JavaScript function, extended with the validation shell-code
 * name and references to the related step and function objects. clone copies the link columns from
 * another instance and shares the same step and function objects rather than copying them.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LWFP.BO.lwfpjsfunc;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpstepjsfunc", namespace = "http://Extend.BO.LWFP.example")
public class lwfpstepjsfunc extends com.quarador.LWFP.BO.lwfpstepjsfunc implements Serializable 
{
	// **********************************************************
	// shell code name
	// **********************************************************
	private String validateShellCodeName;

	public String getValidateShellCodeName() {
		return validateShellCodeName;
	}
	public void setValidateShellCodeName(String validateShellCodeName) {
		this.validateShellCodeName = validateShellCodeName;
	}
	
	// **********************************************************
	// step
	// **********************************************************
	private lwfpstep step;
	public lwfpstep getStep()
	{
		return step;
	}
	public void setStep(lwfpstep value)
	{
		step = value;
	}
	
	// **********************************************************
	// func
	// **********************************************************
	private lwfpjsfunc func;
	public lwfpjsfunc getFunc()
	{
		return func;
	}
	public void setFunc(lwfpjsfunc value)
	{
		func = value;
	}
	
	/**
	 * Copies the base columns, the validation name and the step and func references from sjf into
	 * this object, then returns this.
	 */
	public lwfpstepjsfunc clone(lwfpstepjsfunc sjf)
	{
		setid(sjf.getid());
		setstepid(sjf.getstepid());
		setfunctype(sjf.getfunctype());
		setenablewhendone(sjf.getenablewhendone());
		setjsid(sjf.getjsid());
		setvalidateshellcodeid(sjf.getvalidateshellcodeid());
		setStep(sjf.getStep());
		setFunc(sjf.getFunc());
		setValidateShellCodeName(sjf.getValidateShellCodeName());

		return this;
	}
}
