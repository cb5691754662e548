/*
 * Builds a state-dependent background for a TextView and keeps it in step with the view's pressed,
 * focused, selected and enabled state. The background comes either from drawable resource ids or
 * from generated rounded rectangles. Each setter replaces the StateListDrawable held in
 * mBackground and clears the current background. drawableStateChanged later pushes the view's
 * drawable state into mBackground and installs it as the background, so a newly built background
 * appears at the next drawable-state refresh. verifyDrawable recognises mBackground, so
 * invalidations it raises through its callback redraw this view.
 */
package com.solmera.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class LTextViewBg extends TextView{
	/**
	 * Kept from construction so setBackgroundImg can resolve resource ids into drawables.
	 */
	private Context mContext = null;
	/**
	 * The stateful background last built by a setter. While it is null, drawableStateChanged
	 * installs null as the background, so a background set any other way does not survive a state
	 * change.
	 */
	private Drawable mBackground = null;
	private StateListDrawable statelistDrawable = null;
	
	public LTextViewBg(Context context){
		super(context);
		mContext = context;
	}
	
	public LTextViewBg(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * 自己定义的按钮背景
	 * @param backgroundImg default common状态
	 * @param backgroundPressedImg 按下状态
	 * @param backgroundFocusedImg 获得焦点状态
	 * @param backgroundSelectedImg 选中状态
	 * @param backgroundEnabledImg 不可用状态
	 */
	public void setBackgroundImg(int backgroundImg, int backgroundPressedImg, int backgroundFocusedImg, int backgroundSelectedImg, int backgroundEnabledImg){
		// A fresh StateListDrawable on every call, so entries from an earlier call never carry
		// over.
		statelistDrawable = new StateListDrawable();
		// Removes the old background now; the new one is installed only when drawableStateChanged
		// next runs.
		setBackgroundDrawable(null);
		mBackground = statelistDrawable;
		// Together with verifyDrawable accepting mBackground, this lets the drawable's own
		// invalidations reach this view.
		mBackground.setCallback(this);
		Drawable normal = null;
		Drawable pressed = null;
		Drawable focus = null;
		Drawable enabled = null;
		Drawable select = null;
		// An id of 0 or below means no drawable for that state; that state gets no entry and falls
		// through to a later one.
		if(backgroundImg > 0)
			normal = mContext.getResources().getDrawable(backgroundImg);
		if(backgroundPressedImg > 0)
			pressed = mContext.getResources().getDrawable(backgroundPressedImg);
		if(backgroundFocusedImg > 0)
			focus = mContext.getResources().getDrawable(backgroundFocusedImg);
		if(backgroundEnabledImg > 0)
			enabled = mContext.getResources().getDrawable(backgroundEnabledImg);
		if(backgroundSelectedImg > 0)
			select = mContext.getResources().getDrawable(backgroundSelectedImg);
			
		// StateListDrawable picks the first entry whose states all match, so this order sets
		// priority: focused-and-enabled, pressed-and-enabled, focused, pressed, selected,
		// disabled, then the catch-all. A view that is both focused and pressed shows the focus
		// drawable. A disabled view that is selected shows the selected drawable, because that
		// entry comes first.
		if(focus != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focus);
		}
		if(pressed != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
		}
		
		if(focus != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_focused}, focus);
		}
		if(pressed != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
		}
		
		if(select != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_selected}, select);
		}
		
		if(enabled != null)
		{
			// The minus sign makes the entry match only when state_enabled is absent, that is,
			// when the view is disabled.
			statelistDrawable.addState(new int[]{-android.R.attr.state_enabled}, enabled);
		}
		
		if(normal != null)
		{
			// An empty state set matches every state, so it must stay last or it would hide every
			// entry after it.
			statelistDrawable.addState(new int[]{}, normal);
		}
	}
	
	/**
	 * 代码生成按钮背景色，颜色为-10时不设置该状态
	 * @param colorNormal 正常状态颜色
	 * @param colorPressed 按下状态颜色
	 * @param colorFences 获得焦点状态颜色
	 * @param colorDisabled 不可用状态颜色
	 * @param colorSelect 选中状态颜色
	 * @param _radius 圆角半径
	 * @param _strokeWidth 边框线宽
	 * @param _strokeColor 边框颜色
	 */
	public void setBackgroundColor(int colorNormal, int colorPressed, int colorFences, int colorDisabled, int colorSelect, float _radius, int _strokeWidth, int _strokeColor){
		// Follows the same flow as setBackgroundImg. Each state gets its own GradientDrawable with
		// a solid fill, the same corner radius and the same stroke; only the fill colour differs
		// between states.
		statelistDrawable = new StateListDrawable();
		setBackgroundDrawable(null);
		mBackground = statelistDrawable;
		mBackground.setCallback(this);
		GradientDrawable normal = null;
		GradientDrawable pressed = null;
		GradientDrawable focus = null;
		GradientDrawable disabled = null;
		GradientDrawable select = null;
		// -10 marks a state as unset. Because colours are packed ARGB ints, the colour whose int
		// value is -10 cannot be given to any state.
		if(colorNormal != -10){
			normal = new GradientDrawable();
			normal.setColor(colorNormal);
			normal.setCornerRadius(_radius);
			normal.setStroke(_strokeWidth, _strokeColor);
		}
			
		if(colorPressed != -10){
			pressed = new GradientDrawable();
			pressed.setColor(colorPressed);
			pressed.setCornerRadius(_radius);
			pressed.setStroke(_strokeWidth, _strokeColor);
		}
			
		if(colorFences != -10){
			focus = new GradientDrawable();
			focus.setColor(colorFences);
			focus.setCornerRadius(_radius);
			focus.setStroke(_strokeWidth, _strokeColor);
		}
			
		if(colorDisabled != -10){
			disabled = new GradientDrawable();
			disabled.setColor(colorDisabled);
			disabled.setCornerRadius(_radius);
			disabled.setStroke(_strokeWidth, _strokeColor);
		}
		if(colorSelect != -10){
			select = new GradientDrawable();
			select.setColor(colorSelect);
			select.setCornerRadius(_radius);
			select.setStroke(_strokeWidth, _strokeColor);
		}
			
		// Same priority order as in setBackgroundImg. For example, with colorPressed set to -10, a
		// pressed, enabled, unfocused and unselected view falls through to the colorNormal entry.
		if(focus != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focus);
		}
		if(pressed != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
		}
		
		if(focus != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_focused}, focus);
		}
		if(pressed != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
		}
		
		if(select != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_selected}, select);
		}
		
		if(disabled != null)
		{
			statelistDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
		}
		
		if(normal != null)
		{
			statelistDrawable.addState(new int[]{}, normal);
		}
	}
	
	/**
	 * 代码生成按钮背景色，颜色为-10时不设置该状态
	 * @param colorNormal 正常状态颜色
	 * @param colorPressed 按下状态颜色
	 * @param colorFences 获得焦点状态颜色
	 * @param colorDisabled 不可用状态颜色
	 * @param colorSelect 选中状态颜色
	 * @param _radius 各个角的圆角半径数组
	 * @param _strokeWidth 边框线宽
	 * @param _strokeColor 边框颜色
	 */
	public void setBackgroundColor2(int colorNormal, int colorPressed, int colorFences, int colorDisabled, int colorSelect, float[] _radius, int _strokeWidth, int _strokeColor){
		// Differs from setBackgroundColor only in corner shape: one _radius array is shared by
		// every state's drawable.
		statelistDrawable = new StateListDrawable();
		setBackgroundDrawable(null);
		mBackground = statelistDrawable;
		mBackground.setCallback(this);
		GradientDrawable normal = null;
		GradientDrawable pressed = null;
		GradientDrawable focus = null;
		GradientDrawable disabled = null;
		GradientDrawable select = null;
		if(colorNormal != -10){
			normal = new GradientDrawable();
			normal.setColor(colorNormal);
			// GradientDrawable reads the array as four x/y radius pairs, in the order top-left,
			// top-right, bottom-right, bottom-left, so the array needs eight values.
			normal.setCornerRadii(_radius);
			normal.setStroke(_strokeWidth, _strokeColor);
		}
			
		if(colorPressed != -10){
			pressed = new GradientDrawable();
			pressed.setColor(colorPressed);
			pressed.setCornerRadii(_radius);
			pressed.setStroke(_strokeWidth, _strokeColor);
		}
			
		if(colorFences != -10){
			focus = new GradientDrawable();
			focus.setColor(colorFences);
			focus.setCornerRadii(_radius);
			focus.setStroke(_strokeWidth, _strokeColor);
		}
			
		if(colorDisabled != -10){
			disabled = new GradientDrawable();
			disabled.setColor(colorDisabled);
			disabled.setCornerRadii(_radius);
			disabled.setStroke(_strokeWidth, _strokeColor);
		}
		if(colorSelect != -10){
			select = new GradientDrawable();
			select.setColor(colorSelect);
			select.setCornerRadii(_radius);
			select.setStroke(_strokeWidth, _strokeColor);
		}
			
		if(focus != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focus);
		}
		if(pressed != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
		}
		
		if(focus != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_focused}, focus);
		}
		if(pressed != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
		}
		
		if(select != null)
		{
			statelistDrawable.addState(new int[]{android.R.attr.state_selected}, select);
		}
		
		if(disabled != null)
		{
			statelistDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
		}
		
		if(normal != null)
		{
			statelistDrawable.addState(new int[]{}, normal);
		}
	}
	
	@Override
	protected void drawableStateChanged(){
		// The drawable state is pushed before super runs, so the list entry matching the current
		// state is already chosen when the background is reinstalled.
		if(mBackground != null)
		{
			if(mBackground.isStateful()){
				mBackground.setState(getDrawableState());
			}
		}
		super.drawableStateChanged();
		// Reinstalling on every state change is what first attaches a background built by a
		// setter.
		setBackgroundDrawable(mBackground);
	}
	
	@Override
	protected boolean verifyDrawable(Drawable draw){
		// Accepting mBackground here lets the view honour invalidation and scheduling callbacks
		// from it, even when it is not the currently installed background.
		return draw == mBackground || super.verifyDrawable(draw);  
	}
	 
	@Override
	 public void refreshDrawableState(){
		super.refreshDrawableState();
		// Runs the background sync again after the framework's refresh, so a call to
		// refreshDrawableState right after a setter shows the new background.
		drawableStateChanged();
	}
}
