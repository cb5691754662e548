/*
 * Collects RxJava disposables in one container so that clear can cancel all their subscriptions
 * together.
 */
package com.quarador.android.ouc.modulebase.base;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.ListCompositeDisposable;

public class RxManager {

  private static final String TAG = "RxManager";

  private ListCompositeDisposable mListCompositeDisposable;


  public RxManager() {
    mListCompositeDisposable = new ListCompositeDisposable();
  }

  public void addDisposable(Disposable disposable) {
    // Null or already-disposed disposables are not added, so the container holds only live ones.
    if (disposable != null && !disposable.isDisposed()) {
      mListCompositeDisposable.add(disposable);
      PrintLog.d(TAG, "addDisposable");
    }
  }

  public void removeDisposable(Disposable disposable) {
    if (disposable != null) {
      mListCompositeDisposable.remove(disposable);
    }
  }

  public void clear() {
    if (!mListCompositeDisposable.isDisposed()) {
      // clear disposes every held disposable and empties the container, which stays usable for
      // later adds.
      mListCompositeDisposable.clear();
      PrintLog.d(TAG, "clear");
    }
  }
}
