/*
 * Bundles a tag, a function name and one value of type P in public, mutable fields.
 */
package com.quarador.android.ouc.modulebase.component.ievent.method;

public final class Wpwr<P> {




    public String mTag;

    public String mFunctionName;

    public P p;

    public Wpwr(String tag, String functionName, P p) {
        mTag = tag;
        mFunctionName = functionName;
        this.p = p;
    }
}
