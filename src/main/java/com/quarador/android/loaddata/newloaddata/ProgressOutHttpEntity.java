/*
 * Wraps an Apache HttpEntity so that writing it out counts the bytes and reports the running total
 * to a listener.
 */
package com.quarador.android.loaddata.newloaddata;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 用于上传文件的带进度监听的HttpEntity
 */
public class ProgressOutHttpEntity extends HttpEntityWrapper {
    private final ProgressListener listener;

    public ProgressOutHttpEntity(final HttpEntity entity,
                                 final ProgressListener listener) {
        super(entity);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // A stream that is already counting is used as it is, so nested wrappers do not count the
        // same bytes twice.
        wrappedEntity.writeTo((out instanceof CountingOutputStream) ? out
                : new CountingOutputStream(out, this.listener));
    }

    public interface ProgressListener {
        void transferred(long num);
    }

    public static class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long transferred;

        CountingOutputStream(final OutputStream out,
                             final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(final byte[] b, final int off, final int len)
                throws IOException {
            out.write(b, off, len);
            this.transferred += len;
            // The listener gets a running total, not each chunk: writes of 4096 and then 100 bytes
            // report 4096 and then 4196. The listener must be non-null, or the first write throws.
            this.listener.transferred(this.transferred);
        }

        @Override
        public void write(final int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }
}
