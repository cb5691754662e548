package com.quarador.android.widget.lviewpage;

import android.content.Context;
import android.view.View;

/**
 * LViewPager 的一页：onCreate/onStart 只调用一次，onCreateView 在页面进入时调用，
 * 页面移出时调用 onDestroyView，销毁时依次 onDestroyView、onStop、OnDestroy。
 */
public abstract class FragmentView {

	public void onCreate() {
	}

	/** 页面内容 */
	public abstract View onCreateView(Context context);

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroyView() {
	}

	public void OnDestroy() {
	}
}
