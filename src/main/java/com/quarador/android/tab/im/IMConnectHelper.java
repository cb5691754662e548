package com.quarador.android.tab.im;

import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将最后一次链接时间放在该文件中
 */

public class IMConnectHelper {
    public static final String IM_CONNECT_FILE_NAME="im_connect_file_name";
    private static final String IMCONNECTTIME="imconnecttime";
    public static boolean toCheckIImConnect(){
        String time= SpUtil.getSpCache(IM_CONNECT_FILE_NAME).getString(getImSpKey());
        if(!TextUtils.isEmpty(time) && getDaylyDate().equals(time)){
            return true;
        }
        return false;
    }
    public static String   getImSpKey(){
        return IMCONNECTTIME+ UserInfor.getInstance().getUserid();
    }


    public static String getDaylyDate() {
       String date= new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis()))+"_"+UserInfor.getInstance().getUserid();
       return date;
    }
}
