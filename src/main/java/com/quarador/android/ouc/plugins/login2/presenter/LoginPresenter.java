/*
 * Declares LoginPresenter, an empty class with no fields or methods.
 */
package com.quarador.android.ouc.plugins.login2.presenter;

public class LoginPresenter {
}
