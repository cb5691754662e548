package com.quarador.LEAP.BO.Extend;

/**
 * LEAP 元数据：模块，含所用的表名和数据项。
 */
public class leapmodule {
	private String[] tables = new String[0];
	private leapmetadata[] metadatas = new leapmetadata[0];

	/** 模块所用的表名 */
	public String[] gettables() {
		return tables;
	}

	/** 按名称查找数据项，没有时为 null */
	public leapmetadata getByName(String name) {
		for (leapmetadata m : metadatas) {
			if (name != null && name.equals(m.getname())) {
				return m;
			}
		}
		return null;
	}
}
