/*
 * Pairs a primary EntityBean with an array of child EntityBeans, set by the two-argument
 * constructor or the setters, else null.
 */
package com.quarador.LWFP.BLL.Mobile.Object;

import com.quarador.LEAP.Base.Objects.EntityBean;

public class WMBBean {

	private EntityBean primaryBean; // 主表

	private EntityBean[] childWfBeans; // 子表

	public WMBBean() {
		super();
	}

	public WMBBean(EntityBean primaryBean, EntityBean[] childWfBeans) {
		super();
		this.primaryBean = primaryBean;
		this.childWfBeans = childWfBeans;
	}

	public EntityBean getPrimaryBean() {
		return primaryBean;
	}

	public void setPrimaryBean(EntityBean primaryBean) {
		this.primaryBean = primaryBean;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to its elements show here.
	 */
	public EntityBean[] getChildWfBeans() {
		return childWfBeans;
	}

	public void setChildWfBeans(EntityBean[] childWfBeans) {
		this.childWfBeans = childWfBeans;
	}
}
