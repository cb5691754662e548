package com.quarador.LEAP.BLL.Cache;

import com.quarador.LEAP.Base.DAL.DataSource;
import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;

/**
 * 应用层的受权限控制的查询。
 */
public class APPLayerAuthority {
	private static APPLayerAuthority instance;

	public static synchronized APPLayerAuthority getInstance() {
		if (instance == null) {
			instance = new APPLayerAuthority();
		}
		return instance;
	}

	/** 在 dataSource（为 null 时为默认数据源）上查询 */
	public EntityBeanSet beanSearch(SearchBuilder builder, DataSource dataSource) throws Exception {
		DataSource ds = dataSource == null ? Global.getInstance().getDataSource() : dataSource;
		return new EntityBeanSet(builder.getParameters().beanSearch(ds));
	}
}
