package com.quarador.LWFP.BLL;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Session.LEAPContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程步骤的处理人：用户、岗位或组织机构的列表。
 */
public class WFOwner<T> {
	private final List<T> list = new ArrayList<T>();

	public List<T> getList() {
		return list;
	}

	/**
	 * 由移动端提交的处理人（userid/positionid/organizationid）构造。处理人对象取自服务端的组织机构缓存，
	 * 应用中没有这份缓存，得到空列表。
	 */
	public static WFOwner<?> constructOwner(List<EntityBean> owners, LEAPContext context) {
		return new WFOwner<Object>();
	}
}
