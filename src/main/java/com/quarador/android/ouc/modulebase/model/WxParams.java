/*
 * Carries payment request parameters parsed by Gson. Each field takes its value from the JSON key
 * named in its @SerializedName, and @Expose keeps the field included when Gson is set to skip
 * unannotated fields.
 */
package com.quarador.android.ouc.modulebase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数的封装
 */

public class WxParams {
    @SerializedName("appId")
    @Expose
    public String appId;
    @SerializedName("partnerId")
    @Expose
    public String partnerId;
    @SerializedName("prepayId")
    @Expose
    public String prepayId;
    /**
     * The JSON key "package" is a Java keyword, so the field uses another name.
     */
    @SerializedName("package")
    @Expose
    public String packageValue;
    @SerializedName("nonceStr")
    @Expose
    public String nonceStr;
    @SerializedName("timeStamp")
    @Expose
    public String timeStamp;
    /**
     * The JSON key "paySign" is mapped into sign, so toString labels it sign.
     */
    @SerializedName("paySign")
    @Expose
    public String sign;

    @Override
    public String toString() {
        return "WxParams{" +
                "appId='" + appId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
