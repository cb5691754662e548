package com.quarador.android.ouc.moduleim.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quarador.android.ouc.moduleim.utils.ParcelUtilsEx;

/**
 * 功能: 参考UserInfo
 */
public class UserInfoEx implements Parcelable {

    private String id; // 用户 Id，必填。
    private String name;// 用户名称。
    private Uri portraitUri;// 用户头像url，可选。
    private String isSys;//是否为系统消息

    /**
     * 初始化 userInfo 类。
     *
     * @param portraitUri 用户头像的 URI。
     * @param name        用户昵称。
     * @param userId      用户 Id，必填项。
     */
    public UserInfoEx(String userId, String name, Uri portraitUri, String isSys) {
        if (TextUtils.isEmpty(userId)) {
            throw new NullPointerException("userId is null");
        }
        this.id = userId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.isSys = isSys;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException("userId  is null");
        } else {
            return id;
        }
    }

    public void setUserId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(Uri portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getIsSys() {
        return isSys;
    }

    public void setIsSys(String isSys) {
        this.isSys = isSys;
    }

    //*******Parcelable*****************************************************************/
    public UserInfoEx(Parcel in) {
        this.setUserId(ParcelUtilsEx.readFromParcel(in));
        this.setName(ParcelUtilsEx.readFromParcel(in));
        this.setPortraitUri(ParcelUtilsEx.readFromParcel(in, Uri.class));
        this.setIsSys(ParcelUtilsEx.readFromParcel(in));//是否为系统消息
    }

    public static final Creator<UserInfoEx> CREATOR = new Creator<UserInfoEx>() {

        @Override
        public UserInfoEx createFromParcel(Parcel source) {
            return new UserInfoEx(source);
        }

        @Override
        public UserInfoEx[] newArray(int size) {
            return new UserInfoEx[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtilsEx.writeToParcel(dest, getUserId());
        ParcelUtilsEx.writeToParcel(dest, getName());
        ParcelUtilsEx.writeToParcel(dest, getPortraitUri());
        ParcelUtilsEx.writeToParcel(dest, getIsSys());
    }
    //*******Parcelable*****************************************************************/
}
