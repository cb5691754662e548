/*
 * A handler that takes no argument and returns nothing; Event calls function() when a request
 * matches its tag and name.
 */
package com.quarador.android.ouc.modulebase.component.ievent.function;

public abstract class NPNR extends MethodType {
    public NPNR(String tag, String functionName) {
        super(tag, functionName);
    }

    public NPNR(Class cls, String functionName) {
        super(cls, functionName);
    }

    public abstract void function();
}
