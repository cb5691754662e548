package com.quarador.android.ouc.modulebase.widget.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.quarador.filedownloader.ThreadPoolUtils;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * pdf 文档
 */
public final class PDFWidget extends PDFView
        implements OnLoadCompleteListener,//pdf 文档加载完成
        OnErrorListener,//文档加载异常的情况
        OnPageChangeListener,//page 改变的情况
        OnRenderListener {
    private final PDFHandler mHandler;
    /**
     * True from the start, so a load made while the screen is set up goes ahead (the view waits for
     * its size); set false on detach and on release, and true again on attach.
     */
    private boolean mAttached = true;

    public PDFWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new PDFHandler(this);
    }

    /**
     * 根据地址加载
     */
    public void load(String path) {
        // A null or empty path throws at once on the caller's thread rather than failing later on
        // the worker.
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("url == null");
        }
        // The download runs off the calling thread, and its result returns through mHandler.
        ThreadPoolUtils.execute(new PDFRunnable(mHandler, path));//文件传到子线程拿输入流
    }

    /**
     * 获取流之前的处理
     */
    public void loadStream(InputStream stream) {
        // Results that arrive after detach or release are dropped, so a late download does not
        // start rendering on a view that is gone. The dropped stream is closed.
        if (!mAttached) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            return;
        }
        if (stream == null) {
            AlertUtil.showToast("文件加载失败");
            return;
        }
        initLoad(fromStream(stream));
    }

    /**
     * 加载
     */
    public void loadFile(File file) {
        if (!mAttached) {
            return;
        }
        initLoad(fromFile(file));
    }

    /**
     * 释放资源
     */
    public final void release() {
        // The flag and pending messages are cleared before recycling, so a fetch that finishes now
        // cannot load into the recycled view.
        mAttached = false;
        mHandler.removeCallbacksAndMessages(null);
        recycle();
        Bitmap bitmap = getDrawingCache();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        mAttached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        super.onDetachedFromWindow();
    }

    /**
     * 初始化loadFile或loadStream
     */
    private void initLoad(final Configurator load) {
        // Pages scroll vertically. All four callbacks come back to this widget, whose handlers are
        // empty.
        load.swipeHorizontal(false);
        load.onLoad(this);
        load.onError(this);
        load.onPageChange(this);
        load.onRender(this);
        load.load();
    }

    @Override
    public void loadComplete(int nbPages) {//加载完成的回调

    }

    @Override
    public void onError(Throwable t) {//加载异常的回调

    }

    @Override
    public void onPageChanged(int page, int pageCount) {//当前页码改变的回调

    }

    @Override
    public void onInitiallyRendered(int nbPages) {//第一页加载完成的回调

    }
}
