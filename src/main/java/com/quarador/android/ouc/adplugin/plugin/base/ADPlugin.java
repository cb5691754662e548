/*
 * Provides the base for ad overlays: each one inflates a layout once, attaches it full-size into a
 * parent view taken from AdParams, and runs subclass hooks in step with its host activity.
 * attachAdPlugin checks the params, gets an instance from AdPluginFactory (pooled or newly built),
 * and bindADPlugin then initialises it, attaches the view and calls onPluginBegin. A nested
 * callback registered on the Application passes resume, pause and destroy on only for the activity
 * whose hashCode was stored at bind time. Unbinding marks the plugin finished, runs the pause and
 * end hooks, removes the view, notifies and clears the listener, and returns the instance to the
 * pool.
 */
package com.quarador.android.ouc.adplugin.plugin.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.quarador.android.ouc.adplugin.params.AdParams;
import com.quarador.android.ouc.adplugin.plugin.IOnPluginListener;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public abstract class ADPlugin implements View.OnClickListener {
	private final LayoutInflater mInflater;
	private View mPluginView;
	private boolean mFinish;
	private AdTargetLifecycle mTargetLifecycle;
	private ViewGroup.LayoutParams mPluginViewLayoutParams;
	protected AdParams mParams;
	private boolean mJumpTarget;
	private boolean mUnbinding;
	private static final String TAG = "ADPlugin";

	/**
	 * Null params throw, but params that fail checkParams() make this return quietly, so nothing
	 * is attached and no listener is notified.
	 */
	public static <T extends ADPlugin> void attachAdPlugin(Class<T> targetType, Activity activity, AdParams params) {
		if (params == null) {
			throw new IllegalArgumentException("params == null");
		}
		if (!params.checkParams()) {
			return;
		}
		T plugin = AdPluginFactory.findAdPlugin(targetType, activity);
		plugin.bindADPlugin(params,activity);
	}

	/**
	 * Uses the Application for inflation and callback registration, so the plugin does not hold
	 * the activity itself; each new instance registers one lifecycle callback.
	 */
	protected ADPlugin(Activity activity) {
		Application application = activity.getApplication();
		mInflater = LayoutInflater.from(application);
		registerADPluginLifecycle(application);
		PrintLog.e(TAG, "new ADPlugin");
	}

	/**
	 * Works only after the first bind has inflated mPluginView, for example from initPluginView().
	 */
	protected final <T extends View> T findViewById(@IdRes int id){

		return mPluginView.findViewById(id);

	}

	protected abstract int getADPluginLayoutId();

	protected abstract void initPluginView();

	protected abstract void onPluginResumed();

	protected abstract void onPluginPaused();

	protected abstract void onPluginBegin();

	protected abstract void onPluginEnd();

	/**
	 * mFinish is set first so later lifecycle callbacks skip the hooks. The listener is cleared
	 * after notifying, so it hears onDetachedADPlugin once per bind before the instance goes back
	 * to the pool.
	 */
	protected final void unBindADPlugin() {
		mFinish = true;
		onPluginPaused();
		onPluginEnd();
		removeAdPlugin();
		if (mParams.mListener != null) {
			mParams.mListener.onDetachedADPlugin();
			mParams.mListener = null;
		}
		AdPluginFactory.recycle(this);
	}

	/**
	 * mUnbinding blocks repeated calls while the 400 ms animation runs. The listener is captured
	 * first because unBindADPlugin clears mParams.mListener before realJumpAd needs it. Below
	 * Lollipop there is no circular reveal, so unbinding happens at once.
	 */
	protected final void revealUnBindADPlugin(){
		if (mUnbinding) {
			return;
		}
		mUnbinding = true;
		final IOnPluginListener listener = mParams.mListener;
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
			unBindADPlugin();
			realJumpAd(listener);
			return;
		}
		revealBack(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				unBindADPlugin();
				realJumpAd(listener);
			}
		});
	}

	protected final void jumpAd() {
		final IOnPluginListener listener = mParams.mListener;
		// Read by realJumpAd once unbinding finishes, so the jump happens only after the overlay
		// is gone.
		mJumpTarget = true;
		revealUnBindADPlugin();
	}

	protected final boolean isFinish(){
		return mFinish;
	}

	/**
	 * Order matters: init stores the params and inflates the view, attach needs that view and the
	 * params' parent, and onPluginBegin runs once the view is on screen.
	 */
	final void bindADPlugin(AdParams params, Activity activity) {
		if (params == null) {
			throw new IllegalArgumentException("params == null");
		}
		initAdPlugin(params,activity.hashCode());
		attachADPluginToTarget();
		onPluginBegin();
	}

	/**
	 * Resets the flags so a recycled instance can be bound again. The layout is inflated only on
	 * an instance's first bind; later binds reuse the same view.
	 */
	private void initAdPlugin(AdParams params, int targetHashCode){
		mFinish = false;
		mUnbinding = false;
		mParams = params;
		if(mTargetLifecycle!=null){
			mTargetLifecycle.setTargetHashCode(targetHashCode);
		}
		if (mPluginView == null) {
			int layoutId = getADPluginLayoutId();
			initPluginView(layoutId);
		}
	}

	private void initPluginView(int layoutId) {
		mPluginView = inflaterLayout(layoutId);
		initPluginView();
	}

	private void onActivityToResume() {
		if (!mFinish) {
			onPluginResumed();
		}
	}

	private void onActivityToPause() {
		if (!mFinish) {
			onPluginPaused();
		}
	}

	private void onActivityToDestroy(){
		if(!mFinish){
			onPluginEnd();
		}
	}

	private void registerADPluginLifecycle(Application application) {
		if(mTargetLifecycle==null){
			mTargetLifecycle = new AdTargetLifecycle(this);
		}
		application.registerActivityLifecycleCallbacks(mTargetLifecycle);
		PrintLog.e(TAG, "registerAdLifecycle");
	}

	/**
	 * The parent is taken out of the params so they do not keep a reference to it. The view is
	 * first removed from any earlier parent, because Android lets a view have only one parent.
	 */
	private void attachADPluginToTarget() {
		ViewGroup parentView = mParams.mParentView;
		mParams.mParentView = null;
		if(parentView==null){
			throw new IllegalArgumentException("mParams.mParentView == null");
		}
		ViewParent parent = mPluginView.getParent();
		if (parent!=null&&parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(mPluginView);
		}
		if (mPluginViewLayoutParams == null) {
			mPluginViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		parentView.addView(mPluginView, mPluginViewLayoutParams);
	}

	private <T> T inflaterLayout(@LayoutRes int layoutId) {
		// Inflates with a null root, so the layout params come from attachADPluginToTarget.
		return (T) mInflater.inflate(layoutId, null, false);
	}

	/**
	 * The flag is cleared after use, so a plain unbind on a later bind does not jump.
	 */
	private void realJumpAd(IOnPluginListener listener){
		if (mJumpTarget) {
			if(listener!=null){
				listener.jumpTarget(mParams.mJumpPath, mParams.mADName, mParams.mADID);
			}
			mJumpTarget = false;
		}
	}

	private void removeAdPlugin(){
		ViewParent parent = mPluginView.getParent();
		if (parent!=null&&parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(mPluginView);
		}
	}

	/**
	 * Shrinks a circle centred on the view down to radius 0. For a 1080x1920 view the centre is
	 * (540, 960) and the start radius is hypot(540, 960) ≈ 1101, which covers the corners.
	 */
	private void revealBack(AnimatorListenerAdapter listener){
		int width = mPluginView.getWidth()/2;
		int height = mPluginView.getHeight()/2;
		int radius = (int) Math.hypot(width, height);
		Animator anim = ViewAnimationUtils.createCircularReveal(mPluginView, width, height, radius, 0);
		anim.setDuration(400);
		anim.addListener(listener);
		anim.start();
	}

	/**
	 * Receives callbacks for every activity in the app and passes them on only when the activity's
	 * hashCode matches the one stored at bind time.
	 */
	private static class AdTargetLifecycle implements Application.ActivityLifecycleCallbacks {
		private ADPlugin mPlugin;
		private int mHashCode;

		private AdTargetLifecycle(ADPlugin plugin) {
			mPlugin = plugin;
		}

		private void setTargetHashCode(int hashCode) {
			mHashCode = hashCode;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {
			if((mHashCode==activity.hashCode()) && mPlugin!=null){
				mPlugin.onActivityToResume();
				PrintLog.e(TAG, "onActivityResumed");
			}

		}

		@Override
		public void onActivityPaused(Activity activity) {
			if((mHashCode==activity.hashCode()) && mPlugin!=null){
				mPlugin.onActivityToPause();
				PrintLog.e(TAG, "onActivityPaused");
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Unregisters itself, runs onPluginEnd unless the plugin has already finished, empties
			// the whole plugin pool and drops the plugin, so later callbacks do nothing.
			if((mHashCode==activity.hashCode()) && mPlugin!=null){
				activity.getApplication().unregisterActivityLifecycleCallbacks(this);
				mPlugin.onActivityToDestroy();
				AdPluginFactory.release();
				mPlugin = null;
				PrintLog.e(TAG, "onActivityDestroyed");
			}
		}
	}
}
