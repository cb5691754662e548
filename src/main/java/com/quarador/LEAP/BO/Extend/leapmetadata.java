package com.quarador.LEAP.BO.Extend;

/**
 * LEAP 元数据：模块的数据项。
 */
public class leapmetadata {
	private String id;
	private String name;
	private String cnname;
	private String code;
	private String modulename;
	private String fileldid;
	private Integer orderid;

	public String getid() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getcnname() {
		return cnname;
	}

	public void setcnname(String cnname) {
		this.cnname = cnname;
	}

	public String getcode() {
		return code;
	}

	public void setcode(String code) {
		this.code = code;
	}

	public String getmodulename() {
		return modulename;
	}

	public void setmodulename(String modulename) {
		this.modulename = modulename;
	}

	public String getfileldid() {
		return fileldid;
	}

	public void setfileldid(String fileldid) {
		this.fileldid = fileldid;
	}

	public Integer getorderid() {
		return orderid;
	}

	public void setorderid(Integer orderid) {
		this.orderid = orderid;
	}

	private String cloudappid;

	public void setCloudappid(String cloudappid) {
		this.cloudappid = cloudappid;
	}
}
