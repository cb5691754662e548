/*
 * Four public strings describing one share, each null until set.
 */
package com.quarador.android.ouc.model;

public class Share {
    public String mIconUrl;
    public String mTitle;
    public String mUrl;
    public String mContent;
    
}
