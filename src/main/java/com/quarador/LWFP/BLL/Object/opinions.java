/*
 * Groups an array of lwfpopinion records under one mdid string. The opinions accessors read and
 * write the opinionItems array by reference, and the no-argument constructor leaves both fields
 * null.
 */
package com.quarador.LWFP.BLL.Object;

import com.quarador.LWFP.BO.Extend.lwfpopinion;

public class opinions {
	
	private String mdid;
	private lwfpopinion[] opinionItems;
	
	public opinions(){
		
	}
	
	public opinions(String mdid, lwfpopinion[] opinionItems){
		this.mdid = mdid;
		this.opinionItems = opinionItems;
	}
	
	public String getMdid() {
		return mdid;
	}
	public void setMdid(String mdid) {
		this.mdid = mdid;
	}
	public lwfpopinion[] getOpinions() {
		return opinionItems;
	}
	
	public void setOpinions(lwfpopinion[] opinions) {
		this.opinionItems = opinions;
	}
	
	
}
