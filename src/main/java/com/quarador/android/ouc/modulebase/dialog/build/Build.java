/*
 * Declares a builder that turns an input of type P into a result R.
 */
package com.quarador.android.ouc.modulebase.dialog.build;

public interface Build<R, P> {


    R build(P p);
}
