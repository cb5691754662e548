/*
 * Builds a search panel as a vertical LinearLayout: a top row holds a search bar and a switch
 * icon, and a tree view fills the rest of the height below it. Almost every public method forwards
 * to the tree view after a null check and returns a fixed default (null, 0, -1 or false) when the
 * tree view is absent. The view registers itself as listener on all three children and relays
 * their events to one outer ILTreeScrollSearchViewListener. Two relays also act on a sibling
 * first: a text change resets the switch icon's status to 0, and an item click clears the search
 * bar's focus. Every child is created in the constructor, so if construction stops partway the
 * later fields stay null and calls touching them do nothing.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;

import java.util.List;

public class LTreeScrollSearchView extends LinearLayout implements LTreeScrollSearchBar.ILTreeScrollSearchViewListener, LTreeScrollSearchSwitchIcon.ILTreeScrollSearchSwitchIconListener, LTreeScrollView.ILTreeScrollViewListener {

    /**
     * Created in initViews; this class reports its text changes through
     * onLTreeScrollSearchViewTextChanged, and it loses focus whenever a tree item is clicked.
     */
    private LTreeScrollSearchBar            searchBar    = null;
    /**
     * Wraps the switch icon so that setSwitchButtonVisibility hides the icon together with the
     * container's 10-unit left margin, leaving no gap beside the search bar.
     */
    private LinearLayout                    switchContainer = null;
    private LTreeScrollSearchSwitchIcon     switchIcon   = null;
    private LTreeScrollView                 treeView     = null;
    /**
     * Multiplier from FrameworkManager that turns the unscaled sizes in initViews into pixels; 1.0
     * is the value only until the lookup succeeds.
     */
    private float                           density      = 1.0f;
    /**
     * Single outer receiver for all relayed events; while it is null, every callback in this class
     * is dropped.
     */
    private ILTreeScrollSearchViewListener  listener     = null;

    public LTreeScrollSearchView(Context context)
    {
        super(context);
        // initViews is called from the only constructor, so a new instance has all its children
        // before any public method can run.
        initViews();
    }

    private void initViews()
    {
        // The whole build is inside one try block, so an exception stops it at that point and the
        // rest is skipped silently; the remaining fields stay null, which is why each forwarding
        // method checks for null.
        try
        {
            // With a density of 2.0, the 5-unit paddings become 10 px and the 28-unit search bar
            // height becomes 56 px; the (int) casts truncate, so 1.5 × 5 gives 7 px.
            density = FrameworkManager.getInstance().getDensity();

            this.setOrientation(VERTICAL);
            // Only the left edge gets padding; the inner row adds its own padding on all four
            // sides.
            this.setPadding((int)(5.0f * density), 0, 0, 0);

            // The row is added to this view before the tree view, so it sits above it in the
            // vertical layout.
            LinearLayout linearLayout = new LinearLayout(getContext());
            {
                linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(HORIZONTAL);
                linearLayout.setPadding((int)(5.0f * density), (int)(5.0f * density), (int)(10.0f * density), (int)(5.0f * density));
                this.addView(linearLayout);
            }

            searchBar = new LTreeScrollSearchBar(getContext());
            if(searchBar != null)
            {
                // A width of 0 with weight 1 makes the search bar take all the row width left over
                // after the switch container has been measured at its content size.
                LayoutParams paramsSearchBar = new LayoutParams(0, (int)(28.0f * density));
                paramsSearchBar.weight       = 1.0f;
                searchBar.setLayoutParams(paramsSearchBar);
                linearLayout.addView(searchBar);
                // Registering this view means the bar's text changes reach the outer listener only
                // through this class.
                searchBar.setListener(this);
            }

            switchContainer = new LinearLayout(getContext());
            if(switchContainer != null)
            {
                LayoutParams paramsSwitchContainer = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                paramsSwitchContainer.setMargins((int)(10.0f * density), 0, 0, 0);
                switchContainer.setLayoutParams(paramsSwitchContainer);
                switchContainer.setGravity(Gravity.CENTER);
                linearLayout.addView(switchContainer);

                // The icon is created only if the container exists, so a null container also means
                // a null icon.
                switchIcon = new LTreeScrollSearchSwitchIcon(getContext());
                if(switchIcon != null)
                {
                    switchContainer.addView(switchIcon);
                    // This is the default registration; setSwitchIconListener can later pass a
                    // different listener to the icon.
                    switchIcon.setListener(this);
                }
            }

            treeView = new LTreeScrollView(getContext());
            if(treeView != null)
            {
                // A height of 0 with weight 1 lets the tree view fill whatever vertical space the
                // top row leaves.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                params.weight = 1.0f;
                treeView.setLayoutParams(params);
                this.addView(treeView);
                treeView.setListener(this);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Only the tree view gets the enabled flag; the search bar and switch icon are not changed
     * here.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if(treeView != null)
            treeView.setEnabled(enabled);
    }

    /**
     * Hands l to the icon after initViews registered this view; whether this class still hears
     * icon changes depends on how the icon keeps listeners, and
     * onLTreeScrollSearchSwitchIconSelecteChanged is what relays them outward.
     */
    public void setSwitchIconListener(LTreeScrollSearchSwitchIcon.ILTreeScrollSearchSwitchIconListener l)
    {
        if(switchIcon != null)
        {
            switchIcon.setListener(l);
        }
    }

    public void lockSwitchButton(boolean lock)
    {
        if(switchIcon != null)
            switchIcon.lock(lock);
    }

    public void setSwitchButtonSelected(boolean selected)
    {
        if(switchIcon != null)
            switchIcon.setSelected(selected);
    }

    /**
     * Takes a View visibility constant and applies it to the container, not to the icon itself.
     */
    public void setSwitchButtonVisibility(int visibility)
    {
        if(switchContainer != null)
            switchContainer.setVisibility(visibility);
    }

    /**
     * Each shorter addItem overload passes null for a missing url, icon or data and false for a
     * missing dir, and ends in the seven-argument version.
     */
    public <T> void addItem(String id, String name, String detail, T data)
    {
        addItem(false, id, name, detail, null, null, data);
    }

    public <T> void addItem(String id, String name, String detail, String url, T data)
    {
        addItem(false, id, name, detail, url, null, data);
    }

    public <T> void addItem(String id, String name, String detail, String url, Bitmap icon, T data)
    {
        addItem(false, id, name, detail, url, icon, data);
    }

    public void addItem(String id, String name, String detail)
    {
        addItem(false, id, name, detail, null, null, null);
    }

    public void addItem(String id, String name, String detail, String url)
    {
        addItem(false, id, name, detail, url, null, null);
    }

    public void addItem(boolean dir, String id, String name, String detail)
    {
        addItem(dir, id, name, detail, null, null, null);
    }

    public void addItem(boolean dir, String id, String name, String detail, String url)
    {
        addItem(dir, id, name, detail, url, null, null);
    }

    public void addItem(boolean dir, String id, String name, String detail, String url, Bitmap icon)
    {
        addItem(dir, id, name, detail, url, icon, null);
    }

    public <T> void addItem(boolean dir, String id, String name, String detail, String url, T data)
    {
        addItem(dir, id, name, detail, url, null, data);
    }

    /**
     * The only overload that reaches the tree view; items added before the tree view exists are
     * dropped.
     */
    public <T> void addItem(boolean dir, String id, String name, String detail, String url, Bitmap icon, T data)
    {
        if(treeView != null)
            treeView.addItem(dir, id, name, detail, url, icon, data);
    }

    /**
     * Exceptions from the tree view are swallowed and reported as false, so a failed lookup looks
     * the same as an id that is not present.
     */
    public boolean hasItem(String id)
    {
        try
        {
            if(treeView != null)
                return treeView.hasItem(id);
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * The flag is passed through unchanged; this class gives it no meaning of its own.
     */
    public void removeAll(boolean iniClicked)
    {
        if(treeView != null)
            treeView.removeAll(iniClicked);
    }

    public void removeItem(String id)
    {
        if(treeView != null)
            treeView.removeItem(id);
    }

    public void setListener(ILTreeScrollSearchViewListener l)
    {
        listener = l;
    }

    public void setExpandLevel(int level)
    {
        if(treeView != null)
            treeView.setExpandLevel(level);
    }

    public void setExpandAbility(String id, boolean expand)
    {
        if(treeView != null)
            treeView.setExpandAbility(id, expand);
    }

    /**
     * Returns null rather than an empty list when there is no tree view, so callers must check for
     * null.
     */
    public List<String> getExpandIds()
    {
        if(treeView != null)
            return treeView.getExpandIds();
        return null;
    }

    public void setExpand(List<String> ids)
    {
        if(treeView != null)
            treeView.setExpand(ids);
    }

    public void doExpand(List<String> ids)
    {
        if(treeView != null)
            treeView.doExpand(ids);
    }

    public void setExpandEnable(boolean enabled)
    {
        if(treeView != null)
            treeView.setExpandEnable(enabled);
    }

    public void setMaxChecked(int maxCount)
    {
        if(treeView != null)
            treeView.setMaxChecked(maxCount);
    }

    /**
     * Returns 0 when there is no tree view.
     */
    public int getCheckedCount()
    {
        if(treeView != null)
            return treeView.getCheckedCount();
        return 0;
    }

    public void lockedByName(String value, boolean locked)
    {
        if(treeView != null)
            treeView.lockedByName(value, locked);
    }

    public void lockedById(String id, boolean locked)
    {
        if(treeView != null)
            treeView.lockedById(id, locked);
    }

    public void expand(String id, boolean expand)
    {
        if(treeView != null)
            treeView.expand(id, expand);
    }

    public void expand(int index, boolean expand)
    {
        if(treeView != null)
            treeView.expand(index, expand);
    }

    public void clearSelected()
    {
        if(treeView != null)
            treeView.clearSelected();
    }

    public void selected(String id)
    {
        if(treeView != null)
            treeView.selected(id);
    }

    public void selected(int index)
    {
        if(treeView != null)
            treeView.selected(index);
    }

    /**
     * Returns -1 when there is no tree view, so callers cannot tell that case apart from an index
     * the tree view itself reports as -1.
     */
    public int getSelectedIndex()
    {
        if(treeView != null)
            return treeView.getSelectedIndex();
        return -1;
    }

    /**
     * T is inferred from the caller's assignment, so a mismatched type shows up as a
     * ClassCastException at the call site, not here.
     */
    public <T> T getSelectedData()
    {
        if(treeView != null)
            return treeView.getSelectedData();
        return null;
    }

    /**
     * getSX and getSY report 0 when there is no tree view, which is the same as an unscrolled
     * position.
     */
    public float getSX()
    {
        if(treeView != null)
            return treeView.getSX();
        return 0;
    }

    public float getSY()
    {
        if(treeView != null)
            return treeView.getSY();
        return 0;
    }

    /**
     * moveTo and setMoveTo both take coordinates and forward to different methods on the tree
     * view; their difference lies in that view.
     */
    public void moveTo(float x, float y)
    {
        if(treeView != null)
            treeView.moveTo(x, y);
    }

    public void setMoveTo(float x, float y)
    {
        if(treeView != null)
            treeView.setMoveTo(x, y);
    }

    public void moveTo(String id)
    {
        if(treeView != null)
            treeView.moveTo(id);
    }

    public void moveTo(int index, boolean center)
    {
        if(treeView != null)
            treeView.moveTo(index, center);
    }

    /**
     * getDatas returns null, not an empty list, when there is no tree view.
     */
    public List<LTreeScrollView.itemData<?>> getDatas()
    {
        if(treeView != null)
            return treeView.getDatas();
        return null;
    }

    public void setDatas(List<LTreeScrollView.itemData<?>> datas)
    {
        if(treeView != null)
            treeView.setDatas(datas);
    }

    public int getCount()
    {
        if(treeView != null)
            return treeView.getCount();
        return 0;
    }

    /**
     * The overload without an argument calls the tree view's own getCount(), not getCount with a
     * fixed flag.
     */
    public int getCount(boolean filter)
    {
        if(treeView != null)
            return treeView.getCount(filter);
        return 0;
    }

    public void refresh()
    {
        if(treeView != null)
            treeView.refresh();
    }

    /**
     * Only an alias for refresh.
     */
    public void notifyDataSetChanged()
    {
        refresh();
    }

    /**
     * The catch variable is named e1 because the parameter e is still in scope in the method body;
     * any exception from the tree view is ignored.
     */
    public void setExpIcon(Bitmap e, Bitmap c)
    {
        try
        {
            if(treeView != null)
                treeView.setExpIcon(e, c);
        }
        catch (Exception e1)
        {
        }
    }

    /**
     * As with the other icon setters, a failure in the tree view is swallowed and the old icon
     * stays as it was.
     */
    public void setDirIcon(Bitmap icon)
    {
        try
        {
            if(treeView != null)
                treeView.setDirIcon(icon);
        }
        catch (Exception e)
        {
        }
    }

    public void setFileIcon(Bitmap icon)
    {
        try
        {
            if(treeView != null)
                treeView.setFileIcon(icon);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The get methods for icons have no try block, unlike the matching update methods, so
     * exceptions from the tree view reach the caller.
     */
    public Bitmap getIconByName(String name)
    {
        if(treeView != null)
            return treeView.getIconByName(name);
        return null;
    }

    public void updateIconByName(String name, Bitmap icon)
    {
        try
        {
            if(treeView != null)
                treeView.updateIconByName(name, icon);
        }
        catch (Exception e)
        {
        }
    }

    public Bitmap getIconById(String id)
    {
        if(treeView != null)
            return treeView.getIconById(id);
        return null;
    }

    public void updateIconById(String id, Bitmap icon)
    {
        try
        {
            if(treeView != null)
                treeView.updateIconById(id, icon);
        }
        catch (Exception e)
        {
        }
    }

    public void setTextSize(float size)
    {
        if(treeView != null)
            treeView.setTextSize(size);
    }

    public void setTextColor(int color)
    {
        if(treeView != null)
            treeView.setTextColor(color);
    }

    public void setDetailTextSize(float size)
    {
        if(treeView != null)
            treeView.setDetailTextSize(size);
    }

    public void setDetailTextColor(int color)
    {
        if(treeView != null)
            treeView.setDetailTextColor(color);
    }

    public void setItemHeight(float height)
    {
        if(treeView != null)
            treeView.setItemHeight(height);
    }

    public void setSelectEnable(boolean enabled)
    {
        if(treeView != null)
            treeView.setSelectEnable(enabled);
    }

    public void setSelectedColor(int color)
    {
        if(treeView != null)
            treeView.setSelectedColor(color);
    }

    public void setDirFirst(boolean enabled)
    {
        if(treeView != null)
            treeView.setDirFirst(enabled);
    }

    public void setCheckEnable(boolean enabled)
    {
        if(treeView != null)
            treeView.setCheckEnable(enabled);
    }

    public void setClickEnable(boolean enabled)
    {
        if(treeView != null)
            treeView.setClickEnable(enabled);
    }

    public void setCheckGravity(LTreeScrollView.CheckGravity gravity)
    {
        if(treeView != null)
            treeView.setCheckGravity(gravity);
    }

    public void setSingleChecked(boolean enabled)
    {
        if(treeView != null)
            treeView.setSingleChecked(enabled);
    }

    public void setSemiCheckedEnable(boolean enabled)
    {
        if(treeView != null)
            treeView.setSemiCheckedEnable(enabled);
    }

    /**
     * Returns null both when there is no tree view and when the tree view throws.
     */
    public <T> List<T> getUserDatas(boolean checked)
    {
        try
        {
            if(treeView != null)
                return treeView.getUserDatas(checked);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public void setChecked(boolean ini)
    {
        if(treeView != null)
            treeView.setChecked(ini);
    }

    /**
     * Unlike checked(value, checked) further down, this call swallows any exception from the tree
     * view.
     */
    public void setChecked(String name, boolean checked)
    {
        try
        {
            if(treeView != null)
                treeView.setChecked(name, checked);
        }
        catch (Exception e)
        {
        }
    }

    public void checked(boolean ini)
    {
        if(treeView != null)
            treeView.checked(ini);
    }

    public void checked(String value, boolean checked)
    {
        if(treeView != null)
            treeView.checked(value, checked);
    }

    public void checked(int index, boolean checked)
    {
        if(treeView != null)
            treeView.checked(index, checked);
    }

    /**
     * Returns null when there is no tree view; the element type is whatever the tree view stores.
     */
    public List<?> getChecked()
    {
        if(treeView != null)
            return treeView.getChecked();
        return null;
    }

    public boolean isChecked(String value)
    {
        if(treeView != null)
            return treeView.isChecked(value);
        return false;
    }

    public boolean isChecked(int index)
    {
        if(treeView != null)
            return treeView.isChecked(index);
        return false;
    }

    public void setSplitLineColor(int color)
    {
        if(treeView != null)
            treeView.setSplitLineColor(color);
    }

    public void setSplitLineVisible(boolean visible)
    {
        if(treeView != null)
            treeView.setSplitLineVisible(visible);
    }

    public void setSplitLineWidth(float width)
    {
        if(treeView != null)
            treeView.setSplitLineWidth(width);
    }

    public void setSpaceWidth(float width)
    {
        if(treeView != null)
            treeView.setSpaceWidth(width);
    }

    public void setExpIconSize(float size)
    {
        if(treeView != null)
            treeView.setExpIconSize(size);
    }

    public void setDirIconSize(float size)
    {
        if(treeView != null)
            treeView.setDirIconSize(size);
    }

    public void setFileIconSize(float size)
    {
        if(treeView != null)
            treeView.setFileIconSize(size);
    }

    public void setTipsTextSize(float size)
    {
        if(treeView != null)
            treeView.setTipsTextSize(size);
    }

    public void setTipsTextColor(int color)
    {
        if(treeView != null)
            treeView.setTipsTextColor(color);
    }

    public void setTips(String tips)
    {
        if(treeView != null)
            treeView.setTips(tips);
    }

    public void showTips(String tips)
    {
        if(treeView != null)
            treeView.showTips(tips);
    }

    /**
     * Forwards only to the tree view; the search bar and switch icon get no cleanup call here.
     */
    public void OnDestroy()
    {
        if(treeView != null)
            treeView.OnDestroy();
    }

    /**
     * An icon change is relayed as a button change with code 0 and null text, and the icon's int
     * value is passed on as the state.
     */
    @Override
    public void onLTreeScrollSearchSwitchIconSelecteChanged(View v, int selected)
    {
        if(listener != null)
        {
            listener.onLTreeScrollSearchViewButtonChanged(v, 0, selected, null);
        }
    }

    /**
     * The icon's status is reset to 0 before the listener is called, so the listener already sees
     * the reset icon when it handles the text.
     */
    @Override
    public void onLTreeScrollSearchViewTextChanged(View v, String text)
    {
        if(switchIcon != null)
            switchIcon.setStatus(0);

        if(listener != null)
        {
            listener.onLTreeScrollSearchViewTextChanged(v, text);
        }
    }

    /**
     * Passes every argument through unchanged; the tree view is given as the source view.
     */
    @Override
    public <T> void onLTreeScrollViewSelectedChange(LTreeScrollView v, int index, String id, String name, boolean checked, boolean dir, T data)
    {
        if(listener != null)
        {
            listener.onLTreeScrollSearchViewSelectedChange(v, index, id, name, checked, dir, data);
        }
    }

    /**
     * Passes every argument through unchanged, in the same way as the selection relay.
     */
    @Override
    public <T> void onLTreeScrollViewCheckedChange(LTreeScrollView v, int index, String id, String name, boolean checked, boolean dir, T data)
    {
        if(listener != null)
        {
            listener.onLTreeScrollSearchViewCheckedChange(v, index, id, name, checked, dir, data);
        }
    }

    /**
     * Adds the expand flag after dir and passes everything else through unchanged.
     */
    @Override
    public <T> void onLTreeScrollViewExpandChange(LTreeScrollView v, int index, String id, String name, boolean checked, boolean dir, boolean expand, T data)
    {
        if(listener != null)
        {
            listener.onLTreeScrollSearchViewExpandChange(v, index, id, name, checked, dir, expand, data);
        }
    }

    /**
     * The search bar loses focus before the listener runs, so a click on the tree ends text
     * editing even when no listener is set.
     */
    @Override
    public <T> void onLTreeScrollViewClick(LTreeScrollView v, int index, String id, String name, boolean checked, boolean dir, T data)
    {
        if(searchBar != null)
            searchBar.clearSearchEditTextFocus();

        if(listener != null)
        {
            listener.onLTreeScrollSearchViewClick(v, index, id, name, checked, dir, data);
        }
    }

    /**
     * Outer callback contract; this class calls each method only from the matching child callback
     * above.
     */
    public interface ILTreeScrollSearchViewListener
    {
        void onLTreeScrollSearchViewTextChanged(View view, String text);
        /**
         * Within this class, code is always 0 and text is always null; state holds the switch
         * icon's int value.
         */
        void onLTreeScrollSearchViewButtonChanged(View view, int code, int state, String text);
        <T> void onLTreeScrollSearchViewSelectedChange(LTreeScrollView view, int itemIndex, String itemId, String itemName, boolean itemChecked, boolean itemDir, T data);
        <T> void onLTreeScrollSearchViewCheckedChange(LTreeScrollView view, int itemIndex, String itemId, String itemName, boolean itemChecked, boolean itemDir, T data);
        <T> void onLTreeScrollSearchViewExpandChange(LTreeScrollView view, int itemIndex, String itemId, String itemName, boolean itemChecked, boolean itemDir, boolean expand, T data);
        <T> void onLTreeScrollSearchViewClick(LTreeScrollView view, int itemIndex, String itemId, String itemName, boolean itemChecked, boolean itemDir, T data);
    }
}
