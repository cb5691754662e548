/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarador.android.ouc.plugins.login;

public class CheckLengthHelper {
}
