/*
 * Integer status codes that the progress dispatch switches on; FAILED is -1, the others 0 to 3.
 */
package com.quarador.android.splat.download.internal;

interface DownloadStatus {

    int PREPARE = 0;
    int DOWNLOADING = 1;
    int CANCLE = 2;
    int FINISH = 3;
    int FAILED = -1;

}
