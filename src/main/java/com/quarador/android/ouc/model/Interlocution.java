/*
 * Maps one question-and-answer record from JSON with Gson, binding each of nine public string
 * fields to its SerializedName key; every field carries Expose.
 */
package com.quarador.android.ouc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 问答类
 */

public class Interlocution {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("qadesc")
    @Expose
    public String qadesc;
    /**
     * Counts and times arrive as strings, each with a separate string form (aswnumstr,
     * createtimestr), so nothing here converts between them.
     */
    @SerializedName("aswnum")
    @Expose
    public String aswnum;
    @SerializedName("aswnumstr")
    @Expose
    public String aswnumstr;
    @SerializedName("createtime")
    @Expose
    public String createtime;
    @SerializedName("createtimestr")
    @Expose
    public String createtimestr;
    @SerializedName("nickname")
    @Expose
    public String nickname;
    @SerializedName("linkurl")
    @Expose
    public String linkurl;

    /**
     * Builds a debug string from six of the fields, in an order that differs from the declaration
     * order.
     */
    @Override
    public String toString() {
        return "{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", aswnum='" + aswnum + '\'' +
                ", aswnumstr='" + aswnumstr + '\'' +
                ", qadesc='" + qadesc + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
