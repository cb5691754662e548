/*
 * Weex navigator bar setter for activities. The seven nav bar item methods do nothing and return
 * false. push parses JSON params and opens a QuaradorWeexActivity, and pop finishes the top Weex
 * activity from WeexStack and hands params back as its result.
 */
package com.solmera.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.solmera.app.initweexdelegate.WeexStack;

import org.json.JSONObject;

public class LongirseSetter implements IActivityNavBarSetter {

    private Context context;
    /**
     * The context is used to launch only when WeexStack has no top activity.
     */
    public LongirseSetter(Context context) {
        this.context = context;
    }

    @Override
    public boolean setNavBarLeftItem(String params) {
        // Returns false without reading params. The other six bar item methods below do the same.
        return false;
    }

    @Override
    public boolean setNavBarRightItem(String params) {
        return false;
    }

    @Override
    public boolean setNavBarTitle(String params) {
        return false;
    }

    @Override
    public boolean setNavBarMoreItem(String params) {
        return false;
    }

    @Override
    public boolean clearNavBarLeftItem(String params) {
        return false;
    }

    @Override
    public boolean clearNavBarRightItem(String params) {
        return false;
    }

    @Override
    public boolean clearNavBarMoreItem(String params) {
        return false;
    }

    @Override
    public boolean push(String params) {
        try {

            // Expects JSON such as {"url":"...","data":"..."}, and a missing key becomes an empty
            // string. Malformed JSON throws, so nothing is launched, yet true is still returned.
            JSONObject object = new JSONObject(params);
            String url = object.optString("url", "");
            String data = object.optString("data", "");
            Intent intent = new Intent(context, QuaradorWeexActivity.class);
            intent.putExtra("bundleUrl", url);
            intent.putExtra("data", data);
            Activity activity = WeexStack.getTopWXActivity();
            if(activity == null)
            {
                context.startActivity(intent);
            }
            else {
                // Launching for a result with request code 1024 lets the result set later in pop
                // come back to this activity.
                activity.startActivityForResult(intent, 1024);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean pop(String params) {
        try {

            Activity topWXActivity = WeexStack.getTopWXActivity();
            if(topWXActivity != null) {
                // Removing the activity from the stack before finish means a following push or pop
                // works with the next activity down.
                WeexStack.removeTopWXActivity();
                Intent intent = new Intent();
                // params is passed back unchanged as the result payload, under responseResultKey
                // with WeexValue.RESULT_CODE.
                intent.putExtra("responseResultKey", params);
                topWXActivity.setResult(WeexValue.RESULT_CODE, intent);
                topWXActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
