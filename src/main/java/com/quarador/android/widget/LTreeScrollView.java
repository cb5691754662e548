package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可滚动的树形列表：每项有 id、名称、说明、上级（url 为上级项的 id，空为顶层）、是否目录、图标和用户数据。
 * 目录可展开/收起，项可选中（单选）和勾选（可限单选、最多个数，可锁定）。
 * checked(...) 勾选并通知监听者，setChecked(...) 只改状态不通知。尺寸单位为 dp。
 */
public class LTreeScrollView extends ScrollView {

	/** 勾选框在行的左边或右边 */
	public enum CheckGravity {
		LEFT, RIGHT
	}

	/** 树中的一项 */
	public static class itemData<T> {
		public String id;
		public String name;
		public String detail;
		public String url;
		public boolean dir;
		public Bitmap icon;
		public T data;
		public boolean checked;
		public boolean locked;
		public boolean expand;
		public boolean expandable = true;
	}

	private final List<itemData<?>> items = new ArrayList<itemData<?>>();
	private final List<itemData<?>> shown = new ArrayList<itemData<?>>();
	private final LinearLayout body;
	private final TextView tipsView;
	private ILTreeScrollViewListener listener;
	private final float density;

	private int selectedIndex = -1;
	private int expandLevel = 0;
	private int maxChecked = 0;
	private boolean expandEnable = true, selectEnable = true, checkEnable = false, clickEnable = true;
	private boolean singleChecked = false, semiCheckedEnable = false, dirFirst = false;
	private CheckGravity checkGravity = CheckGravity.LEFT;
	private Bitmap expIcon, colIcon, dirIcon, fileIcon;
	private float expIconSize = 16, dirIconSize = 20, fileIconSize = 20;
	private float textSize = 15, detailTextSize = 12, itemHeight = 44, spaceWidth = 16;
	private int textColor = Color.BLACK, detailTextColor = Color.GRAY, selectedColor = 0x3328A0F0;
	private int splitLineColor = 0xFFE0E0E0;
	private boolean splitLineVisible = true;
	private float splitLineWidth = 1;
	private String tips = null;
	private float pendingX = -1, pendingY = -1;

	public LTreeScrollView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		tipsView = new TextView(context);
		tipsView.setGravity(Gravity.CENTER);
		tipsView.setVisibility(GONE);
		root.addView(tipsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(root);
	}

	private int px(float dp) {
		return (int) (dp * density + 0.5f);
	}

	public void setListener(ILTreeScrollViewListener listener) {
		this.listener = listener;
	}

	// ------------------------------------------------------------ items

	public <T> void addItem(boolean dir, String id, String name, String detail, String url, Bitmap icon, T data) {
		itemData<T> item = new itemData<T>();
		item.dir = dir;
		item.id = id;
		item.name = name;
		item.detail = detail;
		item.url = url;
		item.icon = icon;
		item.data = data;
		items.add(item);
		item.expand = level(item) < expandLevel;
	}

	public boolean hasItem(String id) {
		return find(id) >= 0;
	}

	public void removeItem(String id) {
		int i = find(id);
		if (i >= 0) {
			items.remove(i);
			if (i < selectedIndex) {
				selectedIndex--;
			} else if (i == selectedIndex) {
				selectedIndex = -1;
			}
		}
	}

	/** 清空；iniClicked 为 true 时同时清除选中 */
	public void removeAll(boolean iniClicked) {
		items.clear();
		if (iniClicked) {
			selectedIndex = -1;
		}
	}

	public List<itemData<?>> getDatas() {
		return items;
	}

	public void setDatas(List<itemData<?>> datas) {
		items.clear();
		if (datas != null) {
			items.addAll(datas);
		}
	}

	/** 项数；filter 为 true 时只数当前显示的（上级都已展开的）项 */
	public int getCount(boolean filter) {
		return filter ? visible().size() : items.size();
	}

	public int getCount() {
		return getCount(false);
	}

	private int find(String id) {
		for (int i = 0; i < items.size(); i++) {
			if (id != null && id.equals(items.get(i).id)) {
				return i;
			}
		}
		return -1;
	}

	private itemData<?> byId(String id) {
		int i = find(id);
		return i < 0 ? null : items.get(i);
	}

	private itemData<?> at(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	private int level(itemData<?> item) {
		int level = 0;
		itemData<?> p = byId(item.url);
		while (p != null && level < items.size()) {
			level++;
			p = byId(p.url);
		}
		return level;
	}

	private List<itemData<?>> children(String parentId) {
		List<itemData<?>> dirs = new ArrayList<itemData<?>>();
		List<itemData<?>> files = new ArrayList<itemData<?>>();
		for (itemData<?> item : items) {
			boolean top = item.url == null || item.url.length() == 0 || byId(item.url) == null;
			if (parentId == null ? top : parentId.equals(item.url)) {
				(dirFirst && !item.dir ? files : dirs).add(item);
			}
		}
		dirs.addAll(files);
		return dirs;
	}

	private List<itemData<?>> visible() {
		List<itemData<?>> out = new ArrayList<itemData<?>>();
		addVisible(null, out, new HashSet<String>());
		return out;
	}

	private void addVisible(String parentId, List<itemData<?>> out, Set<String> seen) {
		for (itemData<?> item : children(parentId)) {
			if (item.id != null && !seen.add(item.id)) {
				continue;
			}
			out.add(item);
			if (item.dir && item.expand && item.id != null) {
				addVisible(item.id, out, seen);
			}
		}
	}

	// ------------------------------------------------------------ expand

	public void setExpandLevel(int level) {
		expandLevel = level;
		for (itemData<?> item : items) {
			item.expand = level(item) < level;
		}
	}

	/** 某项能否展开 */
	public void setExpandAbility(String id, boolean expand) {
		itemData<?> item = byId(id);
		if (item != null) {
			item.expandable = expand;
		}
	}

	public List<String> getExpandIds() {
		List<String> ids = new ArrayList<String>();
		for (itemData<?> item : items) {
			if (item.expand) {
				ids.add(item.id);
			}
		}
		return ids;
	}

	/** 只展开 ids 中的项（不刷新） */
	public void setExpand(List<String> ids) {
		for (itemData<?> item : items) {
			item.expand = ids != null && ids.contains(item.id);
		}
	}

	/** 展开 ids 中的项并刷新 */
	public void doExpand(List<String> ids) {
		if (ids != null) {
			for (String id : ids) {
				itemData<?> item = byId(id);
				if (item != null && item.expandable) {
					item.expand = true;
				}
			}
		}
		refresh();
	}

	public void setExpandEnable(boolean enabled) {
		expandEnable = enabled;
	}

	public void expand(String id, boolean expand) {
		expand(find(id), expand);
	}

	public void expand(int index, boolean expand) {
		itemData<?> item = at(index);
		if (item == null || !item.dir || !item.expandable) {
			return;
		}
		item.expand = expand;
		refresh();
		if (listener != null) {
			listener.onLTreeScrollViewExpandChange(this, index, item.id, item.name, item.checked, item.dir, expand, item.data);
		}
	}

	// ------------------------------------------------------------ select

	public void setSelectEnable(boolean enabled) {
		selectEnable = enabled;
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
	}

	public void clearSelected() {
		selectedIndex = -1;
		refresh();
	}

	public void selected(String id) {
		selected(find(id));
	}

	public void selected(int index) {
		itemData<?> item = at(index);
		if (item == null || !selectEnable) {
			return;
		}
		selectedIndex = index;
		refresh();
		if (listener != null) {
			listener.onLTreeScrollViewSelectedChange(this, index, item.id, item.name, item.checked, item.dir, item.data);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@SuppressWarnings("unchecked")
	public <T> T getSelectedData() {
		itemData<?> item = at(selectedIndex);
		return item == null ? null : (T) item.data;
	}

	// ------------------------------------------------------------ check

	public void setCheckEnable(boolean enabled) {
		checkEnable = enabled;
	}

	public void setClickEnable(boolean enabled) {
		clickEnable = enabled;
	}

	public void setCheckGravity(CheckGravity gravity) {
		checkGravity = gravity;
	}

	public void setSingleChecked(boolean enabled) {
		singleChecked = enabled;
	}

	public void setSemiCheckedEnable(boolean enabled) {
		semiCheckedEnable = enabled;
	}

	/** 最多勾选个数，0 为不限 */
	public void setMaxChecked(int maxCount) {
		maxChecked = maxCount;
	}

	public int getCheckedCount() {
		int n = 0;
		for (itemData<?> item : items) {
			if (item.checked) {
				n++;
			}
		}
		return n;
	}

	/** 锁定名称为 value 的项的勾选状态 */
	public void lockedByName(String value, boolean locked) {
		for (itemData<?> item : items) {
			if (value != null && value.equals(item.name)) {
				item.locked = locked;
			}
		}
	}

	public void lockedById(String id, boolean locked) {
		itemData<?> item = byId(id);
		if (item != null) {
			item.locked = locked;
		}
	}

	/** 全部勾选或全部取消（不通知） */
	public void setChecked(boolean ini) {
		for (itemData<?> item : items) {
			if (!item.locked) {
				item.checked = ini;
			}
		}
		refresh();
	}

	/** 勾选或取消 id 为 value 的项（不通知） */
	public void setChecked(String value, boolean checked) {
		itemData<?> item = byId(value);
		if (item != null && !item.locked) {
			item.checked = checked;
			refresh();
		}
	}

	/** 全部勾选或全部取消，并通知每一项 */
	public void checked(boolean ini) {
		for (int i = 0; i < items.size(); i++) {
			checked(i, ini);
		}
	}

	public void checked(String value, boolean checked) {
		checked(find(value), checked);
	}

	/** 勾选或取消第 index 项并通知；锁定、单选和最多个数的限制在此生效 */
	public void checked(int index, boolean checked) {
		itemData<?> item = at(index);
		if (item == null || item.locked || item.checked == checked) {
			return;
		}
		if (checked && singleChecked) {
			for (itemData<?> other : items) {
				if (!other.locked) {
					other.checked = false;
				}
			}
		} else if (checked && maxChecked > 0 && getCheckedCount() >= maxChecked) {
			return;
		}
		item.checked = checked;
		refresh();
		if (listener != null) {
			listener.onLTreeScrollViewCheckedChange(this, index, item.id, item.name, checked, item.dir, item.data);
		}
	}

	/** 勾选项的 id */
	public List<?> getChecked() {
		List<String> ids = new ArrayList<String>();
		for (itemData<?> item : items) {
			if (item.checked) {
				ids.add(item.id);
			}
		}
		return ids;
	}

	public boolean isChecked(String value) {
		itemData<?> item = byId(value);
		return item != null && item.checked;
	}

	public boolean isChecked(int index) {
		itemData<?> item = at(index);
		return item != null && item.checked;
	}

	/** checked 为 true 时为勾选项的用户数据，否则为全部项的 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getUserDatas(boolean checked) {
		List<T> out = new ArrayList<T>();
		for (itemData<?> item : items) {
			if (!checked || item.checked) {
				out.add((T) item.data);
			}
		}
		return out;
	}

	// ------------------------------------------------------------ icons and look

	/** 展开、收起时的图标 */
	public void setExpIcon(Bitmap expanded, Bitmap collapsed) {
		expIcon = expanded;
		colIcon = collapsed;
	}

	public void setDirIcon(Bitmap icon) {
		dirIcon = icon;
	}

	public void setFileIcon(Bitmap icon) {
		fileIcon = icon;
	}

	public Bitmap getIconByName(String name) {
		for (itemData<?> item : items) {
			if (name != null && name.equals(item.name)) {
				return item.icon;
			}
		}
		return null;
	}

	public void updateIconByName(String name, Bitmap icon) {
		for (itemData<?> item : items) {
			if (name != null && name.equals(item.name)) {
				item.icon = icon;
			}
		}
		refresh();
	}

	public Bitmap getIconById(String id) {
		itemData<?> item = byId(id);
		return item == null ? null : item.icon;
	}

	public void updateIconById(String id, Bitmap icon) {
		itemData<?> item = byId(id);
		if (item != null) {
			item.icon = icon;
			refresh();
		}
	}

	public void setExpIconSize(float size) {
		expIconSize = size;
	}

	public void setDirIconSize(float size) {
		dirIconSize = size;
	}

	public void setFileIconSize(float size) {
		fileIconSize = size;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setDetailTextSize(float size) {
		detailTextSize = size;
	}

	public void setDetailTextColor(int color) {
		detailTextColor = color;
	}

	public void setItemHeight(float height) {
		itemHeight = height;
	}

	public void setDirFirst(boolean enabled) {
		dirFirst = enabled;
	}

	public void setSplitLineColor(int color) {
		splitLineColor = color;
	}

	public void setSplitLineVisible(boolean visible) {
		splitLineVisible = visible;
	}

	public void setSplitLineWidth(float width) {
		splitLineWidth = width;
	}

	/** 每一级的缩进 */
	public void setSpaceWidth(float width) {
		spaceWidth = width;
	}

	public void setTipsTextSize(float size) {
		tipsView.setTextSize(size);
	}

	public void setTipsTextColor(int color) {
		tipsView.setTextColor(color);
	}

	/** 没有项时显示的提示 */
	public void setTips(String tips) {
		this.tips = tips;
	}

	/** 立即显示提示（null 为隐藏） */
	public void showTips(String tips) {
		tipsView.setText(tips);
		tipsView.setVisibility(tips == null ? GONE : VISIBLE);
	}

	// ------------------------------------------------------------ scrolling

	public float getSX() {
		return getScrollX();
	}

	public float getSY() {
		return getScrollY();
	}

	public void moveTo(float x, float y) {
		scrollTo((int) x, (int) y);
	}

	/** 下次刷新后滚动到 (x, y) */
	public void setMoveTo(float x, float y) {
		pendingX = x;
		pendingY = y;
	}

	public void moveTo(String id) {
		moveTo(find(id), false);
	}

	/** 滚动到第 index 项（center 为 true 时放在中间） */
	public void moveTo(int index, boolean center) {
		itemData<?> item = at(index);
		int row = visible().indexOf(item);
		if (row < 0) {
			return;
		}
		int y = row * (px(itemHeight) + (splitLineVisible ? Math.max(1, px(splitLineWidth)) : 0));
		if (center) {
			y -= (getHeight() - px(itemHeight)) / 2;
		}
		scrollTo(0, Math.max(0, y));
	}

	// ------------------------------------------------------------ drawing

	/** 按当前数据重建各行 */
	public void refresh() {
		body.removeAllViews();
		List<itemData<?>> rows = visible();
		if (rows.isEmpty() && tips != null) {
			showTips(tips);
		} else if (!rows.isEmpty() && tips != null) {
			showTips(null);
		}
		for (itemData<?> item : rows) {
			body.addView(row(item), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px(itemHeight)));
			if (splitLineVisible) {
				View line = new View(getContext());
				line.setBackgroundColor(splitLineColor);
				body.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, px(splitLineWidth))));
			}
		}
		if (pendingX >= 0 || pendingY >= 0) {
			final int x = (int) pendingX, y = (int) pendingY;
			pendingX = pendingY = -1;
			post(new Runnable() {
				@Override
				public void run() {
					scrollTo(x, y);
				}
			});
		}
	}

	private View row(final itemData<?> item) {
		final int index = items.indexOf(item);
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(px(spaceWidth * level(item)), 0, px(8), 0);
		if (index == selectedIndex) {
			row.setBackgroundColor(selectedColor);
		}
		if (checkEnable && checkGravity == CheckGravity.LEFT) {
			row.addView(checkBox(item, index));
		}
		if (item.dir) {
			Bitmap sign = item.expand ? expIcon : colIcon;
			if (sign != null) {
				ImageView v = new ImageView(getContext());
				v.setImageBitmap(sign);
				row.addView(v, new LinearLayout.LayoutParams(px(expIconSize), px(expIconSize)));
				v.setOnClickListener(expandClick(item, index));
			} else {
				TextView v = new TextView(getContext());
				v.setText(item.expand ? "−" : "+");
				v.setTextSize(textSize);
				v.setPadding(0, 0, px(4), 0);
				row.addView(v);
				v.setOnClickListener(expandClick(item, index));
			}
		}
		Bitmap icon = item.icon != null ? item.icon : item.dir ? dirIcon : fileIcon;
		if (icon != null) {
			ImageView v = new ImageView(getContext());
			v.setImageBitmap(icon);
			float size = item.dir ? dirIconSize : fileIconSize;
			row.addView(v, new LinearLayout.LayoutParams(px(size), px(size)));
		}
		LinearLayout texts = new LinearLayout(getContext());
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(px(4), 0, 0, 0);
		TextView name = new TextView(getContext());
		name.setText(item.name);
		name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		name.setTextColor(textColor);
		texts.addView(name);
		if (item.detail != null && item.detail.length() > 0) {
			TextView detail = new TextView(getContext());
			detail.setText(item.detail);
			detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, detailTextSize);
			detail.setTextColor(detailTextColor);
			texts.addView(detail);
		}
		row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (checkEnable && checkGravity == CheckGravity.RIGHT) {
			row.addView(checkBox(item, index));
		}
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEnabled() || !clickEnable) {
					return;
				}
				selected(index);
				if (listener != null) {
					listener.onLTreeScrollViewClick(LTreeScrollView.this, index, item.id, item.name, item.checked, item.dir, item.data);
				}
			}
		});
		return row;
	}

	private OnClickListener expandClick(final itemData<?> item, final int index) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEnabled() && expandEnable) {
					expand(index, !item.expand);
				}
			}
		};
	}

	private View checkBox(final itemData<?> item, final int index) {
		TextView box = new TextView(getContext());
		box.setTextSize(textSize);
		box.setPadding(px(4), 0, px(4), 0);
		box.setText(item.checked ? "☑" : semiChecked(item) ? "◩" : "☐");
		box.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEnabled()) {
					checked(index, !item.checked);
				}
			}
		});
		return box;
	}

	/** 目录本身未勾选而其下有勾选项 */
	private boolean semiChecked(itemData<?> item) {
		if (!semiCheckedEnable || !item.dir || item.id == null) {
			return false;
		}
		for (itemData<?> child : children(item.id)) {
			if (child.checked || semiChecked(child)) {
				return true;
			}
		}
		return false;
	}

	public void OnDestroy() {
		body.removeAllViews();
		items.clear();
		listener = null;
	}

	/** 树的事件 */
	public interface ILTreeScrollViewListener {
		<T> void onLTreeScrollViewSelectedChange(LTreeScrollView v, int index, String id, String name, boolean checked, boolean dir, T data);

		<T> void onLTreeScrollViewCheckedChange(LTreeScrollView v, int index, String id, String name, boolean checked, boolean dir, T data);

		<T> void onLTreeScrollViewExpandChange(LTreeScrollView v, int index, String id, String name, boolean checked, boolean dir, boolean expand, T data);

		<T> void onLTreeScrollViewClick(LTreeScrollView v, int index, String id, String name, boolean checked, boolean dir, T data);
	}
}
