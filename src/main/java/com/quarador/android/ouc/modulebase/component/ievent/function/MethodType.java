/*
 * Base for every handler: it carries the tag and function name the registry uses as its two lookup
 * keys, and the Class form takes the class's simple name as the tag.
 */
package com.quarador.android.ouc.modulebase.component.ievent.function;

public abstract class MethodType {
    public String mTag;
    public String mFunctionName;

    public MethodType(String tag, String functionName) {
        mTag = tag;
        mFunctionName = functionName;
    }

    public MethodType(Class cls, String functionName) {
        mTag = cls.getSimpleName();
        mFunctionName = functionName;
    }
}
