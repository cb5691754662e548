/*
 * Carries a background resource id, 0 by default, and two text fields, title and titleBottom.
 */
package com.quarador.android.thirdparty.kckp.bean;

public class TakePhotoBean {

    public int backGroundResourceId = 0;

    public String title;
    public String titleBottom;
}
