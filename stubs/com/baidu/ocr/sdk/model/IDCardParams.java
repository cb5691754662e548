/*
 * Stands in for Baidu OCR's IDCardParams (com.baidu.ocr, served by no registry): what an ID card
 * recognition would be asked with (nothing reads it here, as no recognition runs).
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {

    public void setImageFile(File imageFile) {
    }

    /** "front" or "back". */
    public void setIdCardSide(String idCardSide) {
    }

    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageQuality(int imageQuality) {
    }
}
