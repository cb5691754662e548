/*
 * Maps one serverlog row between an EntityBean and typed fields in the same way as serverinfo. The
 * bean constructor fills the fields without marking them changed, the setters record changed
 * columns in _htmodify, and CreateEB, CreateUpdateEB and CreateDelEB build the beans for insert,
 * partial update and delete. It differs in capping errorinfo at MAX_ERROR_INFO_LENGTH characters
 * inside its setter.
 */
package com.quarador.server.config.bo;

import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;

public class serverlog implements Serializable{
	/**
	 * Column names changed since load or since the last update bean was built. Only the keys are
	 * used, and the values are always empty.
	 */
	private Hashtable<String, String> _htmodify = new Hashtable<String, String>();
	/**
	 * This character limit is applied only by setErrorinfo. An errorinfo taken from a bean in the
	 * constructor is stored at full length.
	 */
	private final Integer MAX_ERROR_INFO_LENGTH=2000;

	private String id;//主键
	private String serverappcode;//接口代码
	private String loginfo;//日志信息
	private String occlasspath;//所属类路径
	private String logdesc;//日志描述
	private String errorinfo;//错误信息
	private String remarks;//备注
	private Integer dealwithtype;//处理方式

	public serverlog(){
		
	}
 
	/**
	 * Skips absent or null columns and assigns the fields directly, so neither the change record
	 * nor the errorinfo cap is applied.
	 */
	public serverlog(EntityBean eb){
		if(eb == null){
			return;
		}

		if(eb.containsKey(COLUMNS.SERVERLOG_ERRORINFO) && eb.get(COLUMNS.SERVERLOG_ERRORINFO) != null){
			this.errorinfo = eb.getString(COLUMNS.SERVERLOG_ERRORINFO);
		}

		if(eb.containsKey(COLUMNS.SERVERLOG_DEALWITHTYPE) && eb.get(COLUMNS.SERVERLOG_DEALWITHTYPE) != null){
			this.dealwithtype = eb.getInt(COLUMNS.SERVERLOG_DEALWITHTYPE);
		}

		if(eb.containsKey(COLUMNS.SERVERLOG_LOGDESC) && eb.get(COLUMNS.SERVERLOG_LOGDESC) != null){
			this.logdesc = eb.getString(COLUMNS.SERVERLOG_LOGDESC);
		}

		if(eb.containsKey(COLUMNS.SERVERLOG_REMARKS) && eb.get(COLUMNS.SERVERLOG_REMARKS) != null){
			this.remarks = eb.getString(COLUMNS.SERVERLOG_REMARKS);
		}

		if(eb.containsKey(COLUMNS.SERVERLOG_SERVERAPPCODE) && eb.get(COLUMNS.SERVERLOG_SERVERAPPCODE) != null){
			this.serverappcode = eb.getString(COLUMNS.SERVERLOG_SERVERAPPCODE);
		}

		if(eb.containsKey(COLUMNS.SERVERLOG_LOGINFO) && eb.get(COLUMNS.SERVERLOG_LOGINFO) != null){
			this.loginfo = eb.getString(COLUMNS.SERVERLOG_LOGINFO);
		}

		if(eb.containsKey(COLUMNS.SERVERLOG_ID) && eb.get(COLUMNS.SERVERLOG_ID) != null){
			this.id = eb.getString(COLUMNS.SERVERLOG_ID);
		}

		if(eb.containsKey(COLUMNS.SERVERLOG_OCCLASSPATH) && eb.get(COLUMNS.SERVERLOG_OCCLASSPATH) != null){
			this.occlasspath = eb.getString(COLUMNS.SERVERLOG_OCCLASSPATH);
		}

		
	}

	/**
	 * Builds a full insert bean with the non-null fields only. An empty id is replaced in the
	 * bean, not in this object, by a new value from Global's UUID call.
	 */
	public EntityBean CreateEB(){
		EntityBean eb = new EntityBean();
		eb.setbeanname("serverlog");

		if (StringUtil.IsNotEmpty(this.id))
			eb.set(COLUMNS.SERVERLOG_ID, this.id);
		else
			eb.set(COLUMNS.SERVERLOG_ID, Global.getInstance().UUID());

		if(this.loginfo != null){
			eb.set(COLUMNS.SERVERLOG_LOGINFO, this.loginfo);
		}

		if(this.occlasspath != null){
			eb.set(COLUMNS.SERVERLOG_OCCLASSPATH, this.occlasspath);
		}

		if(this.errorinfo != null){
			eb.set(COLUMNS.SERVERLOG_ERRORINFO, this.errorinfo);
		}


		if(this.serverappcode != null){
			eb.set(COLUMNS.SERVERLOG_SERVERAPPCODE, this.serverappcode);
		}

		if(this.remarks != null){
			eb.set(COLUMNS.SERVERLOG_REMARKS, this.remarks);
		}

		if(this.logdesc != null){
			eb.set(COLUMNS.SERVERLOG_LOGDESC, this.logdesc);
		}

		if(this.dealwithtype != null){
			eb.set(COLUMNS.SERVERLOG_DEALWITHTYPE, this.dealwithtype);
		}

		return eb;
	}

	/**
	 * Copies every field except the id from obj through the setters. As a result, obj's nulls are
	 * skipped, unchanged values are not recorded, and errorinfo is capped before the update bean
	 * is built.
	 */
	public EntityBean CreateUpdateEB(serverlog obj){
		this.setOcclasspath(obj.getOcclasspath());
		this.setErrorinfo(obj.getErrorinfo());
		this.setServerappcode(obj.getServerappcode());
		this.setRemarks(obj.getRemarks());
		this.setLogdesc(obj.getLogdesc());
		this.setDealwithtype(obj.getDealwithtype());
		this.setLoginfo(obj.getLoginfo());
		return CreateUpdateEB();
	}

	/**
	 * Emits the id plus each recorded column. For example, after setDealwithtype(1) on a loaded
	 * object whose dealwithtype was 0, the bean holds id and dealwithtype.
	 */
	public EntityBean CreateUpdateEB(){
		EntityBean eb = new EntityBean();
		eb.setbeanname("serverlog");
		eb.set(COLUMNS.SERVERLOG_ID, this.id);

		Iterator<String> it = this._htmodify.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			
			if(key.equals(COLUMNS.SERVERLOG_LOGINFO))
				eb.set(COLUMNS.SERVERLOG_LOGINFO, this.loginfo);

			if(key.equals(COLUMNS.SERVERLOG_REMARKS))
				eb.set(COLUMNS.SERVERLOG_REMARKS, this.remarks);

			if(key.equals(COLUMNS.SERVERLOG_ERRORINFO))
				eb.set(COLUMNS.SERVERLOG_ERRORINFO, this.errorinfo);

			if(key.equals(COLUMNS.SERVERLOG_LOGDESC))
				eb.set(COLUMNS.SERVERLOG_LOGDESC, this.logdesc);

			if(key.equals(COLUMNS.SERVERLOG_DEALWITHTYPE))
				eb.set(COLUMNS.SERVERLOG_DEALWITHTYPE, this.dealwithtype);

			if(key.equals(COLUMNS.SERVERLOG_OCCLASSPATH))
				eb.set(COLUMNS.SERVERLOG_OCCLASSPATH, this.occlasspath);

			if(key.equals(COLUMNS.SERVERLOG_SERVERAPPCODE))
				eb.set(COLUMNS.SERVERLOG_SERVERAPPCODE, this.serverappcode);

		}

		// A bean with only the id means nothing changed, so null is returned and _htmodify is left
		// as it is.
		if(eb.getBeanFieldNames().length ==1)
			return null;

		// The record is reset only after a non-empty bean, so the next call reports no changes
		// until a setter stores a new value.
		this._htmodify.clear();
		return eb;
	}

	/**
	 * Delete bean with only the bean name and the current id.
	 */
	public EntityBean CreateDelEB(){
		EntityBean eb = new EntityBean();
		eb.setbeanname("serverlog");
		eb.set(COLUMNS.SERVERLOG_ID, this.id);
		return eb;
	}

	/**
	 * Accepts null and records no change, so the id is never one of an update's changed columns.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return this.id;
	}

	/**
	 * Every setter here ignores null and equal values and records its column once when the stored
	 * value changes. A field therefore cannot be reset to null through a setter.
	 */
	public void setServerappcode(String serverappcode) {
		if(serverappcode == null){
			return;
		}
		if(this.serverappcode != null && this.serverappcode.equals(serverappcode)){
			return;
		}
		this.serverappcode = serverappcode;
		if(!this._htmodify.containsKey(COLUMNS.SERVERLOG_SERVERAPPCODE))
			this._htmodify.put(COLUMNS.SERVERLOG_SERVERAPPCODE, "");
	}
	public String getServerappcode() {
		return this.serverappcode;
	}

	public void setLoginfo(String loginfo) {
		if(loginfo == null){
			return;
		}
		if(this.loginfo != null && this.loginfo.equals(loginfo)){
			return;
		}
		this.loginfo = loginfo;
		if(!this._htmodify.containsKey(COLUMNS.SERVERLOG_LOGINFO))
			this._htmodify.put(COLUMNS.SERVERLOG_LOGINFO, "");
	}
	public String getLoginfo() {
		return this.loginfo;
	}

	public void setLogdesc(String logdesc) {
		if(logdesc == null){
			return;
		}
		if(this.logdesc != null && this.logdesc.equals(logdesc)){
			return;
		}
		this.logdesc = logdesc;
		if(!this._htmodify.containsKey(COLUMNS.SERVERLOG_LOGDESC))
			this._htmodify.put(COLUMNS.SERVERLOG_LOGDESC, "");
	}
	public String getLogdesc() {
		return this.logdesc;
	}

	public void setErrorinfo(String errorinfo) {
		if(errorinfo == null){
			return;
		}
		if(this.errorinfo != null && this.errorinfo.equals(errorinfo)){
			return;
		}
		
        // Example: a 2500-character message keeps characters 0 to 1999, so the stored value is
        // 2000 long. Messages of 2000 characters or fewer are stored unchanged.
        if (errorinfo.length() > MAX_ERROR_INFO_LENGTH) {
        	this.errorinfo = errorinfo.substring(0, MAX_ERROR_INFO_LENGTH);
        }else{
        	this.errorinfo = errorinfo;
		}
		// The column is recorded in either branch, so a truncated value is still sent by
		// CreateUpdateEB.
		if(!this._htmodify.containsKey(COLUMNS.SERVERLOG_ERRORINFO))
			this._htmodify.put(COLUMNS.SERVERLOG_ERRORINFO, "");
	}
	public String getErrorinfo() {
		return this.errorinfo;
	}

	public void setRemarks(String remarks) {
		if(remarks == null){
			return;
		}
		if(this.remarks != null && this.remarks.equals(remarks)){
			return;
		}
		this.remarks = remarks;
		if(!this._htmodify.containsKey(COLUMNS.SERVERLOG_REMARKS))
			this._htmodify.put(COLUMNS.SERVERLOG_REMARKS, "");
	}
	public String getRemarks() {
		return this.remarks;
	}

	public void setOcclasspath(String occlasspath) {
		if(occlasspath == null){
			return;
		}
		if(this.occlasspath != null && this.occlasspath.equals(occlasspath)){
			return;
		}
		this.occlasspath = occlasspath;
		if(!this._htmodify.containsKey(COLUMNS.SERVERLOG_OCCLASSPATH))
			this._htmodify.put(COLUMNS.SERVERLOG_OCCLASSPATH, "");
	}
	public String getOcclasspath() {
		return this.occlasspath;
	}

	/**
	 * dealwithtype is compared with Integer.equals, so setting the same number again records
	 * nothing.
	 */
	public void setDealwithtype(Integer dealwithtype) {
		if(dealwithtype == null){
			return;
		}
		if(this.dealwithtype != null && this.dealwithtype.equals(dealwithtype)){
			return;
		}
		this.dealwithtype = dealwithtype;
		if(!this._htmodify.containsKey(COLUMNS.SERVERLOG_DEALWITHTYPE))
			this._htmodify.put(COLUMNS.SERVERLOG_DEALWITHTYPE, "");
	}
	public Integer getDealwithtype() {
		return this.dealwithtype;
	}
}
