/*
 * Turns a minute count held as text into a Chinese hours-and-minutes label.
 */
package com.quarador.android.splat.download.utils;

/**
 * 时间工具类
 */

public class TimeUtil {

    /**
     * 将分钟数转换为"X小时X分钟"的显示形式
     */
    public static String formatTime(String time){
        // Throws NumberFormatException for null or non-numeric text. A negative count takes the
        // first branch.
        int min = Integer.parseInt(time);
        String minstr;
        if(min<60){
            minstr = min + "分钟";
        }else {
            // For 135 minutes this gives 2 hours plus 15 minutes. Exactly 60 gives 1 hour and 0
            // minutes, with the zero kept.
            String hour = min/60 + "小时";
            String fen = min%60 + "分钟";
            minstr = hour + fen;
        }
        return minstr;
    }
}
