/*
 * Streams a File from disk as a single-part multipart/form-data HTTP body, between a boundary
 * header and footer that the constructor builds once. The declared length adds those byte arrays
 * to the file's size. Each call to getContent or writeTo opens a fresh FileInputStream, so the
 * body can be produced again. writeTo reports progress to the optional handler and aborts the
 * HttpPost if the handler signals cancellation partway through the file.
 */
package com.quarador.LEAP.Base.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;

public class UploadFileEntity extends AbstractHttpEntity implements Cloneable 
{
	private File file=null;
	private HttpPost httpPost = null;
	private byte[] header = null;
	private byte[] footer = null;
	private long 	contentLength = 0;
	private ProcessHandler handler = null;
	public UploadFileEntity(File file,HttpPost httpPost,ProcessHandler handler) throws IOException 
	{
		this.file = file;
		this.httpPost = httpPost;
		this.handler = handler;
		buildMultipartBody();
	}
	
	private void buildMultipartBody() throws IOException
	{
        final String boundary = "---------------------------7d4a6d158c9";
		
		StringBuffer sb = new StringBuffer();
		sb.append("--");
		sb.append(boundary);
		sb.append("\r\n");
		// The form field name is only the file's name, while filename carries the full path
		// returned by getPath.
		sb.append("Content-Disposition: form-data; name=\""+this.file.getName()+"\"; filename=\"" + file.getPath() + "\"\r\n");
		sb.append("Content-Type: application/octet-stream\r\n\r\n");
		header=sb.toString().getBytes();
		
		StringBuffer endSb = new StringBuffer();
		endSb.append("\r\n--");
		endSb.append(boundary);
		endSb.append("--\r\n");
		footer = endSb.toString().getBytes();
		
		// The same ISO-8859-1 round trip returns the bytes unchanged, leaving the UTF-8 encoding
		// of the header and footer text.
		header = new String(sb.toString().getBytes("utf-8"),"ISO8859-1").getBytes("ISO8859-1");
		footer = new String(endSb.toString().getBytes("utf-8"),"ISO8859-1").getBytes("ISO8859-1");
		setContentType("multipart/form-data; boundary="+boundary);
		// file.length() is read only once, here, so the declared length reflects the file's size
		// at construction, and a file that does not exist counts as 0 bytes.
		contentLength = header.length+file.length()+footer.length;
	}
	
	
	@Override
	public InputStream getContent() throws IOException, IllegalStateException {
		// Each call opens a new file stream, and the caller must close it.
		return new SequenceInputStream(new SequenceInputStream(new ByteArrayInputStream(header),
				new FileInputStream(file)), new ByteArrayInputStream(footer));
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
	public void writeTo(OutputStream outstream) throws IOException 
	{
		FileInputStream fis = null;
		try
		{
			if(outstream!=null&&file!=null)
			{
				if(this.handler!=null)
					this.handler.onStart(contentLength);
				//先边头部实体文件名等信息 
				long alllen = 0;
				if(header!=null)
				{
					outstream.write(header);
					if(handler!=null)
					{
						alllen += header.length;
						// The integer percentage is bytes written divided by one hundredth of the
						// total; 300 of 1200 bytes gives 300/12 = 25.
						long process = (long) (alllen/(contentLength/100.0f));
						handler.onProcess(process, alllen);
					}
				}
				//再写文件
				
				/**
				 * 跟据一个文件的File实体对象来创建一个文件字节输入流
				 */
				fis= new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				// Cancellation is checked for each 1024-byte chunk before that chunk is written,
				// and on cancel the finally block still closes fis.
				while((len=fis.read(buffer, 0, buffer.length))>0)
				{
					//获取是否已经取消的HttpCall任务
					if(handler!=null&&handler.getCancle())
					{
						//发送取消错误
						handler.onError("用户取消", null);
						//中断连接
						httpPost.abort();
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
			// Exceptions are reported to the handler and then rethrown to the HTTP client.
			if(handler!=null)
			{
				handler.onError("文件上传失败", e);
			}
			if(e instanceof IOException)
				throw (IOException) e;
			// Non-IO exceptions are wrapped in an IOException that keeps the original as its
			// cause, so that only the IOException declared by writeTo leaves the method.
			IOException ioe = new IOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		}
		finally
		{
			if(fis!=null)
			{
				fis.close();
			}
		}
	}
	
	

}
