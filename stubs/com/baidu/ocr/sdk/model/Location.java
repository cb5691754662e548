/*
 * Stands in for Baidu OCR's Location (com.baidu.ocr, served by no registry): a box on the image, in
 * pixels.
 */
package com.baidu.ocr.sdk.model;

public class Location {

    private int left;
    private int top;
    private int width;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }
}
