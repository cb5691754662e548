/*
 * Carries an area's name, origin id, intercept id and a count from one component to another as a
 * Parcelable, under the extra key EXTRA_PARAMS_AREA. CREATOR rebuilds instances through the
 * private Parcel constructor, which reads the fields in the same order writeToParcel writes them.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.cache;

import android.os.Parcel;
import android.os.Parcelable;

public final class AreaParams implements Parcelable {

	public static final String EXTRA_PARAMS_AREA = "extra_params_area";
	/**
	 * The string fields start as empty strings, not null.
	 */
	public String mAreaName = "";
	public String mOriginAreaId = "";
	public String mInterceptAreaId = "";
	public int mCount;

	public AreaParams() {

	}

	/**
	 * Reads must follow writeToParcel's order: name, origin id, intercept id, then count. Changing
	 * the order on only one side swaps the fields' values.
	 */
	private AreaParams(Parcel in) {
		mAreaName = in.readString();
		mOriginAreaId = in.readString();
		mInterceptAreaId = in.readString();
		mCount = in.readInt();
	}

	public static final Creator<AreaParams> CREATOR = new Creator<AreaParams>() {
		@Override
		public AreaParams createFromParcel(Parcel in) {
			return new AreaParams(in);
		}

		@Override
		public AreaParams[] newArray(int size) {
			return new AreaParams[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAreaName);
		dest.writeString(mOriginAreaId);
		dest.writeString(mInterceptAreaId);
		dest.writeInt(mCount);
	}

	@Override
	public String toString() {
		return "AreaParams{" +
				"mAreaName='" + mAreaName + '\'' +
				", mOriginAreaId='" + mOriginAreaId + '\'' +
				", mInterceptAreaId='" + mInterceptAreaId + '\'' +
				", mCount=" + mCount +
				'}';
	}
}
