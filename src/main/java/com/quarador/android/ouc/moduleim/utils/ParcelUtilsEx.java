package com.quarador.android.ouc.moduleim.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/************************************************************************
 * <HR>
 * <STRONG>【描述】:</STRONG> 此类是个parcel工具类，主要负责数据的序列化与反序列化。 <BR>
 * <BR>
 ************************************************************************
 */
public class ParcelUtilsEx {
	/**
	 * 任意非分隔符
	 */
	public static final int NON_SEPARATOR	= 0;
	/**
	 * 对象开始分隔符
	 */
	public static final int EXIST_SEPARATOR		= 1;
	
	/**
	 * 写入字符组
	 * 
	 * @param parcel
	 * @param src
	 */
	public static void writeToParcel(Parcel parcel, String src) {
		parcel.writeString(src);
	}
	
	/**
	 * 写入Long类型值
	 * 
	 * @param parcel
	 * @param src
	 */
	public static void writeToParcel(Parcel parcel, Long src) {
		// A null Long is written as 0 and readLongFromParcel returns 0, so null does not survive
		// the round trip; the same holds for Integer, Float and Double.
		long temp = src != null ? src.longValue() : 0;
		parcel.writeLong(temp);
	}
	
	/**
	 * 写入int类型值
	 * 
	 * @param parcel
	 * @param src
	 */
	public static void writeToParcel(Parcel parcel, Integer src) {
		int temp = src != null ? src.intValue() : 0;
		parcel.writeInt(temp);
	}
	
	/**
	 * 写入Float类型值
	 * 
	 * @param parcel
	 * @param src
	 */
	public static void writeToParcel(Parcel parcel, Float src) {
		float temp = src != null ? src.floatValue() : 0;
		parcel.writeFloat(temp);
	}
	
	/**
	 * 写入Double类型值
	 * 
	 * @param parcel
	 * @param src
	 */
	public static void writeToParcel(Parcel parcel, Double src) {
		double temp = src != null ? src.doubleValue() : 0;
		parcel.writeDouble(temp);
	}
	
	/**
	 * 写入Map类型
	 * 
	 * @param parcel
	 * @param src
	 */
	public static void writeToParcel(Parcel parcel, Map src) {
		parcel.writeMap(src);
	}
	
	
	/**
	 * 写入date
	 * 
	 * @param parcel
	 * @param src
	 */
	public static void writeToParcel(Parcel parcel, Date src) {
		// 0 marks a null Date; readDateFromParcel maps 0 back to null, so a Date at epoch zero
		// also reads back as null.
		long temp = src != null ? src.getTime() : 0;
		parcel.writeLong(temp);
	}
	
	/**
	 * 读取字符值
	 * 
	 * @param parcel
	 * @return
	 */
	public static String readFromParcel(Parcel parcel) {
		// Reads must follow the exact order and types of the matching writes, since a Parcel holds
		// no field names.
		return parcel.readString();
	}
	
	/**
	 * 读取Float值
	 * 
	 * @param parcel
	 * @return
	 */
	public static Float readFloatFromParcel(Parcel parcel) {
		float temp = parcel.readFloat();
		return temp;
	}
	
	/**
	 * 读取Double值
	 * 
	 * @param parcel
	 * @return
	 */
	public static Double readDoubleFromParcel(Parcel parcel) {
		return parcel.readDouble();
	}
	
	/**
	 * 读取date值
	 * 
	 * @param parcel
	 * @return
	 */
	public static Date readDateFromParcel(Parcel parcel) {
		Date temp = null;
		long lo = parcel.readLong();
		if (lo != 0) {
			temp = new Date(lo);
		}
		
		return temp;
	}
	
	/**
	 * 读取int值
	 * 
	 * @param parcel
	 * @return
	 */
	public static Integer readIntFromParcel(Parcel parcel) {
		return parcel.readInt();
	}
	
	/**
	 * 读取Long值
	 * 
	 * @param parcel
	 * @return
	 */
	public static Long readLongFromParcel(Parcel parcel) {
		return parcel.readLong();
	}
	
	/**
	 * 读取Map
	 * 
	 * @param parcel
	 * @return
	 */
	public static Map readMapFromParcel(Parcel parcel) {
		HashMap temp = parcel.readHashMap(HashMap.class.getClassLoader());
		return temp;
	}
	
	/**
	 * 读取自定义类
	 * 
	 * @param parcel
	 * @param cls
	 * @return
	 */
	public static <T extends Parcelable> T readFromParcel(Parcel parcel, Class<T> cls) {
		T value;
		value = parcel.readParcelable(cls.getClassLoader());
		return value;
	}
	
	/**
	 * 将自定义类写入到parcel中去
	 * 
	 * @param parcel
	 * @param src
	 */
	public static <T extends Parcelable> void writeToParcel(Parcel parcel, T src) {
		parcel.writeParcelable(src, NON_SEPARATOR);
	}
	
	/**
	 * 写入list
	 * 
	 * @param parcel
	 * @param src
	 */
	public static <T extends List<?>> void writeToParcel(Parcel parcel, T src) {
		parcel.writeList(src);
	}
	
	/**
	 * 读取List内容
	 */
	public static <T> ArrayList<T> readListFromParcel(Parcel parcel, Class<T> cls) {
		return parcel.readArrayList(cls.getClassLoader());
	}

	/**
	 * 列表写入
	 * @param parcel
	 * @param list
	 */
	public static void writeListToParcel(Parcel parcel, List<?> list) {
		parcel.writeList(list);
	}
	
	/**
	 * byte[] to Parcelable
	 */
	public static <T extends Parcelable> T bytesToParcelable(byte[] buf, Class<T> cls) {
		T objCls = null;
		// Null or empty input returns null without obtaining a Parcel.
		if (buf != null && buf.length != 0) {
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(buf, 0, buf.length);
			// unmarshall leaves the position at the end of the data; it must be rewound to 0
			// before reading, and NON_SEPARATOR is 0.
			parcel.setDataPosition(NON_SEPARATOR);
			// Expects bytes from parcelableToByte, where writeParcelable stored the class name
			// first; cls only supplies the class loader.
			objCls = readFromParcel(parcel, cls);
			parcel.recycle();
		}
		
		return objCls;
	}

	/**
	 * Parcelable to byte
	 * 
	 * @param src
	 * @return
	 */
	public static byte[] parcelableToByte(Parcelable src) {
		// Null yields null, matching bytesToParcelable, which turns null or empty bytes back into
		// null.
		if (src == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, src);
		byte[] content = parcel.marshall();
		parcel.recycle();
		return content;
	}

	/**
	 * byte[] to Parcelable list
	 */
	public static <T extends Parcelable> List<T> bytesToParcelableList(byte[] buf, Class<T> cls) {
		ArrayList<T> objCls = null;
		if (buf != null && buf.length != 0) {
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(buf, 0, buf.length);
			parcel.setDataPosition(NON_SEPARATOR);
			// List bytes must come from parcelableListToByte; elements are loaded with the class
			// loader of cls.
			objCls = readListFromParcel(parcel, cls);
			parcel.recycle();
		}

		return objCls;
	}

	/**
	 * Parcelable list to byte
	 *
	 * @param src
	 * @return
	 */
	public static byte[] parcelableListToByte(List<? extends Parcelable> src) {
		if (src == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		writeListToParcel(parcel, src);
		byte[] content = parcel.marshall();
		parcel.recycle();
		return content;
	}

}
