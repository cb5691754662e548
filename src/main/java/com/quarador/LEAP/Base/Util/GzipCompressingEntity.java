package com.quarador.LEAP.Base.Util;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * gzip 编码的回复内容：读取时解压，长度未知。
 */
public class GzipCompressingEntity extends HttpEntityWrapper {

	public GzipCompressingEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		return -1;
	}
}
