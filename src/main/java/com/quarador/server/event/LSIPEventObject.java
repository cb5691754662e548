/*
 * Mutable payload carried from a publisher to each listener: a result, a resource, a message and
 * extra info, any of which may stay null. The constructors fill the leading fields, and the
 * setters fill the rest.
 */
package com.quarador.server.event;

public class LSIPEventObject {

	private String eMessage;
	/**
	 * eOtherinfo has no constructor argument and is set only through seteOtherinfo.
	 */
	private Object eResult, eResource, eOtherinfo;

	public LSIPEventObject() {

	}

	public LSIPEventObject(Object result) {
		this.eResult = result;
	}

	public LSIPEventObject(Object result, Object resource) {
		this.eResult = result;
		this.eResource = resource;
	}

	public LSIPEventObject(Object result, Object resource, String message) {
		this.eResult = result;
		this.eResource = resource;
		this.eMessage = message;
	}

	public void seteResult(Object result) {
		this.eResult = result;
	}

	public Object geteResult() {
		return eResult;
	}

	public void seteResource(Object resource) {
		this.eResource = resource;
	}

	public Object geteResource() {
		return eResource;
	}

	public void seteMessage(String message) {
		this.eMessage = message;
	}

	public String geteMessage() {
		return eMessage;
	}

	public void seteOtherinfo(Object otherinfo) {
		this.eOtherinfo = otherinfo;
	}

	public Object geteOtherinfo() {
		return eOtherinfo;
	}
}
