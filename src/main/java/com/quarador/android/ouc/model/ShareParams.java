/*
 * Four public share strings that start as empty strings rather than null.
 */
package com.quarador.android.ouc.model;

public class ShareParams {
    public String mUrl ="";
    public String mTitle ="";
    public String mContent ="";
    public String mHeadUrl ="";
}
