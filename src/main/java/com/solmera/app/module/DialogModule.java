/*
 * Bridges script calls to native dialogs: confirm dialogs with one to three buttons, text-input
 * dialogs, and a pull-down list, each reporting the user's choice back as a map through a
 * JSCallback. Shorter overloads fill the missing button labels with null and forward to a
 * full-arity version. That version picks the dialog constructor by which trailing labels are
 * non-empty, and a null or empty left label makes it return without showing anything or calling
 * back. Button indices are always sent as strings.
 */
package com.solmera.app.module;

import android.app.Dialog;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.solmera.app.ui.LCustomDialog;
import com.solmera.app.ui.LCustomEditTextDialog;
import com.solmera.app.ui.PopListDialogView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogModule extends WXModule {
    @JSMethod (uiThread = true)
    public void showDialogWithTitle(String title,String content,String leftButtonString,JSCallback eventCallback){
        // Null center and right labels lead to the one-button constructor.
        showDialogWithTitle(title,content,leftButtonString,null,null,eventCallback);
    }

    @JSMethod (uiThread = true)
    public void showDialogWithTitle(String title,String content,String leftButtonString,String rightButtonString,JSCallback eventCallback){
        // The label named right is forwarded into the center slot with null as right, so this
        // builds the two-button dialog.
        showDialogWithTitle(title,content,leftButtonString,rightButtonString,null,eventCallback);
    }

    @JSMethod (uiThread = true)
    public void showDialogWithTitle(String title,String content,String leftButtonString,String centerButtonString,String rightButtonString,final JSCallback eventCallback){
        // Returning here means the callback is never invoked, so the script gets no reply at all.
        if(leftButtonString == null || leftButtonString.isEmpty()){
            return;
        }
        LCustomDialog lCustomDialog = null;
        // A non-empty right label selects the three-button constructor even when the center label
        // is null or empty; the center value is passed along unchanged.
        if(rightButtonString != null && !rightButtonString.isEmpty()){
            lCustomDialog = new LCustomDialog(mWXSDKInstance.getContext(), title,content,leftButtonString,centerButtonString,rightButtonString);
        }else if(centerButtonString != null && !centerButtonString.isEmpty()){
            lCustomDialog = new LCustomDialog(mWXSDKInstance.getContext(), title,content,leftButtonString,centerButtonString);
        }else{
            lCustomDialog = new LCustomDialog(mWXSDKInstance.getContext(),title,content,leftButtonString);
        }
        // This gravity call is the one step showDialogWithTitleNoCenter skips; the two methods
        // otherwise build the same dialog.
        lCustomDialog.setTextContentGravity();
        lCustomDialog.setOnClickCustomDialogListener(new LCustomDialog.OnClickCustomDialogListener() {
            @Override
            public void onClick(Dialog dialog, int index) {
                if(eventCallback != null){
                    Map map = new HashMap();
                    // The index is whatever the dialog reports for the tapped button, turned into
                    // a string, so 1 arrives as "1".
                    map.put("index",""+index);
                    eventCallback.invoke(map);
                }
            }
        });
        lCustomDialog.show();
    }

    @JSMethod (uiThread = true)
    public void showDialogWithTitleNoCenter(String title,String content,String leftButtonString,String centerButtonString,String rightButtonString,final JSCallback eventCallback){
        if(leftButtonString == null || leftButtonString.isEmpty()){
            return;
        }
        LCustomDialog lCustomDialog = null;
        if(rightButtonString != null && !rightButtonString.isEmpty()){
            lCustomDialog = new LCustomDialog(mWXSDKInstance.getContext(), title,content,leftButtonString,centerButtonString,rightButtonString);
        }else if(centerButtonString != null && !centerButtonString.isEmpty()){
            lCustomDialog = new LCustomDialog(mWXSDKInstance.getContext(), title,content,leftButtonString,centerButtonString);
        }else{
            lCustomDialog = new LCustomDialog(mWXSDKInstance.getContext(),title,content,leftButtonString);
        }
        lCustomDialog.setOnClickCustomDialogListener(new LCustomDialog.OnClickCustomDialogListener() {
            @Override
            public void onClick(Dialog dialog, int index) {
                if(eventCallback != null){
                    Map map = new HashMap();
                    map.put("index",""+index);
                    eventCallback.invoke(map);
                }
            }
        });
        lCustomDialog.show();
    }

    @JSMethod (uiThread = true)
    public void showEditTextDialogWithTitle(String title,String content,String leftButtonString,JSCallback eventCallback){
        // The two nulls resolve to the overload taking right then center, which forwards with a
        // null hint, giving a one-button dialog.
        showEditTextDialogWithTitle(title,content,leftButtonString,null,null,eventCallback);
    }

    @JSMethod (uiThread = true)
    public void showEditTextDialogWithTitle(String title,String content,String leftButtonString,String rightButtonString,JSCallback eventCallback){
        // The right label lands in the center slot with right left null, so this shows two
        // buttons.
        showEditTextDialogWithTitle(title,content,null,leftButtonString,rightButtonString,null,eventCallback);
    }

    @JSMethod (uiThread = true)
    public void showEditTextDialogWithTitle(String title,String content,String leftButtonString,String rightButtonString,String centerButtonString,JSCallback eventCallback){
        // Parameters arrive as right before center but are forwarded in center-then-right order,
        // so the full method sees them in left, center, right position.
        showEditTextDialogWithTitle(title,content,null,leftButtonString,centerButtonString,rightButtonString,eventCallback);
    }

    @JSMethod (uiThread = true)
    public void showEditTextDialogWithTitle(String title,String content,String hintString,String leftButtonString,String centerButtonString,String rightButtonString,final JSCallback eventCallback){
        if(leftButtonString == null || leftButtonString.isEmpty()){
            return;
        }
        LCustomEditTextDialog lCustomEditTextDialog = null;
        if(rightButtonString != null && !rightButtonString.isEmpty()){
            // Labels go in as an Object array in left, center, right order; three entries are
            // passed whenever right is present, even if center is null.
            lCustomEditTextDialog = new LCustomEditTextDialog(mWXSDKInstance.getContext(), title,content,hintString,new Object[]{leftButtonString,centerButtonString,rightButtonString});
        }else if(centerButtonString != null && !centerButtonString.isEmpty()){
            lCustomEditTextDialog = new LCustomEditTextDialog(mWXSDKInstance.getContext(), title,content,hintString,new Object[]{leftButtonString,centerButtonString});
        }else{
            lCustomEditTextDialog = new LCustomEditTextDialog(mWXSDKInstance.getContext(),title,content,hintString,new Object[]{leftButtonString});
        }
        lCustomEditTextDialog.setOnClickCustomEditTextDialogListener(new LCustomEditTextDialog.OnClickCustomEditTextDialogListener() {
            @Override
            public void onClick(Dialog dialog, int index, String message) {
                if(eventCallback != null){
                    Map map = new HashMap();
                    map.put("index",""+index);
                    // The callback carries both the button index and the entered text as reported
                    // by the dialog listener.
                    map.put("message",message);
                    eventCallback.invoke(map);
                }
            }
        });
        lCustomEditTextDialog.show();
    }

    @JSMethod (uiThread = true)
    public void showPullDownDialog(final List<String> list, final JSCallback eventCallback){
        // The map is created outside the try so the error path below can reuse it to report
        // failure.
        final Map map = new HashMap();
        try {
            PopListDialogView popUpWindow = new PopListDialogView(mWXSDKInstance.getContext());
            popUpWindow.setOnClickIndexListener(new PopListDialogView.OnClickIndexListener() {
                @Override
                public void onClickIndex(int index) {
                    // Indices outside the list's bounds are ignored and produce no callback; a
                    // valid pick reports code "0" with the index as a string, for example "2".
                    if(index>= 0 && index<list.size()){
                        map.put("code","0");
                        map.put("index",String.valueOf(index));
                        eventCallback.invoke(map);
                    }
                }
            });
            // The listener is attached before the data is set and the popup shown, so it is in
            // place for the first tap.
            popUpWindow.setData(list);
            popUpWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or showing the popup is reported as code "-1" with no
            // index.
            map.put("code","-1");
            eventCallback.invoke(map);
        }
    }
}
