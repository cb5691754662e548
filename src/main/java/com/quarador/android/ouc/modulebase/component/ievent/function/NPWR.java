/*
 * A handler that takes no argument; Event returns the result of function() to the requester under
 * an unchecked cast.
 */
package com.quarador.android.ouc.modulebase.component.ievent.function;

public abstract class NPWR<R> extends MethodType {

    public NPWR(String tag, String functionName) {
        super(tag, functionName);
    }

    public NPWR(Class cls, String functionName) {
        super(cls, functionName);
    }

    public abstract R function();
}
