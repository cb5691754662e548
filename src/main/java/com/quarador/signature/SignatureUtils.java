/*
 * Static helpers for the signature feature: PNG encoding to a serialized string, toast display,
 * storage folder selection and creation, time-based file naming, raw file writes and dp
 * conversion. getDir uses Android/data/<package>/ on external storage when it is mounted,
 * otherwise the app cache folder, and adds the requested subfolder. A single shared Toast is
 * reused across calls.
 */
package com.quarador.signature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.quarador.LEAP.Base.IO.JSONSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SignatureUtils
{
	/**
	 * Shared by all callers; it keeps the context given when it was first created.
	 */
	public static Toast mToast;
	public static final String ROOT_DIR = "Android/data/";
	
	public static String Bitmap2Bytes(Bitmap bitmap)
	{
		String result = null;
		// 将bitmap转化为字节流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		// The string form is whatever JSONSerializer produces for a byte array;
		// KckpSignatureModule passes it to JavaScript unchanged.
		result = JSONSerializer.getInstance().Serialize(bytes);
		return result;
	}
	
	public static void showToast(Context context, String str)
	{
		if (mToast == null)
		{
			mToast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		}
		else
		{
			mToast.setText(str);
			// Only the first toast is long.
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public static String getDir(String filename, Context context)
	{
		StringBuilder sb = new StringBuilder();
		if (isSDCardAvailable())
		{
			sb.append(getExternalStoragePath(context));
		}
		else
		{
			sb.append(getCachePath(context));
		}
		sb.append(filename);
		sb.append(File.separator);
		String fileDir = sb.toString();
		// Returns null when the folder cannot be created, so callers get no directory.
		if (createDirs(fileDir))
		{
			return fileDir;
		}
		else
		{
			return null;
		}
	}

	public static boolean createDirs(String dirPath)
	{
		File file = new File(dirPath);
		if (file.exists() && file.isDirectory())
		{
			return true;
		}
		else
		{
			// mkdirs also creates missing parents; it returns false if the path exists as a file
			// or creation fails.
			return file.mkdirs();
		}
	}

	public static boolean isSDCardAvailable()
	{
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
			return true;
		return false;
	}

	public static String getExternalStoragePath(Context context)
	{
		if (context == null)
			return null;
		// The base path ends with a separator so getDir can add the subfolder name directly.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR
				+ context.getPackageName() + File.separator;
		return path;
	}

	public static String getCachePath(Context context)
	{
		if (context == null)
			return null;
		File file = context.getCacheDir();
		if (file == null)
			return null;
		return file.getAbsolutePath() + "/";
	}
	
	/**
	 * 以当前时间重新命名文件名
	 * 
	 * @return 重新命名后的文件名
	 */
	@SuppressLint("SimpleDateFormat")
	public static String dateformaterfilename()
	{
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy年MM月dd日HH时mm分ss秒");
		// Names resolve to the second, so two saves in the same second produce the same name, and
		// the later non-append write replaces the earlier file.
		return sdf.format(date) + ".png";
	}
	
	public static boolean writeFile(byte[] bytes, String filePath,
			boolean append)
	{
		boolean result = false;
		File f = new File(filePath);
		RandomAccessFile raf = null;
		try
		{
			// Without append, an existing file is deleted and recreated empty, so the seek below
			// lands at offset 0; with append, it seeks to the end.
			if (f.exists())
			{
				if (!append)
				{
					f.delete();
					f.createNewFile();
				}
			}
			else
			{
				if (!f.exists())
				{
					f.createNewFile();
				}
			}
			// result stays false if the file is not writable or any step throws.
			if (f.canWrite())
			{
				raf = new RandomAccessFile(f, "rw");
				raf.seek(raf.length());
				raf.write(bytes);
				result = true;
			}
			else
			{
				raf = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (raf != null)
				{
					raf.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 50 dp at density 2.75 gives
		// 137.5 + 0.5 = 138.
		return (int) (dpValue * scale + 0.5f);
	}


}
