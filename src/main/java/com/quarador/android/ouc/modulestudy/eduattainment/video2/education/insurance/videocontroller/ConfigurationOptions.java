package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller;

/**
 * 视频控制器配置选项
 */
public final class ConfigurationOptions {
    /**
     * 是否显示播放速度
     */
    public boolean mShowSpeed;
    /**
     * 是否显示清晰度选项
     */
    public boolean mShowDefinition;
    /**
     * 是否显示视频课程目录
     */
    public boolean mShowCatalog;
    /**
     * 是否可以拖动视频进度
     */
    public boolean mDragProgress=true;
    /**
     * 是否显示更多
     */
    public boolean mShowMore;
    /**
     * 视频播放最大进度
     */
    public int mMaxDragPosition;
}
