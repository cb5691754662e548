/*
 * Bridges script calls to a native date picker and to the device clock, handing each result back
 * through a JSCallback as a map of date and time parts. showDialogDate builds and shows a picker
 * whose fields depend on a style code, then reports the confirmed date when the user accepts.
 * getTimer needs no user input and reports the current local time at once. Both methods run on the
 * UI thread, as their annotation requests.
 */
package com.solmera.app.module;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateModule extends WXModule {
    @JSMethod (uiThread = true)
    public void showDialogDate(final int style,final JSCallback callback){
        DatePickDialog dialog = new DatePickDialog(mWXSDKInstance.getContext());
        //设置上下年分限制
        dialog.setYearLimt(50);
        // Style 2 picks date only and style 3 picks hour and minute; any other value, including 0
        // or 1, falls through to full date and time.
        if(style== 2){
            dialog.setType(DateType.TYPE_YMD);
        }else if(style== 3){
            dialog.setType(DateType.TYPE_HM);
        }else {
            dialog.setType(DateType.TYPE_YMDHM);
        }
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                if(callback!= null){
                    Map<String, Object> map = new HashMap<>();
                    // A null date still invokes the callback, but with an empty map.
                    if(date != null){
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        map.put("year",calendar.get(Calendar.YEAR));

                        // Calendar months count from zero, so March reads as 2 and is sent as 3.
                        // Values below 10 are sent as zero-padded strings, so March becomes "03",
                        // while 10 and above stay integers; the script side must accept both types
                        // for month, day, hour and minute.
                        int month = calendar.get(Calendar.MONTH)+1;
                        if(month<10){
                            map.put("month","0"+month);
                        }else{
                            map.put("month",month);
                        }
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        if(day<10){
                            map.put("day","0"+day);
                        }else{
                            map.put("day",day);
                        }
                        // HOUR_OF_DAY gives the 0 to 23 clock, so 3 PM is sent as the integer 15
                        // rather than 3.
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        if(hour<10){
                            map.put("hour","0"+hour);
                        }else{
                            map.put("hour",hour);
                        }
                        int minute = calendar.get(Calendar.MINUTE);
                        if(minute<10){
                            map.put("minute","0"+minute);
                        }else{
                            map.put("minute",minute);
                        }
                    }
                    callback.invoke(map);
                }
            }
        });
        dialog.show();
    }

    @JSMethod (uiThread = true)
    public void getTimer(final JSCallback callback){
        if(callback == null){
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Every part here is an unpadded string and seconds are included, so 9:05:07 gives hour
        // "9", minute "5" and second "7", unlike the padded values of showDialogDate.
        String year = calendar.get(Calendar.YEAR)+"";
        String month = calendar.get(Calendar.MONTH)+1+"";
        String day = calendar.get(Calendar.DAY_OF_MONTH)+"";
        String hour = calendar.get(Calendar.HOUR_OF_DAY)+"";
        String minute = calendar.get(Calendar.MINUTE)+"";
        String second = calendar.get(Calendar.SECOND)+"";
        Map<String, Object> map = new HashMap<>();
        map.put("year",year);
        map.put("month",month);
        map.put("day",day);
        map.put("hour",hour);
        map.put("minute",minute);
        map.put("second",second);
        if(callback != null){
            callback.invoke(map);
        }
    }


}
