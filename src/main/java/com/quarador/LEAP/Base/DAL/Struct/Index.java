package com.quarador.LEAP.Base.DAL.Struct;

/**
 * 表结构中的一个索引：索引名、列名和三个索引选项（由服务端的结构实现解释，WFBean 都传 false）。
 */
public class Index {
	private final String name;
	private final String[] columns;
	private final boolean[] options;

	public Index(String name, String[] columns, boolean option1, boolean option2, boolean option3) {
		this.name = name;
		this.columns = columns;
		this.options = new boolean[]{option1, option2, option3};
	}
}
