/*
 * Zip and gzip helpers over files, app assets and strings, plus an MD5 hex digest of a file.
 * Zipping walks a file or directory tree recursively into one ZipOutputStream, naming entries by
 * their path relative to the source. The two unzip routines read an archive from disk or from
 * assets and write each entry under a target directory, skipping any entry whose canonical path
 * falls outside it. The String overloads check their paths and delegate to the File ones, and most
 * methods report failure through a false or null return rather than an exception.
 */
package com.quarador.android.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil 
{    
	/**
	   * 和压缩一个文件或者文件夹，压缩后文件为destFile
	   * @param srcFile 文件夹或者文件 
	   * @param destFile 压缩后zip文件存放的路劲 
	   */    
	public static boolean zipDirOrFile(File srcFile, File destFile) 
	{
		// A null source or destination returns false before any file is created.
		if (srcFile == null) 
		{ 
			return false;
		}
		if (destFile == null) 
		{    
			return false;
		}

		ZipOutputStream zipStream = null ;
		try
		{ 
			// A missing source returns false while zipStream is still null, so destFile is never
			// created.
			if(!srcFile.exists()) 
			{ 
				return false ; 
			}
			// Opening the stream creates destFile, or truncates it if it already exists.
			zipStream = new ZipOutputStream(new FileOutputStream(destFile));            
			if(srcFile.isFile()) 
			{                
				// A single file becomes one top-level entry named after the file itself.
				zipFileOrDirectory(zipStream, srcFile, "") ; 
			}            
			else 
			{                
				// For a directory only its children are added, not the directory itself, so
				// zipping dir holding a/b.txt yields the entry a/b.txt rather than dir/a/b.txt.
				File[] entries = srcFile.listFiles() ;                
				// An unreadable directory listing adds no entries, and the method still returns
				// true.
				if(null != entries) 
				{                    
					for(int i=0 ; i<entries.length ; i++) 
					{                        
						File entry = entries[i] ;                        
						zipFileOrDirectory(zipStream, entry, "") ; 
					}                
				}            
			}       
		}
		catch (Exception e) 
		{
			if(null != zipStream)
			{
				try
				{
					zipStream.close() ;
				}
				catch (IOException ie)
				{
				}
			}
			// A failure while writing returns false; a partly written destFile is left on disk.
			return false ;
		}
		finally 
		{
			// Closing writes the archive's central directory, so the zip is complete only after
			// this runs.
			if(null != zipStream)
			{
				try
				{
					zipStream.close() ;
				}
				catch (IOException ie)
				{
				}
			}
		}
	    	  	 
		return true ;
	}    
	
	public static boolean zipDirOrFile(String srcPath, String descPath)
	{    
		try
		{
			// Null or empty paths return false without touching the file system.
			if(null == srcPath || "".equals(srcPath) || null == descPath || "".equals(descPath))
			{
				return false ;
			}
			
			File destFile = new File(descPath) ;
			return zipDirOrFile(new File(srcPath), destFile);
		}
		catch (Exception e) 
		{
		}
		   
		return false ;
	}    
	/** 
	   * 压缩文件和文件夹 
	   * @param zipStream 实际的压缩文件,外界可以使用这个方法来压缩多个文件和文件夹为一个文件 
	   * @param targetFile 要压缩的文件或文件夹 
	   * @param parentDir 在压缩文件中的上级目录 
	   */    
	private static void zipFileOrDirectory(ZipOutputStream zipStream, File targetFile, String parentDir)
	{
		if(null == zipStream || null == targetFile) 
			return ; 
		
		FileInputStream fis = null ; 
		try
		{
			// A file is copied in 4096-byte chunks into an entry named parentDir plus its name; a
			// directory adds no entry of its own, only its descendants, so empty directories do
			// not appear in the archive.
			if(!targetFile.isDirectory()) 
			{
				byte[] buffer = new byte[4096] ; 
				int readBytes = 0 ; 
				fis = new FileInputStream(targetFile) ; 
				zipStream.putNextEntry(new ZipEntry(parentDir + targetFile.getName())) ; 
				while ((readBytes = fis.read(buffer)) != -1) 
				{
					zipStream.write(buffer, 0, readBytes);    
				}
				zipStream.closeEntry();    
			}            
			else 
			{
				File[] entries = targetFile.listFiles();   
				for(int i=0 ; i<entries.length ; i++) 
				{                
					File entry = entries[i] ;                
					// The prefix grows by one name per level: with parentDir a/ and directory b,
					// b's children get the prefix a/b/.
					zipFileOrDirectory(zipStream, entry, parentDir + targetFile.getName() + "/") ; 
				}            
			}        
		}
		catch (IOException ie) 
		{}
		finally 
		{
			if(null != fis)
			{
				try
				{
					fis.close();
				}
				catch (IOException ie)
				{}
			}
		}
	                
	}
    
	public static boolean unZipFile(File fileOrigin, File destPath) 
	{
		ZipFile openedZip = null;
		if(fileOrigin == null || destPath == null)
			return false;
		
		try
		{
			 // File.delete removes only a file or an empty directory, so an existing non-empty
			 // destPath keeps its contents and entries with the same names overwrite them.
			 if(destPath.exists())
			 {
				 destPath.delete();
			 }
			 // mkdir creates only the last path level, not missing parents.
			 destPath.mkdir();
			 
			ZipFile zipFile = new ZipFile(fileOrigin) ; 
			openedZip = zipFile;
			Enumeration<?> entries = zipFile.entries();
			
			if(entries == null)
			{
				return true;
			}
			
			InputStream in = null;
			FileOutputStream file = null;
			
			while(entries.hasMoreElements())
			{
				ZipEntry entry = (ZipEntry)entries.nextElement();
				if(entry == null)
				{
					continue;
				}
				String name = entry.getName() ; 
				if(name == null)
				{
					continue;
				}
				
				try
				{
					if(!entry.isDirectory())
					{
						File outFile = new File(destPath, entry.getName());
						// Entries whose canonical path lies outside destPath, such as names
						// starting with ../, are skipped.
						if(!isInsideDir(destPath, outFile))
						{
							continue;
						}
						
						//建立父类
						int index = name.lastIndexOf("\\");
						// Parent folders are made for both backslash and slash separators, so
						// entry a/b/c.txt creates destPath/a/b before the file is written.
						if(index != -1)
						{
							File dirTemp = new File(destPath, name.substring(0, index));
							if(isInsideDir(destPath, dirTemp))
							{
								dirTemp.mkdirs();
							}
						}
						
						index = name.lastIndexOf("/");
						if(index != -1)
						{
							File dirTemp = new File(destPath, name.substring(0, index));
							if(isInsideDir(destPath, dirTemp))
							{
								dirTemp.mkdirs();
							}
						}
						
						in = zipFile.getInputStream(entry) ;
						// Opening the output truncates any existing file of the same name.
						file = new FileOutputStream(outFile);
						 
						byte[] buffer = new byte[1024];
						int len;
						while((len = in.read(buffer)) != -1)
						{
							file.write(buffer, 0, len);
						}
						file.flush();
					}
					else//是目录时，创建目录
					{
						String outPutPathTemp = entry.getName() ;
						if(outPutPathTemp == null || "".equals(outPutPathTemp))
						{
							continue ;
						}
						
						// Directory entry names end with a slash, which is cut off here, so a/b/
						// becomes a/b.
						outPutPathTemp = outPutPathTemp.substring(0, outPutPathTemp.length() - 1) ;
						
						File dirTemp = new File(destPath, outPutPathTemp) ;
						if(!isInsideDir(destPath, dirTemp))
						{
							continue ;
						}
						dirTemp.mkdirs() ;
					}
				}
				catch (IOException e) 
				{
					// A failing entry is skipped and the remaining entries are still extracted;
					// the method still returns true.
					continue ;
				}
				finally
				{
					if(in != null)
					{
						try 
						{
							in.close();
						} 
						catch (IOException e) 
						{
						}
					}
					if(file != null)
					{
						try 
						{
							file.close();
						} 
						catch (IOException e) 
						{
						}
					}
				}
			}
		}
		catch (Exception e) 
		{
			// Failures outside a single entry, such as an archive that cannot be opened, return
			// false.
			return false;
		}
		finally
		{
			if(openedZip != null)
			{
				try
				{
					openedZip.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return true;
	}
	
	public static boolean unZipFile(String filePath, String outPutPath)
	{   
		try
		{
			if(null == filePath || "".equals(filePath) || null == outPutPath || "".equals(outPutPath))
			{
				return false ;
			}
			
			File fileOrigin = new File(filePath) ;
			File destPath = new File(outPutPath) ;
			// A missing archive returns false without creating outPutPath.
			if(fileOrigin.exists())
			{
				return unZipFile(fileOrigin, destPath);
			}
		}
		catch (Exception e) 
		{
		}
		   		   
		return false ;
	}
	/**
	 * 解压Assets资源文件
	 * @param context
	 * @param assetFileName
	 * @param outPath
	 * @throws IOException
	 */
	public static void unZip(Context context, String assetFileName, String outPath)
			throws IOException
	{
		File file = new File(outPath);
		if (!file.exists())
		{
			file.mkdirs();
		}
		// getCanonicalPath in isInsideDir drops the trailing separator again, so this base is
		// compared as outPath itself.
		File baseDir = new File(outPath + File.separator);
		InputStream is = context.getAssets().open(assetFileName);
		ZipInputStream zipIs = new ZipInputStream(is);
		try
		{
		ZipEntry zipEntry = zipIs.getNextEntry();
		byte[] buffer = new byte[1024 * 1024];
		while (zipEntry != null)
		{
			// Entries resolving outside outPath are skipped without extracting them.
			if (!isInsideDir(baseDir, new File(outPath + File.separator + zipEntry.getName())))
			{
				zipEntry = zipIs.getNextEntry();
				continue;
			}
			if (zipEntry.isDirectory())
			{
				file = new File(outPath + File.separator + zipEntry.getName());
				if (!file.exists())
				{
					file.mkdir();
				}
			}
			else
			{
				file = new File(outPath + File.separator + zipEntry.getName());
				// Existing files are not overwritten; the unread entry data is skipped by the next
				// getNextEntry call.
				if (!file.exists())
				{
					// Parent folders are created here, so extraction works even when the archive
					// lists no directory entries.
					file.getParentFile().mkdirs();
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					try
					{
						int byteCount;
						// ZipInputStream.read returns -1 at the end of the current entry, so this
						// loop copies only that entry's bytes; one 1 MiB buffer is reused for
						// every entry.
						while ((byteCount = zipIs.read(buffer)) > 0)
						{
							fos.write(buffer, 0, byteCount);
						}
					}
					finally
					{
						fos.close();
					}
				}
			}
			zipEntry = zipIs.getNextEntry();
		}
		}
		finally
		{
			// Closing zipIs also closes the asset stream underneath it; unlike unZipFile, errors
			// here propagate to the caller.
			zipIs.close();
		}
	}
	
	private static boolean isInsideDir(File baseDir, File target) throws IOException
	{
		// Canonical paths resolve .. and symbolic links, and a separator is added to both sides,
		// so a sibling like /data/out2 does not match base /data/out while the base itself counts
		// as inside. A canonical path that cannot be computed throws IOException.
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
		{
			basePath += File.separator;
		}
		String targetPath = target.getCanonicalPath() + File.separator;
		return targetPath.startsWith(basePath);
	}
	
	/**
	 * 将字符串使用gzip 算法进行压缩, 如果原始字符串为空, 返回原始字符串本身
	 */
	public static String compressString (String str) {
		try {
			// getBytes uses the platform default charset; the gzip bytes are then mapped to chars
			// through ISO-8859-1, one char per byte, so every byte value 0 to 255 survives as a
			// String. Null and empty input come back unchanged, and any exception returns null.
			if (null != str && 0 != str.length ()) {
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
			    GZIPOutputStream stream = new GZIPOutputStream(bos);
			    stream.write(str.getBytes());
			    stream.close();			    
			    
			    //默认ISO-8859-1编码, 保证压缩前后的字符串不会出现内容丢失
			    return (bos.toString("ISO-8859-1"));
			}
			return str;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 将字符串进行 解压缩, 如果原始字符串为空, 将返回原始字符串本身
	 */
	public static String unCompressString (String zstr) {
		try {
			if (null != zstr && 0 != zstr.length ()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
			    // The input must come from compressString: ISO-8859-1 turns each char back into
			    // its original byte. The result decodes with the platform default charset,
			    // matching compressString.
			    ByteArrayInputStream in = new ByteArrayInputStream(zstr.getBytes("ISO-8859-1"));
			    GZIPInputStream gunzip = new GZIPInputStream(in);
			    byte[] buffer = new byte[256];
			    int n;
			    while ((n = gunzip.read(buffer)) >= 0) 
			    {
				    out.write(buffer, 0, n);
				} 
			    
			    //以默认编码返回字符串内容
		        return (out.toString());
			}
			
			return zstr;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * 
	  * 方法desc: 取得当前文件的MD5值校验码
	  *
	  * @param file 文件对象
	  * @return md5
	 */
	public static String getFileMD5(File file)
	{
		// Returns null for a null, missing or non-regular file, and also when reading or hashing
		// fails.
		if(null == file || !file.isFile() || !file.exists())
		{
			return null ;
		}
		
	    MessageDigest digest = null;
	    FileInputStream in=null ;
	    byte buffer[] = new byte[1024];
	    int len;
	    
	    try 
	    {
	        digest = MessageDigest.getInstance("MD5");
	        in = new FileInputStream(file);
	        // The file is hashed in 1024-byte chunks, so it never has to fit in memory.
	        while ((len = in.read(buffer, 0, 1024)) != -1) 
	        {
	            digest.update(buffer, 0, len);
	        }
	        in.close();
	    } 
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        return null;
	    }	    
	    // The 16-byte MD5 digest becomes 32 lowercase hex characters.
	    return bytesToHexString(digest.digest());
	}

	/**
	 * 转换字节数组为16进制字串
	 *
	 */
	public static String bytesToHexString(byte[] src)
	{
	    StringBuilder md5String = new StringBuilder("") ; 
	    // Null or empty input returns null, not an empty string.
	    if(null == src || src.length <= 0) 
	    {
	        return null;
	    }
	    
	    for (int i = 0; i < src.length; i++) 
	    {
	        // Masking with 0xFF maps a negative byte into 0 to 255, so (byte)-1 prints ff rather
	        // than ffffffff; values below 16 get a leading 0, so 10 becomes 0a.
	        int v = src[i] & 0xFF;
	        String hv = Integer.toHexString(v);
	        if (hv.length() < 2) 
	        {
	        	md5String.append(0);
	        }
	        md5String.append(hv);
	    }
	    return md5String.toString();
	}
	
	
}
