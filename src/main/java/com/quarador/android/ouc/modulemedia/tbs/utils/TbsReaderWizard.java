package com.quarador.android.ouc.modulemedia.tbs.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tencent.smtt.sdk.TbsReaderView;

/**
 * 阅读进度: after each reader callback, finds the list the reader shows its pages in (the first
 * AdapterView in its view tree) and reports the last visible page (from 1) and the page count
 * when either has changed. A reader without such a list reports nothing.
 */
public class TbsReaderWizard {

    public interface OnPageChangeListener {
        void onPageChange(int currentPage, int pageSum);
    }

    private final TbsReaderView mReaderView;
    private final OnPageChangeListener mListener;
    private int mCurrentPage = -1;
    private int mPageSum = -1;

    public TbsReaderWizard(TbsReaderView readerView, OnPageChangeListener listener) {
        mReaderView = readerView;
        mListener = listener;
    }

    public void onCallBackAction() {
        AdapterView<?> pages = findPages(mReaderView);
        if (pages == null || mListener == null) {
            return;
        }
        int pageSum = pages.getCount();
        int currentPage = pages.getLastVisiblePosition() + 1;
        if (pageSum <= 0 || (currentPage == mCurrentPage && pageSum == mPageSum)) {
            return;
        }
        mCurrentPage = currentPage;
        mPageSum = pageSum;
        mListener.onPageChange(currentPage, pageSum);
    }

    private static AdapterView<?> findPages(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdapterView<?> found = findPages(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
