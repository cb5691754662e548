/*
 * Feeds the exercises tab list: a RecyclerView adapter that turns an array of server module beans
 * into rows of four kinds. Each kind is inflated from its own layout and filled by a matching
 * custom view. Two parallel lists are kept: row-type items handed to the base adapter, and beans,
 * with the same index describing the same row. The constructor shows four empty placeholder rows,
 * setData replaces them with mapped rows, and convert later looks up each row's bean by position
 * and passes it to that row's view.
 */
package com.quarador.android.tab.exercises.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview.ExerciseCourseGridModuleView;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview.ExerciseTitleBarViewPager;
import com.quarador.android.tab.exercises.moduleview.ExercisesModuleType1Layout;
import com.quarador.android.tab.exercises.moduleview.ExercisesModuleType2Layout;

import java.util.ArrayList;
import java.util.List;

public class ExercisesRcvAdapter extends BaseMultiItemQuickAdapter<ExercisesRcvAdapter.ExercisesMultipleItem, BaseViewHolder> {
	private static final String TAG = "ExercisesRcvAdapter";
	
	/**
	 * Bean for each row, parallel to mItemTypes; placeholder rows hold null, so the module views
	 * receive null until setData runs.
	 */
	private final List<EntityBean> mItemBeans = new ArrayList<>(6);
	private final List<ExercisesMultipleItem> mItemTypes = new ArrayList<>(6);

	public ExercisesRcvAdapter(List<ExercisesMultipleItem> data) {
		super(data);
		addItemType(ExercisesMultipleItem.ITEM_TYPE1, R.layout.exercises_module_typeview1);
		addItemType(ExercisesMultipleItem.ITEM_TYPE2, R.layout.exercises_moudle_typeview2);
		addItemType(ExercisesMultipleItem.ITEM_TYPE3, R.layout.exercises_module_typeview3);
		addItemType(ExercisesMultipleItem.ITEM_TYPE4,R.layout.exercises_module_typeview4);
		defaultInitView();
	}

	public void setData(EntityBean[] datas) {
		if (datas == null) {
			PrintLog.e(TAG, "setData datas == null");
			return;
		}
		// Both lists are emptied first, so each call replaces the rows instead of appending to
		// them.
		clear();
		for (EntityBean data : datas) {
			int moduletype = -1;
			//服务端模块类型映射为列表条目类型，未知类型跳过
			switch (data.getString("moduletype","")) {
				case ExercisesModuleType.MODULE_TYPE1:
					moduletype = ExercisesMultipleItem.ITEM_TYPE1;
					break;
				case ExercisesModuleType.MODULE_TYPE2:
					moduletype = ExercisesMultipleItem.ITEM_TYPE2;
					break;
				case ExercisesModuleType.MODULE_TYPE3:
					moduletype = ExercisesMultipleItem.ITEM_TYPE3;
					break;
				case ExercisesModuleType.MODULE_TYPE4:
					moduletype = ExercisesMultipleItem.ITEM_TYPE4;
					break;
			}
			// An unmapped code is dropped from both lists together, keeping their indexes aligned;
			// for example codes "1", "3", "6" give two rows, of types 1 and 4.
			if (moduletype == -1) continue;
			mItemTypes.add(new ExercisesMultipleItem(moduletype));
			mItemBeans.add(data);
		}
		setNewData(mItemTypes);
	}
	
	/**
	 * Empties both lists and hands the empty list to the adapter, which removes every row,
	 * placeholders included.
	 */
	public void notHasModuleData() {
		clear();
		setNewData(mItemTypes);
	}
	
	private void clear() {
		if (mItemTypes != null) {
			mItemTypes.clear();
		}
		if (mItemBeans != null) {
			mItemBeans.clear();
		}
	}
	
	private void defaultInitView() {
		// i runs from 1 to 4, matching the ITEM_TYPE values, so one placeholder of each kind is
		// shown, in order.
		for (int i = 1; i < 5; i++) {
			mItemTypes.add(new ExercisesMultipleItem(i));
			mItemBeans.add(null);
		}
		setNewData(mItemTypes);
	}

	@Override
	protected void convert(BaseViewHolder helper, ExercisesMultipleItem item) {
		// The bean is read at adapter position minus one, so the row at adapter position 3 uses
		// mItemBeans index 2.
		int itemPosition = helper.getAdapterPosition() - 1;
		EntityBean itemData = mItemBeans.get(itemPosition);
		switch (item.mCurItemType) {
			case ExercisesMultipleItem.ITEM_TYPE1 :
				parseItemType1(helper, itemData);
				break;
			case ExercisesMultipleItem.ITEM_TYPE2 :
				parseItemType2(helper, itemData);
				break;
			case ExercisesMultipleItem.ITEM_TYPE3 :
				parseItemType3(helper, itemData);
				break;
			case ExercisesMultipleItem.ITEM_TYPE4 :
				parseItemType4(helper, itemData);
				break;
		}
	}

	private void parseItemType1(BaseViewHolder helper, EntityBean itemData) {
		ExercisesModuleType1Layout layout = helper.getView(R.id.exercises_module_type1_layout);
		layout.setData(itemData);
	}
	
	private void parseItemType2(BaseViewHolder helper, EntityBean itemData) {
		ExercisesModuleType2Layout layout = helper.getView(R.id.exercises_module_type2_layout);
		layout.setData(itemData);
	}
	
	private void parseItemType3(BaseViewHolder helper, EntityBean itemData) {
		ExerciseTitleBarViewPager layout = helper.getView(R.id.exercises_module_type3_layout);
		layout.setData(itemData);
	}
	
	private void parseItemType4(BaseViewHolder helper, EntityBean itemData) {
		ExerciseCourseGridModuleView layout = helper.getView(R.id.exercises_module_type4_layout);
		layout.setData(itemData);
	}

	/**
	 * Server moduletype codes; the third and fourth row kinds come from codes "4" and "6", so "4"
	 * maps to ITEM_TYPE3, not ITEM_TYPE4.
	 */
	private static final class ExercisesModuleType {
		private static final String MODULE_TYPE1 = "1";
		
		private static final String MODULE_TYPE2 = "2";
		
		private static final String MODULE_TYPE3 = "4";
		
		private static final String MODULE_TYPE4 = "6";
	}

	public static final class ExercisesMultipleItem implements MultiItemEntity {
		private static final int ITEM_TYPE1 = 1;

		private static final int ITEM_TYPE2 = 2;

		private static final int ITEM_TYPE3 = 3;
		
		private static final int ITEM_TYPE4 = 4;
		
		/**
		 * Row kind returned to the base adapter, which picks the layout registered for it in the
		 * constructor.
		 */
		private final int mCurItemType;

		ExercisesMultipleItem(int curItemType) {
			mCurItemType = curItemType;
		}

		@Override
		public int getItemType() {
			return mCurItemType;
		}
	}
	
}
