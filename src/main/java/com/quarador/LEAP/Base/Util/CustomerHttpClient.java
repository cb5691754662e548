/*
 * Sends HTTP requests through one lazily built, shared Apache HttpClient: form POSTs that return
 * the body as text, GETs into a byte array or a resumable file, and uploads of a bitmap or file.
 * getHttpClient creates the client once through getNewHttpClient, and every request method gets it
 * from there, so all calls share one thread-safe connection manager and one parameter set. Each
 * request method writes its timeouts into that shared parameter set before it executes, so the
 * last values written stay in force for later calls. POST and GET failures come back as null or
 * false, with ProcessHandler callbacks reporting progress and errors. The upload methods throw
 * RuntimeException on a non-200 status or an I/O failure.
 */
package com.quarador.LEAP.Base.Util;

import android.graphics.Bitmap;

import com.quarador.android.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;

public class CustomerHttpClient {
	/**
	 * Longest wait, in milliseconds, for a free connection from the pool. It is applied only when
	 * getNewHttpClient builds a client.
	 */
	private static int poolTimeout = 10 * 1000;
	/**
	 * Default connect timeout in milliseconds, used by the two short post overloads and when a new
	 * client is built.
	 */
	private static int connectionTimeout = 20 * 1000;
	private static int socketTimeout = 40 * 1000;
	/**
	 * Lazily created client that every request method reuses. It stays null if getNewHttpClient
	 * failed, and the next getHttpClient call then tries to build it again.
	 */
	private static DefaultHttpClient sharedClient;

	private CustomerHttpClient() {
	}

	/**
	 * Replaces the shared client, so later requests use the supplied instance and its parameters
	 * instead of the one getHttpClient would build.
	 */
	public static void setHttpClient(final DefaultHttpClient dhc) {
		sharedClient = dhc;
	}

	/**
	 * Synchronized so that two threads reaching this at the same time do not each build a separate
	 * client and connection pool.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (null == sharedClient) {
			sharedClient = getNewHttpClient();
		}
		return sharedClient;
	}

	/**
	 * Any exception while configuring is swallowed and null is returned. Every post and download
	 * method checks for that null before use.
	 */
	public static synchronized DefaultHttpClient getNewHttpClient() {
		try {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			// With expect-continue enabled, a request with a body first waits for the server's
			// 100-continue before sending that body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams
					.setUserAgent(
							params,
							"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) "
									+ "AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1 like LEAPMobie");
			ConnManagerParams.setTimeout(params, poolTimeout);
			HttpConnectionParams.setConnectionTimeout(params,
					connectionTimeout);
			HttpConnectionParams.setSoTimeout(params, socketTimeout);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// The thread-safe manager lets the one shared client serve concurrent requests from
			// several threads.
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			DefaultHttpClient httpClient = new DefaultHttpClient(manager,
					params);
			httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
				public void process(final HttpRequest request,
						final HttpContext context) throws HttpException,
						IOException {
					// Asks for gzip only when the caller has not already set an Accept-Encoding
					// header, so an explicit choice is kept.
					if (!request.containsHeader("Accept-Encoding")) {
						request.addHeader("Accept-Encoding", "gzip");
					}
				}
			});
			httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
				public void process(final HttpResponse response,
						final HttpContext context) throws HttpException,
						IOException {
					final HttpEntity entity = response.getEntity();
					if (entity == null) {
						return;
					}
					// Only a response whose entity declares a gzip content encoding gets its
					// entity replaced. Other encodings, or no encoding, leave the response
					// untouched.
					final Header ceheader = entity.getContentEncoding();
					if (ceheader != null) {
						final HeaderElement[] codecs = ceheader.getElements();
						for (int i = 0; i < codecs.length; i++) {
							if (codecs[i].getName().equalsIgnoreCase("gzip")) {
								response.setEntity(new GzipCompressingEntity(
										response.getEntity()));
								return;
							}
						}
					}
				}
			});
			return httpClient;
		} catch (Exception e) {
			return null;
		}
	}

	public static String post(String url) {
		return post(connectionTimeout, socketTimeout, url, null);
	}

	public static String post(String url, List<NameValuePair> nameValuePairs) {
		return post(connectionTimeout, socketTimeout, url, nameValuePairs);
	}

	/**
	 * Returns the body text only for status 200 with an entity. An empty URL, a missing client,
	 * another status or any exception gives null, and status errors and exceptions are logged with
	 * the parameters. A null url skips everything and also returns null.
	 */
	public static String post(int connTimeOut, int setTimeOut, String url, List<NameValuePair> nameValuePairs) {
		if (null != url) {
			HttpPost httpPost = null;
			HttpEntity resEntity = null;
			try {
				if ("".equals(url)) {
					return null;
				}
				HttpClient httpClient = CustomerHttpClient.getHttpClient();
				if (null == httpClient) {
					return null;
				}
				HttpParams httpparams = httpClient.getParams();
				if (null != httpparams) {
					// These timeouts go into the shared client's parameters, so they also apply to
					// any later request that does not set its own.
					httpparams.setParameter("http.connection.timeout", connTimeOut);
					httpparams.setParameter("http.socket.timeout", setTimeOut);
				}
				httpPost = new HttpPost(url);
				if (null != nameValuePairs) {
					// The pairs are copied into a new list before form encoding, so the caller's
					// list is not held by the entity.
					List<NameValuePair> basicParams = new ArrayList<NameValuePair>();
					for (int i = 0; i < nameValuePairs.size(); i++) {
						basicParams.add(nameValuePairs.get(i));
					}
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(basicParams, "UTF-8");
					httpPost.setEntity(entity);
				}
				HttpResponse response = httpClient.execute(httpPost);
				if (null == response) {
					return null;
				}
				StatusLine statusLine = response.getStatusLine();
				if (null == statusLine) {
					return null;
				}
				int statusCode = statusLine.getStatusCode();
				if (200 == statusCode) {
					resEntity = response.getEntity();
					if (null != resEntity) {
						return entityToString(resEntity, Charset.forName("UTF-8"));
					}
				}
				// Reached for any status other than 200, and also for 200 with no entity.
				// Execution then falls through to the final null return.
				LogHelper.getInstance().e("rest call error: response status:" + statusCode + "; parameter:" + paramsToString(nameValuePairs));
			} catch (Exception ex) {
				LogHelper.getInstance().e("rest call error: " + android.util.Log.getStackTraceString(ex) + "; parameter:" + paramsToString(nameValuePairs));
				return null;
			} finally {
				// The finally block runs on every return path. Closing the content stream and then
				// aborting the request makes sure the connection held by this request is released,
				// even when the body was never read.
				try {
					if (null != resEntity) {
						if (resEntity.getContent() != null) {
							resEntity.getContent().close();
						}
					}
				} catch (Exception ex1) {
				}
				if (null != httpPost) {
					httpPost.abort();
				}
			}
		}
		return null;
	}

	/**
	 * HttpEntity to String
	 */
	private static String entityToString(HttpEntity entity, Charset charset) {
		String result = null;
		InputStream in = null;
		try {
			if (entity != null) {
				// The length is cast to int below, so a declared length above Integer.MAX_VALUE is
				// refused here.
				if (entity.getContentLength() > Integer.MAX_VALUE) {
					LogHelper.getInstance().e("Request toString error: ContentLength greater than Integer.MAX_VALUE");
					return null;
				}
				int length = (int) entity.getContentLength();
				// A negative length means the server did not declare one. The buffer then starts
				// at 4096 characters and grows as characters are appended.
				if (length < 0)
					length = 4096;
				in = entity.getContent();

				if (in != null) {
					Reader reader = new InputStreamReader(in, charset);
					CharArrayBuffer buffer = new CharArrayBuffer(length);
					char[] tmp = new char[1024];
					int l;
					// Decodes with the given charset, 1024 characters per read, until end of
					// stream.
					while ((l = reader.read(tmp)) != -1) {
						buffer.append(tmp, 0, l);
					}
					result = buffer.toString();
					return result;
				}
			}
		} catch (Exception e) {
			LogHelper.getInstance().e("Request toString error: " + e.getMessage());
			return null;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Builds the "name:value " text used only in error logs. Pairs that are null or have no name
	 * are skipped, and a null list gives null.
	 */
	private static String paramsToString(List<NameValuePair> nameValuePairs) {
		if (null != nameValuePairs) {
			try {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < nameValuePairs.size(); i++) {
					NameValuePair nv = nameValuePairs.get(i);
					if (null != nv && null != nv.getName()) {
						sb.append(nv.getName());
						sb.append(":");
						sb.append(nv.getValue());
						sb.append(" ");
					}
				}
				return sb.toString();
			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * Reads the whole body of a 200 response into memory in 10 KB chunks. A 200 response with no
	 * entity gives an empty array. Any other status, an empty or null URL, or an exception gives
	 * null.
	 */
	public static byte[] download(String url) {
		if (null != url) {
			InputStream in = null;
			ByteArrayOutputStream out = null;
			try {
				if ("".equals(url)) {
					return null;
				}
				HttpClient httpClient = CustomerHttpClient.getHttpClient();
				if (null == httpClient) {
					return null;
				}
				// The 10-second timeouts overwrite the shared client's values and stay in force
				// for later requests.
				httpClient.getParams().setParameter("http.connection.timeout", 10000);
				httpClient.getParams().setParameter("http.socket.timeout", 10000);
				HttpGet httpGet = new HttpGet(URI.create(url));
				// Connection: close keeps this download from leaving a persistent connection open
				// in the pool.
				httpGet.addHeader("Connection", "close");
				HttpResponse response = httpClient.execute(httpGet);
				if (null == response) {
					return null;
				}
				StatusLine statusLine = response.getStatusLine();
				if (null == statusLine) {
					return null;
				}
				int statusCode = statusLine.getStatusCode();
				if (200 == statusCode) {
					out = new ByteArrayOutputStream();
					HttpEntity entity = response.getEntity();
					if (null != entity) {
						in = entity.getContent();
						if (null != in) {
							byte[] data = new byte[1024 * 10];
							int realLen;
							while ((realLen = in.read(data)) != -1) {
								out.write(data, 0, realLen);
							}
						}
					}
					byte[] res = null;
					if (null != out) {
						res = out.toByteArray();
					}
					if (null != in) {
						in.close();
					}
					if (null != out) {
						out.close();
					}
					return res;
				}
				// Only reached for a non-200 status. Aborting frees the connection without reading
				// the body.
				httpGet.abort();
			} catch (Exception ex) {
				return null;
			} finally {
				try {
					if (null != in)
						in.close();
					if (null != out)
						out.close();
				} catch (Exception e) {

				}
			}
		}
		return null;
	}

	/**
	 * Writes the body into the file, resuming when the file already holds more than 2 KB.
	 * Cancellation, a bad status, a short body or an exception leads to false after
	 * handler.onError. Success gives true after handler.onComplete.
	 */
	public static boolean download(String url, File file, ProcessHandler handler) {
		InputStream in = null;
		OutputStream out = null;
		try {
			if (url == null) {
				return false;
			}
			if ("".equals(url)) {
				return false;
			}
			if (file == null) {
				return false;
			}
			HttpClient httpClient = CustomerHttpClient.getHttpClient();
			if (null == httpClient) {
				return false;
			}
			httpClient.getParams().setParameter("http.connection.timeout", 10000);
			httpClient.getParams().setParameter("http.socket.timeout", 10000);
			int statusCode = 0;
			HttpGet httpGet = new HttpGet(URI.create(url));
			long downloadInfoPosition = 0;
			long fileSize = file.length();
			// Resuming refetches the last 1 KB of the existing file. For a 5000-byte file the
			// request asks for bytes=3976-.
			if (fileSize > 1024 * 2) {
				downloadInfoPosition = file.length() - 1024;
				httpGet.addHeader("RANGE", "bytes=" + downloadInfoPosition + "-");
			}
			httpGet.addHeader("Connection", "close");
			HttpResponse response = httpClient.execute(httpGet);
			if (null == response)
				return false;
			if (httpGet.isAborted()) {
				if (null != handler)
					handler.onError("下载已取消", null);
				return false;
			}
			statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200 && statusCode != 206) {
				httpGet.abort();
				if (null != handler)
					handler.onError("请求失败", null);
				return false;
			}
			// A plain 200 means the server ignored the range, so writing starts again at offset 0.
			if (statusCode == 200) {
				downloadInfoPosition = 0;
			} else if (statusCode == 206) {
				Header range = response.getFirstHeader("Content-Range");
				if (range != null) {
					String rangeText = range.getValue();
					if (StringUtils.isNotEmpty(rangeText)) {
						// Skips the six characters of "bytes " and keeps the start offset. For
						// "bytes 3976-4999/10000" this gives 3976. A header without a dash is
						// parsed as a bare number.
						rangeText = rangeText.substring(6);
						int index = rangeText.indexOf("-");
						if (index > -1) {
							String[] arr = rangeText.split("-");
							downloadInfoPosition = Long.parseLong(arr[0]);
						} else {
							downloadInfoPosition = Long.parseLong(rangeText);
						}
					}
				}
			}
			HttpEntity entity = response.getEntity();
			if (entity == null)
				return false;
			// For a 206 response this is the length of the remaining part, not of the whole file.
			// It is -1 when the server does not declare it.
			long length = entity.getContentLength();
			if (null != handler)
				handler.onStart(length);
			final RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
			if (downloadInfoPosition > 0) {
				// Truncating to the resume offset drops the refetched tail before seeking there,
				// so the new bytes replace it. For offset 3976, bytes from 3976 on are rewritten.
				accessFile.setLength(downloadInfoPosition);
				accessFile.seek(downloadInfoPosition);
			}
			// The stream writes through the RandomAccessFile's descriptor, so writes continue from
			// the seek position set above.
			out = new FileOutputStream(accessFile.getFD()) {
				/**
				 * 关闭时同时关闭 RandomAccessFile，释放文件锁定
				 */
				@Override
				public void close() throws IOException {
					super.close();
					accessFile.close();
				}
			};
			in = entity.getContent();
			if (in != null) {
				byte[] temp = new byte[1024 * 10];
				long tempLen = 0;
				while (true) {
					int count = in.read(temp);
					if (count == -1)
						break;
					if (null != handler) {
						// Cancellation is checked once per chunk read, before that chunk is
						// written, so at most one read completes after the user cancels.
						if (handler.getCancle()) {
							handler.onError("用户取消下载", null);
							httpGet.abort();
							return false;
						}
					}
					out.write(temp, 0, count);
					tempLen += count;
					if (count > 0) {
						if (null != handler) {
							// Progress counts the resume offset. With offset 400, length 600 and 500
							// bytes in total, the value is 500 / 10.0 = 50.
							long totalFilesize = downloadInfoPosition + tempLen;
							long tempProcess = (long) (totalFilesize / ((downloadInfoPosition + length) / 100.0f));
							handler.onProcess(tempProcess, totalFilesize);
						}
					}
				}
				if (httpGet.isAborted()) {
					if (null != handler) {
						handler.onError("下载已取消", null);
					}
					return false;
				}
				// A body shorter than the declared length is treated as an interrupted download.
				// When the length is undeclared (-1), this check never fails.
				if (tempLen < length) {
					if (null != handler) {
						handler.onError("下载已取消", null);
					}
					return false;
				}
				if (null != handler) {
					handler.onComplete();
				}
				return true;
			}

		} catch (Exception e) {
			if (null != handler)
				handler.onError("错误", e);
			return false;
		} finally {
			// Closing out also closes the RandomAccessFile through the overridden close. in is
			// closed first, and an exception there skips closing out.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception ex) {
			}
		}
		return false;
	}


	/**
	 * A non-200 status aborts the request and throws RuntimeException, which none of these catch
	 * blocks handles, so it reaches the caller. A 200 response with no entity returns null.
	 */
	public static String upload(String url, Bitmap bitmap, String path, int scale) {
		try {
			String result = null;
			HttpPost httpPost = new HttpPost(url);
			UploadBitmapEntity reqEntity = new UploadBitmapEntity(
				bitmap,null,scale,httpPost,path,null);
			httpPost.setEntity(reqEntity);
			HttpClient httpClient = CustomerHttpClient.getHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity resEntity = response.getEntity();
				if (null != resEntity) {
					result = EntityUtils.toString(resEntity, "UTF-8");
					return result;
				}
				return result;
			}else {
				httpPost.abort();
				throw new RuntimeException("请求失败");
			}
		} catch (UnsupportedEncodingException ex) {
			android.util.Log.w("CustomerHttpClient", ex.getMessage());
			return null;
		} catch (ClientProtocolException ex) {
			android.util.Log.w("CustomerHttpClient", ex.getMessage());
			return null;
		} catch (IOException ex) {
			throw new RuntimeException("连接失败", ex);
		}
	}

	/**
	 * Same flow as the upload without a handler, except that the handler is passed to
	 * UploadBitmapEntity.
	 */
	public static String upload(String url, Bitmap bitmap, String path, int scale, ProcessHandler process) {
		try {
			String result = null;
			HttpPost httpPost = new HttpPost(url);
			UploadBitmapEntity reqEntity = new UploadBitmapEntity(bitmap,null,scale,httpPost,path,process);
			httpPost.setEntity(reqEntity);
			HttpClient httpClient = CustomerHttpClient.getHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity resEntity = response.getEntity();
				if (null != resEntity) {
					result = EntityUtils.toString(resEntity, "UTF-8");
					return result;
				}
				return result;
			}else {
				httpPost.abort();
				throw new RuntimeException("请求失败");
			}
		} catch (UnsupportedEncodingException ex) {
			android.util.Log.w("CustomerHttpClient", ex.getMessage());
			return null;
		} catch (ClientProtocolException ex) {
			android.util.Log.w("CustomerHttpClient", ex.getMessage());
			return null;
		} catch (IOException ex) {
			throw new RuntimeException("连接失败", ex);
		}
	}
	/**
	 * Sends the file through UploadFileEntity with the handler. Status and exception handling
	 * match the bitmap uploads: body text or null on 200, RuntimeException on any other status or
	 * on an IOException outside the two logged subclasses.
	 */
	public static String upload(String url,File file,ProcessHandler process){
		try{
            String result = null;
			HttpPost httpPost = new HttpPost(url);
			UploadFileEntity reqEntity = new UploadFileEntity(file,httpPost,process);
			httpPost.setEntity(reqEntity);
			HttpClient httpClient = CustomerHttpClient.getHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity resEntity = response.getEntity();
                if (null != resEntity) {
                    result = EntityUtils.toString(resEntity, "UTF-8");
                    return result;
                }
                return result;
                }else {
                    httpPost.abort();
                    throw new RuntimeException("请求失败");
                }
			}catch(UnsupportedEncodingException ex) {
                android.util.Log.w("CustomerHttpClient", ex.getMessage());
                return null;
            }catch(ClientProtocolException ex) {
                android.util.Log.w("CustomerHttpClient", ex.getMessage());
                return null;
            }catch(IOException ex) {
                throw new RuntimeException("连接失败", ex);
            }
            }
}
