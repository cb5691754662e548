/*
 * Extends the base business flow link with a constructor that sets id, business id, flow id and
 * inuse at once. It also adds a clone that copies those four fields from another instance and
 * returns this.
 */
package com.quarador.LWFP.BO.Extend;

import javax.xml.bind.annotation.XmlType;

/**
 * 实体lwfpbusinessflow
 */
@XmlType(name = "lwfpbusinessflow", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpbusinessflow extends com.quarador.LWFP.BO.lwfpbusinessflow implements java.io.Serializable {

	public lwfpbusinessflow() {

	}

	public lwfpbusinessflow(String id, String businessId, String flowId, Integer inUse) {
		setid(id);
		setbusinessid(businessId);
		setflowid(flowId);
		setinuse(inUse);
	}

	/**
	 * 从source复制各字段到当前对象并返回当前对象
	 */
	public lwfpbusinessflow clone(lwfpbusinessflow source) {
		setid(source.getid());
		setbusinessid(source.getbusinessid());
		setflowid(source.getflowid());
		setinuse(source.getinuse());
		return this;
	}
}
