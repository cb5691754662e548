/*
 * An activity that, once its view is initialised, registers four handlers with the shared Event
 * registry under the tag "Demo", one of each shape. The shapes are: no parameter and no result; no
 * parameter with a String result; a ReentrantLock parameter with no result; and an Integer
 * parameter that returns the activity itself. When the activity is destroyed, it removes all of
 * these handlers by that tag.
 */
package com.quarador.android.ouc.modulebase.component.ievent;

import android.app.Activity;
import android.os.Bundle;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPWR;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPWR;

import java.util.concurrent.locks.ReentrantLock;

public class Demo extends BaseActivity {
    /**
     * Every handler here is registered under this tag, and callers must use the same string to
     * reach them.
     */
    public static final String TAG = "Demo";

    @Override
    public void initView() {
        registerEvent();
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return 0;
    }

    /**
     * 注册事件
     */
    private void registerEvent() {
        Event.getDefault().register(new NPNR(TAG, "register1") {
            @Override
            public void function() {

            }
        });

        Event.getDefault().register(new NPWR<String>(TAG, "register2") {
            @Override
            public String function() {
                return "";
            }
        });

        Event.getDefault().register(new WPNR<ReentrantLock>(TAG, "register3") {
            @Override
            public void function(ReentrantLock param) {

            }
        });

        Event.getDefault().register(new WPWR<Integer, Activity>(TAG, "register4") {
            @Override
            public Activity function(Integer integer) {
                // Hands the enclosing activity back to whoever invokes "register4" through the
                // registry.
                return Demo.this;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every handler map stored under this tag, so the registry stops holding these
        // anonymous handlers and the activity they capture.
        Event.getDefault().unRegister(TAG);
    }
}
