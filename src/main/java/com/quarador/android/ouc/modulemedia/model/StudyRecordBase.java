/*
 * Keeps one process-wide Record and one StudyState, each created on the first call to its getter.
 * release drops both, so the next getter call builds new objects, while references taken earlier
 * still point to the old ones. init on each object resets its fields in place without replacing
 * it.
 */
package com.quarador.android.ouc.modulemedia.model;

import java.util.Arrays;

/** 学习记录与状态 */
public final class StudyRecordBase {
    private static Record mRecord;
    private static StudyState mStudyState;
    private StudyRecordBase() { }

    /** 获取学习记录实例 */
    public static Record getRecordInstance() {

        // The first check skips the lock once the object exists. The second check, inside the
        // lock, stops two threads from both creating it. Both getters share the same class lock.
        if (mRecord == null) {
            synchronized (StudyRecordBase.class) {
                if (mRecord == null) {
                    mRecord = new Record();
                }
            }
        }

        return mRecord;
    }

    /** 获取学习状态实例 */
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
     * After release, a Record or StudyState taken earlier no longer matches what the getters
     * return.
     */
    public static void release() { mRecord = null;mStudyState = null;}
    /** 学习记录 */
    public static  class Record {
        public String mCourseid;
        public String mCwid;
        public String mPathno;
        public String mStudentno;
        public String mId;
        public boolean mUploaded = false;      // 当前记录是否已经上传成功
        public boolean mIsSpeed;
        public int mPosition;
        public int mDuration;
        public boolean isprestudy;
        /**
         * The private constructor means only getRecordInstance can create a Record.
         */
        private Record() { }
        /**
         * Resets every field to its default, including isprestudy and mUploaded.
         */
        public void init() {
            mCourseid = null;
            mCwid = null;
            mPathno = null;
            mStudentno = null;
            mId = null;
            mUploaded = false;
            mIsSpeed = false;
            mPosition = 0;
            mDuration = 0;
            isprestudy = false;
        }
        @Override
        public String toString() {

            // isprestudy is not printed.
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

    /** 学习状态 */
    public static class StudyState {

        public boolean mIsFinish;
        public boolean mVideoPass;
        public boolean mHasqa;//是否有试题
        public String mCwidName;//当前学习的课件名称
        /**
         * Printed with Arrays.toString, so a null array shows as "null".
         */
        public int[] mCwidLocal;//当前课件在列表中的位置
        public String cwidStyle;//课件类型
        private StudyState() { }
        /**
         * Clears every field, cwidStyle included, on the shared instance.
         */
        public void init() {
            mIsFinish = false;
            mVideoPass = false;
            mHasqa = false;
            mCwidName=null;
            mCwidLocal=null;
            cwidStyle = null;
        }

        @Override
        public String toString() {
            // cwidStyle is not printed.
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
