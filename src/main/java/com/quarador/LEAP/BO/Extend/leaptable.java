package com.quarador.LEAP.BO.Extend;

import com.quarador.LEAP.BO.leapdatafield;

/**
 * LEAP 元数据：表及其字段。
 */
public class leaptable {
	private String name;
	private String enname;
	private String datasourcename;
	private leapdatafield[] fields = new leapdatafield[0];

	public String getname() {
		return name;
	}

	public String getenname() {
		return enname;
	}

	public String getdatasourcename() {
		return datasourcename;
	}

	public leapdatafield[] getFields() {
		return fields;
	}

	/** 按字段名（不区分大小写）查找，没有时为 null */
	public leapdatafield getFieldByName(String fieldName) {
		for (leapdatafield f : fields) {
			if (f.getname() != null && f.getname().equalsIgnoreCase(fieldName)) {
				return f;
			}
		}
		return null;
	}
}
