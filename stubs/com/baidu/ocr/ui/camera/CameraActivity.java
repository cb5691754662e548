/*
 * Stands in for Baidu OCR UI's CameraActivity (com.baidu.ocr, served by no registry), the card
 * capture screen of the outside OCR service: there is none here, so it closes at once, cancelled.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
