/*
 * Records JS-reported messages into a local LogBean table, but only when the preference
 * isDebugModeKey is true. Each call with a non-empty title and message inserts one row from a
 * background thread, creating the table first if needed.
 */
package com.solmera.app.module;

import com.quarador.android.database.LDBHelper;
import com.quarador.android.util.PrefUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.solmera.app.log.LogBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 写日志操作
 */

public class QuaradorLogModule extends WXModule {
    @JSMethod(uiThread = true)
    public void writeLog(String title,String message,String otherString){
        // A null or empty title or message drops the entry; otherString may be null.
        if(title == null || message == null || title.isEmpty() ||  message.isEmpty()){
            //无异常消息，不进行记录
            return;
        }
        boolean isDebug = PrefUtils.getBoolean(mWXSDKInstance.getContext(), "isDebugModeKey",false);
        //只有debug模式才记录日志
        if(isDebug){
            // The database work runs on a new thread so that the UI thread receiving the JS call
            // is not blocked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int tableVision = LDBHelper.getTableVision(mWXSDKInstance.getContext(), LogBean.class);
                    if(tableVision <= 0){
                        //表格不存在，创建表格
                        LDBHelper.createTable(mWXSDKInstance.getContext(), LogBean.class);
                    }
                    // The version is read again after createTable, and if creation failed the
                    // entry is dropped silently.
                    tableVision = LDBHelper.getTableVision(mWXSDKInstance.getContext(),LogBean.class);
                    if(tableVision <= 0){
                        //表格不存在，不进行相关操作
                        return;
                    }
                    LogBean logBean = new LogBean();
                    logBean.setType("2");
                    // A random UUID gives each row a unique id, so repeated identical messages are
                    // stored as separate rows.
                    logBean.setId(UUID.randomUUID().toString());
                    logBean.setTitle(title);
                    logBean.setOtherString(otherString);
                    //设置时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    String dateString = sdf.format(new Date());
                    logBean.setDateString(dateString);
                    logBean.setMessage(message);
                    LDBHelper.create(mWXSDKInstance.getContext(), LogBean.class,logBean);
                }
            }).start();
        }
    }
}
