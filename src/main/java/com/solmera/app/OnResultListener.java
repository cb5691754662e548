package com.solmera.app;

import java.util.Map;

/**
 * 选择图片、拍照、选择文件的结果回调，结果在 key "imageData" 下
 */
public interface OnResultListener {
    void onResult(Map<String, String> result);
}
