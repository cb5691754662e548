/*
 * Holds a tag string and a function name string; both fields stay public and mutable.
 */
package com.quarador.android.ouc.modulebase.component.ievent.method;

public final class Npwr {



    public String mTag;

    public String mFunctionName;

    public Npwr(String tag, String functionName) {
        mTag = tag;
        mFunctionName = functionName;
    }
}
