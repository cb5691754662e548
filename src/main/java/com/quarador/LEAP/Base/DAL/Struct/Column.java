package com.quarador.LEAP.Base.DAL.Struct;

/**
 * 表结构中的一列：列名、java.sql.Types 类型、长度（0 为不指定）。
 */
public class Column {
	private final String name;
	private final int type;
	private final int size;

	public Column(String name, int type) {
		this(name, type, 0);
	}

	public Column(String name, int type, int size) {
		this.name = name;
		this.type = type;
		this.size = size;
	}
}
