/*
 * Subclasses ExpandableListView so that each layout pass first checks the list's recorded item
 * count against its adapter's count, and on a mismatch logs it and calls notifyDataSetChanged on
 * the expandable adapter. Exceptions from the base layout are then kept from propagating. The
 * helper below returns the adapter only when it is a BaseExpandableListAdapter, because only that
 * type offers notifyDataSetChanged.
 */
package com.quarador.android.ouc.modulebase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * Better ExpandableListView
 */
public class BetterExpandableListView extends ExpandableListView {
    private static final String TAG = "BetterExpandableListView";

    public BetterExpandableListView(Context context) {
        this(context, null);
    }

    public BetterExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChildren() {
        ListAdapter listAdapter = getAdapter();
        // getAdapter() is the flat list adapter that wraps the groups. If the view last recorded 5
        // rows but the adapter now reports 7, the base ListView layout would treat the unnotified
        // change as an error. Notifying first brings the counts back in line.
        if (listAdapter != null && getCount() != listAdapter.getCount()) {
            PrintLog.e(TAG, "getCount() != listAdapter.getCount()");
            BaseExpandableListAdapter expandableListAdapter = getExpandableAdapter();
            if (expandableListAdapter != null) {
                expandableListAdapter.notifyDataSetChanged();
            }
        }
        try {
            super.layoutChildren();
        } catch (Exception e) {
            // ignore exceptions thrown during layout
        }
    }

    /**
     * Returns null when no adapter is set or the adapter is some other ExpandableListAdapter
     * implementation, in which case layoutChildren skips the notification.
     */
    private BaseExpandableListAdapter getExpandableAdapter() {
        ExpandableListAdapter expandableListAdapter = this.getExpandableListAdapter();
        if (expandableListAdapter instanceof BaseExpandableListAdapter) {
            return (BaseExpandableListAdapter) expandableListAdapter;
        }
        return null;
    }
}
