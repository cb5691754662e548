/*
 * A GridView that reports the full height of all its rows when measured, so it can be placed
 * inside a scrolling parent and show every row without scrolling internally.
 */
package com.quarador.android.ouc.plugins.productfeerate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ExpandGridView extends GridView
{

	public ExpandGridView(Context context)
	{
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExpandGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// AT_MOST with a very large size makes GridView add up the heights of all rows. The value
		// is shifted right by 2 so it stays inside the size bits of a MeasureSpec, leaving the top
		// two bits for the mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
