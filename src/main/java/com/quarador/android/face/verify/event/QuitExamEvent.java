package com.quarador.android.face.verify.event;

/**
 * 考试中的人脸识别界面离开（1）与回到（2）前台时发给考试界面（EventBus）。
 */
public class QuitExamEvent {

    public static final int TYPE_LEAVE = 1;
    public static final int TYPE_RETURN = 2;

    private final int mType;

    public QuitExamEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
