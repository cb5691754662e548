/*
 * Checks external storage. isCanStore requires storage to be mounted and usable space minus a 20
 * MiB reserve to exceed the requested size, and isShouldTips reports usable space under 100 MiB.
 * Example: 100 MiB usable leaves 80 MiB, so a 50 MiB save passes.
 */
package com.quarador.filedownloader;

import android.os.Environment;

/**
 * 外部存储空间判断工具类
 * 
 */
public class ExternalStorageUtils {

	// 最底存储空间 单位:M
	private final static int MIN_SPACE = 20;

	private final static String TAG = "ExternalStorageUtils";

	public static boolean isCanStore(long SaveSize) {
		// 是否存在SD卡
		boolean canStore = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			// 获取可用的存储空间
			long useableSpace = Environment.getExternalStorageDirectory()
					.getUsableSpace();

			long needSize = useableSpace - MIN_SPACE * 1024 * 1024;
			// A negative SaveSize is always refused.
			if (SaveSize >= 0 && needSize > SaveSize) {
				canStore = true;
			}
		}
		return canStore;
	}

	/**
	 * 
	 * @return 是否需要提示用户
	 */
	public static boolean isShouldTips() {
		boolean shouldTip = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			// 获取可用的存储空间
			long useableSpace = Environment.getExternalStorageDirectory()
					.getUsableSpace();
			PrintLog.d(TAG, "usableSpace" + useableSpace);

			if (useableSpace < 1024 * 1024 * 100) {// 100mb以下才提示
				return true;
			}

		}
		return shouldTip;
	}

	/**
	 * Picks B, K, M or G by 1024-based thresholds with two decimals; 1536 gives 1.50K where the
	 * default locale uses a dot.
	 */
	private static String FormetFileSize(long fileS) {
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = String.format("%.2f", (double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = String.format("%.2f", (double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = String.format("%.2f", (double) fileS / 1048576) + "M";
		} else {
			fileSizeString = String.format("%.2f", (double) fileS / 1073741824) + "G";
		}
		// 如果转换后为0.00B这种样式，就把这一段小数点去掉
		if (fileSizeString.equals("0.00B")) {
			fileSizeString = "0B";
		}
		return fileSizeString;
	}
}
