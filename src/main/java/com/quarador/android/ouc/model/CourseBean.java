/*
 * Holds plain public course fields with no JSON mapping. toString lists every field, quoting the
 * strings but not the booleans, so a null string prints as 'null'.
 */
package com.quarador.android.ouc.model;

/**
 * 课程信息
 *
 */

public class CourseBean {
    
    public String mCwid;
    public String mGroupId;
    public String mPathNo;
    /**
     * The booleans default to false, so an unfilled bean reads as having no quiz and nothing
     * passed.
     */
    public boolean mHasqa;
    public boolean mPaPass;
    public boolean mVideoPass;
    public String mName;

    @Override
    public String toString() {
        return "CourseBean{" +
                "mCwid='" + mCwid + '\'' +
                ", mGroupId='" + mGroupId + '\'' +
                ", mPathNo='" + mPathNo + '\'' +
                ", mHasqa=" + mHasqa +
                ", mPaPass=" + mPaPass +
                ", mVideoPass=" + mVideoPass +
                ", mName='" + mName + '\'' +
                '}';
    }
}
