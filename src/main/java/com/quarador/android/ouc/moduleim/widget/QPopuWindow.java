package com.quarador.android.ouc.moduleim.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 长按消息弹出的横向菜单（如 转发 | 复制），显示在给定坐标点的上方居中。
 */
public class QPopuWindow extends PopupWindow {

    public final Builder builder;
    private final Context mContext;

    private QPopuWindow(Context context) {
        super(context);
        mContext = context;
        builder = new Builder();
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new GradientDrawable());
    }

    /**
     * 每次返回一个新的弹窗
     */
    public static QPopuWindow getInstance(Context context) {
        return new QPopuWindow(context);
    }

    public interface OnPopuListItemClickListener {
        /**
         * @param anchorView     绑定的视图
         * @param anchorPosition 绑定的位置
         * @param which          点击的菜单项下标
         */
        void onPopuListItemClick(View anchorView, int anchorPosition, int which);
    }

    public class Builder {
        private View mAnchorView;
        private int mAnchorPosition;
        private String[] mItems = new String[0];
        private int mPointX;
        private int mPointY;
        private OnPopuListItemClickListener mListener;

        public Builder bindView(View view, int position) {
            mAnchorView = view;
            mAnchorPosition = position;
            return this;
        }

        public Builder setPopupItemList(String[] items) {
            mItems = items;
            return this;
        }

        /**
         * 弹窗底边中点的屏幕坐标
         */
        public Builder setPointers(int x, int y) {
            mPointX = x;
            mPointY = y;
            return this;
        }

        public Builder setOnPopuListItemClickListener(OnPopuListItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public QPopuWindow show() {
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.HORIZONTAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xE6333333);
            bg.setCornerRadius(dp(4));
            content.setBackground(bg);
            for (int i = 0; i < mItems.length; i++) {
                if (i > 0) {
                    View divider = new View(mContext);
                    divider.setBackgroundColor(0x66FFFFFF);
                    content.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                TextView item = new TextView(mContext);
                item.setText(mItems[i]);
                item.setTextColor(Color.WHITE);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                item.setPadding(dp(14), dp(8), dp(14), dp(8));
                final int which = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (mListener != null) {
                            mListener.onPopuListItemClick(mAnchorView, mAnchorPosition, which);
                        }
                    }
                });
                content.addView(item);
            }
            setContentView(content);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAtLocation(mAnchorView, Gravity.NO_GRAVITY,
                    mPointX - content.getMeasuredWidth() / 2, mPointY - content.getMeasuredHeight());
            return QPopuWindow.this;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
        }
    }
}
