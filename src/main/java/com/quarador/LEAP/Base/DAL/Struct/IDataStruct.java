package com.quarador.LEAP.Base.DAL.Struct;

/**
 * 一张表的物理结构操作，每个操作放在 begin()/end() 之间。
 */
public interface IDataStruct {
	void begin() throws Exception;

	void end() throws Exception;

	void close();

	boolean hasColumn(String column) throws Exception;

	boolean hasIndexByColumns(String[] columns) throws Exception;

	void addColumn(Column column) throws Exception;

	void addIndex(Index index) throws Exception;
}
