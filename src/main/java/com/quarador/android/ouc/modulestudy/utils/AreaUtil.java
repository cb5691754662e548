/*
 * Treats any area name as a province unless it appears in a fixed list of municipalities, special
 * regions and the nationwide entry, which is filled into a shared list on first use.
 */
package com.quarador.android.ouc.modulestudy.utils;

import java.util.ArrayList;
import java.util.List;

public class AreaUtil {

    public static List<String>  cityList = new ArrayList<>();

    public static boolean isProvince(String areaName){
        if(cityList.size() == 0){
            cityList.add("北京市");
            cityList.add("天津市");
            cityList.add("上海市");
            cityList.add("重庆市");
            cityList.add("台湾省");
            cityList.add("香港");
            cityList.add("澳门");
            cityList.add("全国");
        }
        // Null or unknown names are not in the list, so they count as provinces.
        return !cityList.contains(areaName);
    }
}
