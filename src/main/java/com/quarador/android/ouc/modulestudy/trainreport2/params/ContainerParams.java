/*
 * Carries three public request values, an id, a type name and an int flag, as a Parcelable.
 * Instances come only from newInstance or from CREATOR when unparcelled, since both constructors
 * are private.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.params;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 *
 * <pre>
 *      desc   : 分类请求参数
 * </pre>
 */
public final class ContainerParams implements Parcelable {

    public static final  String EXTRA_CONTAINER_PARAMS = "extra_container_params";
    /**
     * Rebuilds instances through the private Parcel constructor, and newArray only allocates an
     * empty array.
     */
    public static final  Creator<ContainerParams>CREATOR = new Creator<ContainerParams>() {
        @Override
        public ContainerParams createFromParcel(final Parcel source) {
            return new ContainerParams(source);
        }

        @Override
        public ContainerParams[] newArray(final int size) {
            return new ContainerParams[size];
        }
    };
    public        String       mTypeName;
    public        String       mId;
    public        int          mWithArea;

    public static ContainerParams newInstance() {
        return new ContainerParams();
    }

    private ContainerParams() {
    }

    /**
     * Reads mId, then mTypeName, then mWithArea, in the same order writeToParcel writes them;
     * changing only one side would misread every field.
     */
    private ContainerParams(Parcel source) {
        mId = source.readString();
        mTypeName = source.readString();
        mWithArea = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTypeName);
        dest.writeInt(mWithArea);
    }

    @NonNull
    @Override
    public String toString() {
        return "ContainerParams{" + "mId='" + mId + '\'' + ", mTypeName='" + mTypeName + '\'' + 
                ", mWithArea=" + mWithArea + '}';
    }

}
