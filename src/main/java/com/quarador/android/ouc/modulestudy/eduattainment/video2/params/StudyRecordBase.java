/*
 * Keeps two process-wide, lazily created objects. A Record holds the ids, playback position and
 * speed flag of the item being played, and a StudyState holds finish, pass and position flags for
 * the study screen. Both are reached only through the static getters, because their constructors
 * are private, so every caller reads and changes the same instances. Fields are public, and
 * callers reset them with init() before tracking a new item.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.params;

import java.util.Arrays;

/**
 * 学习的记录
 */
public final class StudyRecordBase {

    /**
     * Created on first use by getStudyStateInstance and then kept for the life of the process.
     */
    private static StudyState mStudyState;
    private static Record mRecord;

    private StudyRecordBase() {
    }

    /**
     * Double-checked creation: the outer null test avoids locking once the Record exists. The
     * inner test, under the class lock, stops two threads that both saw null from creating two
     * objects.
     */
    public static Record getRecordInstance() {
        if (mRecord == null) {
            synchronized (StudyRecordBase.class) {
                if (mRecord == null) {
                    mRecord = new Record();
                }
            }
        }
        return mRecord;
    }

    public static StudyState getStudyStateInstance() {
        if (mStudyState == null) {
            synchronized (StudyRecordBase.class) {
                if (mStudyState == null) {
                    mStudyState = new StudyState();
                }
            }
        }
        return mStudyState;
    }


    /**
     * 简单的数据记录单元
     */
    public static class Record {

        /**
         * 课程id/课件id/任务id/互动id
         */
        public String mCourseid;

        /**
         * 当前视频id
         */
        public String mCwid;

        /**
         * 当前视频文本id
         */
        public String mPathno;

        /**
         * studentno
         */
        public String mStudentno;

        /**
         * Sp上次播放的进度的id唯一标识
         */
        public String mId;

        /**
         * 是否上传成功(上次的课件状态)
         */
        public boolean mUploaded = false;

        /**
         * 当前视频播放位置
         */
        public int mPosition;

        /**
         * 视频总长
         */
        public int mDuration;

        /**
         * 是否加速
         */
        public boolean mIsSpeed;

        /**
         * Private, so the only Record is the one from getRecordInstance.
         */
        private Record() {
        }

        /**
         * Restores every field to its declared default: ids null, flags false, position and
         * duration 0.
         */
        public void init() {
            this.mCourseid = null;
            this.mCwid = null;
            this.mPathno = null;
            this.mStudentno = null;
            this.mId = null;
            this.mUploaded = false;
            this.mIsSpeed = false;
            this.mPosition = 0;
            this.mDuration = 0;
        }

        @Override
        public String toString() {
            // Debug text of all nine fields. A null id prints as 'null' inside quotes, for example
            // mCwid='null'.
            return "Record{" +
                    "mCourseid='" + mCourseid + '\'' +
                    ", mCwid='" + mCwid + '\'' +
                    ", mPathno='" + mPathno + '\'' +
                    ", mStudentno='" + mStudentno + '\'' +
                    ", mId='" + mId + '\'' +
                    ", mUploaded=" + mUploaded +
                    ", mPosition=" + mPosition +
                    ", mDuration=" + mDuration +
                    ", mIsSpeed=" + mIsSpeed +
                    '}';
        }
    }

    /**
     * 学习界面的通信（事件）
     */
    public static class StudyState {

        /**
         * 课件是否学完
         */
        public boolean mIsFinish;

        /**
         * 视频是否已通过
         */
        public boolean mVideoPass;

        /**
         * 存在无题
         */
        public boolean mHasqa;

        /**
         * 当前学习的名称
         */
        public String mCwidName;

        /**
         * 当前学习的在集合中的位置
         */
        public int[] mCwidLocal;


        /**
         * 课件类型
         */
        public String cwidStyle;

        private StudyState() {
        }

        public void init(){
            this.mIsFinish = false;
            this.mVideoPass = false;
            this.mHasqa = false;
            this.mCwidName = null;
            // mCwidLocal is cleared to null, not to an empty array, so readers must null-check it.
            this.mCwidLocal = null;
            this.cwidStyle = null;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the array contents, for example [2, 5], or null when
            // mCwidLocal is null.
            return "StudyState{" +
                    "mIsFinish=" + mIsFinish +
                    ", mVideoPass=" + mVideoPass +
                    ", mHasqa=" + mHasqa +
                    ", mCwidName='" + mCwidName + '\'' +
                    ", mCwidLocal=" + Arrays.toString(mCwidLocal) +
                    '}';
        }
    }
}
