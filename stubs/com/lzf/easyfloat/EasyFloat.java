/*
 * Stands in for EasyFloat (com.github.princekin-f:EasyFloat, served by no registry): a view inflated
 * from a layout and shown, under a tag, over the content of an activity at a given place; found and
 * dismissed again by that tag.
 */
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public final class EasyFloat {

    /** The shown floats by tag (null for one shown without a tag). */
    private static final Map<String, View> sFloats = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The float shown under this tag, or null. */
    public static View getFloatView(Activity activity, String tag) {
        return sFloats.get(tag);
    }

    /** Dismisses the float shown under this tag. */
    public static void dismiss(Activity activity, String tag) {
        View view = sFloats.remove(tag);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Dismisses the float shown without a tag. */
    public static void dismiss() {
        dismiss(null, null);
    }

    public static final class Builder {
        private final Activity mActivity;
        private int mLayoutId;
        private String mTag;
        private int mX;
        private int mY;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setLayout(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        /** The float shows and leaves without animation. */
        public Builder setAnimator(Object animator) {
            return this;
        }

        /** Where the float's top left corner goes, in pixels from the top left of the activity's content. */
        public Builder setLocation(int x, int y) {
            mX = x;
            mY = y;
            return this;
        }

        /** Shows the float, in place of one shown under the same tag. */
        public void show() {
            dismiss(mActivity, mTag);
            FrameLayout content = mActivity.findViewById(android.R.id.content);
            View view = LayoutInflater.from(mActivity).inflate(mLayoutId, content, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = mX;
            params.topMargin = mY;
            content.addView(view, params);
            sFloats.put(mTag, view);
        }
    }
}
