/*
 * Base for host routers: subclasses implement callback and accept, while requestHealthHost is
 * final and cannot be overridden.
 */
package com.quarador.android.ouc.modulebase.dyhost;

@SuppressWarnings({"unused"})
public abstract class HostRouter {

    protected abstract void callback(DynamicHostContext.RouterCallback callback);

    protected abstract void accept(String[] hosts);

    public final void requestHealthHost() {

    }
}
