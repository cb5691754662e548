/*
 * Wraps one PECategory fixed at construction. The nested enum has a single constant, GHPF, and a
 * null argument is stored as given.
 */
package com.quarador.android.ouc.event;

/**
 * 个人展示界面
 */

public class PersonalExchibitionEvent {
    private final PECategory mCategory;
    
    public PersonalExchibitionEvent(PECategory category) {
        mCategory = category;
    }
    
    public PECategory getCategory() {
        return mCategory;
    }
    
    public enum PECategory {
        GHPF
    }
}
