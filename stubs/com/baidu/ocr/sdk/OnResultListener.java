/*
 * Stands in for Baidu OCR's OnResultListener (com.baidu.ocr, served by no registry): told the result
 * of a recognition, or its error.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
