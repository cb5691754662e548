package com.quarador.android.ouc.modulemedia.pdf;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

import java.io.InputStream;

/**
 * This is the view contract the presenter drives. In PDFViewActivity, toCheckOrder with isClearAll
 * true reloads the chosen item in place, and false hands it on and closes the page.
 */
public interface PDFViewp extends BaseView {
    /**
     * 设置PDF流.
     */
    void toRenderingPDFStream(InputStream is);

    /**
     * 加载广告内容.
     *
     * @param entityBean 广告内容.
     */
    void loadAdContent(EntityBean entityBean);

    /**
     * 提问.
     */
    void hasqa();

    /**
     * 学习控制显示
     */
    void showStudyView(boolean joindefend, boolean qualify);

    /**
     * check order.
     *
     * @param params     submit params.
     * @param isClearAll isClearAll or isUpdateAll.
     */
    void toCheckOrder(VideoParams params, boolean isClearAll);

    /**
     * 抗干扰失败.
     */
    void defendFailed();

    /**
     * 抗干扰成功, 提交学习记录成功.
     */
    void defendSuccess();
}
