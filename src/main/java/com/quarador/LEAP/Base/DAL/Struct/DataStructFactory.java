package com.quarador.LEAP.Base.DAL.Struct;

import com.quarador.LEAP.Base.DAL.DataSource;

/**
 * 取数据源上某张表的结构操作对象。结构操作由服务端的数据库实现提供；应用中没有，得到 null。
 */
public class DataStructFactory {
	private static DataStructFactory instance;

	public static synchronized DataStructFactory getInstance() {
		if (instance == null) {
			instance = new DataStructFactory();
		}
		return instance;
	}

	public IDataStruct get(DataSource dataSource, String tableName) {
		return null;
	}
}
