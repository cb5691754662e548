/*
 * ListView adapter that shows one product name per row from an array of EntityBeans and hides the
 * divider under the last row.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.product_show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

	/**
	 * Cached by getCount and read by getView to find the last row.
	 */
	private int					mCount	= 0;
	private List<EntityBean>	mList	= new ArrayList<>();
	private Context				mCxt	= null;

	public ProductAdapter(Context context) {
		mCxt = context;
	}

	public void setData(EntityBean[] esba) {
		// Replaces the whole list. esba must not be null, because the for-each loop would throw.
		if (mList.size() > 0) {
			mList.clear();
		}
		for (EntityBean bean : esba) {
			mList.add(bean);
		}
	}

	@Override
	public int getCount() {
		mCount = mList.size();
		return mCount;
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {

		// The row position doubles as the item id, so ids are not stable across setData calls.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductName holder;
		if (convertView == null) {
			// Views are inflated once and reused through the ProductName holder stored in the tag.
			convertView = LayoutInflater.from(mCxt).inflate(R.layout.product_item, null, false);
			holder = new ProductName();
			holder.mTextName = (TextView) convertView.findViewById(R.id.productname_tv);
			holder.mViewLine = convertView.findViewById(R.id.product_viewline);
			convertView.setTag(holder);
		} else {
			holder = (ProductName) convertView.getTag();
		}

		EntityBean bean = mList.get(position);
		if (bean != null) {
			holder.mTextName.setText(bean.getString("productname"));
		}
		// With 3 items mCount is 3, so rows 0 and 1 show the line and row 2 hides it. The check
		// uses the count cached by the last getCount call.
		holder.mViewLine.setVisibility(position >= mCount - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private class ProductName {
		private TextView	mTextName;
		private View		mViewLine;
	}
}
