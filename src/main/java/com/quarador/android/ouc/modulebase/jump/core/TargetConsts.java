/*
 * Fully qualified names of the three target classes, loaded by name through
 * TargetManager.registerTarget(String).
 */
package com.quarador.android.ouc.modulebase.jump.core;

final class TargetConsts {
    static final String INNER_TARGET = "com.quarador.android.jump.InnerTarget";
    static final String INNER_WEB_TARGET = "com.quarador.android.jump.InnerWebTarget";
    static final String OUT_TARGET = "com.quarador.android.jump.OutTarget";
}
