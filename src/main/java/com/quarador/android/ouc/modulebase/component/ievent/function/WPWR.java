/*
 * A handler that receives the request's parameter; Event hands its result back to the requester,
 * and the tag may come from a string or a class.
 */
package com.quarador.android.ouc.modulebase.component.ievent.function;

public abstract class WPWR<P, R> extends MethodType {
    public WPWR(String tag, String functionName) {
        super(tag, functionName);
    }

    public WPWR(Class cls, String functionName) {
        super(cls, functionName);
    }

    public abstract R function(P p);

}
