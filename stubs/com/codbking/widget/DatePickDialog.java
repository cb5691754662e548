/*
 * Stands in for codbking PickTime's DatePickDialog (com.github.codbking:PickTime, served by no
 * registry): a dialog at the bottom of the screen with wheels (android.widget.NumberPicker) for the
 * fields of its DateType, starting at the current time, and a line showing the picked date;
 * confirming hands the date to the OnSureLisener.
 */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {

    private DateType mType = DateType.TYPE_YMDHM;
    private int mYearLimit = 10;
    private String mMessageFormat = "yyyy-MM-dd HH:mm";
    private OnSureLisener mOnSureLisener;
    private OnChangeLisener mOnChangeLisener;

    private final Calendar mCalendar = Calendar.getInstance();
    private TextView mMessage;
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;

    public DatePickDialog(Context context) {
        super(context);
    }

    /** The year wheel reaches this many years before and after the current one. */
    public void setYearLimt(int yearLimit) {
        mYearLimit = yearLimit;
    }

    public void setType(DateType type) {
        mType = type;
    }

    /** The pattern (SimpleDateFormat) of the line that shows the picked date. */
    public void setMessageFormat(String messageFormat) {
        mMessageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        mOnChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        mOnSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        TextView sure = new TextView(context);
        sure.setText("确定");
        bar.addView(cancel);
        bar.addView(mMessage, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        int year = mCalendar.get(Calendar.YEAR);
        boolean date = mType != DateType.TYPE_HM;
        boolean time = mType != DateType.TYPE_YMD;
        if (date) {
            mYear = wheel(wheels, year - mYearLimit, year + mYearLimit, year);
            mMonth = wheel(wheels, 1, 12, mCalendar.get(Calendar.MONTH) + 1);
            mDay = wheel(wheels, 1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        if (time) {
            mHour = wheel(wheels, 0, 23, mCalendar.get(Calendar.HOUR_OF_DAY));
            mMinute = wheel(wheels, 0, 59, mCalendar.get(Calendar.MINUTE));
        }
        root.addView(wheels);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnSureLisener != null) {
                    mOnSureLisener.onSure(mCalendar.getTime());
                }
            }
        });
        showMessage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private NumberPicker wheel(LinearLayout wheels, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelChanged();
            }
        });
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void onWheelChanged() {
        if (mYear != null) {
            // the day wheel keeps to the days of the picked month
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.YEAR, mYear.getValue());
            mCalendar.set(Calendar.MONTH, mMonth.getValue() - 1);
            int days = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            mDay.setMaxValue(days);
            mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), days));
        }
        if (mHour != null) {
            mCalendar.set(Calendar.HOUR_OF_DAY, mHour.getValue());
            mCalendar.set(Calendar.MINUTE, mMinute.getValue());
        }
        showMessage();
        if (mOnChangeLisener != null) {
            mOnChangeLisener.onChanged(mCalendar.getTime());
        }
    }

    private void showMessage() {
        mMessage.setText(new SimpleDateFormat(mMessageFormat, Locale.getDefault()).format(mCalendar.getTime()));
    }
}
