/*
 * Pairs a role name with the same lazily parsed, comma-separated permission list as the plain
 * authority entity. Here only items 1 to 6 and 9 have flags, and they are filled once on the first
 * getAuth call.
 */
package com.quarador.LWFP.BO.Extend;

import javax.xml.bind.annotation.XmlType;

/**
 * 实体lwfpbusinessauthority
 */
@XmlType(name = "lwfpbusinessauthority", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpbusinessauthority extends com.quarador.LWFP.BO.lwfpbusinessauthority implements java.io.Serializable {

	public String getRolename() {
		return roleName;
	}

	public void setRolename(String val) {
		roleName = val;
	}

	public lwfpbusinessauthority() {
	}

	private boolean authItem1 = false;
	private boolean authItem2 = false;
	private boolean authItem3 = false;
	private boolean authItem4 = false;
	private boolean authItem5 = false;
	private boolean authItem6 = false;
	private boolean authItem9 = false;
	/**
	 * Becomes true only after a parse finishes. From then on, getAuth no longer reads authitems.
	 */
	private boolean authParsed = false;

	private String roleName;

	// 解析逗号分隔的权限项编号，仅在首次查询时执行
	private void parseAuthItems() {
		// Tokens 7, 8 and any other number besides 1 to 6 and 9 are ignored, and empty tokens are
		// skipped. A non-numeric token throws NumberFormatException before authParsed is set, so
		// the next call parses again.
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
				case 9:
					authItem9 = true;
					break;
				}
			}
		}
		authParsed = true;
	}

	public boolean getAuth(int authIndex) {
		if (!authParsed)
			parseAuthItems();
		// getAuth(7) and getAuth(8) return false, since no flags exist for them here.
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
		case 9:
			return authItem9;
		default:
			return false;
		}
	}
}
