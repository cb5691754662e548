/*
 * Shows a picker dialog anchored to the bottom of the screen: a full-screen dimmed overlay holding
 * a title bar, a divider and a StandardWheelView. The title bar has cancel, the current value and
 * confirm. initUI builds every view in the constructor, and setData then fills the wheel and shows
 * the list's first entry as the value. As the wheel settles, MyOnWheelViewListener updates the
 * value text and selectIndex. Confirm passes selectIndex to the OnClickIndexListener and then
 * closes the dialog, while cancel or a tap on the overlay closes it without a callback.
 */
package com.solmera.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.longriseweexlibrary.R;

import java.util.List;

public class PopListDialogView extends Dialog {
    private StandardWheelView wheelView;
    /**
     * Index into the list given to setData. It stays 0 until the wheel reports a selection, so
     * confirming without scrolling reports the first entry.
     */
    private int selectIndex = 0;
    private TextView valueTextView;
    private OnClickIndexListener onClickIndexListener;

    /**
     * 初始化
     *
     * @param context
     */
    public PopListDialogView(Context context) {
        super(context, R.style.framework_quarador_alertdialog);
        this.initUI(context);
    }

    /**
     * 设置实现接口
     *
     * @param listener OnClickIndexListener回调接口实例
     */
    public void setOnClickIndexListener(OnClickIndexListener listener) {
        this.onClickIndexListener = listener;
    }

    /**
     * 设置数据
     */
    public void setData(List<String> lists) {
        // A null or empty list only hides the wheel; the value text and the wheel's previous rows
        // stay as they were.
        if (lists != null && lists.size() > 0) {
            if (valueTextView != null) {
                String val = lists.get(0);
                if (val != null) {
                    valueTextView.setText(val);
                }
            }
            if (wheelView != null) {
                // Relies on initUI having run first. By then the wheel's offset is set and the
                // wheel sits in a LinearLayout, whose params StandardWheelView casts while sizing
                // itself.
                wheelView.setItems(lists);
                wheelView.setVisibility(View.VISIBLE);
            }
        } else {
            if (wheelView != null) {
                wheelView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initUI(final Context context) {
        LinearLayout main_layout = new LinearLayout(context);
        main_layout.setGravity(Gravity.BOTTOM);
        // The overlay fills the screen; taps on it that no clickable child consumes close the
        // dialog.
        main_layout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                PopListDialogView.this.cancel();
            }
        });
        // An ARGB colour with partial alpha, which dims the content behind the panel.
        main_layout.setBackgroundColor(Color.parseColor("#88000000"));
        main_layout.setOrientation(LinearLayout.VERTICAL);
        // Height of the title bar; cancel and confirm are square cells of this size. At density
        // 2.0, 47dp becomes (int)(94 + 0.5) = 94 px.
        int layout_height = dip2px(context, 47F);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setBackgroundColor(Color.WHITE);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Clickable so that taps on the bar are consumed here and do not reach the overlay's
        // cancel listener.
        titleLayout.setClickable(true);
        main_layout.addView(titleLayout, ViewGroup.LayoutParams.MATCH_PARENT, layout_height);
        TextView cancelTextView = new TextView(context);
        cancelTextView.setText("取消");
        cancelTextView.setGravity(Gravity.CENTER);
        cancelTextView.setTextSize(UIManager.getInstance().FontSize15);
        cancelTextView.setTextColor(Color.parseColor("#444444"));
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopListDialogView.this.cancel();
            }
        });
        titleLayout.addView(cancelTextView, layout_height, layout_height);
        valueTextView = new TextView(context);
        valueTextView.setText("");
        valueTextView.setGravity(Gravity.CENTER);
        valueTextView.setTextSize(UIManager.getInstance().FontSize16);
        valueTextView.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 gives the value text all the width left between the two square buttons.
        lp1.weight = 1F;
        titleLayout.addView(valueTextView, lp1);
        TextView confirmTextView = new TextView(context);
        confirmTextView.setText("确定");
        confirmTextView.setGravity(Gravity.CENTER);
        confirmTextView.setTextSize(UIManager.getInstance().FontSize15);
        confirmTextView.setTextColor(Color.parseColor("#2296E7"));
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, confirm just closes the dialog.
                if (onClickIndexListener != null)
                    onClickIndexListener.onClickIndex(selectIndex);
                PopListDialogView.this.cancel();
            }
        });
        titleLayout.addView(confirmTextView, layout_height, layout_height);
        View lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#DADADA"));
        // Clickable for the same reason as the title bar.
        lineView.setClickable(true);
        main_layout.addView(lineView, ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 1F));
        wheelView = new StandardWheelView(context);
        // Two blank rows pad each end, so five rows are visible and the middle row is the
        // selection. MyOnWheelViewListener subtracts this same 2.
        wheelView.setOffset(2);
        wheelView.setOnWheelViewListener(new MyOnWheelViewListener());
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 210));
        main_layout.addView(wheelView, lp);
        wheelView.setBackgroundColor(Color.WHITE);
        // Sizes the content to the full screen, so the overlay covers it and gravity BOTTOM pins
        // the panel down.
        setContentView(main_layout, new LinearLayout.LayoutParams(getScreenWidth(context), getScreenHeight(context)));
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 1.5 gives
        // (int)2.0 = 2, where plain truncation would give 1.
        return (int) (dpValue * scale + 0.5f);
    }

    private int getScreenWidth(Context context) {
        if (context == null)
            return -1;
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight(Context context) {
        if (context == null)
            return -1;
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Carries wheel selections into this dialog's value text and selectIndex.
     */
    private class MyOnWheelViewListener extends StandardWheelView.OnWheelViewListener {
        @Override
        public void onSelected(StandardWheelView view, int selectedIndex, String item) {
            if (valueTextView != null)
                valueTextView.setText(item);
            // 减去轮子的偏移量（setOffset(2)）
            selectIndex = selectedIndex - 2;
        }

    }

    /**
     * OnClickIndexListener 回调接口，需实现index方法时获取参数
     */
    public interface OnClickIndexListener {
        /**
         * 获取选中的数据
         *
         * @param selectIndex 选中的下标
         */
        void onClickIndex(int selectIndex);
    }
}
