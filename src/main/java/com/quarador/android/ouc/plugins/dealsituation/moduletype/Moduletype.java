/*
 * Defines seven string codes, "1" through "7", naming flow module types; being strings, they must
 * be compared with equals rather than ==.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype;

/**
 * Flow model types
 */

public class Moduletype
{
    public static final String MODULE_TYPE1    = "1";
    public static final String MODULE_TYPE2    = "2";
    public static final String MODULE_TYPE3    = "3";
    public static final String MODULE_TYPE4    = "4";
    public static final String MODULE_TYPE5    = "5";
    public static final String MODULE_TYPE6    = "6";
    public static final String MODULE_TYPE7    = "7";
}
