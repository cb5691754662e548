package com.quarador.LEAP.Base.DAL;

import com.quarador.LEAP.Base.DAL.SQLQuery.DynaQuery;
import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * LEAP 服务端的数据源（数据库连接）。具体数据库由服务端实现，应用中没有实现。
 */
public abstract class DataSource {

	/** 数据库类型（DynaQuery 据此生成 SQL） */
	public abstract int getDataBaseType();

	public abstract Transaction createTransaction() throws Exception;

	/** 把对象（EntityBean 或实体）作为一行写入，返回写入的行数 */
	public abstract int Insert(Object entity, Transaction transaction) throws Exception;

	public int Update(Object entity) throws Exception {
		return Update(entity, null);
	}

	public abstract int Update(Object entity, Transaction transaction) throws Exception;

	/** 执行查询，返回第一行第一列 */
	public abstract String ExecuteScalar(DynaQuery query) throws Exception;

	/** 执行一条动态 SQL，返回结果行 */
	public abstract EntityBean[] dynaExecuteSQL(String sql) throws Exception;

	/** 按条件查询 */
	public abstract EntityBean[] search(com.quarador.LEAP.Base.Objects.SearchParameters parameters) throws Exception;
}
