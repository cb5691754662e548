/*
 * Groups three enums: codes for event additional info, system types keyed by a string value, and
 * kinds of event. The first two turn a stored string back into a constant, but they differ on
 * unknown input: one returns null and the other returns NONO.
 */
package com.quarador.server.config.bo;

import com.quarador.LEAP.Base.Util.StringUtils;

public class serverenum {
	//LSIP事件ADDITIONALINFO 
	
	public enum LSIPEVENTADDITIONALINFO {
		DEV_NEW("DEV_NEW"), //设备新生
		DEV_PRINT("DEV_PRINT"),//设备打印(成功比例) 
		CERT_NEW("CERT_NEW"),//证书新生 
		CERT_PRINT("CERT_PRINT");//证书打印(成功比例) 
		
		LSIPEVENTADDITIONALINFO(String value) {
			this.value = value;
		}

		public String value;
		
		public String value() {
			return value;
		}

		/**
		 * Matches case-sensitively against each constant's value, which equals its name here.
		 * Empty or unmatched input gives null rather than an exception, so callers must check the
		 * result.
		 */
		public static LSIPEVENTADDITIONALINFO parseString(String value) {
			if(StringUtils.isEmpty(value))return null;
			if (value.equals(DEV_NEW.value()))
				return DEV_NEW;
			else if (value.equals(DEV_PRINT.value()))
				return DEV_PRINT;
			else if (value.equals(CERT_NEW.value()))
				return CERT_NEW;
			else if (value.equals(CERT_PRINT.value()))
				return CERT_PRINT;
			else
				return null;
		}
	}
	
	//LSIP系统类型
	
	public enum LSIPSYSTEMTYPE {
		NONO(""), //空
		BASE("LSIPBASE"), //基础
		PS("LSIPPERSON"),//人员 
		ORG("LSIPORG"),//机构 
		EXAM("LSIPEXAM"),//考试 
		CERT("LSIPCERT"),//证书
		DEV("LSIPDEV"),//设备
		CREDIT("LSIPCREDIT"),//学分 
		TRAIN("LSIPTRAIN"),//培训
		TS("LSIPTRAINRESOURCE"),//培训资源 
		TRAINRECORD("TRAINRECORD"),//培训记录 
		FEE("LSIPFEE"),//费用
		CIRCSERVER("CIRCSERVER"),//流通服务器
		ISIPSERVER("ISIPSERVER"),//服务器(client)
		OTH("LSIPOTH");
		
		LSIPSYSTEMTYPE(String values){
			this.values=values;
		}

		public String values;
		
		/**
		 * Scans all constants for an exact match on values. Empty input skips the scan, and both
		 * that case and a failed match return NONO; for example "LSIPCERT" gives CERT while
		 * "lsipcert" gives NONO.
		 */
		public static LSIPSYSTEMTYPE getSystemTypefromName(String values){
			if(StringUtil.IsNotEmpty(values)){
				LSIPSYSTEMTYPE[] types=LSIPSYSTEMTYPE.values();
				for(LSIPSYSTEMTYPE t:types){
					if(t.values.equals(values))
						return t;
				}
			}
			return LSIPSYSTEMTYPE.NONO;
		}
	}
	

	//LSIP事件类型
	public enum LSIPEVENTTYPE {
		NONO,//空
		NEW,//新增
		MDIFY,//修改
		DELETE,//删除
		ALL,//同步全部 
		BATCHNEW;
		//批量新增
	}
	
}
