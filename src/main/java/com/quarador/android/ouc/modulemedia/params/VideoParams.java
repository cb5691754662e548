/*
 * Carries the identifiers and study state of one courseware item between screens, both as a
 * Gson-mapped object and as an Android Parcelable. writeToParcel and the private Parcel
 * constructor must move the fields in exactly the same sequence, and that sequence is not the
 * declaration order. exchangeParams replaces this object's contents with another instance's only
 * when that instance refers to a different courseware id. An instance may hold the next item in
 * nextcwinfo, which is parcelled recursively.
 */
package com.quarador.android.ouc.modulemedia.params;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VideoParams implements Parcelable {

    public static final String VIDEO_PARAMS_PARCELABLE = "video_extra_params";

    /**
     * Android builds instances from a Parcel through this field, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<VideoParams> CREATOR = new Creator<VideoParams>() {
        @Override
        public VideoParams createFromParcel(Parcel source) {
            // Delegates to the private constructor, which reads fields back in the order
            // writeToParcel wrote them.
            return new VideoParams(source);
        }

        @Override
        public VideoParams[] newArray(int size) {
            return new VideoParams[size];
        }
    };

    /**
     * Every field with Expose and SerializedName is bound by Gson to the JSON key given in
     * SerializedName, not to the Java field name; for example, mCwidName maps to "label".
     */
    @Expose
    @SerializedName("recordid")
    public String recordid;
    @Expose
    @SerializedName("courseid")
    public String mCourseId;
    @Expose
    @SerializedName("cardno")
    public String cardNo;
    @Expose
    @SerializedName("studentno")
    public String mStudentNo;
    @Expose
    @SerializedName("isorder")
    public String mIsOrder;
    @Expose
    @SerializedName("pathno")
    public String mPathNo;
    @Expose
    @SerializedName("cwid")
    public String mCwid;
    @Expose
    @SerializedName("label")
    public String mCwidName;
    @Expose
    @SerializedName("diridname")
    public String mDiridName;
    @Expose
    @SerializedName("ishasqa")
    public boolean mHasqa;
    @Expose
    @SerializedName("isfinish")
    public boolean mFinish;
    @Expose
    @SerializedName("videopass")
    public boolean mVideopass;
    @Expose
    @SerializedName("isdoublespeed")
    public boolean mIsSpeed;
    @Expose
    @SerializedName("cwtype")
    public String mCwidStyle;
    @Expose
    @SerializedName("courseimage")
    public String mCourseIcon;
    @Expose
    @SerializedName("coursetitle")
    public String mCourseTitle;
    @Expose
    @SerializedName("weburl")
    public String weburl;
    @Expose
    @SerializedName("isgraphface")
    public boolean isgraphface;
    @Expose
    @SerializedName("photographtime")
    public int photographtime;
    @Expose
    @SerializedName("photographnum")
    public int photographnum;
    @Expose
    @SerializedName("photographquency")
    public String photographquency;
    @Expose
    @SerializedName("bfindex")
    public int bfindex;
    @Expose
    @SerializedName("cwurl")
    public String cwurl;
    @Expose
    @SerializedName("isprestudy") //true预学习  false正常学习
    public boolean isprestudy;
    @Expose
    @SerializedName("isstudying")
    public boolean isstudying;
    @Expose
    @SerializedName("dispname")
    public String mDispName;
    @Expose
    @SerializedName("ishasnext")
    public boolean ishasnext;
    /**
     * Holds the following courseware item as another VideoParams, so one instance can carry a
     * chain of items. It is null when none is set.
     */
    @Expose
    @SerializedName("nextcwinfo")
    public VideoParams nextcwinfo;

    //以下数据不需要上传到服务器
    public boolean mDataNet;
    /**
     * mDataNet and mComFrom have no Expose annotation, unlike the fields above. mComFrom starts as
     * the catalog-detail origin string, but unparcelling overwrites it with whatever value was
     * written, including null.
     */
    public String mComFrom = "flag_from_catalog_detail";

    public VideoParams() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel. Inserting or
     * reordering one field shifts every later value, so strings would be read as bytes or ints.
     */
    private VideoParams(Parcel in) {
        recordid = in.readString();
        mCourseId = in.readString();
        mStudentNo = in.readString();
        mIsOrder = in.readString();
        mPathNo = in.readString();
        mCwid = in.readString();
        mCwidName = in.readString();
        mDiridName = in.readString();
        // Booleans travel as one byte, written as 1 or 0; any non-zero byte reads back as true.
        this.mDataNet = in.readByte() != 0;
        mHasqa = in.readByte() != 0;
        mFinish = in.readByte() != 0;
        mVideopass = in.readByte() != 0;
        this.mIsSpeed = in.readByte() != 0;
        // mComFrom sits after the boolean bytes here, not next to the other strings, and mDispName
        // comes last, after the nested item.
        mComFrom = in.readString();
        mCwidStyle = in.readString();
        mCourseIcon = in.readString();
        mCourseTitle = in.readString();
        this.weburl = in.readString();
        this.isgraphface = in.readByte() != 0;
        this.photographtime = in.readInt();
        this.photographnum = in.readInt();
        this.photographquency = in.readString();
        this.bfindex = in.readInt();
        this.cwurl = in.readString();
        this.isprestudy = in.readByte() != 0;
        this.isstudying = in.readByte() != 0;
        this.ishasnext = in.readByte() != 0;
        // The class loader of VideoParams is needed to rebuild the nested item; a null written by
        // writeParcelable comes back as null.
        this.nextcwinfo = in.readParcelable(VideoParams.class.getClassLoader());
        this.mDispName = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordid);
        dest.writeString(this.mCourseId);
        dest.writeString(this.mStudentNo);
        dest.writeString(this.mIsOrder);
        dest.writeString(this.mPathNo);
        dest.writeString(this.mCwid);
        dest.writeString(this.mCwidName);
        dest.writeString(this.mDiridName);
        dest.writeByte(this.mDataNet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mHasqa ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFinish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mVideopass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSpeed ? (byte) 1 : (byte) 0);
        dest.writeString(this.mComFrom);
        dest.writeString(this.mCwidStyle);
        dest.writeString(this.mCourseIcon);
        dest.writeString(this.mCourseTitle);
        dest.writeString(this.weburl);
        dest.writeByte(this.isgraphface ? (byte) 1 : (byte) 0);
        dest.writeInt(this.photographtime);
        dest.writeInt(this.photographnum);
        dest.writeString(this.photographquency);
        dest.writeInt(this.bfindex);
        dest.writeString(this.cwurl);
        dest.writeByte(this.isprestudy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isstudying ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ishasnext ? (byte) 1 : (byte) 0);
        // The nested item is written with flags 0, which recursively writes its whole chain of
        // next items.
        dest.writeParcelable(this.nextcwinfo, 0);
        dest.writeString(this.mDispName);
    }

    /**
     * Copies every field of params into this object only when the two courseware ids differ, and
     * returns whether it copied. TextUtils.equals treats two nulls as equal. For example, if both
     * ids are "A", it returns false and leaves fields like mFinish untouched even if they differ.
     * params must not be null, because its mCwid is read first.
     */
    public boolean exchangeParams(VideoParams params) {
        boolean change = false;
        if (!TextUtils.equals(params.mCwid, this.mCwid)) {
            change = true;
            this.recordid = params.recordid;
            this.mCourseId = params.mCourseId;
            this.cardNo = params.cardNo;
            this.mStudentNo = params.mStudentNo;
            this.mIsOrder = params.mIsOrder;
            this.mPathNo = params.mPathNo;
            this.mCwid = params.mCwid;
            this.mCwidName = params.mCwidName;
            this.mDiridName = params.mDiridName;
            this.mDataNet = params.mDataNet;
            this.mHasqa = params.mHasqa;
            this.mFinish = params.mFinish;
            this.mVideopass = params.mVideopass;
            this.mIsSpeed = params.mIsSpeed;
            this.mComFrom = params.mComFrom;
            this.mCwidStyle = params.mCwidStyle;
            this.isprestudy = params.isprestudy;
            this.mCourseIcon = params.mCourseIcon;
            this.mCourseTitle = params.mCourseTitle;
            this.weburl = params.weburl;
            this.isgraphface = params.isgraphface;
            this.photographtime = params.photographtime;
            this.photographnum = params.photographnum;
            this.photographquency = params.photographquency;
            this.bfindex = params.bfindex;
            this.cwurl = params.cwurl;
            this.isstudying = params.isstudying;
            this.ishasnext = params.ishasnext;
            this.nextcwinfo = params.nextcwinfo;
            this.mDispName = params.mDispName;
        }
        return change;
    }
}
