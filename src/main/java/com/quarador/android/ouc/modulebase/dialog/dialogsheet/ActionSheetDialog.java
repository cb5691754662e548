package com.quarador.android.ouc.modulebase.dialog.dialogsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.utils.ScreenUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：若干选项加一个“取消”按钮。
 * 用法：new ActionSheetDialog(context).builder().addSheetItem(...).setOnCancelListener(...).show()
 * 选项的序号 which 从 1 开始，按添加顺序。
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Black("#333333"), Blue("#037BFF");

        private final String mColor;

        SheetItemColor(String color) {
            mColor = color;
        }

        public int getColor() {
            return Color.parseColor(mColor);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public interface OncancelListener {
        void onCancel();
    }

    private static final int ITEM_HEIGHT_DP = 50;
    private static final int TEXT_SIZE_SP = 17;
    /** 选项较多时列表最多占屏幕高度的一半，可滚动 */
    private static final float MAX_LIST_HEIGHT_RATIO = 0.5f;

    private final Context mContext;
    private final List<SheetItem> mSheetItems = new ArrayList<>();
    private Dialog mDialog;
    private LinearLayout mItemsLayout;
    private TextView mCancelView;
    private OncancelListener mCancelListener;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        ScrollView scrollView = new ScrollView(mContext);
        mItemsLayout = new LinearLayout(mContext);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mItemsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mCancelView = createItemView("取消", SheetItemColor.Black.getColor());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUnit.dip2px(mContext, ITEM_HEIGHT_DP));
        cancelParams.topMargin = ScreenUnit.dip2px(mContext, 8);
        root.addView(mCancelView, cancelParams);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
            }
        });

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setCancelColor(SheetItemColor color) {
        mCancelView.setTextColor((color == null ? SheetItemColor.Black : color).getColor());
        return this;
    }

    public ActionSheetDialog setOnCancelListener(OncancelListener listener) {
        mCancelListener = listener;
        return this;
    }

    /**
     * @param color 为 null 时用 Blue
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        mSheetItems.add(new SheetItem(strItem, color == null ? SheetItemColor.Blue : color, listener));
        return this;
    }

    public void show() {
        setSheetItems();
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private void setSheetItems() {
        mItemsLayout.removeAllViews();
        int itemHeight = ScreenUnit.dip2px(mContext, ITEM_HEIGHT_DP);
        int maxHeight = (int) (ScreenUnit.getHeight(mContext) * MAX_LIST_HEIGHT_RATIO);
        if (mSheetItems.size() * itemHeight > maxHeight) {
            ((View) mItemsLayout.getParent()).getLayoutParams().height = maxHeight;
        }
        for (int i = 0; i < mSheetItems.size(); i++) {
            final int index = i + 1;
            final SheetItem item = mSheetItems.get(i);
            TextView textView = createItemView(item.name, item.color.getColor());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            // 选项之间留 1px 的分隔线
            if (i > 0) {
                params.topMargin = 1;
            }
            mItemsLayout.addView(textView, params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onClick(index);
                    }
                    mDialog.dismiss();
                }
            });
        }
    }

    private TextView createItemView(String text, int color) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    private static final class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
