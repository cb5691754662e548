package com.quarador.android.ouc.modulebase.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 可双指缩放、双击放大的图片控件（缩放由 PhotoView 完成）
 */
public class ZoomImageView extends PhotoView {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
