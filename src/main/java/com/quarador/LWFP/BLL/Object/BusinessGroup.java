/*
 * Holds a group name together with an array of lwfpbusinessmap items; the accessors store and
 * return the array reference exactly as given.
 */
package com.quarador.LWFP.BLL.Object;

import com.quarador.LWFP.BO.Extend.lwfpbusinessmap;

public class BusinessGroup {
	private String groupName;
	private lwfpbusinessmap[] items;
	
	public String getGroupname() {
		return groupName;
	}
	public void setGroupname(String groupname) {
		this.groupName = groupname;
	}
	public lwfpbusinessmap[] getItems() {
		return items;
	}
	public void setItems(lwfpbusinessmap[] items) {
		this.items = items;
	}
}
