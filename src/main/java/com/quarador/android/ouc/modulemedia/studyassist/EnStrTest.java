/*
 * Console check of request encryption: derives a key from fixed inputs with createkey, serializes
 * two sample beans to JSON, and prints their Base64 DES ciphertext.
 */
package com.quarador.android.ouc.modulemedia.studyassist;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;

public class EnStrTest {

	public static void main(String[] args) {
    	// Fixed inputs give a fixed key, and desEncrypt reuses the key as IV, so each run prints
    	// the same ciphertext.
    	String encode = DataEnDn2.createkey("123456", "1", "1", "1");
    	
    	EntityBean bean = new EntityBean();
    	bean.set("cardno", "110105199001011234");
    	bean.set("personname", "张三");
    	
    	int aa= bean.getInt("aa");
    	System.out.println("aa:"+aa);
    	
    	String authinfo = DataEnDn2.desEncrypt(JSONSerializer.getInstance().Serialize(bean), encode);
    	System.out.println("authinfo:"+authinfo);

    	bean = new EntityBean();
    	bean.set("courseid", "2b3d372363cb3fb6ed3e02f88d812b2c");
    	bean.set("studentno", "200000000000000001");
    	
    	String encryptBean = DataEnDn2.desEncrypt(JSONSerializer.getInstance().Serialize(bean), encode);
    	
    	System.out.println("bean:"+encryptBean);
	}

}
