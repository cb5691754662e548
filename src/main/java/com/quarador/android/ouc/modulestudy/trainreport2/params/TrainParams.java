/*
 * Holds list request values as a Parcelable: a type id, a title, an area flag, a list of nested
 * Train entries and a position. writeToParcel lets BaseParcelable write first and then writes
 * these fields. clear resets every field so an instance can be emptied in place. Train is a plain
 * Parcelable for one list entry and is parcelled as a typed list through its CREATOR.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.params;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.quarador.android.ouc.modulebase.base.parcelable.BaseParcelable;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.List;

/**
 *
 * <pre>
 *      desc   : 培训列表请求参数
 * </pre>
 */
public final class TrainParams extends BaseParcelable {

    /**
     * 有专场
     */
    public static final int    HAS_AREA          = 1;

    /**
     * Key constant; no code in this class reads or writes it.
     */
    public static final String TRAIN_EXTRA_PARAMS = "to_extra_params";
    public static final Parcelable.Creator<TrainParams> CREATOR      = new Parcelable.Creator<TrainParams>() {
        @Override
        public TrainParams createFromParcel(final Parcel source) {
            return new TrainParams(source);
        }

        @Override
        public TrainParams[] newArray(final int size) {
            return new TrainParams[size];
        }
    };

    /**
     * 类型id
     */
    public              String         mTypeId;
    /**
     * 标题
     */
    public              String         mTitle;
    /**
     * 是否为专场 0 否 1是
     */
    public              int            mHasArea;
    /**
     * 课程列表
     */
    public              List<Train>    mTrainLists;
    /**
     * 设置id的position
     */
    public              int            mPosition;

    public static TrainParams newInstance() {
        return new TrainParams();
    }

    /**
     * Outside code can create a Train only here, because its no-arg constructor is private and the
     * Parcel constructor is reached only through Train.CREATOR.
     */
    public static Train newTrainInstance() {
        return new Train();
    }

    private TrainParams() {
        PrintLog.e("BaseParcelable", "new TrainParams");
    }

    /**
     * Reads mTypeId, mTitle, mHasArea, the Train list and mPosition. The list comes back as null
     * if null was written, because writeTypedList marks a null list with -1 and
     * createTypedArrayList returns null for it.
     */
    private TrainParams(Parcel source) {
        mTypeId = source.readString();
        mTitle = source.readString();
        mHasArea = source.readInt();
        mTrainLists = source.createTypedArrayList(Train.CREATOR);
        mPosition = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mTypeId);
        dest.writeString(mTitle);
        dest.writeInt(mHasArea);
        dest.writeTypedList(mTrainLists);
        dest.writeInt(mPosition);
    }

    @NonNull
    @Override
    public String toString() {
        return "TrainParams{" + "mTypeId='" + mTypeId + '\'' + ", mTitle='" + mTitle + '\'' + 
                ", mIsArea=" + mHasArea + ", mPosition=" + mPosition + '}';
    }

    /**
     * Empties the existing list instead of dropping it, so any holder of the same list sees it
     * empty. The strings become empty strings rather than null, and the ints return to 0.
     */
    @Override
    public void clear() {
        if (mTrainLists != null) {
            mTrainLists.clear();
        }
        mTypeId = "";
        mTitle = "";
        mHasArea = 0;
        mPosition = 0;
    }

    @Override
    public boolean cachePool() {
        return false;
    }

    /**
     * One list entry: a title, an id, style and product ints, a resource type string and its own
     * area flag, each parcelled field by field.
     */
    public static class Train implements Parcelable {

        public static final String TRAIN_PARAMS_EXTRA_PARAMS = "train_params_extra_params";

        public static final Creator<Train> CREATOR = new Creator<Train>() {
            @Override
            public Train createFromParcel(final Parcel source) {
                return new Train(source);
            }

            @Override
            public Train[] newArray(final int size) {
                return new Train[size];
            }
        };

        public              String mTitle;
        public              String mId;
        public              int    mTypeStyle;
        public        int          mProduct;
        public        String       mCourseResType;
        public        int          mHasArea;

        private Train() {
        }

        /**
         * Reads mTitle, mId, mTypeStyle, mProduct, mCourseResType, then mHasArea. This must stay the same
         * order that writeToParcel writes.
         */
        private Train(Parcel source) {
            mTitle = source.readString();
            mId = source.readString();
            mTypeStyle = source.readInt();
            mProduct = source.readInt();
            mCourseResType = source.readString();
            mHasArea = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTitle);
            dest.writeString(mId);
            dest.writeInt(mTypeStyle);
            dest.writeInt(mProduct);
            dest.writeString(mCourseResType);
            dest.writeInt(mHasArea);
        }

        @NonNull
        @Override
        public String toString() {
            return "Train{" + "mTitle='" + mTitle + '\'' + ", mId='" + mId + '\'' + ", mTypeStyle=" + mTypeStyle + "," +
                                   " mProduct=" + mProduct + ", mCourseResType=" + mCourseResType + '}';
        }

    }

}
