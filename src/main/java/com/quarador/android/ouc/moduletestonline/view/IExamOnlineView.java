package com.quarador.android.ouc.moduletestonline.view;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 在线考试（网页考试与拍照监考）
 */
public interface IExamOnlineView extends BaseView {
}
