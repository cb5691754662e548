package com.quarador.android.ouc.moduletestonline.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 考前人脸识别：上传得到比对 id，再查比对结果
 */
public interface IFaceRecognitionView extends BaseView {
    void getFaceMatchId(EntityBean face);

    void getFaceRecognition(EntityBean recognition);

    /** 请求失败：停下转圈，显示拍照按钮以便重试 */
    void showRetry();
}
