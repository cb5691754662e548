package com.quarador.LEAP.Base.Objects;

/**
 * 查询结果集。
 */
public class EntityBeanSet {
	private final EntityBean[] result;

	public EntityBeanSet(EntityBean[] result) {
		this.result = result;
	}

	public EntityBean[] getResult() {
		return result;
	}
}
