package com.quarador.android.ouc.plugins.productfeerate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;

import java.util.ArrayList;
import java.util.List;

public class ProductfeeGridAdapter extends BaseAdapter
{
	private static final String TAG = "ProductfeeGridAdapter";

	/**
	 * Receives the path of the tapped item; the owner decides whether to remove it and call
	 * setData again.
	 */
	interface OnItemDeleateListener
	{
		void onDelete(String path);
	}

	private OnItemDeleateListener mListener;

	private final Context mContext;
	private List<String> mList = new ArrayList<>();

	public ProductfeeGridAdapter(Context context)
	{
		super();
		mContext = context;
	}



	/**
	 * Copies the given paths into the adapter's own list. The caller's list can change later
	 * without affecting the grid, and a null argument would fail at addAll.
	 */
	public void setData(List<String> list)
	{
		mList.clear();
		mList.addAll(list);
		// Invalidated, not just changed, so the grid treats the old data as gone.
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Recycled views are reused; size, image and click listener are all set again below for
		// the new position.
		if(convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.item_productfee_gv, null);
		}

		ImageView iv = (ImageView) convertView.findViewById(R.id.item_productfee_iv);

		//重新设置iv的高度与宽度一致
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		// Sets the height to a third of the screen width minus 60 dp. For example, with a 1080 px
		// screen and 60 dp equal to 180 px, each image is (1080 - 180) / 3 = 300 px tall.
		int height = (ScreenUnit.getWidth() - ScreenUnit.dip2px(mContext, 60.0f)) / 3;
		params.height = height;
		iv.setLayoutParams(params);

		//加载iv的图片
		Glide.with(mContext).load("file://" + mList.get(position)).into(iv);

		//item的删除按钮
		ImageView mDeleteImage = (ImageView) convertView.findViewById(R.id.item_productfee_delete);
		// The listener uses the position captured for this bind. A recycled view gets a fresh
		// listener on the next bind, and the path is read from the list only at tap time.
		mDeleteImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mListener != null)
				{
					mListener.onDelete(mList.get(position));
				}
			}
		});

		return convertView;
	}

	public void setOnItemDeleateListener(OnItemDeleateListener l)
	{
		this.mListener = l;
	}
}
