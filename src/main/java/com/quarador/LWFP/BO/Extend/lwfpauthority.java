/*
 * Extends the base authority entity with a role name and a lookup of numbered permission items
 * kept in the inherited authitems string. On its first call, getAuth parses that comma-separated
 * list into eight cached flags. Later calls answer from the flags alone.
 */
package com.quarador.LWFP.BO.Extend;

import javax.xml.bind.annotation.XmlType;

/**
 * 实体lwfpauthority
 */
@XmlType(name = "lwfpauthority", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpauthority extends com.quarador.LWFP.BO.lwfpauthority implements java.io.Serializable {

	public String getRolename() {
		return roleName;
	}

	public void setRolename(String val) {
		roleName = val;
	}

	public lwfpauthority() {
	}

	private boolean authItem1 = false;
	private boolean authItem2 = false;
	private boolean authItem3 = false;
	private boolean authItem4 = false;
	private boolean authItem5 = false;
	private boolean authItem6 = false;
	private boolean authItem7 = false;
	private boolean authItem8 = false;
	/**
	 * Set only at the end of a complete parse. Once it is true, later changes to authitems are no
	 * longer seen by getAuth.
	 */
	private boolean authParsed = false;

	private String roleName;

	// 解析逗号分隔的权限项编号，仅在首次查询时执行
	private void parseAuthItems() {
		// For "1,3,,8", items 1, 3 and 8 become true and the empty token is skipped. A null or
		// empty list leaves every flag false, and numbers outside 1 to 8 are ignored. A token such
		// as "x" or " 2" makes Integer.valueOf throw NumberFormatException, which leaves
		// authParsed false so the next call parses again.
		String authitems = getauthitems();
		if (authitems == null)
			authitems = "";
		String[] authitemarray = authitems.split(",");
		if (authitemarray != null && authitemarray.length > 0) {
			for (int i = 0; i < authitemarray.length; i++) {
				String value = authitemarray[i];
				if (value.equals(""))
					continue;
				int auth = Integer.valueOf(value);

				switch (auth) {
				case 1:
					authItem1 = true;
					break;
				case 2:
					authItem2 = true;
					break;
				case 3:
					authItem3 = true;
					break;
				case 4:
					authItem4 = true;
					break;
				case 5:
					authItem5 = true;
					break;
				case 6:
					authItem6 = true;
					break;
				case 7:
					authItem7 = true;
					break;
				case 8:
					authItem8 = true;
					break;
					
				}
			}
		}
		authParsed = true;
	}

	public boolean getAuth(int authIndex) {
		if (!authParsed)
			parseAuthItems();
		// Any index outside 1 to 8 returns false.
		switch (authIndex) {
		case 1:
			return authItem1;
		case 2:
			return authItem2;
		case 3:
			return authItem3;
		case 4:
			return authItem4;
		case 5:
			return authItem5;
		case 6:
			return authItem6;
		case 7:
			return authItem7;
		case 8:
			return authItem8;
		default:
			return false;
		}
	}

	/**
	 * 从source复制各字段到当前对象并返回当前对象
	 */
	public lwfpauthority clone(lwfpauthority source) {
		// The parsed flags are not copied or reset. A target that has already been queried keeps
		// answering from its old list.
		setauthid(source.getauthid());
		setstepid(source.getstepid());
		setroleid(source.getroleid());
		setauthitems(source.getauthitems());
		setroletype(source.getroletype());
		setRolename(source.getRolename());
		return this;
	}

}
