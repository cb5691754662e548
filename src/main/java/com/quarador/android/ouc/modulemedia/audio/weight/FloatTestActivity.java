/*
 * Shows a test layout with a slide view and a circular progress view, setting the progress to 90
 * so the ring is drawn in a known state.
 */
package com.quarador.android.ouc.modulemedia.audio.weight;

import android.os.Bundle;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulebase.widget.view.CircleProgressView;

public class FloatTestActivity extends BaseActivity {

    private SoundChartView mChartView;

    private AudioSlideView mAudioSlideView;

    private CircleProgressView mProgressView;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_float_test;
    }

    @Override
    public void initView() {
        mAudioSlideView = findViewById(R.id.audio_slide_view_modulestudy);
        mProgressView = findViewById(R.id.audio_circle_progress_view_modulestudy);
        mProgressView.setProgress(90);
    }
}
