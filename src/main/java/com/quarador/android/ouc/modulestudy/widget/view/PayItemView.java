/*
 * A tappable payment-option row that inflates an item layout, adds it as a child, and shows a
 * checked or unchecked checkbox image. mCheckedStatus holds the state. switchStatus flips it and
 * swaps the image, and it notifies the OnPayItemListener only when called from a tap. setChecked
 * goes through the same flip silently. setClickable and setUnChecked act on the inner row, not on
 * this view.
 */
package com.quarador.android.ouc.modulestudy.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.pay.OnPayItemListener;

/**
 * 支付项
 */
public class PayItemView extends RelativeLayout implements View.OnClickListener{

    private Context mContext;
    private RelativeLayout mRlrootview;
    private ImageView mIvicon;
    private TextView mTvname;
    private ImageView mIvcheckbox;
    private TextView mTvdetail;
    /**
     * Starts false. Until the first switch, the checkbox shows whatever image the inflated layout
     * gives it.
     */
    private boolean mCheckedStatus;
    private OnPayItemListener mListener;

    public PayItemView(Context context) {
        super(context);
        init(context);
    }
    public PayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public PayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;

        initView();
        initEvent();
    }

    private void initView(){

        // With a null root, the layout_* attributes on the inflated root are not applied before
        // addView.
        View mLayout = View.inflate(mContext, R.layout.modulestudy_item_payitemview, null);

        mRlrootview = mLayout.findViewById(R.id.item_payment_rl);
        mIvicon = mLayout.findViewById(R.id.item_payment_iv);
        mTvname = mLayout.findViewById(R.id.item_payment_name);
        mIvcheckbox = mLayout.findViewById(R.id.item_payment_checkbox);
        mTvdetail = mLayout.findViewById(R.id.item_payment_detail);

        addView(mLayout);
    }

    private void initEvent(){
        // Taps are taken on the inner row, so only touches on that row toggle the state.
        mRlrootview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_payment_rl) {
            switchStatus(true);
        }
    }

    public void setImage(int icon){
        mIvicon.setImageResource(icon);
    }

    public void setName(String name){
        mTvname.setText(name);
    }

    public void setOnPayItemListener(OnPayItemListener listener){
        mListener = listener;
    }

    public boolean isChecked(){
        return mCheckedStatus;
    }

    public void setChecked(boolean checked) {
        // Returns early when nothing changes, so the image is not refreshed in that case.
        if(mCheckedStatus == checked) return;
        // Stores the opposite value so that switchStatus flips it back to the requested one and
        // sets the matching image. For example, setChecked(true) from false stores false, then
        // switchStatus sets the checked image and true. Passing false keeps the listener from
        // firing.
        mCheckedStatus = !checked;
        switchStatus(false);
    }

    public void setRightText(String restText){
        mTvdetail.setVisibility(VISIBLE);
        // Makes the detail text visible and wraps the value in full-width parentheses.
        mTvdetail.setText("（" + restText + "）");
    }

    public void setUnChecked() {
        // Hides the checkbox and stops taps, but mCheckedStatus keeps its current value.
        mRlrootview.setClickable(false);
        mIvcheckbox.setVisibility(GONE);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Forwards to the inner row, which receives the clicks. This view's own clickable flag is
        // not changed by this override.
        mRlrootview.setClickable(clickable);
    }

    /**
     * bool is true only for user taps. Only then is the listener told the new state.
     */
    private void switchStatus(boolean bool){
        if(mCheckedStatus){
            mIvcheckbox.setImageResource(R.drawable.modulestudy_checkbox_unchecked);
            mCheckedStatus = false;
            if(mListener != null && bool)
                mListener.onCheck(PayItemView.this,false);
        }else{
            mIvcheckbox.setImageResource(R.drawable.modulestudy_checkbox_checked);
            mCheckedStatus = true;
            if(mListener != null && bool)
                mListener.onCheck(PayItemView.this,true);
        }
    }

}
