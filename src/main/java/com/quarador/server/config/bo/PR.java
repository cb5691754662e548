/*
 * Serializable holder for an outcome: an int state, a text description and a result object of any
 * type, set through the constructor or the setters and read back with the getters.
 */
package com.quarador.server.config.bo;

import java.io.Serializable;

public class PR implements Serializable{
	/**
	 * With the no-argument constructor the state stays 0, the description stays empty and the
	 * result stays null.
	 */
	private int resultstate=0;
	private String resultdesc="";
	private Object result=null;
	
	public PR() {
		
	}
	
	public PR(int resultstate,String resultdesc,Object result){
		this.resultstate=resultstate;
		this.resultdesc=resultdesc;
		this.result=result;
	}
	
	public void setResultstate(int resultstate) {
		this.resultstate = resultstate;
	}
	public int getResultstate() {
		return resultstate;
	}
	
	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}
	public String getResultdesc() {
		return resultdesc;
	}
	
	public void setResult(Object result) {
		this.result = result;
	}
	public Object getResult() {
		return result;
	}
}
