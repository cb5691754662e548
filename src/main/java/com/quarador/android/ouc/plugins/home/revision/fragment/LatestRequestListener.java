package com.quarador.android.ouc.plugins.home.revision.fragment;

import com.quarador.android.loaddata.LoadDataManager;

/**
 * Hands on only the latest request's callbacks; those of an older request still in flight are
 * ignored, so a late load-more reply cannot overwrite a refreshed list.
 */
final class LatestRequestListener {
    private int mRequestSeq;

    LoadDataManager.OnRequestCallListener next(final LoadDataManager.OnRequestCallListener listener) {
        final int seq = ++mRequestSeq;
        return new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String service, String method, Object objResult) {
                if (seq == mRequestSeq) listener.onSuccess(service, method, objResult);
            }

            @Override
            public void onError(String service, String method, Throwable ex, boolean isOnCallback) {
                if (seq == mRequestSeq) listener.onError(service, method, ex, isOnCallback);
            }

            @Override
            public void onFinished(String s, String s1) {
                if (seq == mRequestSeq) listener.onFinished(s, s1);
            }
        };
    }
}
