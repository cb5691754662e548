/*
 * Builds a login or registration input row from a layout: an optional left icon, a text field with
 * a hint, and an optional right icon whose taps either toggle password masking or clear the text.
 * The constructor reads XML attributes, then initView inflates the layout and applies them.
 * setRightClickMode must be called afterwards to wire the right icon, since no click listener is
 * set before it. mMode records whether the text is masked, and initView, setTextMode and
 * switchTextMode share it.
 */
package com.quarador.android.ouc.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quarador.android.ouc.R;

/**
 * 
 * 登录注册输入框控件
 *
 */
public class ImputBoxView extends LinearLayout implements View.OnClickListener {
    public static final String  TAG       = "ImputBoxView";

    public static final int     NORMAL    = 0;
    public static final int     PASSWORD  = 1;
    public static final int     POPUP     = 2;
    public static final int     SHOWPOPUP = 3;
    public static final int     USERIF    = 4;

    private Context             mContext;
    private ImageView           mIv_left; //左边的图片
    private ImageView           mIv_right; //右边的图片
    private RelativeLayout      mRl_right;
    private String              mHint; //Inpub框的提示语
    private EditText            mEt; //输入框
    private Drawable            mDrawable_left; //左边的图片
    private Drawable            mDrawable_right; //右边的图片
    private Drawable            mDrawable_right2; //右边的图片
    private int                 mMode;                                    //模式
    /**
     * Defaults to PASSWORD, but has no effect until setRightClickMode attaches the click
     * listeners.
     */
    private int                 mRightimagemode = PASSWORD;               //右边图片的点击模式
    private PopupWindow         pw;
    private ListAdapter         mListAdapter;

    public ImputBoxView(Context context) {
        this(context, null);
    }

    public ImputBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImputBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        // 获得属性
        TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.input_box, defStyle, 0);
        // getIndexCount covers only attributes actually present, so unset ones keep their null or
        // zero defaults; a missing mode leaves mMode at NORMAL.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = a.getIndex(i);
            switch (index) {
                case R.styleable.input_box_hint:
                    mHint = a.getString(index);
                    break;
                case R.styleable.input_box_left:
                    mDrawable_left = a.getDrawable(index);
                    break;
                case R.styleable.input_box_right:
                    mDrawable_right = a.getDrawable(index);
                    break;

                case R.styleable.input_box_right2:
                    mDrawable_right2 = a.getDrawable(index);
                    break;
                case R.styleable.input_box_mode:
                    mMode = a.getInt(index, NORMAL);
                    break;
            }
        }
        // initView runs after parsing so it sees every attribute read above.
        a.recycle();
        // 初始化View
        initView();
    }

    /**
     * 初始化
     */
    public void initView() {
        // Inflated without a parent, then added as the only child, filling this layout.
        View view = View.inflate(mContext, R.layout.imput_box, null);
        mIv_left = (ImageView) view.findViewById(R.id.imput_pic1);
        mIv_right = (ImageView) view.findViewById(R.id.imput_pic2);
        mRl_right = (RelativeLayout) view.findViewById(R.id.imput_right_rl);
        mEt = (EditText) view.findViewById(R.id.imput_text);
        if (mDrawable_left != null) {
            mIv_left.setImageDrawable(mDrawable_left);
        } else {
            mIv_left.setVisibility(View.GONE);
        }
        if (mDrawable_right != null) {
            mIv_right.setImageDrawable(mDrawable_right);
        } else {
            mIv_right.setVisibility(View.GONE);
        }

        if (mHint != null) {
            mEt.setHint(mHint);
        } else {
            mEt.setHint(null);
        }
        // Only PASSWORD sets up masking here; any other mode value leaves the text plainly
        // visible.
        if (mMode == PASSWORD) {
            setTextMode(PASSWORD);
            // Also marks the field's input type as password text, on top of the masking set just
            // above.
            mEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 获得输入框
     * 
     * @return
     */
    public EditText getEditText() {
        return mEt;
    }

    /**
     * 设置数据
     * 
     * @param str
     */
    public void setText(String str) {
        mEt.setText(str);
    }

    /**
     * 获得数据
     */
    public String getText() {
        // Surrounding spaces are dropped, so "  abc " gives "abc" and whitespace-only input gives
        // an empty string.
        if (mEt != null) {
            return mEt.getText().toString().trim();
        } else {
            return null;
        }
    }

    /**
     * 文字显示与否
     * 
     * @param mode
     *            NORMAL为显示，PASSWORD为隐藏
     */
    public void setTextMode(int mode) {
        // Values other than NORMAL and PASSWORD are ignored and leave mMode unchanged.
        switch (mode) {
            case NORMAL:
                mMode = NORMAL;
                mEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Places the caret after the last character once the transformation changes.
                mEt.setSelection(mEt.length());
                if (mDrawable_right != null) {
                    mIv_right.setImageDrawable(mDrawable_right);
                }
                break;
            case PASSWORD:
                mMode = PASSWORD;
                mEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEt.setSelection(mEt.length());
                // While masked, the right icon shows the second right image.
                if (mDrawable_right != null) {
                    mIv_right.setImageDrawable(mDrawable_right2);
                }
                break;
        }
    }

    /**
     * 设置右边的点击模式
     * 
     * @param mode
     *            PASSWORD(切换密码显示), USERIF(清空输入)
     */
    public void setRightClickMode(int mode) {
        // Listeners go on both the icon and the right-side RelativeLayout, and only when a right
        // image was given; without one, taps there do nothing.
        mRightimagemode = mode;
        if (mDrawable_right != null) {
            mIv_right.setOnClickListener(this);
            mRl_right.setOnClickListener(this);
        }

        // In USERIF mode the icon starts hidden and acts as a clear button. Each call in this mode
        // adds another text watcher, while the focus listener replaces any earlier one.
        if (USERIF == mode) {
            mIv_right.setVisibility(View.INVISIBLE);
            mEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the icon when the caret is past position 0; after clearing, the caret
                    // is at 0 and the icon hides.
                    if (mEt.getSelectionStart() > 0)
                        mIv_right.setVisibility(View.VISIBLE);
                    else
                        mIv_right.setVisibility(View.INVISIBLE);
                }
            });

            mEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving the field always hides the icon; gaining focus shows it only if text
                    // is present.
                    if (hasFocus) {
                        if (!TextUtils.isEmpty(mEt.getText()))
                            mIv_right.setVisibility(View.VISIBLE);
                        else
                            mIv_right.setVisibility(View.INVISIBLE);

                    } else {
                        mIv_right.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imput_pic2:
            case R.id.imput_right_rl:
                // Either view can receive the tap, so both ids land here; modes other than
                // PASSWORD and USERIF do nothing.
                if (mRightimagemode == PASSWORD)
                    switchTextMode(); //显示隐藏切换

                if (mRightimagemode == USERIF) {
                    // Clearing fires the USERIF text watcher, which hides the icon again.
                    ImputBoxView.this.getEditText().setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置文字的显示与隐藏
     */
    public void switchTextMode() {
        // Any mode other than NORMAL, such as PASSWORD or POPUP, switches to NORMAL.
        if (mMode == NORMAL) {
            setTextMode(PASSWORD);
            mMode = PASSWORD;
        } else {
            setTextMode(NORMAL);
            mMode = NORMAL;
        }
    }

    public void setPopupAdapter(ListAdapter adapter) {
        mListAdapter = adapter;

    }

    /**
     * 消除popwin
     */
    public void dismisspw() {
        // A window that exists but is not showing is kept and not set to null.
        if (pw != null) {
            if (pw.isShowing()) {
                pw.dismiss();
                pw = null;
            }
        }
    }
}
