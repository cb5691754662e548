/*
 * Reads the exam server base URLs from string resources through AppContext when the class is first
 * used; BaseExamUrl starts equal to BxExamUrl but is not final, so it can be reassigned.
 */
package com.briremex.constans;

import com.briremex.R;
import com.solmera.app.initweexdelegate.AppContext;

public final class UrlExamConstants {

    public static String BaseExamUrl = AppContext.get().getString(R.string.examOnlineServerUrl);
    public static final String BxExamUrl = AppContext.get().getString(R.string.examOnlineServerUrl);
    public static final String GkExamUrl = AppContext.get().getString(R.string.gkExamOnlineServerUrl);
    public static final String HgExamUrl = AppContext.get().getString(R.string.hgExamOnlineServerUrl);

}
