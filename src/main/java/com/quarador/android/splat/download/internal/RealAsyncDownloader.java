/*
 * Streams an HTTP response into the temp cache file, resuming at a given byte position, and
 * reports cancellation, failure or completion through the base class notifications.
 */
package com.quarador.android.splat.download.internal;

import com.quarador.android.splat.download.utils.CloseableUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

final class RealAsyncDownloader extends BaseAsyncDownloader {

	@Override
	void beginDownloading(HttpURLConnection connection, final int currentPosition, final int contentLength) {
		if (mCancled) {
			this.notifyDownloadCancle();
			return;
		}

		BufferedInputStream bis = null;
		RandomAccessFile writeFile = null;

		try {
			bis = new BufferedInputStream(connection.getInputStream());
			writeFile = new RandomAccessFile(this.getTempCacheFilePath(), "rw");
			// Seeks so that resumed bytes land after the data already on disk.
			writeFile.seek(currentPosition);

			final int writerFileSize = writeToFile(bis, writeFile, currentPosition);
			if (this.mCancled) {
				this.notifyDownloadCancle();
				return;
			}

			// writeToFile returns the absolute end position, not the count of bytes read, so
			// contentLength must be the expected total size. Example: resuming at 99 and reading
			// 901 bytes succeeds only if contentLength is 1000.
			if (writerFileSize != contentLength) {
				this.notifyDonloadFailed("currentPosition != contentLength");
			} else {
				this.notifyDownloadFinish();
			}
		} catch (IOException e) {
			this.notifyDonloadFailed(e.getMessage());
		} finally {
			CloseableUtil.close(bis);
			CloseableUtil.close(writeFile);
		}

	}

	private int writeToFile(BufferedInputStream bis, RandomAccessFile writeFile, int currentPosition) throws IOException {
		byte[] data = new byte[8192];
		int pos = currentPosition;
		int len = -1;
		int i = 0;
		for (;;) {
			// A chunk read after cancellation is dropped without being written.
			if ((len = bis.read(data)) == -1 || mCancled) break;
			writeFile.write(data, 0, len);

			// Progress is reported on every 13th chunk, about 104 KB when reads fill the 8192-byte
			// buffer; the report after the loop covers any leftover chunks.
			if (i++ < 12) {
				pos += len;
			} else {
				int newPos = pos + len;
				if (pos < newPos) {
					i = 0;
					pos = newPos;
					this.notifyDownloadProgress(pos);
				} else {
					pos = newPos;
				}
			}
		}
		
		if (i != 0) this.notifyDownloadProgress(pos);
		return pos;
	}

}
