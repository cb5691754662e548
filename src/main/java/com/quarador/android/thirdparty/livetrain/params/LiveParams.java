/*
 * Carries a user's identity fields (ids, names, phone, card number and the int mComfrom) between
 * Android components as a Parcelable. The private Parcel constructor, used by CREATOR, reads
 * fields in exactly the order writeToParcel writes them. Any field added or moved must change both
 * places together.
 */
package com.quarador.android.thirdparty.livetrain.params;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveParams implements Parcelable {
    public static final Parcelable.Creator<LiveParams> CREATOR = new Parcelable.Creator<LiveParams>() {
        @Override
        public LiveParams createFromParcel(Parcel source) {
            return new LiveParams(source);
        }

        @Override
        public LiveParams[] newArray(int size) {
            return new LiveParams[size];
        }
    };
    public static final String TRAIN_LIVE_EXTRA_PARAMS = "train_live_extra_params";
    public String mCardNo;
    public int mComfrom;
    public String mLoginName;
    public String mNickName;
    public String mPhoneNo;
    public String mRealName;
    public String mUserId;

    public LiveParams() {
    }

    private LiveParams(Parcel source) {
        // Order: user id, phone, login name, real name, card number, the int mComfrom, nickname. A
        // mismatch shifts every later read onto the wrong field.
        this.mUserId = source.readString();
        this.mPhoneNo = source.readString();
        this.mLoginName = source.readString();
        this.mRealName = source.readString();
        this.mCardNo = source.readString();
        this.mComfrom = source.readInt();
        this.mNickName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeString(this.mPhoneNo);
        dest.writeString(this.mLoginName);
        dest.writeString(this.mRealName);
        dest.writeString(this.mCardNo);
        dest.writeInt(this.mComfrom);
        dest.writeString(this.mNickName);
    }

    @Override
    public String toString() {
        // The log labels differ from the field names: mPhoneNo prints as mPhoneNum and mCardNo as
        // mUserSFZH, so search logs by these labels.
        return "LiveParams{mUserId='" + this.mUserId + "', mPhoneNum='" + this.mPhoneNo + "', mLoginName='" + this.mLoginName + "', mRealName='" + this.mRealName + "', mUserSFZH='" + this.mCardNo + "', mComfrom='" + this.mComfrom + "', mNickName='" + this.mNickName + "'}";
    }
}
