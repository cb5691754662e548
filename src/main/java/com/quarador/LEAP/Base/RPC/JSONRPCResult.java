package com.quarador.LEAP.Base.RPC;

/**
 * LEAP 服务调用的结果：结果文本和它的数据类型（java.sql.Types 的值）。
 * JSON 形式见 JSONSerializer 的类注释。
 */
public class JSONRPCResult {
	private String result;
	private Integer dataType;

	public String getResult() {
		return result;
	}

	public Integer getDataType() {
		return dataType;
	}
}
