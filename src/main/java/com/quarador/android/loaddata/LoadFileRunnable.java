/*
 * Downloads one URL into a per-user file under the app's external files directory, resuming from
 * the bytes already on disk through an HTTP Range request. Status, progress, lengths and the local
 * path are kept in an EntityBean, serialized into the "LoadDownInfo" preferences under the key
 * userflag + "_mark_" + url. Listener callbacks are posted to the main looper. The copy loop runs
 * only while nowDownLoad is true, so callers set it before run() and clear it through stopTask to
 * interrupt.
 */
package com.quarador.android.loaddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.util.PreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadFileRunnable implements Runnable {

	private final static String TAG = LoadFileRunnable.class.getSimpleName();
	private String url;
	private String localpath;//本地缓存文件
	private Context mContext;

	private OnDownLoadFileListener onDownLoadFileListener;
	private OnStopTaskListener onStopTaskListener;

	private String userflag;
	private SharedPreferences sp;
	
	private boolean mIscopy = true;

	/**
	 * Volatile because stopTask writes it from another thread while the loop in run reads it on
	 * every chunk.
	 */
	private volatile boolean nowDownLoad = false;

	private EntityBean loadDownInfo = null;

	/**
	 * File name that run appends to the per-user directory to form localpath; setCatchPath
	 * replaces it.
	 */
	private String catchPath = "http://download.example/bbvideo/web/d1/d20/d20/f3-web.mp4";
	
	private Handler handler = null;

	long totalLength = 0L;
	long downedFileLength = 0L;
	/**
	 * Starting at -1 means the first percentage computed, even 0, counts as a rise and gets saved
	 * and reported.
	 */
	int progress = -1;

	public LoadFileRunnable(Context context,String url, String localpath,OnDownLoadFileListener onDownLoadFileListener) {
		this.url = url;
		this.localpath = localpath;
		this.onDownLoadFileListener = onDownLoadFileListener;
		sp = LoadDataManager.getInstance(context).getContext().getSharedPreferences("LoadDownInfo", Context.MODE_PRIVATE);
		// Bound to the main looper so every listener callback runs on the UI thread, not the pool
		// thread.
		handler = new Handler(context.getMainLooper()); 
		mContext = context;
	}
	
	public void setIscopy(boolean iscopy){
		this.mIscopy = iscopy;
	}

	public String getUrl() {
		return url;
	}
	
	public String getLocalpath() {
		return localpath;
	}

	public void setOnDownLoadFileListener(OnDownLoadFileListener onDownLoadFileListener){
		this.onDownLoadFileListener = onDownLoadFileListener;
	}
	
	public void setNowDownLoad(boolean nowDownLoad) {
		this.nowDownLoad = nowDownLoad;
	}

	public boolean getNowDownLoad() {
		return this.nowDownLoad;
	}

	public void setUserflag(String userflag) {
		this.userflag = userflag;
	}

	public void setCatchPath(String catchname) {
		this.catchPath = catchname;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile oSavedFile = null;
		try {
			String savedInfo = PreferenceUtils.getPrefString("LoadDownInfo",
					Context.MODE_PRIVATE,
					LoadDataManager.getInstance(mContext).getContext(),
					userflag + "_mark_" + url, null);
			// When the preferences object exists, its stored value replaces the one read just
			// above.
			if(sp != null){
				savedInfo = sp.getString(userflag + "_mark_" + url,null);
			}
			if(savedInfo != null){
				this.loadDownInfo = (EntityBean) JSONSerializer.getInstance()
						.DeSerialize(savedInfo, EntityBean.class);
			}
			if (this.loadDownInfo == null) {
				this.loadDownInfo = new EntityBean();
			}
			String directoryPath = mContext.getExternalFilesDir("").getPath() + "/video/" + userflag; 
			File pathFile = new File(directoryPath);
			if(!pathFile.exists()){
				// If the user directory can't be created, failure is reported and run returns
				// before any network work.
				if(!pathFile.mkdirs() && handler != null){
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(onDownLoadFileListener != null){
								onDownLoadFileListener.downLoadFailure(LoadFileRunnable.this);
							}
						}
					});
					nowDownLoad = false;
					return;
				}
			}
			// Rebuilt on every run, so the path passed to the constructor is replaced here.
			this.localpath = directoryPath + "/" + catchPath;
			Log.d(TAG, "localpath:"+localpath);
			File oSaveFile = new File(localpath);
			if (oSaveFile.exists()) { // 是否有本地下载到一半的文件
				// The length of a partial file already on disk becomes the resume offset.
				downedFileLength = this.getFileSize(oSaveFile);
				Log.d(TAG, "本地文件长度："+downedFileLength);
			} else {
				// 最后判断文件夹是否存在不存在就创建
				progress = -1;
				downedFileLength = 0;
				File parentDir = oSaveFile.getParentFile();
				if (!parentDir.exists()) {
					if (!parentDir.mkdirs() && handler != null) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if(onDownLoadFileListener != null){
									onDownLoadFileListener.downLoadFailure(LoadFileRunnable.this);
								}
							}
						});
					}
				}
				if (!oSaveFile.createNewFile() && handler != null) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if(onDownLoadFileListener != null){
								onDownLoadFileListener.downLoadFailure(LoadFileRunnable.this);
							}
						}
					});
				}
			}
			loadDownInfo.set("localpath", localpath);
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			conn.setConnectTimeout(50000);
			conn.setReadTimeout(10000);
			
			// Mode "rwd" writes file content synchronously to the device. Seeking to the offset
			// makes new bytes continue the partial file.
			oSavedFile = new RandomAccessFile(oSaveFile, "rwd");
			oSavedFile.seek(downedFileLength);

			// 断点续传：从已下载的位置继续请求
			conn.setRequestProperty("Range", "bytes=" + downedFileLength + "-");
			in = conn.getInputStream();
			// A server that ignores Range answers 200 with the whole body. The partial file is
			// then truncated and rewritten from 0, otherwise the start of the file would be
			// written twice.
			if (downedFileLength > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				downedFileLength = 0;
				oSavedFile.setLength(0);
				oSavedFile.seek(0);
			}
			// A 206 reply's length covers only the remainder, so the bytes on disk are added back:
			// 1000 on disk plus 4000 sent gives 5000. An unknown length (-1) leaves totalLength at
			// 0.
			if (totalLength == 0 && conn.getContentLength() >= 0) {
				totalLength = conn.getContentLength();
				totalLength += downedFileLength;
			}
			
			// 发送该线程开始任务的状态信息
			if(handler != null){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(onDownLoadFileListener != null){
							onDownLoadFileListener.downLoadStar(totalLength);
						}
					}
				});
			}
			
			byte[] buffer = new byte[1024 * 4];
			int len = 0;
			// The read happens before the flag is checked, so a chunk read just after a stop is
			// dropped unwritten.
			while ((len = in.read(buffer)) != -1 && nowDownLoad) {
				oSavedFile.write(buffer, 0, len);
				downedFileLength += len;
				Log.d(TAG, "downedFileLength::"+downedFileLength);
				// For example, 2500 of 5000 bytes gives 50. With no known total, the previous
				// value is kept, so nothing new is reported.
				int p = totalLength > 0 ? (int) ((downedFileLength * 100) / totalLength) : progress;
				// Saving and posting only when the whole percentage rises limits this to about 101
				// preference writes and callbacks per download.
				if (p > progress) {
					progress = p;
					this.loadDownInfo.set("downLoadStatus", "progress");
					this.loadDownInfo.set("progress", progress + "");
					this.loadDownInfo.set("downedFileLength",
							downedFileLength + "");
					this.loadDownInfo.set("totalLength", totalLength + "");
					if (sp != null) {
						sp.edit()
								.putString(
										userflag + "_mark_" + url,
										JSONSerializer.getInstance().Serialize(
												this.loadDownInfo)).commit();
					}
					// The posted runnable reads the fields when it runs, so it may show values
					// newer than those at posting time.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if(onDownLoadFileListener != null){
								onDownLoadFileListener.downLoadProgerss(progress, downedFileLength, totalLength);
								Log.d(TAG, "totalLength000:"+totalLength);
							}
							
						}
					});
				}
			}
			// The flag still being set means the stream reached its end instead of being stopped.
			if (nowDownLoad) {
				// With no length from the server, whatever arrived is taken as the full file, so
				// any non-empty body counts as success.
				if (totalLength <= 0) {
					totalLength = downedFileLength;
				}
				if (totalLength != 0 && totalLength == downedFileLength) {
					this.loadDownInfo.set("downLoadStatus", "success");
					if (sp != null) {
						sp.edit()
								.putString(
										userflag + "_mark_" + url,
										JSONSerializer.getInstance().Serialize(
												this.loadDownInfo)).commit();
					}
					nowDownLoad = false; 
					
					if(handler != null){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if(onDownLoadFileListener != null){
									onDownLoadFileListener.downLoadSuccess(LoadFileRunnable.this);
								}
							}
						});
					}
				} else {
					this.loadDownInfo.set("downLoadStatus", "failure");
					nowDownLoad = false; 
					if (sp != null) {
						sp.edit()
								.putString(
										userflag + "_mark_" + url,
										JSONSerializer.getInstance().Serialize(
												this.loadDownInfo)).commit(); // 没有下载完毕出现异常
					}
					if(handler != null){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if(onDownLoadFileListener != null){
									onDownLoadFileListener.downLoadFailure(LoadFileRunnable.this);
								}
							}
						});
					}
				}
			} else {
				// 在下载过程中被打断
				if(handler != null){
					// A stop through stopTask leaves the last saved progress status in place and
					// only tells the stop listener.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if(onStopTaskListener != null){
								onStopTaskListener.onStopTask(LoadFileRunnable.this ,true);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			// Any exception marks the task failed, saves that status, and notifies both the
			// download listener and the stop listener.
			Log.d(TAG, "EXCEPTION::"+e.toString());
			e.printStackTrace();
			this.loadDownInfo.set("downLoadStatus", "failure");
			nowDownLoad = false;
			if (sp != null) {
				sp.edit()
						.putString(
								userflag + "_mark_" + url,
								JSONSerializer.getInstance().Serialize(
										this.loadDownInfo)).commit(); // 没有下载完毕出现异常
			}
			if(handler != null){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(onDownLoadFileListener != null){
							onDownLoadFileListener.downLoadFailure(LoadFileRunnable.this);
						}
					}
				});
			}
			if(handler != null){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(onStopTaskListener != null){
							onStopTaskListener.onStopTask(LoadFileRunnable.this ,true);
						}
					}
				});
			}
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (in != null) {
					in.close();
				}
				if (oSavedFile != null) {
					oSavedFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	/**
	 * 获取本地路径中的文件名称
	 * 
	 * @param localpath
	 * @return
	 */
	private String getFileName(String localpath) {
		// The result comes from the field localpath, not the argument: "/a/video/u/f.mp4" gives
		// "f.mp4". The lower-cased argument only decides between that and null.
		if (localpath != null) {
			localpath = localpath.toLowerCase();// 全部转化为小写
			if (this.localpath.contains("/")) {
				localpath = this.localpath.substring(this.localpath
						.lastIndexOf("/") + 1, this.localpath.length());
				return localpath;
			}
		}
		return null;
	}

	private String getType(String url) {
		String type = null;
		if (url != null) {
			url = url.toLowerCase();// 全部转化为小写
			if (url.contains(".")) {
				type = url.substring(url.lastIndexOf("."), url.length());
				return type;
			}
		}
		return null;
	}

	/**
	 * Prepares an empty target, copies the source in 1 KB chunks, then deletes the source. Returns
	 * true only when the source existed and the whole copy finished without an exception.
	 */
	private boolean copyFile(String oldPath, String newPath) {
		InputStream reader = null;
		FileOutputStream writer = null;
		boolean isDownloadSuccess = false;
		try {
			File newFile = new File(newPath);
			if (newFile.exists()) {
				// 删除文件
				if (!newFile.delete()) {
					// The target still exists when delete failed, so createNewFile returns false
					// and the copy gives up.
					if (!newFile.createNewFile()) {
						return isDownloadSuccess;
					}
				}
			} else {
				File parentDir = newFile.getParentFile();
				if (!parentDir.exists()) {
					if (!parentDir.mkdirs()) {
						return isDownloadSuccess;
					}
				}
				if (!newFile.createNewFile()) {
					return isDownloadSuccess;
				}
			}

			File oldFile = new File(oldPath);
			if (oldFile.exists()) {
				int byteread = 0;
				reader = new FileInputStream(oldPath);

				// Opening the stream truncates the target, so no old bytes remain after the copy.
				writer = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteread = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, byteread);
				}
				isDownloadSuccess = true;

				// 删除原文件
				oldFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return isDownloadSuccess;
	}
	
	/**
	 * 获取文件大小
	 * 
	 * @param file
	 * @return 0是没有
	 * @throws Exception
	 */
	private long getFileSize(File file) throws Exception {
		// Returns 0 for a missing file. Opening a stream first makes an unreadable existing file
		// throw instead of reporting its length.
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			try {
				size = file.length();
			} finally {
				fis.close();
			}
		}
		return size;
	}
	
	/**
	 * The listener is stored before the flag changes, so it is in place when the loop notices the
	 * stop on its next chunk. Passing true does not stop the download.
	 */
	public void stopTask(boolean nowDownLoad,OnStopTaskListener onStopTaskListener){
		this.onStopTaskListener = onStopTaskListener;
		this.nowDownLoad = nowDownLoad;
	}
}
