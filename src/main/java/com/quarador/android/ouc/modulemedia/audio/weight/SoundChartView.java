package com.quarador.android.ouc.modulemedia.audio.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 声音图表. FloatTestActivity only holds one as a field; nothing is drawn or set on it.
 */
public class SoundChartView extends View {

    public SoundChartView(Context context) {
        super(context);
    }

    public SoundChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
