/*
 * Serializable holder describing an owner by flag, name and position, plus an inner-delegation
 * flag that starts false. Either construct it empty and fill it through the setters, or pass the
 * three owner values to the constructor.
 */
package com.quarador.LWFP.BLL.Object;

import java.io.Serializable;

public class Delegate implements Serializable {

	private String ownerFlag;
	private String ownerName;
	private String ownerPosition;
	private boolean innerDelegate = false;
	
	public Delegate(){};
	
	/**
	 * Leaves the inner-delegation flag at its default of false; call setIsInnerDelegate afterwards
	 * to change it.
	 */
	public Delegate(String ownerFlag,String ownerName,String ownerPosition){
		 this.ownerFlag = ownerFlag;
		 this.ownerName = ownerName;
		 this.ownerPosition = ownerPosition;
	}
	
	public String getOwnerFlag() {
		return ownerFlag;
	}
	public void setOwnerFlag(String ownerFlag) {
		this.ownerFlag = ownerFlag;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getOwnerPosition() {
		return ownerPosition;
	}
	public void setOwnerPosition(String ownerPosition) {
		this.ownerPosition = ownerPosition;		
	}
	public boolean getIsInnerDelegate(){
		return this.innerDelegate;
	}
	public void setIsInnerDelegate(boolean innerDelegate){
		this.innerDelegate = innerDelegate;
	}
}
