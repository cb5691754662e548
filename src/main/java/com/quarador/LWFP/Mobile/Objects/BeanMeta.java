package com.quarador.LWFP.Mobile.Objects;

/**
 * 移动端要显示的一个业务数据项：所属模块名和数据项名。
 */
public class BeanMeta {
	private String moduleName;
	private String metaName;

	public String getModuleName() {
		return moduleName;
	}

	public String getMetaName() {
		return metaName;
	}
}
