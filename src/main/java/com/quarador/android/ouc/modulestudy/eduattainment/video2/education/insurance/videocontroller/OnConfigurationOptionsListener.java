package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller;

/**
 * 配置控制器选项监听
 */
public interface OnConfigurationOptionsListener {

    /**
     * 配置需要显示的View
     * @param cfg 控制器配置选项
     */
    void onConfigurationControllerOptions(ConfigurationOptions cfg);
}
