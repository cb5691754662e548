/*
 * Shows a guide screen with a six-second countdown. When the countdown runs out it opens
 * KCKPActivity with no back type. The join button opens KCKPActivity in BACK_FORK mode, and both
 * paths finish the guide. The close icon only finishes the guide. The timer is cancelled when join
 * is pressed and in onDestroy, so it does not open the web screen after the guide has been left.
 */
package com.quarador.android.thirdparty.kckp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebActivity;

public class KCKPGuideActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close;
    private TextView tv_time;
    private TextView tv_title;
    private Button btn_join;
    private RelativeLayout rl_title;
    private CountDownTimer mTimer;
    private StringBuilder mStr = new StringBuilder();


    @Override
    public void initView() {
        Tracker_Google.getInstance().addGoogleScreenName("homepage-全部功能-提示语页面");
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_join = (Button) findViewById(R.id.btn_join);
        iv_close.setOnClickListener(this);
        btn_join.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        // Draws the title row above any overlapping siblings in the layout.
        rl_title.bringToFront();
        createAndStartTimer();
    }

    private void createAndStartTimer() {
        // The timer is created and started only once; later calls do nothing.
        if (mTimer == null) {
            createCountTimer();
            startCountTimer();
        }
    }

    private void createCountTimer() {
        // Runs for 6000 ms with ticks every 1000 ms.
        mTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 5990 ms left gives 5 and the label reads "（5s）",
                // one below the rounded seconds.
                int oldResult = (int) (millisUntilFinished / 1000);
                mStr.setLength(0);
                mStr.append("（").append(oldResult).append("s）");
                setCountDownText( mStr.toString());
            }

            @Override
            public void onFinish() {
                setCountDownText("");
                // No BACK_TYPE extra is added, so KCKPActivity uses its history-walking close
                // button.
                Intent intent = new Intent(KCKPGuideActivity.this, KCKPActivity.class);
                startActivity(intent);
                finish();
            }
        };
    }

    private void startCountTimer() {
        if (mTimer != null) {
            mTimer.start();
        }
    }

    private void stopCountTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void setCountDownText(String oldResult) {
        try {
            if (tv_time != null)
                tv_time.setText(oldResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountTimer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_join) {
            addGoogleEvent("homepage-全部功能-提示语页面", "click-点击进入", "");
            stopCountTimer();
            Intent intent = new Intent(this, KCKPActivity.class);
            // BACK_FORK makes KCKPActivity's toolbar close button finish the screen directly
            // instead of going back through page history.
            intent.putExtra(PublicWebActivity.BACK_TYPE, PublicWebActivity.BACK_FORK);
            startActivity(intent);
            finish();
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_kckp_guide;
    }
}
