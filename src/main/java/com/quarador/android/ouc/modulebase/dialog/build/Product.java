/*
 * Declares a type that takes its settings from a value of type P.
 */
package com.quarador.android.ouc.modulebase.dialog.build;

public interface Product<P> {


    void apply(P p);
}
