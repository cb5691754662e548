/*
 * Provides RxJava 2 helpers for Android screens. Three overloads turn a Context, a Fragment or a
 * LifecycleProvider into the RxLifecycle transformer that ends a stream with that component.
 * schedulersTransformer moves subscription to the io scheduler and delivery to the main thread.
 */
package com.quarador.android.ouc.moduleim.tbsview.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {  
	
	   /**
	    * Works only when the Context object itself implements LifecycleProvider. Any other context
	    * fails at once with IllegalArgumentException instead of a later ClassCastException.
	    */
	   public static LifecycleTransformer bindToLifecycle(Context context) {
	    if (!(context instanceof LifecycleProvider)) {
	      throw new IllegalArgumentException("context not the LifecycleProvider type");
	    }
	    return ((LifecycleProvider) context).bindToLifecycle();
	  } 
	   /**
	   * bind lifecycle
	   * @param fragment
	   * @param <T>
	   * @return
	   */
	  public static <T> LifecycleTransformer bindToLifecycle(Fragment fragment) {
	    if (!(fragment instanceof LifecycleProvider)) {
	      throw new IllegalArgumentException("fragment not the LifecycleProvider type");
	    }
	    return ((LifecycleProvider) fragment).bindToLifecycle();
	  }

	  /**
	   * bind lifecycle
	   * @param lifecycle
	   * @param <T>
	   * @return
	   */
	  public static <T> LifecycleTransformer bindToLifecycle(LifecycleProvider lifecycle) {
	    // No type check is needed here, because the parameter type already guarantees
	    // bindToLifecycle exists.
	    return lifecycle.bindToLifecycle();
	  }
	    
	  /**
	   * 切换线程
	   * @return
	   */
	  public static ObservableTransformer schedulersTransformer() {
	        // Uses raw types, so it composes onto an Observable of any element type without
	        // generic checks.
	        return new ObservableTransformer() {
	            @Override
	            public ObservableSource apply(Observable observable) {
	                return observable.subscribeOn(Schedulers.io())//订阅在io线程执行
	                        .observeOn(AndroidSchedulers.mainThread());//保证观察者所在线程在主线程 ,进行UI操作
	            }
	        };
	    }
}
