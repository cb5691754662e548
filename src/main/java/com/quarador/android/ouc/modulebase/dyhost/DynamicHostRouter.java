/*
 * Package-private HostRouter subclass whose callback and accept overrides have empty bodies.
 */
package com.quarador.android.ouc.modulebase.dyhost;

final class DynamicHostRouter extends HostRouter {

    @Override
    protected void callback(DynamicHostContext.RouterCallback callback) {

    }

    @Override
    protected void accept(String[] hosts) {

    }
}
