/*
 * Compresses a Bitmap into memory and sends it as a single-part multipart/form-data HTTP body,
 * with the image bytes placed between a boundary header and a footer. The constructor does all the
 * preparation through buildMultipartBody, which sets the header, footer, content type and exact
 * length before any request is sent. getContent and writeTo both rewind the shared in-memory image
 * stream, so the body can be produced more than once. writeTo also reports progress to the
 * optional handler and aborts the HttpPost when the handler signals cancellation.
 */
package com.quarador.LEAP.Base.Util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;

public class UploadBitmapEntity extends AbstractHttpEntity implements Cloneable 
{
	private Bitmap bitmap = null;
	private HttpPost httpPost = null;
	private String fileName= null;
	private byte[] header = null;
	private byte[] footer = null;
	private long contentLength = 0;
	private InputStream contentStream = null;
	private ProcessHandler handler = null;
	private CompressFormat compressFormat =null;
	private int quality = 100;
	/**
	 * The bitmap is compressed here, once, so changes made to it after construction do not reach
	 * the body.
	 */
	public UploadBitmapEntity(Bitmap bitmap,CompressFormat compressFormat,int quality,HttpPost httpPost,String filename,ProcessHandler handler) throws IOException 
	{
		this.bitmap = bitmap;
		this.compressFormat = compressFormat;
		this.quality = quality;
		this.httpPost = httpPost; 
		this.fileName = filename;
		this.handler = handler;
		buildMultipartBody();
	}
	
	private void buildMultipartBody() throws IOException
	{
		// A null or empty name is replaced by a random UUID with its dashes removed plus a .png
		// suffix, and that name becomes both the form field name and the filename.
		if(fileName==null||"".equals(fileName))
		{
			 String uuid =  UUID.randomUUID().toString();
			 uuid = uuid.replace("-", "");
			fileName = uuid+".png";
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		this.bitmap.compress(compressFormat==null?CompressFormat.PNG:compressFormat, quality, bos);
		byte[] bitmapdata= bos.toByteArray();
		// ByteArrayInputStream close has no effect, so the reset calls in getContent and writeTo
		// still rewind this stream after writeTo's finally block closes it.
		contentStream = new ByteArrayInputStream(bitmapdata);
		bos.close();
        final String boundary = "---------------------------7d4a6d158c9";
		
		StringBuffer sb = new StringBuffer();
		sb.append("--");
		sb.append(boundary);
		sb.append("\r\n");
		sb.append("Content-Disposition: form-data; name=\""+fileName+"\"; filename=\"" + fileName + "\"\r\n");
		sb.append("Content-Type: application/octet-stream\r\n\r\n");//这里需要回车，不然解析不到字段值
		header=sb.toString().getBytes();
		StringBuffer endSb = new StringBuffer();
		endSb.append("\r\n--");
		endSb.append(boundary);
		endSb.append("--\r\n");
		footer = endSb.toString().getBytes();
		
		// Decoding UTF-8 bytes as ISO-8859-1 and encoding them again as ISO-8859-1 maps each byte
		// to itself, so header and footer end up as the UTF-8 bytes of their text, replacing the
		// default-charset bytes set above.
		header = new String(sb.toString().getBytes("utf-8"),"ISO8859-1").getBytes("ISO8859-1");
		footer = new String(endSb.toString().getBytes("utf-8"),"ISO8859-1").getBytes("ISO8859-1");
		setContentType("multipart/form-data; boundary="+boundary);
		// This must equal the exact number of bytes writeTo sends, because getContentLength
		// reports it and the progress math divides by it.
		contentLength = header.length+bitmapdata.length+footer.length;
	}
	
	@Override
	public InputStream getContent() throws IOException, IllegalStateException {
		// Rewinding first lets each call return the whole body, which is what backs isRepeatable
		// returning true.
		this.contentStream.reset();
		return new SequenceInputStream(new SequenceInputStream(new ByteArrayInputStream(header),
				contentStream), new ByteArrayInputStream(footer));
	}

	@Override
	public long getContentLength() {
		return contentLength;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		try
		{
			if(outstream!=null&&this.contentStream!=null)
			{
				this.contentStream.reset();
				if(handler!=null)
					handler.onStart(contentLength);
				//先边头部实体文件名等信息 
				long alllen = 0;
				if(this.header!=null)
				{
					outstream.write(this.header);
					if(handler!=null)
					{
						alllen += this.header.length;
						// The percentage is bytes written divided by one hundredth of the total,
						// truncated; a 150-byte header in a 2000-byte body gives 150/20 = 7.
						long process = (long) (alllen/(contentLength/100.0f));
						handler.onProcess(process, alllen);
					}
				}
				//再写文件
				byte[] buffer = new byte[1024];
				int len = 0;
				// Cancellation is polled once per 1024-byte chunk, after the chunk is read and
				// before it is written, so a cancelled upload sends no further bytes and skips the
				// footer and onComplete, while the finally block still runs.
				while((len=this.contentStream.read(buffer, 0, buffer.length))>0)
				{
					//获取是否已经取消的HttpCall任务
					if(handler!=null&&handler.getCancle())
					{
						//发送取消错误
						handler.onError("用户取消", null);
						//中断连接
						this.httpPost.abort();
						return ;
					}
					outstream.write(buffer, 0, len);
					alllen += len;
					//回调进度
					if(len>0&&handler!=null)
					{
						long process = (long) (alllen/(contentLength/100.0f));
						handler.onProcess(process, alllen);
					}
				}
				//写入尾部
				if(footer != null)
				{
					outstream.write(footer);
					if(handler!=null)
					{
						long total = alllen + footer.length;
						long process = (long) (total/(contentLength/100.0f));
						handler.onProcess(process, total);
					}
				}
				outstream.flush();
				if(handler!=null)
				{
					handler.onComplete();
				}
			}
		}
		catch (Exception e) 
		{
			// Failures go to the handler and are then rethrown to the caller.
			if(handler!=null)
			{
				handler.onError("文件上传失败", e);
			}
			if(e instanceof IOException)
				throw (IOException) e;
			throw (RuntimeException) e;
		}
		finally
		{
			if(this.contentStream!=null)
				this.contentStream.close();
		}
		
	}

}
