/*
 * Parcelable bundle of web-page launch options: URL, title, share flag and bridge class. The
 * writer sends the bridge as a class-name string, and the reader stores it in mBridgeClzPath
 * instead of mBridge. After unparceling, getBridge returns that name and mBridge is null. Fields
 * are written and read in the same fixed order: URL, title, share byte, bridge name.
 */
package com.quarador.android.ouc.modulebase.base.web.bbwebsupport;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarador.android.ouc.modulebase.base.parcelable.BaseParcelable;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 作用：用于activity初始化对象
 */
public final class WebParams extends BaseParcelable {

    /**
     * extra
     */
    public static final String WEB_EXTRA_PARAMS = BaseParcelable.EXTRA_PARCELABLE_PARAMS;

    public String mWebUrl;
    @Deprecated
    public String mTitle;
    public boolean mShare;
    /**
     * Set only on the sending side through exchange. It does not survive a parcel round trip.
     */
    public Class<? extends BaseBridge> mBridge;
    private String mBridgeClzPath;

    /**
     * Returns null on an instance that was never unparceled. When no bridge class was set, it
     * returns "" after a round trip.
     */
    public String getBridge() {
        return mBridgeClzPath;
    }


    /**
     * 构造函数
     */
    public WebParams() {
        PrintLog.e("WebParams", "new WebParams");
    }


    /**
     * 交换数据
     *
     * @param url    String
     * @param title  String
     * @param bridge bridge 类
     */
    public void exchange(String url, String title, Class<? extends BaseBridge> bridge) {
        // Leaves mShare and mBridgeClzPath unchanged.
        mWebUrl = url;
        mTitle = title;
        mBridge = bridge;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // In strict mode this may throw before any field is written. Here cachePool() is false, so
        // it does not.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mWebUrl);
        dest.writeString(this.mTitle);
        dest.writeByte(this.mShare ? (byte) 1 : (byte) 0);
        // Writes "" for a missing bridge, which the reader treats as no bridge through an
        // emptiness check.
        dest.writeString(mBridge != null ? mBridge.getName() : "");
    }

    protected WebParams(Parcel in) {
        this.mWebUrl = in.readString();
        this.mTitle = in.readString();
        this.mShare = in.readByte() != 0;
        // The name string lands here, not in mBridge.
        this.mBridgeClzPath = in.readString();
    }

    public static final Parcelable.Creator<WebParams> CREATOR = new Parcelable.Creator<WebParams>() {
        @Override
        public WebParams createFromParcel(Parcel source) {
            return new WebParams(source);
        }

        @Override
        public WebParams[] newArray(int size) {
            return new WebParams[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the flags are 0.
        return 0;
    }

    @Override
    public boolean cachePool() {
        // Turns off the strict pool check for this type.
        return false;
    }

    @Override
    public void clear() {
        // Resets the strings to "" rather than null.
        mWebUrl = "";
        mTitle = "";
        mBridgeClzPath = "";
        mShare = false;
        mBridge = null;
    }
}
