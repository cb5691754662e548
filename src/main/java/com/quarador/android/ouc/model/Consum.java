/*
 * Maps one consumption record to and from JSON with Gson, binding each public string field to the
 * snake_case key named in its annotation.
 */
package com.quarador.android.ouc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *消费类
 */
public class Consum {
    /**
     * Expose only matters when Gson is built to exclude fields that lack it, and all five fields
     * here carry it.
     */
    @SerializedName("subject")
    @Expose
    public String subject;
    @SerializedName("out_trade_no")
    @Expose
    public String out_trade_no;
    @SerializedName("endtime")
    @Expose
    public String endtime;//消费时间
    @SerializedName("total_fee")
    @Expose
    public String total_fee;
    @SerializedName("trade_type")
    @Expose
    public String trade_type;
    @Override
    public String toString() {
        return "{" +
                "subject='" + subject + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", endtime='" + endtime + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", trade_type='" + trade_type + '\'' +
                '}';
    }
}
