/*
 * A handler that receives the request's parameter and returns nothing; only the String tag
 * constructor exists.
 */
package com.quarador.android.ouc.modulebase.component.ievent.function;

public abstract class WPNR<P> extends MethodType {

    public WPNR(String tag, String functionName) {
        super(tag, functionName);
    }

    public abstract void function(P p);

}
