package com.quarador.LWFP.BLL.Util;

import com.quarador.LEAP.BLL.Cache.ModuleCache;
import com.quarador.LEAP.BLL.Cache.TableCache;
import com.quarador.LEAP.BO.Extend.leapmodule;
import com.quarador.LEAP.BO.Extend.leaptable;
import com.quarador.LEAP.BO.leapdatafield;
import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * 由模块定义取表名、主键列，取记录的主键值。
 */
public class DALUtil {

	/** 模块的（第一张）表名，没有时为 null */
	public static String getTableName(String moduleName) {
		leapmodule mod = ModuleCache.getInstance().get(moduleName);
		if (mod == null || mod.gettables().length == 0) {
			return null;
		}
		return mod.gettables()[0];
	}

	/** 模块表的主键列名，没有时为 null */
	public static String getPkColumn(String moduleName) {
		String tableName = getTableName(moduleName);
		leaptable table = tableName == null ? null : TableCache.getInstance().get(tableName);
		if (table == null) {
			return null;
		}
		for (leapdatafield f : table.getFields()) {
			if (f.getispk() != null && f.getispk() == 1) {
				return f.getname();
			}
		}
		return null;
	}

	/** 记录的主键值（主键列按记录的 bean 名查） */
	public static String getPKID(EntityBean bean) {
		String pk = getPkColumn(bean.getbeanname());
		return pk == null ? null : bean.getString(pk);
	}
}
