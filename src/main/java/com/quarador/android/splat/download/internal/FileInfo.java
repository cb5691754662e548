/*
 * Derives the on-disk locations for one download from its url and extension, then inspects or
 * finalizes those files. installFilePath must run before any FileInfo is built, because the
 * constructor reads the shared static root; otherwise StringBuilder appends the text "null" in its
 * place. A download writes into the .temp file, whose size gives the resume offset. A separate
 * .dur file holds an integer that getTempCacheFileDuration reads back. reanmeCacheFileName then
 * turns the temp file into the final file that resExists and getResCacheFilePath report.
 */
package com.quarador.android.splat.download.internal;

import android.text.TextUtils;

import com.quarador.android.splat.download.utils.CloseableUtil;
import com.quarador.android.splat.download.utils.DownloadLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

final class FileInfo {
	private static final String POINT = ".";
	private static final String TEMP = ".temp";
	private static final String DUR = ".dur";
	private static String ROOT_CACHE_PATH;
	private final String mCacheTempDurFileName;
	private final String mCacheFileName;
	private final String mCacheTempFileName;
	private final String mCachePath;

	static void installFilePath(String cachePath) {
		ROOT_CACHE_PATH = cachePath + "/lr_res_downloader/";
	}

	/**
	 * Example: url "abc" and ext "mp3" give directory root + "mp3", final file "abc.mp3", temp
	 * file "abc.mp3.temp" and duration file "abc.dur"; the url is used verbatim as the file name.
	 */
	FileInfo(String url, String ext) {
		final StringBuilder sb = new StringBuilder();
		sb.append(ROOT_CACHE_PATH).append(ext);
		mCachePath = sb.toString();

		sb.setLength(0);
		sb.append(url).append(DUR);
		mCacheTempDurFileName = sb.toString();

		sb.setLength(0);
		sb.append(url).append(POINT).append(ext);
		mCacheFileName = sb.toString();

		// Appends to the final name still held in the builder, so the temp name is always the
		// final name plus ".temp".
		sb.append(TEMP);
		mCacheTempFileName = sb.toString();
	}

	String getResCacheFilePath() {
		File f = new File(mCachePath, mCacheFileName);
		return f.getAbsolutePath();
	}

	int getTempCacheFileOffset() {
		int size = 0;
		File file = new File(mCachePath, mCacheTempFileName);
		if (file.exists()) {
			FileInputStream is = null;
			try {
				is = new FileInputStream(file);
				if ((size = is.available()) == 0) {
					return 0;
				} else {
					// A 100-byte temp file yields 99, while a missing, empty or unreadable file
					// yields 0.
					return --size;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				CloseableUtil.close(is);
			}
		}
		return 0;
	}

	int getTempCacheFileDuration() {
		File file = new File(mCachePath, mCacheTempDurFileName);
		BufferedReader reader = null;
		int duration = -1;
		String line = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			line = reader.readLine();
			if (TextUtils.isEmpty(line)) {
				return -1;
			} else {
				duration = Integer.valueOf(line);
				return duration;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseableUtil.close(reader);
		}
		return -1;
	}

	boolean resExists() {
		File file = new File(mCachePath, mCacheFileName);
		return file.exists();
	}

	File getTempCacheFilePath() {
		File tempFile = new File(mCachePath, mCacheTempFileName);
		File parentFile = tempFile.getParentFile();
		// Creates the cache directory on first use so the caller can open the file for writing.
		if (!parentFile.exists()) {
			DownloadLog.d(this, "getTempCacheFilePath: " + parentFile.mkdirs());
		}
		return tempFile;
	}

	File getTempDurationFilePath() {
		File tempDurFile = new File(mCachePath, mCacheTempDurFileName);
		File parentFile = tempDurFile.getParentFile();
		if (!parentFile.exists()) DownloadLog.d(this, "getTempCacheFilePath: " + parentFile.mkdirs());

		return tempDurFile;
	}

	boolean reanmeCacheFileName() {
		File cacheFile = new File(mCachePath, mCacheFileName);
		File tempFile = new File(mCachePath, mCacheTempFileName);
		return tempFile.renameTo(cacheFile);
	}

}
