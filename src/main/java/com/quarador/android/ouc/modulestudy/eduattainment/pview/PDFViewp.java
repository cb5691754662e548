/*
 * View contract for a PDF lesson: it receives ad content, a PDF InputStream to render, finish and
 * exam flags, and the outcome of the defend check.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.pview;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

import java.io.InputStream;

public interface PDFViewp extends BaseView {
    void loadAdContent(EntityBean result);

    void toRenderingPDFStream(InputStream inputStream);

    void showStudyView(boolean isfinish, boolean ishasqa);

    void hasqa();

    void defendSuccess();

    void defendFailed();
}
