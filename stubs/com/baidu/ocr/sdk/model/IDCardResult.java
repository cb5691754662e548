/*
 * Stands in for Baidu OCR's IDCardResult (com.baidu.ocr, served by no registry): the fields read
 * from an ID card. No recognition runs here, so none is ever filled.
 */
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private Word idNumber;
    private Word address;
    private Word name;
    private Word gender;
    private Word ethnic;
    private Word birthday;

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getBirthday() {
        return birthday;
    }
}
