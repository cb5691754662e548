/*
 * Builds an attachment copy record from an attachment. clone2 copies nineteen descriptive, owner
 * and location fields from an lwfpattachment into this object and returns this for chaining.
 */
package com.quarador.LWFP.BO.Extend;

import javax.xml.bind.annotation.XmlType;

/**
 * 实体lwfpattachmentcopy
 */
@XmlType(name = "lwfpattachmentcopy", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpattachmentcopy extends com.quarador.LWFP.BO.lwfpattachmentcopy implements java.io.Serializable {

	public lwfpattachmentcopy() {
	}

	/**
	 * The source's id, orderid, tabcode, attsize and ownerorganname are not copied. This record
	 * keeps its own values for those fields, including its identifier.
	 */
	public lwfpattachmentcopy clone2(lwfpattachment source) {
		setentryid(source.getentryid());
		setatttype(source.getatttype());
		setexstatus(source.getexstatus());
		settitle(source.gettitle());
		setname(source.getname());
		setviewname(source.getviewname());
		setuuid(source.getuuid());
		setnamedpath(source.getnamedpath());
		setowner(source.getowner());
		setownername(source.getownername());
		setuploadtime(source.getuploadtime());
		setcategory(source.getcategory());
		setfilecount(source.getfilecount());
		setfixitemcode(source.getfixitemcode());
		setfixitemname(source.getfixitemname());
		setfixgroupid(source.getfixgroupid());
		setownerposition(source.getownerposition());
		setownerorgan(source.getownerorgan());
		setexflag(source.getexflag());
		return this;
	}
}
