/*
 * Encrypts request payloads: a Map is serialized to JSON, DES-CBC encrypted with an
 * eight-character key derived from device ID, app version and OS type, and returned as Base64. The
 * key is computed on the first call and then kept in a static field, so every later call reuses
 * it; deCrypt reverses desEncrypt for a given key.
 */
package com.quarador.android.ouc.modulemedia.studyassist;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.content.Context;
import android.text.TextUtils;

import com.quarador.LEAP.Base.IO.JSONSerializer;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class DataEnDn2 {

	private final static String TAG = "DataEnDn2";
	/**
	 * Filled lazily by generatorEncryptRequestBean and never recomputed once non-empty.
	 */
	private static String mEncryptKey = null;

	/**
	 * 生成请求数据需要的key值<br> 
	 *     该密钥组成：设备ID+版本号+版本名称+系统类型的MD5摘要，隔位抽取字符
	 */
	public static String generatorRequestKey(Context aContent) {
		String deviceid = DeviceID.getDeviceId(aContent);
		String versionName = Assist.getVersionName(aContent);
		String versionCode = String.valueOf(Assist.getVersionCode(aContent));
		
		String key = createkey(deviceid, versionName, versionCode, "android");
		return key;
	}

	/**
	 * 加密实体bean
	 * @param aBean
	 * @param aContext
	 * @return
	 */
	public static String generatorEncryptRequestBean(Map aBean, Context aContext) {

		String bean = JSONSerializer.getInstance().Serialize(aBean);

		return generatorEncryptRequestBean(bean, aContext);
	}

	public static String generatorEncryptRequestBean(String aBean, Context aContext) {
		// Only the first call needs a usable Context; afterwards the cached key is used and
		// aContext is ignored.
		if(TextUtils.isEmpty(mEncryptKey)) {
			mEncryptKey = generatorRequestKey(aContext);
		}
		String toencryptStr = aBean;
		String encryptBeanKey = desEncrypt(toencryptStr, mEncryptKey);
		return encryptBeanKey;
	}
	
	/**
	 * The hashed string puts version code before version name, unlike the parameter order. The
	 * 32-character MD5 hex is thinned twice by keeping every second character, leaving positions
	 * 0, 4, 8 … 28: a digest 0123456789abcdef0123456789abcdef gives 02468ace02468ace, then
	 * 048c048c, the eight bytes a DES key needs.
	 */
	public static String createkey(String deviceid, String versionName, String versionCode, String osType) {
		
		String gzb = String.format("%s%s%s%s", deviceid, versionCode, versionName, osType);//生成key
        char[] encode= Hex.encodeHex(DigestUtils.md5(gzb));
    	String encodeStr=new String(encode);
    	
    	String encodeStr1 = "";
    	for (int i = 0; i < encodeStr.length(); i = i + 2) {
    		encodeStr1 = encodeStr1 + encodeStr.substring(i, i + 1);
		}
    	
    	encodeStr = "";
    	for (int i = 0; i < encodeStr1.length(); i = i + 2) {
    		encodeStr = encodeStr + encodeStr1.substring(i, i + 1);
		}

		return encodeStr;
	}
	
	/**
	 * The key's UTF-8 bytes serve as both DES key and CBC IV, so only an eight-byte key such as
	 * createkey's result gets past init; equal input and key always give equal output, and any
	 * exception yields null.
	 */
	public static String desEncrypt(String src, String key) {
		String getString = null;
		try {
			byte[] enByte = src.getBytes("UTF-8");
			byte[] enKey = key.getBytes("UTF-8");
			Cipher cip = Cipher.getInstance("DES/CBC/PKCS5Padding");//引擎
			DESKeySpec dks = new DESKeySpec(enKey);//密钥参数
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey desenKey = skf.generateSecret(dks);
			IvParameterSpec ips = new IvParameterSpec(enKey);
			cip.init(Cipher.ENCRYPT_MODE,desenKey,ips);
			byte[] docipherByte = cip.doFinal(enByte);
			getString = getBASE64(docipherByte);
		} catch (Exception e) {
			getString = null;
		}
		return getString;
	}

	/**
	 * Invalid Base64 makes getFromBASE64 return null, so doFinal throws and null is returned.
	 */
	public static String deCrypt(String src, String key) {
		String getString = null;
		try {
			byte[] enKey = key.getBytes("UTF-8");
			Cipher cip = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec dks = new DESKeySpec(enKey);
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey desenKey = skf.generateSecret(dks);
			IvParameterSpec ips = new IvParameterSpec(enKey);
			cip.init(Cipher.DECRYPT_MODE, desenKey, ips);
			byte[] decipherByte = cip.doFinal(getFromBASE64(src));
			// Decodes with the platform default charset, whereas desEncrypt encoded with UTF-8.
			getString = new String(decipherByte);
		} catch (Exception e) {
			getString = null;
		}
		return getString;
	}
	private static byte[] getFromBASE64(String s) {
		if (s == null)
			return null;
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			byte[] b = decoder.decodeBuffer(s);
			return b;
		} catch (Exception e) {
			return null;
		}
	}
	private static String getBASE64(byte[] b) {
		String s = null;
		if (b == null)
			return null;
		BASE64Encoder base64Encoder = new BASE64Encoder();
		try {
			s = base64Encoder.encode(b);
		} catch (Exception e) {
		}
		return s;
	}
	
}
