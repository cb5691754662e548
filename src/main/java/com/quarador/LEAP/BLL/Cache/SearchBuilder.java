package com.quarador.LEAP.BLL.Cache;

import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.LEAP.Base.Session.LEAPContext;

/**
 * 组装查询条件：SearchBuilder.build("表名", context).par("字段", 值)...
 */
public class SearchBuilder {
	private final SearchParameters parameters;
	private final LEAPContext context;

	private SearchBuilder(String name, LEAPContext context) {
		this.parameters = new SearchParameters(name);
		this.context = context;
	}

	public static SearchBuilder build(String name, LEAPContext context) {
		return new SearchBuilder(name, context);
	}

	public SearchBuilder par(String field, Object value) {
		parameters.addParameter(field, value);
		return this;
	}

	public SearchParameters getParameters() {
		return parameters;
	}
}
