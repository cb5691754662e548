package com.quarador.LEAP.Base.DAL.SQLQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态查询：表名和要取的字段（表达式）。
 */
public class DynaQuery {
	public final List<String> Fields = new ArrayList<String>();
	private final String tableName;
	private int dataBaseType;

	public DynaQuery(String tableName) {
		this.tableName = tableName;
	}

	public void setDataBaseType(int dataBaseType) {
		this.dataBaseType = dataBaseType;
	}

}
