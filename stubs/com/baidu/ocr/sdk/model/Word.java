/*
 * Stands in for Baidu OCR's Word (com.baidu.ocr, served by no registry): a recognized text and where
 * it is on the image.
 */
package com.baidu.ocr.sdk.model;

public class Word {

    private String words;
    private Location location;

    public String getWords() {
        return words;
    }

    public Location getLocation() {
        return location;
    }
}
