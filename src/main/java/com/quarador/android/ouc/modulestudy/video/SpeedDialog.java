package com.quarador.android.ouc.modulestudy.video;

import android.content.Context;

import com.quarador.android.ouc.modulemedia.audio.weight.AudioSpeedDialog;

/**
 * 视频倍速选择弹框：与音频的倍速弹框相同（布局、倍速列表、OnItemClickListener、releaseReference）。
 */
public class SpeedDialog extends AudioSpeedDialog {

    public SpeedDialog(Context context, float speed) {
        super(context, speed);
    }
}
