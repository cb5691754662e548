/*
 * Maps one record to and from JSON with Gson, binding each public string field to the key in its
 * SerializedName annotation; all eight fields carry Expose.
 */
package com.quarador.android.ouc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *保险
 */
public class Insurace {    
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("createtime")
    @Expose
    public String createtime;
    @SerializedName("newfrom")
    @Expose
    public String newfrom;
    @SerializedName("newspic")
    @Expose
    public String newspic;
    /**
     * reviewnum and reviewnumstr are separate string fields, so neither is computed from the other
     * here.
     */
    @SerializedName("reviewnum")
    @Expose
    public String reviewnum;
    @SerializedName("reviewnumstr")
    @Expose
    public String reviewnumstr;
    @SerializedName("linkurl")
    @Expose
    public String linkurl;
    /**
     * Concatenates the fields into a debug string, printing id without quotes while the other
     * strings are quoted, so a null id shows as bare null.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", createtime='" + createtime + '\'' +
                ", newfrom='" + newfrom + '\'' +
                ", newspic='" + newspic + '\'' +
                ", reviewnum='" + reviewnum + '\'' +
                ", reviewnumstr='" + reviewnumstr + '\'' +
                '}';
    }
}
