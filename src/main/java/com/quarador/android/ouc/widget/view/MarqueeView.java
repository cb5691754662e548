/*
 * Shows a list of text notices one at a time in a ViewFlipper, flipping between them on a timer
 * with in and out animations. Appearance and timing come from the MarqueeViewStyle attributes read
 * in init. startWithList sets the notices directly, while startWithText waits for the first
 * layout, cuts one string into width-sized pieces and appends them. Both paths end in start, which
 * builds or reuses one TextView per index from mCacheView and begins flipping only when there are
 * at least two. Clicking a notice reports its index to an OnItemClickListener.
 */
package com.quarador.android.ouc.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.collection.ArrayMap;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper implements View.OnClickListener {

    private static final String TAG = "MarqueeView";
    /**
     * Notices being shown. startWithFixedWidth appends its pieces to this same list rather than
     * replacing it.
     */
    private List<? extends CharSequence> mNotices;
    private int mSize;
    /**
     * True between realStart and realStop, and it keeps flipping from being started twice.
     */
    private boolean mStarted;
    private Context mContext;
    /**
     * True only when the animation duration attribute is present. Otherwise the animations keep
     * the duration from their resources.
     */
    private boolean isSetAnimDuration = false;
    private int interval = 2000;
    private int animDuration = 500;
    private int textSize = AppUtil.getDimens(R.dimen.sp_14);
    private int textColor = Color.WHITE;
    private boolean singleLine = false;
    private int gravity;
    private static final int TEXT_GRAVITY_LEFT = 0;
    private static final int TEXT_GRAVITY_CENTER = 1;
    private static final int TEXT_GRAVITY_RIGHT = 2;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Notice count at the last rebuild, which start compares with the current count to choose
     * between rebuilding the children and only refreshing their text. It starts at 0, so the first
     * non-empty start always rebuilds.
     */
    private int mLastNoticeSize;

    /**
     * TextViews cached by notice index and reused across calls to start, so the view for index i
     * is created only once.
     */
    private final ArrayMap<Integer, TextView> mCacheView = new ArrayMap<>();

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept when the gravity attribute holds a value other than the three known ones.
        gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        init(context, attrs, 0);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Creates an empty list only if none was set. Each attribute that is not set keeps the field's
     * default from above.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        if (mNotices == null) {
            mNotices = new ArrayList<>();
        }
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        // Update our internal state from the attributes ...
        interval = a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        isSetAnimDuration = a.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        singleLine = a.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        animDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        if (a.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            textSize = (int) a.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
        }
        // The size, whether the default or from the attribute, passes through ScreenUnit.px2sp.
        // The resulting value is what setTextSize and the splitting in startWithFixedWidth use.
        textSize = ScreenUnit.px2sp(mContext, textSize);
        textColor = a.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        final int textGravity = a.getInt(R.styleable.MarqueeViewStyle_mvGravity, TEXT_GRAVITY_LEFT);
        switch (textGravity) {
            case TEXT_GRAVITY_LEFT:
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case TEXT_GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;
            case TEXT_GRAVITY_RIGHT:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }
        a.recycle();
        // Sets the delay between flips that startFlipping in realStart uses.
        setFlipInterval(interval);
    }

    /**
     * @param notice 给MarqueeView添加文本内容 手动设置宽度，保证每行内容在给定宽度内。如果长度过长：文本内容仍旧会换行，只不过是非正常换行。
     */
    public void startWithText(final String notice) {
        // Null or empty text is ignored and nothing starts.
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the text is split only once,
                // after layout has given the view a width.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startWithFixedWidth(notice, getWidth());
            }
        });
    }

    public void startWithList(List<? extends CharSequence> notices) {
        setNotices(notices);
        start();
    }

    public boolean start() {
        // A null or empty list does nothing and returns false.
        if (mNotices != null && mNotices.size() > 0) {
            mSize = mNotices.size();
            // Same count as the last rebuild: only the cached views' text is refreshed, the
            // existing children stay, flipping is not restarted and false is returned.
            if (mLastNoticeSize == mSize) {
                int before = mSize;
                for (int i = 0; i < before; i++) {
                    createTextView(mNotices.get(i), i);
                }
            } else {
                mLastNoticeSize = mSize;
                // Different count: all children are dropped and re-added from the cache as indexes
                // 0 to mSize-1, then flipping is started.
                removeAllViews();
                int before = mSize;
                for (int i = 0; i < before; i++) {
                    final TextView tv = createTextView(mNotices.get(i), i);
                    // Stores the index under the view's id as key, which onClick reads back with
                    // the same key.
                    tv.setTag(tv.getId(), i);
                    // Cached views keep their listener from earlier rebuilds, so it is set only
                    // once.
                    if (!tv.hasOnClickListeners()) {
                        tv.setOnClickListener(this);
                    }
                    addView(tv);
                }
                realStart();
                return true;
            }
        }

        return false;
    }

    public void realStart() {
        // A single notice is shown without flipping. Flipping starts only with two or more views
        // and when not already running.
        if (mSize > 1 && !mStarted) {
            startFlipping();
            addAnimation();
            mStarted = true;
        } else {
            PrintLog.e(TAG, "the ViewFlipper is not start because : size " + mSize + " started : " + mStarted);
        }
    }

    public void realStop() {
        if (mStarted) {
            stopFlipping();
            mStarted = false;
        } else {
            PrintLog.e(TAG, " the ViewFlipper is not started ");
        }
    }

    private void addAnimation() {
        Animation anim;
        // Animations are loaded only when none are set, so animations set from outside are kept
        // and a restart does not reload them.
        if (getInAnimation() == null) {
            anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
            if (isSetAnimDuration) {
                anim.setDuration(animDuration);
            }
            setInAnimation(anim);
        }
        if (getOutAnimation() == null) {
            anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
            if (isSetAnimDuration) {
                anim.setDuration(animDuration);
            }
            setOutAnimation(anim);
        }

    }

    public int getPosition() {
        // Reads the plain tag set in createTextView, which is the notice index of the view
        // currently shown.
        return (int) getCurrentView().getTag();
    }

    public List<? extends CharSequence> getNotices() {
        return mNotices;
    }

    public void setNotices(List<? extends CharSequence> notices) {
        // Replaces the list without touching the views, so start must be called to show it. A null
        // list leaves mSize at its previous value.
        mNotices = notices;
        if (mNotices != null) {
            mSize = mNotices.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The index was stored in start under the view's id key.
        final int position = (int) v.getTag(v.getId());
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, (TextView) v);
        }
    }

    /**
     * Splits the notice into chunks of maxNum characters, where maxNum is the width in dip divided
     * by the text size, at least 1. For example, a 300 dip width with text size 14 gives maxNum
     * 21, and a 50-character notice yields three pieces: 0-21, 21-42 and 42-50.
     */
    private void startWithFixedWidth(String notice, int width) {
        int noticLenght = notice.length();
        width = ScreenUnit.px2dip(mContext, width);
        int maxNum = Math.max(1, width / textSize);
        // A zero width throws, even though maxNum was already clamped to 1.
        if (width != 0) {
            int num = noticLenght / maxNum;
            boolean flag = noticLenght % maxNum != 0;
            int newNum = flag ? num + 1 : num;
            List<String> list = new ArrayList<>();
            // A notice that fits within one line is kept whole.
            if (noticLenght <= maxNum) {
                list.add(notice);
            } else {
                for (int a = 0; a < newNum; a++) {
                    // The last piece runs to the end of the string, so it may be shorter than
                    // maxNum.
                    if (a + 1 == newNum) {
                        list.add(notice.substring(a * maxNum, noticLenght));
                    } else {
                        list.add(notice.substring(a * maxNum, (a + 1) * maxNum));
                    }
                }
            }
            ((List<CharSequence>) mNotices).addAll(list);
            // The pieces are appended to any notices already present before start rebuilds or
            // refreshes the views.
            start();
        } else {
            throw new RuntimeException("Please set MarqueeView width !");
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases the drawing cache enabled in the constructor before the object is
            // collected.
            destroyDrawingCache();
        } finally {
            super.finalize();
        }

    }

    private TextView createTextView(CharSequence text, int i) {
        // A cached view is reused and gets new text only when its text differs, keeping the other
        // settings from its first creation.
        TextView tv = mCacheView.get(i);
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setGravity(gravity);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setText(text);
            tv.setTextColor(textColor);
            tv.setTextSize(textSize);
            tv.setSingleLine(singleLine);
            // The plain tag holds the index that getPosition reads.
            tv.setTag(i);
            tv.setTextSize(14);
            tv.setTextColor(Color.parseColor("#4C4C4C"));
            mCacheView.put(i, tv);
        } else if (!TextUtils.equals(tv.getText(), text)) {
            tv.setText(text);
        }
        return tv;
    }
}
