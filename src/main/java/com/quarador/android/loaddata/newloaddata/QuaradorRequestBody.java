package com.quarador.android.loaddata.newloaddata;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装一个请求体，写出时报告上传进度。
 */
public abstract class QuaradorRequestBody extends RequestBody {

    private final RequestBody requestBody;

    public QuaradorRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * 每写出一段后调用
     *
     * @param bytesWritten  已写出的字节数
     * @param contentLength 总字节数（未知时为 -1）
     * @param done          是否已全部写出
     */
    public abstract void loading(long bytesWritten, long contentLength, boolean done);

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                loading(written, total, written == total);
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        requestBody.writeTo(buffered);
        buffered.flush();
    }
}
