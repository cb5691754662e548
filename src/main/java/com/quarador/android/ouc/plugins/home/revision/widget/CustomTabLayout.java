/*
 * `TabLayout` that, from each of its constructors, sets a minimum tab width of one fifth of the
 * screen width. It writes this value into the superclass's private `scrollableTabMinWidth` field
 * by reflection. If that field is not found, the exception is printed and the library's own
 * minimum stays in effect.
 */
package com.quarador.android.ouc.plugins.home.revision.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class CustomTabLayout extends TabLayout {
    private static final String SCROLLABLE_TAB_MIN_WIDTH = "scrollableTabMinWidth";
    private final static int TabViewNumber = 5;

    public CustomTabLayout(Context context) {
        super(context, null);
        initTabMinWidth();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initTabMinWidth();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabMinWidth();
    }

    private void initTabMinWidth() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer division: a 1080-pixel-wide screen gives 1080 / 5 = 216 pixels per tab.
        int minWidth = screenWidth / TabViewNumber;

        try {
            // The field is looked up on `TabLayout` itself, because `getDeclaredField` does not
            // search superclasses from this subclass.
            Field field = TabLayout.class.getDeclaredField(SCROLLABLE_TAB_MIN_WIDTH);
            field.setAccessible(true);
            field.set(this, minWidth);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
