/*
 * Parcelable login credentials whose login name and password cross the Parcel encrypted by
 * ByEncrypt, while the user id travels in plain text. The user id is written and read first
 * because both encryption and decryption derive their key from it.
 */
package com.quarador.android.thirdparty.livetrain.params.byparams;

import android.os.Parcel;
import android.os.Parcelable;

public class ByParams implements Parcelable {
    public static final String BY_EXTRA_PARAMS = "by_extra_params";
    public static final Parcelable.Creator<ByParams> CREATOR = new Parcelable.Creator<ByParams>() {
        @Override
        public ByParams createFromParcel(Parcel source) {
            return new ByParams(source);
        }

        @Override
        public ByParams[] newArray(int size) {
            return new ByParams[size];
        }
    };
    public String mLoginName;
    public String mPwd;
    public String mUserId;

    public ByParams() {
    }

    private ByParams(Parcel source) {
        this.mUserId = source.readString();
        // mUserId must already be set here. A failed decrypt leaves the field as an empty string
        // rather than throwing.
        this.mLoginName = ByEncrypt.afterDecrypt(source.readString(), this.mUserId);
        this.mPwd = ByEncrypt.afterDecrypt(source.readString(), this.mUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        // A null login name or password is written as an empty string, because afterEncrypt
        // catches the failure.
        dest.writeString(ByEncrypt.afterEncrypt(this.mLoginName, this.mUserId));
        dest.writeString(ByEncrypt.afterEncrypt(this.mPwd, this.mUserId));
    }

    @Override
    public String toString() {
        return "ByParams{mUserId='" + this.mUserId + "', mLoginName='" + this.mLoginName + "', mPwd='" + this.mPwd + "'}";
    }
}
