/*
 * Builds a single-line input field from an inflated layout that holds an optional left icon, an
 * EditText and right-side icons, configured from the input_box XML attributes read in the
 * constructor. The constructor has to parse those attributes before initView runs, because
 * initView sets icon visibility, the hint and the initial masking from the fields they fill.
 * setTextMode and switchTextMode move between plain and masked text and swap the right icon to
 * match. setRightClickMode wires the right icons either to toggle masking or to clear the text,
 * and shows them only when there is text. mMode and mRightimagemode are the shared state that
 * onClick reads to pick an action.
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
 * Acts as its own click listener for the right icon, its container and the second right icon, and
 * onClick tells them apart by view id.
 */
public class ImputBoxView3 extends LinearLayout implements View.OnClickListener {

    //默认显示正常的文本
    public static final int NORMAL = 0;
    //显示为密码
    public static final int PASSWORD = 1;
    //弹出列表
    public static final int POPUP = 2;
    //弹出列表
    public static final int SHOWPOPUP = 3;
    //是否显示用户名图标,显示文本时才显示图标
    public static final int USERIF = 4;

    private ImageView mIv_left;
    private Drawable mDrawable_left;
    private ImageView mIv_right;
    /**
     * Shown on mIv_right in NORMAL mode, while setTextMode swaps in mDrawable_right2 for PASSWORD.
     * A non-null value here is also the condition for enabling any right-icon clicks.
     */
    private Drawable mDrawable_right;
    private ImageView mIv_right2;
    private Drawable mDrawable_right2;
    private Drawable mDrawable_right3;

    //镶嵌在右边的图片容器
    private RelativeLayout mRl_right;
    private EditText mEt;
    private String mHint;
    /**
     * Current text mode, NORMAL or PASSWORD. It is set from the mode attribute, kept in step by
     * setTextMode, and read by switchTextMode to decide which way to toggle.
     */
    private int mMode;
    /**
     * Right-icon behaviour chosen by setRightClickMode, where PASSWORD toggles masking and USERIF
     * clears the text. onClick reads it.
     */
    private int mRightimagemode = PASSWORD;
    private PopupWindow pw;
    private ListAdapter mListAdapter;

    public static final String TAG = "ImputBoxView";

    private final Context mContext;

    public ImputBoxView3(Context context) {
        this(context, null);
    }

    public ImputBoxView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here with a null AttributeSet and zero style, so no
     * attributes are found and the fields keep their defaults.
     */
    public ImputBoxView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        TypedArray array = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.input_box,
                defStyleAttr, 0);

        // Only attributes actually present are iterated, so a missing hint or drawable leaves its
        // field null, which initView treats as hide or clear.
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            switch (index) {
                case R.styleable.input_box_hint:
                    mHint = array.getString(index);
                    break;
                //左边图标
                case R.styleable.input_box_left:
                    mDrawable_left = array.getDrawable(index);
                    break;
                //右边图标
                case R.styleable.input_box_right:
                    mDrawable_right = array.getDrawable(index);
                    break;
                case R.styleable.input_box_right2:
                    mDrawable_right2 = array.getDrawable(index);
                    break;
                case R.styleable.input_box_mode:
                    // When the mode attribute is absent, mMode stays NORMAL.
                    mMode = array.getInt(index, NORMAL);
                    break;
                default:
                    break;
            }
        }
        // The TypedArray goes back to the pool here and must not be read afterwards.
        array.recycle();

        // Runs last so it sees the parsed hint, drawables and mode.
        initView();
    }

    public void initView() {
        // Inflated without a parent and then added below with MATCH_PARENT params, so the layout
        // fills this LinearLayout.
        View v = View.inflate(mContext, R.layout.imput_box3, null);
        mIv_left = (ImageView) v.findViewById(R.id.imput_pic1);
        mIv_right = (ImageView) v.findViewById(R.id.imput_pic2);
        mIv_right2 = (ImageView) v.findViewById(R.id.imput_pic3);
        mRl_right = (RelativeLayout) v.findViewById(R.id.imput_right_rl);
        mEt = (EditText) v.findViewById(R.id.imput_text);
        // A null drawable hides the icon with GONE, so it takes no space.
        if (mDrawable_left != null) {
            mIv_left.setImageDrawable(mDrawable_left);
        } else {
            mIv_left.setVisibility(GONE);
        }
        if (mDrawable_right != null) {
            mIv_right.setImageDrawable(mDrawable_right);
        } else {
            mIv_right.setVisibility(GONE);
        }

        if (mHint != null) {
            mEt.setHint(mHint);
        } else {
            // Passing null clears any hint that the layout itself defines.
            mEt.setHint(null);
        }
        // Only PASSWORD triggers setup here, and any other mode leaves the inflated input type and
        // transformation as they are. The input type also marks the field as a password for the
        // keyboard.
        if (mMode == PASSWORD) {
            setTextMode(PASSWORD);
            mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(v, param);
    }

    public EditText getEditText() {
        return mEt;
    }

    public void setText(String text) {
        mEt.setText(text);
    }

    public String getText() {
        // Trims surrounding whitespace, so "  ab " returns "ab".
        return mEt != null ? mEt.getText().toString().trim() : null;
    }

    /**
     * A mode other than NORMAL or PASSWORD matches no case and changes nothing.
     */
    public void setTextMode(int mode) {
        switch (mode) {
            case NORMAL:
                mMode = NORMAL;
                mEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Keeps the caret at the end of the text after the transformation changes.
                mEt.setSelection(mEt.length());
                if (mDrawable_right != null) {
                    mIv_right.setImageDrawable(mDrawable_right);
                }
                break;
            case PASSWORD:
                mMode = PASSWORD;
                mEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEt.setSelection(mEt.length());
                // The masked state shows mDrawable_right2 on the same right icon, but only when a
                // right drawable was supplied.
                if (mDrawable_right != null) {
                    mIv_right.setImageDrawable(mDrawable_right2);
                }
                break;
        }
    }

    /**
     * Click listeners are attached only when a right drawable exists, so without one the right
     * icons ignore taps. Each call adds another TextWatcher, while the focus listener replaces any
     * earlier one, including one set through getEditText.
     */
    public void setRightClickMode(int i) {
        mRightimagemode = i;
        if (mDrawable_right != null) {
            mIv_right.setOnClickListener(this);
            mRl_right.setOnClickListener(this);
            mIv_right2.setOnClickListener(this);
        }
        if (USERIF == i) {
            // In USERIF mode the icon starts INVISIBLE, keeping its space, and appears once text
            // is entered.
            mIv_right.setVisibility(INVISIBLE);
            mEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(mEt.getText())) {
                        mIv_right.setVisibility(VISIBLE);
                    } else {
                        mIv_right.setVisibility(INVISIBLE);
                    }
                }
            });

            mEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus hides the icon even when text remains, so on focus changes it
                    // shows only while focused with non-empty text.
                    if (hasFocus && !TextUtils.isEmpty(mEt.getText())) {
                        mIv_right.setVisibility(VISIBLE);
                    } else {
                        mIv_right.setVisibility(INVISIBLE);
                    }
                }
            });
        } else if (PASSWORD == i) {
            // In PASSWORD mode the whole right container goes GONE when the text is empty, while
            // mIv_right2 inside it is only INVISIBLE.
            mEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(mEt.getText())) {
                        mRl_right.setVisibility(VISIBLE);
                        mIv_right2.setVisibility(VISIBLE);
                    } else {
                        mRl_right.setVisibility(GONE);
                        mIv_right2.setVisibility(INVISIBLE);
                    }
                }
            });

            mEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && !TextUtils.isEmpty(mEt.getText())) {
                        mRl_right.setVisibility(VISIBLE);
                        mIv_right2.setVisibility(VISIBLE);
                    } else {
                        mRl_right.setVisibility(GONE);
                        mIv_right2.setVisibility(INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The right icon and its container share one action chosen by mRightimagemode: PASSWORD
        // toggles masking and USERIF clears the text, and any other value does nothing.
        switch (v.getId()){
            case R.id.imput_pic2:
            case R.id.imput_right_rl:
                if(mRightimagemode == PASSWORD){
                    switchTextMode();
                } else if(mRightimagemode == USERIF){
                    getEditText().setText("");
                }
                break;
            // The second right icon clears the text whatever the mode.
            case R.id.imput_pic3:
                getEditText().setText("");
                break;
        }
    }

    /**
     * Any mode other than NORMAL, including an unknown value, switches to NORMAL.
     */
    public void switchTextMode() {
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
     * The popup is dismissed and dropped only when it exists and is showing. One that exists but
     * is hidden is kept.
     */
    public void dismisspw() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
            pw = null;
        }

    }

}
