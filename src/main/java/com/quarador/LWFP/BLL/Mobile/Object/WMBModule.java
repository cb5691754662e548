/*
 * Bundles a module path, a data-module path, one EntityBean record, an array of child records and
 * the selected transition option. WMBAction, WMBStep for step and action data, and WMBRunningData
 * each hold one; fields stay null until set.
 */
package com.quarador.LWFP.BLL.Mobile.Object;

import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * 模块
 *
 */
public class WMBModule {

	// 模块路径
	private String		modulePath;
	// 模块数据路径
	private String		dataModule;
	// 数据
	private EntityBean	data;
	// 当前选中的流转选项
	private String		moduleOptions;
	// 子数据表
	private EntityBean[] childData;

	public WMBModule() {
		super();
	}

	public String getModulePath() {
		return modulePath;
	}

	public void setModulePath(String modulePath) {
		this.modulePath = modulePath;
	}

	public String getModuleOptions() {
		return moduleOptions;
	}

	/**
	 * Stores the option string as given; nothing here parses or checks it.
	 */
	public void setModuleOptions(String moduleOptions) {
		this.moduleOptions = moduleOptions;
	}

	public String getDataModule() {
		return dataModule;
	}

	public void setDataModule(String dataModule) {
		this.dataModule = dataModule;
	}

	public EntityBean getData() {
		return data;
	}

	public void setData(EntityBean data) {
		this.data = data;
	}

	public EntityBean[] getChildData() {
		return childData;
	}

	public void setChildData(EntityBean[] childData) {
		this.childData = childData;
	}

}
