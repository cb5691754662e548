package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.DAL.DataSource;
import com.quarador.LEAP.Base.Global;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询条件：表（实体）名、要取的字段、参数（字段 = 值，可带比较方式）和附加查询。
 * 查询由数据源执行。
 */
public class SearchParameters {
	private String name;
	private final List<String> fields = new ArrayList<String>();
	private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
	private final Map<String, Integer> operators = new LinkedHashMap<String, Integer>();
	private String extendQuery;

	public SearchParameters() {
	}

	public SearchParameters(String name) {
		this.name = name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addField(String field) {
		fields.add(field);
	}

	public void setFields(String[] names) {
		fields.clear();
		for (String n : names) {
			fields.add(n);
		}
	}

	public void addParameter(String field, Object value) {
		parameters.put(field, value);
	}

	/** operator 为比较方式的代码 */
	public void addParameter(String field, Object value, Integer operator) {
		parameters.put(field, value);
		operators.put(field, operator);
	}

	public void setExtendQuery(String extendQuery) {
		this.extendQuery = extendQuery;
	}

	/** 在默认数据源上查询 */
	public EntityBean[] beanSearch() throws Exception {
		return beanSearch(Global.getInstance().getDataSource());
	}

	public EntityBean[] beanSearch(DataSource dataSource) throws Exception {
		return dataSource.search(this);
	}
}
