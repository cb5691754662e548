/*
 * Shows a full-screen, title-less overlay whose content is chosen by the int extra "type", and
 * closes without a transition animation. Depending on the type it draws a highlight circle at the
 * position in the "location" extra, inflates a home guide with its own close button, or shows a
 * static image; some types also close on their own after a countdown. It ends by a tap on the root
 * layout, by the timer finishing, or by the back key. The tap and the timer share the isZYX flag,
 * so a ShowTipsEvent is posted at most once, and only for the poster type.
 */
package com.quarador.android.ouc.plugins.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.ShowTipsEvent;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.widget.view.CustomerServiceGuideView;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示引导页的界面
 */
public class TipsActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TipsActivity";

    /* 隐藏在右上角的提示框*/
    public static final int BYSHARE_TIPS = 13;
    public static final int HOME_ZYX = 1002;
    public static final int HOME_FRAGMENT = 14;
    public static final int HOME_POSTER = 1001;

    private RelativeLayout mRlrootview;
    private ImageView mIv;
    /**
     * Defaults to 0 when the starter passes no type; 0 matches no case in initView, so nothing
     * extra is drawn and the screen closes on tap.
     */
    private int mType;
    /**
     * Screen coordinates for the share highlight, read only for BYSHARE_TIPS; null when the extra
     * is absent.
     */
    private int[] mLocations;

    /**
     * Kept so a tap or onDestroy can cancel a running countdown before its onFinish calls finish a
     * second time.
     */
    private CountDownTimer mTimer;
    /**
     * Set only for HOME_POSTER; when true, the closing path posts a ShowTipsEvent and clears the
     * flag so the event goes out once.
     */
    private boolean isZYX = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tips);
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        mLocations = intent.getIntArrayExtra("location");
        initView();
        PrintLog.e(TAG, "mType: " + mType);
    }

    private void initView() {
        mRlrootview = (RelativeLayout) findViewById(R.id.tips_rootview);
        // The root click listener is attached before the switch, so homeFragmentGuideView can
        // remove it again for the home guide.
        initEvent();
        mIv = (ImageView) findViewById(R.id.tips_iv);
        mIv.setScaleType(ImageView.ScaleType.FIT_XY);
        switch (mType) {
            case BYSHARE_TIPS://右上角分享提示
                // Hides the image and overlays the guide view with its circle at mLocations, then
                // closes after three seconds, because isZYX is still false here.
                toShowCSGuideView(BYSHARE_TIPS);
                toCountdown();
                break;
            case HOME_FRAGMENT:
                homeFragmentGuideView();
                break;
            case HOME_POSTER:
                // No timer is started for the poster type, so it stays until tapped or closed with
                // back; only the tap posts the event.
                isZYX = true;
                break;
            case HOME_ZYX:
                // isZYX is false on this path, so the countdown lasts 3000 ms rather than 5000.
                toCountdown();
                break;
            case 7:
                mIv.setImageResource(R.drawable.page07);
                break;
        }
    }

    private void initEvent() {
        mRlrootview.setOnClickListener(this);
    }

    /**
     * Cancels and drops the timer before finishing, so its onFinish cannot run later and close or
     * post a second time.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tips_rootview) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            finish();
            //去掉进入动画和退出动画
            overridePendingTransition(0, 0);
            if (isZYX) {
                // Clearing the flag before posting keeps a later timer finish from posting a
                // second event.
                isZYX = false;
                EventBus.getDefault().post(new ShowTipsEvent(true) );
            }
        }
    }

    private void toShowCSGuideView(int tag) {
        mIv.setVisibility(View.GONE);
        CustomerServiceGuideView csgv = new CustomerServiceGuideView(this);
        //分享提示
        if (tag == BYSHARE_TIPS) {
            csgv.setCircleLocation(mLocations, CustomerServiceGuideView.GuideType.BYSHARE_TIPS);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRlrootview.addView(csgv, lp);
    }

    private void toCountdown() {
        // The delay is 5000 ms when isZYX is set and 3000 ms otherwise; the one-second ticks have
        // no work attached.
        long timer = isZYX ? 5000 : 3000;
        mTimer = new CountDownTimer(timer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finish();
                //去掉进入动画和退出动画
                overridePendingTransition(0, 0);
                if (isZYX) {
                    isZYX = false;
                    EventBus.getDefault().post(new ShowTipsEvent(true));
                }
            }
        };
        mTimer.start();
    }

    /**
     * With the root click removed, only the guide's button closes this screen, and the back key
     * still works through onKeyDown.
     */
    private void homeFragmentGuideView() {
        mIv.setVisibility(View.GONE);
        mRlrootview.setClickable(false);
        mRlrootview.setOnClickListener(null);//把监听置为空
        mRlrootview.setBackgroundColor(Color.parseColor("#EAEAEA"));
        View view = View.inflate(this, R.layout.item_guideview_homefragment, null);
        Button guideview_homefragment_bt = (Button) view.findViewById(R.id.guideview_homefragment_bt);
        mRlrootview.addView(view);
        guideview_homefragment_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //去掉进入动画和退出动画
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Back closes without animation and without posting ShowTipsEvent, even for the poster type.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                //去掉进入动画和退出动画
                overridePendingTransition(0, 0);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending countdown so onFinish cannot fire on a destroyed activity, for
        // example after the back key ended it before the timer ran out.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
