/*
 * Payment-option row made of a radio button, an icon and a label, configured from XML attributes
 * and inflated into this RelativeLayout. After inflation the checked state lives on the radio
 * button, which setChecked and isChecked read and write.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.ouc.R;

public class SelectPayView extends RelativeLayout {


    private String mText = "";
    private int mTextColor;
    /**
     * Default size in sp, converted to pixels when the attribute is absent.
     */
    private int mTextSize = 15;
    private Drawable mDrawable;
    private boolean mChecked;

    private RadioButton mCheck;
    private ImageView mIv;
    private TextView mTv;

    /**
     * Passes null attrs and never calls initView, so the child views stay null; setChecked and
     * isChecked check for that.
     */
    public SelectPayView(Context context) {
        super(context, null);
    }

    public SelectPayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position, so indices 0 to 4 must match the order of
        // R.styleable.SelectPayView; a missing color becomes 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectPayView);
        mText = ta.getString(2);
        mTextColor = ta.getColor(3, 0);
        // For example, the default 15sp at a font scale of 2 becomes 30px, which initView applies
        // with COMPLEX_UNIT_PX so it is not scaled a second time.
        mTextSize = ta.getDimensionPixelSize(4,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                mTextSize,
                getResources().getDisplayMetrics()));
        mDrawable = ta.getDrawable(1);
        mChecked = ta.getBoolean(0, false);
        ta.recycle();

        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.thhp_selectpayview_child, this, true);
        mCheck = (RadioButton) v.findViewById(R.id.iv_alibaba_phhpdetail);
        mCheck.setChecked(mChecked);

        mIv = (ImageView)v.findViewById(R.id.iv_selcetpayview);
        mIv.setImageDrawable(mDrawable);

        mTv = (TextView) v.findViewById(R.id.tv_selectpayview);
        mTv.setText(mText);
        mTv.setTextColor(mTextColor);
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    public void setChecked(boolean isChecked){
        if (mCheck != null){
            mCheck.setChecked(isChecked);
        }
    }

    /**
     * Returns false when the radio button was never inflated.
     */
    public boolean isChecked(){
        return mCheck == null ? false : mCheck.isChecked();
    }
}
