/*
 * Carries two flags. The finish flag is fixed by the constructor, while the medal-update flag
 * starts false and can be changed later through setmIsUpdateMyMedal.
 */
package com.quarador.android.ouc.event;

/**
 * 个人信息事件
 */

public class PersonalInfoEvent {
    private final boolean mIsneedFinish;
    private boolean mIsUpdateMyMedal;

    public PersonalInfoEvent(boolean isneedFinish) {
        mIsneedFinish = isneedFinish;
    }

    public boolean ismIsneedFinish() {
        return mIsneedFinish;
    }

    public boolean ismIsUpdateMyMedal() {
        return mIsUpdateMyMedal;
    }

    public void setmIsUpdateMyMedal(boolean mIsUpdateMyMedal) {
        this.mIsUpdateMyMedal = mIsUpdateMyMedal;
    }
}
