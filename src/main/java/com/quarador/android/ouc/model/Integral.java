/*
 * Holds three public strings for one points record and prints them as quoted key-value text; size
 * stays text and is never parsed.
 */
package com.quarador.android.ouc.model;

/**
 * 积分类
 */
public class Integral {
    public String name;//名字
    public String size;//积分
    public String date;//时间
    
    @Override
    public String toString() {
        return "{" +
                "name='" + name + '\'' +
                ", size='" + size + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
