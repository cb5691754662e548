/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.quarador.android.ouc.modulebase.common;

public class ProfileConts {
}
