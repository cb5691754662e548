/*
 * Holds the Bundle key under which VideoParams is passed to study screens.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.params;

/**
 * bundle传递的key
 */
public class VideoConsts {

    public static final String VIDEO_PARAMS_PARCELABLE = "video_params_parcelable";
}
