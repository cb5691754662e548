/*
 * Carries an address form's values and its edit-or-create flag between screens as a Parcelable,
 * under the key EXTRA_EDIT_ADDRESS_DETAIL. writeToParcel and the Parcel constructor handle the
 * fields in one fixed order, the five strings first and then the two flags as bytes.
 */
package com.quarador.android.tab.mine.manageraddress.params;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressParams implements Parcelable{

    public static final String EXTRA_EDIT_ADDRESS_DETAIL = "extra_edit_address_detail";

    public String mName;
    public String mPhone;
    public String mAddress;
    public String mAddressDetail;
    public boolean mIsDefault;
    public boolean mIsEdit;
    public String mAddressId;

    public AddressParams() {

    }

    /**
     * Reads must follow writeToParcel's order exactly; adding a field to one side only would shift
     * every later read.
     */
    protected AddressParams(Parcel in) {
        mName = in.readString();
        mPhone = in.readString();
        mAddress = in.readString();
        mAddressDetail = in.readString();
        mAddressId = in.readString();
        // Each boolean is one byte, 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        mIsDefault = in.readByte() != 0;
        mIsEdit = in.readByte() != 0;
    }

    public static final Creator<AddressParams> CREATOR = new Creator<AddressParams>() {
        @Override
        public AddressParams createFromParcel(Parcel in) {
            return new AddressParams(in);
        }

        @Override
        public AddressParams[] newArray(int size) {
            return new AddressParams[size];
        }
    };

    /**
     * The text includes neither mIsEdit nor mAddressId.
     */
    @Override
    public String toString() {
        return "AddressParams{" +
                "mName='" + mName + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mAddressDetail='" + mAddressDetail + '\'' +
                ", mIsDefault=" + mIsDefault +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPhone);
        dest.writeString(mAddress);
        dest.writeString(mAddressDetail);
        dest.writeString(mAddressId);
        dest.writeByte((byte) (mIsDefault ? 1 : 0));
        dest.writeByte((byte) (mIsEdit ? 1 : 0));
    }
}
