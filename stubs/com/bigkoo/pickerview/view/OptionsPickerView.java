/*
 * Stands in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView, served
 * by no registry): a dialog at the bottom of the screen with a title bar (cancel, title, submit)
 * and one or two linked wheels (android.widget.NumberPicker); submit hands the picked indexes to
 * the builder's OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder.Options mOptions;
    private final Dialog mDialog;
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private List<T> mItems1;
    private List<List<T>> mItems2;

    public OptionsPickerView(OptionsPickerBuilder.Options options) {
        mOptions = options;
        Context context = options.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.titleBgColor);
        int padding = dp(context, 12);
        bar.setPadding(padding, padding, padding, padding);
        TextView cancel = text(context, options.cancelText, options.cancelColor, options.subCalSize);
        TextView title = text(context, options.titleText, options.titleColor, options.titleSize);
        title.setGravity(Gravity.CENTER);
        final TextView submit = text(context, options.submitText, options.submitColor, options.subCalSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setBackgroundColor(options.bgColor);
        mWheel1 = wheel(context);
        mWheel2 = wheel(context);
        mWheel2.setVisibility(View.GONE);
        wheels.addView(mWheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mWheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showItems2(newVal, mOptions.restoreItem ? 0 : mWheel2.getValue());
            }
        });

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(options.outSideCancelable);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptions.listener != null) {
                    mOptions.listener.onOptionsSelect(mWheel1.getValue(),
                            mWheel2.getVisibility() == View.VISIBLE ? mWheel2.getValue() : 0, 0, submit);
                }
                mDialog.dismiss();
            }
        });
    }

    /** One wheel of choices. */
    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    /** Two wheels: the second shows the list at the first wheel's index. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        mItems1 = options1Items;
        mItems2 = options2Items;
        mWheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        show(mWheel1, options1Items, mOptions.option1);
        showItems2(mWheel1.getValue(), 0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        mOptions.option1 = option1;
        show(mWheel1, mItems1, option1);
        showItems2(mWheel1.getValue(), option2);
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(OptionsPickerView.this);
            }
        });
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void showItems2(int index1, int option2) {
        if (mItems2 != null) {
            show(mWheel2, index1 < mItems2.size() ? mItems2.get(index1) : null, option2);
        }
    }

    private void show(NumberPicker wheel, List<?> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // the displayed values must match the range, so they go before a range change and after it
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        // a range change may turn wrapping back on
        wheel.setWrapSelectorWheel(wheel == mWheel1 ? mOptions.cyclic1 : mOptions.cyclic2);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    private NumberPicker wheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(mOptions.textColorCenter);
            if (mOptions.contentTextSize > 0) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        mOptions.contentTextSize, context.getResources().getDisplayMetrics()));
            }
        }
        return wheel;
    }

    private static TextView text(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        if (sizeSp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
        return view;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
