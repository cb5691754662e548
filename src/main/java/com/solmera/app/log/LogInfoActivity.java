/*
 * Shows one stored log entry in detail. onCreate builds the views and the main-thread Handler;
 * loadData then reads the id extra, loads the LogBean on a worker thread and posts the rendering
 * back to the main thread. Type "1" entries get an IP, client, service and method block plus
 * pretty-printed parameters. Other types hide the parameter view and show the title and the raw
 * otherString. jsonFormat pretty-prints JSON objects and returns any other input unchanged.
 */
package com.solmera.app.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.android.database.LDBHelper;
import com.quarador.longriseweexlibrary.R;

public class LogInfoActivity extends Activity {
    private TextView baseInfo;
    private TextView messageText;
    private TextView otherText,paramText;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginfo_layout);
        handler=new Handler();
        baseInfo=findViewById(R.id.baseInfo);
        paramText=findViewById(R.id.paramText);
        messageText=findViewById(R.id.messageText);
        otherText =findViewById(R.id.otherText);
        loadData();
    }
    private void loadData(){
        Intent intent=getIntent();
        String id= intent.getStringExtra("id");
        // A missing or empty id ends here and leaves the layout's default texts in place.
        if (id==null||id.isEmpty()){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // As on the list screen, a getTableVision result of 0 or less ends the thread
                // before any lookup, and so does an id with no matching row.
                int vision=LDBHelper.getTableVision(LogInfoActivity.this,LogBean.class);
                if (vision<=0){
                    return;
                }
                LogBean logBean=LDBHelper.queryForId(LogInfoActivity.this,LogBean.class,id);
                if (logBean==null){
                    return;
                }
                if (handler!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            StringBuffer stringBuffer=new StringBuffer();
                            if("1".equals(logBean.getType())) {
                                stringBuffer.append("IP:" + logBean.getIp())
                                        .append("\nClentName:" + logBean.getClentName())
                                        .append("\nServiceName:" + logBean.getServiceName())
                                        .append("\nMethod:" + logBean.getTitle());
                                baseInfo.setText(stringBuffer.toString());
                                if (logBean.getOtherString()==null||logBean.getOtherString().isEmpty()){
                                    paramText.setText("参数：无");
                                } else {
                                    // otherString is decoded by the JSONSerializer into a String
                                    // array. Each element is pretty-printed and appended with a
                                    // newline, and elements that format to null or empty are
                                    // dropped. If decoding yields null, the parameter view keeps
                                    // its layout text.
                                    String[] otherStrings = (String[]) JSONSerializer.getInstance().DeSerialize(logBean.getOtherString());
                                    if (otherStrings != null) {
                                        StringBuffer otherBuffer = new StringBuffer();
                                        for (String str : otherStrings) {
                                            String formatted = jsonFormat(str);
                                            if (formatted == null || formatted.isEmpty()) {
                                                continue;
                                            }
                                            otherBuffer.append(formatted);
                                            otherBuffer.append("\n");
                                        }
                                        paramText.setText(otherBuffer.toString());

                                    }
                                }
                            }else {
                                paramText.setVisibility(View.GONE);
                                stringBuffer.append("标题:"+logBean.getTitle());
                                baseInfo.setText(stringBuffer.toString());
                                otherText.setText(logBean.getOtherString());
                            }
                            // The message is pretty-printed in both branches.
                            messageText.setText(jsonFormat(logBean.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Parses str as a JSON object and reserializes it with indentation, keeping null-valued keys
     * and writing dates in a date format. Null or empty input is returned as is. Input that fails
     * to parse, such as a plain sentence, is also returned unchanged after its stack trace is
     * printed.
     */
    public static String jsonFormat(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        try {
            return JSON.toJSONString(JSONObject.parseObject(str), SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
