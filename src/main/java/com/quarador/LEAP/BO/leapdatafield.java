package com.quarador.LEAP.BO;

/**
 * LEAP 元数据：表字段（服务端的表结构定义）。
 */
public class leapdatafield {
	private String id;
	private String name;
	private String cnname;
	private String code;
	private String tablename;
	private Integer datatype;
	private Integer maxsize;
	private Integer ispk;
	private Integer orderid;
	private Integer generatortype;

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

	public String gettablename() {
		return tablename;
	}

	public void settablename(String tablename) {
		this.tablename = tablename;
	}

	public Integer getdatatype() {
		return datatype;
	}

	public void setdatatype(Integer datatype) {
		this.datatype = datatype;
	}

	public Integer getmaxsize() {
		return maxsize;
	}

	public void setmaxsize(Integer maxsize) {
		this.maxsize = maxsize;
	}

	public Integer getispk() {
		return ispk;
	}

	public void setispk(Integer ispk) {
		this.ispk = ispk;
	}

	public Integer getorderid() {
		return orderid;
	}

	public void setorderid(Integer orderid) {
		this.orderid = orderid;
	}

	public Integer getgeneratortype() {
		return generatortype;
	}

	public void setgeneratortype(Integer generatortype) {
		this.generatortype = generatortype;
	}

	private String fieldtype;
	private String cloudappid;

	public void setFieldtype(String fieldtype) {
		this.fieldtype = fieldtype;
	}

	public void setCloudappid(String cloudappid) {
		this.cloudappid = cloudappid;
	}
}
