/*
 * Pairs a tag string with a function name string in public, mutable fields.
 */
package com.quarador.android.ouc.modulebase.component.ievent.method;

public final class Npnr {


    public String mTag;

    public String mFunctionName;

    public Npnr(String tag, String functionName) {
        mTag = tag;
        mFunctionName = functionName;
    }
}
