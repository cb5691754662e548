/*
 * Abstract base that opens a Glide DiskLruCache during construction and hands all reads and writes
 * to a CacheHandle wrapping it. The cache lives in a subfolder of
 * FolderConstants.BB_DISK_LRU_CACHE and is opened with the app version code. Subclasses tune it by
 * overriding the folder name, value count and size hooks.
 */
package com.quarador.android.ouc.modulebase.component.disklrucache.build;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 *
 * 作为基类来实现
 * 主要是创建  DiskLruCache
 * 来实现相应的基本的操作
 *
 */
public abstract class BaseDiskLruCache implements LruCacheInterface {

	private static final String TAG = BaseDiskLruCache.class.getSimpleName();

	private static final int BYTES_PER_MB = 1024 * 1024;

	private DiskLruCache mDiskLruCache;

	private CacheHandle mCacheHandle;

	protected BaseDiskLruCache() {
		// init runs inside the constructor, so the overridden hooks are called before subclass
		// field initializers run and must not depend on subclass instance fields.
		init();
	}

	private void init(){
		String cacheDirPath = cacheFileName();
		//先获得当前的 app 的版本号
		int version = ApkUtil.getVersionCode();
		int valueCount = valueCount();
		//设置缓存大小
		int maxSize = maxFileSize();
		//转换设置的大小
		long maxByteSize = maxSize * BYTES_PER_MB;
		//缓存文件夹 file
		File cacheDir = new File(FolderConstants.BB_DISK_LRU_CACHE,cacheDirPath);
		try {
			// If open throws, mDiskLruCache stays null. CacheHandle null-checks it, so writes then
			// do nothing and reads return null.
			mDiskLruCache = DiskLruCache.open(cacheDir,version,valueCount,maxByteSize);
		} catch (IOException e) {
			PrintLog.printStackTrace(e);
		}

		initCacheManager();
	}

	//初始化缓存管理类
	protected void initCacheManager(){
		// An override that skips this assignment leaves mCacheHandle null, and every put and get
		// would then throw.
		mCacheHandle = CacheHandle.init(mDiskLruCache);
	}

	/*
	 * 缓存的文件夹名字
	 * 默认是当前子类的名字的 MD5  值
	 *
	 */
	protected String cacheFileName(){
		// getClass() returns the runtime subclass, so the input is the concrete subclass's simple
		// name rather than BaseDiskLruCache.
		return MD5.encrypt(getClass().getSimpleName());
	}

	/*
	 *
	 * 这个 api 表示一个键下可以对应的缓存文件的个数，通常为 1。
	 * 一般情况下，返回值都是设置为 1
	 *
	 * 用一个键和值映射对象。例如，document0.html 文件保存标题，document1.html 文件保存文件内容正文。
	 */
	protected int valueCount(){
		// CacheHandle reads and writes only index 0 of an entry.
		return 1;
	}

	/*
	 *
	 * 最大缓存大小
	 *
	 */
	protected int maxFileSize(){
		return 5;
	}

	/*
	 * 写入 缓存 string 值
	 */
	@Override
	public void putString(String key,String value){
		mCacheHandle.putString(key,value);
	}

	@Override
	public void putJson(String key, JSONObject jsonObj) {
	}

	@Override
	public void putJsonArray(String key, JSONArray jsonArray) {

	}

	@Override
	public void putBean(String key, EntityBean bean) {
		mCacheHandle.putBean(key,bean);
	}

	@Override
	public void putBytes(String key, byte[] bytes) {

	}



	@Override
	public String getString(String key) {
		return mCacheHandle.getAsString(key);
	}

	@Override
	public byte[] getBytes(String key) {
		return null;
	}

	@Override
	public JSONObject getJson(String key) {
		return mCacheHandle.getAsJson(key);
	}

	@Override
	public JSONArray getJsonArray(String key) {
		return mCacheHandle.getAsJsonArray(key);
	}

	@Override
	public EntityBean getBean(String key) {
		return mCacheHandle.getBean(key);
	}
}
