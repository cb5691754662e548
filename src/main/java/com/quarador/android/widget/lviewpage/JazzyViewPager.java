package com.quarador.android.widget.lviewpage;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 带切换效果设置的 ViewPager，并按位置记住每页的视图。
 */
public class JazzyViewPager extends ViewPager {

	/** 页面切换效果 */
	public enum TransitionEffect {
		Standard
	}

	private TransitionEffect effect = TransitionEffect.Standard;
	private final Map<Integer, View> objects = new HashMap<Integer, View>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	/** 记住 position 页的视图 */
	public void setObjectForPosition(View view, int position) {
		objects.put(position, view);
	}

	/** position 页的视图，没有时为 null */
	public View findViewFromObject(int position) {
		return objects.get(position);
	}
}
