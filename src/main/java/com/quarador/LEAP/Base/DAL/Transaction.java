package com.quarador.LEAP.Base.DAL;

/**
 * 数据源上的事务（由 DataSource.createTransaction 建立）。
 */
public interface Transaction {
	void commit();

	void rollback();

	void close();
}
