/*
 * Maps one serverinfo row between an EntityBean and typed fields, and builds the beans for insert,
 * partial update and delete. Loading from a bean assigns the fields directly, so nothing counts as
 * changed afterwards. Each setter records its column in _htmodify only when it gets a non-null
 * value that differs from the current one. CreateUpdateEB writes just those recorded columns next
 * to the id and then empties the record, so the usual order is: load, call setters or
 * CreateUpdateEB(obj), then use the returned bean.
 */
package com.quarador.server.config.bo;

import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;

public class serverinfo implements Serializable{
	/**
	 * Works as a set of column names changed since load or since the last successful
	 * CreateUpdateEB. The values are always empty strings and only the keys are read.
	 */
	private Hashtable<String, String> _htmodify = new Hashtable<String, String>();
	private String id;//主键
	private String servercode;//服务器代码
	private String interfacecode;//接口代码
	private Integer priorityindex;//优先级
	private Integer interfaceaccesstype;//访问方式
	private String interfaceurl;//接口URL地址
	private String interfaceuser;//接口用户名
	private String interfacepassword;//接口密码
	private String remarks;//备注

	public serverinfo(){
		
	}
	
	/**
	 * A null bean leaves every field null. Otherwise each field is filled only when its key is
	 * present with a non-null value, and the setters are bypassed so _htmodify stays empty.
	 */
	public serverinfo(EntityBean eb){
		if(eb == null){
			return;
		}
		
		if(eb.containsKey(COLUMNS.SERVERINFO_INTERFACECODE) && eb.get(COLUMNS.SERVERINFO_INTERFACECODE) != null){
			this.interfacecode = eb.getString(COLUMNS.SERVERINFO_INTERFACECODE);
		}
		
		if(eb.containsKey(COLUMNS.SERVERINFO_REMARKS) && eb.get(COLUMNS.SERVERINFO_REMARKS) != null){
			this.remarks = eb.getString(COLUMNS.SERVERINFO_REMARKS);
		}
		
		if(eb.containsKey(COLUMNS.SERVERINFO_INTERFACEUSER) && eb.get(COLUMNS.SERVERINFO_INTERFACEUSER) != null){
			this.interfaceuser = eb.getString(COLUMNS.SERVERINFO_INTERFACEUSER);
		}
		
		if(eb.containsKey(COLUMNS.SERVERINFO_ID) && eb.get(COLUMNS.SERVERINFO_ID) != null){
			this.id = eb.getString(COLUMNS.SERVERINFO_ID);
		}
		
		if(eb.containsKey(COLUMNS.SERVERINFO_SERVERCODE) && eb.get(COLUMNS.SERVERINFO_SERVERCODE) != null){
			this.servercode = eb.getString(COLUMNS.SERVERINFO_SERVERCODE);
		}
		
		if(eb.containsKey(COLUMNS.SERVERINFO_PRIORITYINDEX) && eb.get(COLUMNS.SERVERINFO_PRIORITYINDEX) != null){
			this.priorityindex = eb.getInt(COLUMNS.SERVERINFO_PRIORITYINDEX);
		}
		
		if(eb.containsKey(COLUMNS.SERVERINFO_INTERFACEPASSWORD) && eb.get(COLUMNS.SERVERINFO_INTERFACEPASSWORD) != null){
			this.interfacepassword = eb.getString(COLUMNS.SERVERINFO_INTERFACEPASSWORD);
		}
		
		if(eb.containsKey(COLUMNS.SERVERINFO_INTERFACEURL) && eb.get(COLUMNS.SERVERINFO_INTERFACEURL) != null){
			this.interfaceurl = eb.getString(COLUMNS.SERVERINFO_INTERFACEURL);
		}
		
		if(eb.containsKey(COLUMNS.SERVERINFO_INTERFACEACCESSTYPE) && eb.get(COLUMNS.SERVERINFO_INTERFACEACCESSTYPE) != null){
			this.interfaceaccesstype = eb.getInt(COLUMNS.SERVERINFO_INTERFACEACCESSTYPE);
		}
	}

	/**
	 * Builds a full bean for inserting. Null fields are left out, and when id is empty a fresh
	 * value from Global's UUID call is used instead.
	 */
	public EntityBean CreateEB(){
		EntityBean eb = new EntityBean();
		eb.setbeanname("serverinfo");

		// The generated id goes only into the bean and this.id is not updated, so a later
		// CreateUpdateEB or CreateDelEB on this object still carries the old id.
		if (StringUtil.IsNotEmpty(this.id))
			eb.set(COLUMNS.SERVERINFO_ID, this.id);
		else
			eb.set(COLUMNS.SERVERINFO_ID, Global.getInstance().UUID());
		
		if(this.interfaceuser != null){
			eb.set(COLUMNS.SERVERINFO_INTERFACEUSER, this.interfaceuser);
		}
		
		if(this.interfacecode != null){
			eb.set(COLUMNS.SERVERINFO_INTERFACECODE, this.interfacecode);
		}
		
		if(this.remarks != null){
			eb.set(COLUMNS.SERVERINFO_REMARKS, this.remarks);
		}
		
		if(this.servercode != null){
			eb.set(COLUMNS.SERVERINFO_SERVERCODE, this.servercode);
		}
		
		if(this.priorityindex != null){
			eb.set(COLUMNS.SERVERINFO_PRIORITYINDEX, this.priorityindex);
		}
		
		if(this.interfaceurl != null){
			eb.set(COLUMNS.SERVERINFO_INTERFACEURL, this.interfaceurl);
		}
		
		if(this.interfacepassword != null){
			eb.set(COLUMNS.SERVERINFO_INTERFACEPASSWORD, this.interfacepassword);
		}
		
		if(this.interfaceaccesstype != null){
			eb.set(COLUMNS.SERVERINFO_INTERFACEACCESSTYPE, this.interfaceaccesstype);
		}

		return eb;
	}
	
	/**
	 * Copies each field of obj through the setters, so nulls in obj are skipped and values equal
	 * to the current ones are not marked as changed. obj's id is not copied, so the update targets
	 * this object's id.
	 */
	public EntityBean CreateUpdateEB(serverinfo obj){
		this.setServercode(obj.getServercode());
		this.setInterfaceurl(obj.getInterfaceurl());
		this.setRemarks(obj.getRemarks());
		this.setInterfacecode(obj.getInterfacecode());
		this.setInterfaceaccesstype(obj.getInterfaceaccesstype());
		this.setInterfacepassword(obj.getInterfacepassword());
		this.setPriorityindex(obj.getPriorityindex());
		this.setInterfaceuser(obj.getInterfaceuser());
		return CreateUpdateEB();
	}

	/**
	 * Returns a bean with the id plus only the columns recorded in _htmodify, or null when nothing
	 * was recorded.
	 */
	public EntityBean CreateUpdateEB(){
		EntityBean eb = new EntityBean();
		eb.setbeanname("serverinfo");
		eb.set(COLUMNS.SERVERINFO_ID, this.id);

		// Each recorded key matches at most one of the checks below. For example, after
		// setServercode("B") and setRemarks("x") on a loaded object, the bean holds id, servercode
		// and remarks.
		Iterator<String> it = this._htmodify.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			if(key.equals(COLUMNS.SERVERINFO_INTERFACEUSER))
				eb.set(COLUMNS.SERVERINFO_INTERFACEUSER, this.interfaceuser);

			if(key.equals(COLUMNS.SERVERINFO_SERVERCODE))
				eb.set(COLUMNS.SERVERINFO_SERVERCODE, this.servercode);

			if(key.equals(COLUMNS.SERVERINFO_REMARKS))
				eb.set(COLUMNS.SERVERINFO_REMARKS, this.remarks);

			if(key.equals(COLUMNS.SERVERINFO_INTERFACECODE))
				eb.set(COLUMNS.SERVERINFO_INTERFACECODE, this.interfacecode);

			if(key.equals(COLUMNS.SERVERINFO_PRIORITYINDEX))
				eb.set(COLUMNS.SERVERINFO_PRIORITYINDEX, this.priorityindex);

			if(key.equals(COLUMNS.SERVERINFO_INTERFACEACCESSTYPE))
				eb.set(COLUMNS.SERVERINFO_INTERFACEACCESSTYPE, this.interfaceaccesstype);
			
			if(key.equals(COLUMNS.SERVERINFO_INTERFACEPASSWORD))
				eb.set(COLUMNS.SERVERINFO_INTERFACEPASSWORD, this.interfacepassword);
			
			if(key.equals(COLUMNS.SERVERINFO_INTERFACEURL))
				eb.set(COLUMNS.SERVERINFO_INTERFACEURL, this.interfaceurl);
		}

		// A bean holding only the id means no column changed. Returning null here leaves _htmodify
		// untouched and tells the caller there is nothing to update.
		if(eb.getBeanFieldNames().length ==1)
			return null;

		// The record is cleared only after a bean is built, so a second call with no new setter
		// changes returns null.
		this._htmodify.clear();
		return eb;
	}
	
	/**
	 * Carries only the bean name and the current id, whatever that id holds.
	 */
	public EntityBean CreateDelEB(){
		EntityBean eb = new EntityBean();
		eb.setbeanname("serverinfo");
		eb.set(COLUMNS.SERVERINFO_ID, this.id);
		return eb;
	}

	/**
	 * Unlike the other setters, setId accepts null and records no change, so the id never appears
	 * among the updated columns.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return this.id;
	}

	/**
	 * The same rule holds for every setter below. Null is ignored, so a field cannot be cleared
	 * this way, and an equal value is ignored too; otherwise the field is stored and its column is
	 * added to _htmodify once.
	 */
	public void setServercode(String servercode) {
		if(servercode == null){
			return;
		}
		// Example: with a loaded servercode of "A", setServercode("A") returns here with nothing
		// recorded, while setServercode("B") stores "B" and records servercode.
		if(this.servercode != null && this.servercode.equals(servercode)){
			return;
		}
		this.servercode = servercode;
		// The containsKey check keeps one entry per column, however many times the value changes
		// before the next update.
		if(!this._htmodify.containsKey(COLUMNS.SERVERINFO_SERVERCODE))
			this._htmodify.put(COLUMNS.SERVERINFO_SERVERCODE, "");
	}
	public String getServercode() {
		return this.servercode;
	}

	public void setInterfacecode(String interfacecode) {
		if(interfacecode == null){
			return;
		}
		if(this.interfacecode != null && this.interfacecode.equals(interfacecode)){
			return;
		}
		this.interfacecode = interfacecode;
		if(!this._htmodify.containsKey(COLUMNS.SERVERINFO_INTERFACECODE))
			this._htmodify.put(COLUMNS.SERVERINFO_INTERFACECODE, "");
	}
	public String getInterfacecode() {
		return this.interfacecode;
	}

	/**
	 * Integer values are compared with equals, so 5 and a separately created Integer 5 count as
	 * the same and nothing is marked.
	 */
	public void setPriorityindex(Integer priorityindex) {
		if(priorityindex == null){
			return;
		}
		if(this.priorityindex != null && this.priorityindex.equals(priorityindex)){
			return;
		}
		this.priorityindex = priorityindex;
		if(!this._htmodify.containsKey(COLUMNS.SERVERINFO_PRIORITYINDEX))
			this._htmodify.put(COLUMNS.SERVERINFO_PRIORITYINDEX, "");
	}
	public Integer getPriorityindex() {
		return this.priorityindex;
	}

	public void setInterfaceaccesstype(Integer interfaceaccesstype) {
		if(interfaceaccesstype == null){
			return;
		}
		if(this.interfaceaccesstype != null && this.interfaceaccesstype.equals(interfaceaccesstype)){
			return;
		}
		this.interfaceaccesstype = interfaceaccesstype;
		if(!this._htmodify.containsKey(COLUMNS.SERVERINFO_INTERFACEACCESSTYPE))
			this._htmodify.put(COLUMNS.SERVERINFO_INTERFACEACCESSTYPE, "");
	}
	public Integer getInterfaceaccesstype() {
		return this.interfaceaccesstype;
	}

	public void setInterfaceurl(String interfaceurl) {
		if(interfaceurl == null){
			return;
		}
		if(this.interfaceurl != null && this.interfaceurl.equals(interfaceurl)){
			return;
		}
		this.interfaceurl = interfaceurl;
		if(!this._htmodify.containsKey(COLUMNS.SERVERINFO_INTERFACEURL))
			this._htmodify.put(COLUMNS.SERVERINFO_INTERFACEURL, "");
	}
	public String getInterfaceurl() {
		return this.interfaceurl;
	}

	public void setInterfaceuser(String interfaceuser) {
		if(interfaceuser == null){
			return;
		}
		if(this.interfaceuser != null && this.interfaceuser.equals(interfaceuser)){
			return;
		}
		this.interfaceuser = interfaceuser;
		if(!this._htmodify.containsKey(COLUMNS.SERVERINFO_INTERFACEUSER))
			this._htmodify.put(COLUMNS.SERVERINFO_INTERFACEUSER, "");
	}
	public String getInterfaceuser() {
		return this.interfaceuser;
	}

	public void setInterfacepassword(String interfacepassword) {
		if(interfacepassword == null){
			return;
		}
		if(this.interfacepassword != null && this.interfacepassword.equals(interfacepassword)){
			return;
		}
		this.interfacepassword = interfacepassword;
		if(!this._htmodify.containsKey(COLUMNS.SERVERINFO_INTERFACEPASSWORD))
			this._htmodify.put(COLUMNS.SERVERINFO_INTERFACEPASSWORD, "");
	}
	public String getInterfacepassword() {
		return this.interfacepassword;
	}

	public void setRemarks(String remarks) {
		if(remarks == null){
			return;
		}
		if(this.remarks != null && this.remarks.equals(remarks)){
			return;
		}
		this.remarks = remarks;
		if(!this._htmodify.containsKey(COLUMNS.SERVERINFO_REMARKS))
			this._htmodify.put(COLUMNS.SERVERINFO_REMARKS, "");
	}
	public String getRemarks() {
		return this.remarks;
	}
}
