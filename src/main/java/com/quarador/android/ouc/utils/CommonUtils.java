/*
 * Static helpers for screens: a double-tap guard that keeps the last accepted tap time in one
 * static field shared by every caller, input setup for phone and ID-card text fields, and two
 * calls that report a share event for the current user to the remote service. Both report methods
 * nest their parameters under "bean" inside an outer bean and send it through LoadDataManager.
 * They act only in the success callback: a result state of 1 clears every share tallied in
 * AccessCount, and errors leave that tally as it was.
 */
package com.quarador.android.ouc.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.tab.home.poster.posterdetail.assist.AccessCount;

public class CommonUtils {

    /**
     * Starts at 0, so the first call sees a huge gap and is never treated as a fast tap.
     */
    private static long lastClickTime;

    /** 是否快速点击 */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long slush = time - lastClickTime;
        // A tap is fast when it lands 1 to 799 ms after the last accepted one. With an accepted
        // tap at 1000 and a new one at 1500, the gap is 500, so the result is true. A gap of 0 or
        // less counts as a new tap.
        if (0 < slush && slush < 800) {
            return true;
        }
        // Only accepted taps move the reference time. Rejected taps leave it alone, so the 800 ms
        // window runs from the last accepted tap.
        lastClickTime = time;
        return false;
    }

    /** 设置电话号码输入框样式 */
    public static void setPhoneInputType(EditText editText) {
        // A null view is ignored. Otherwise the field gets the phone keypad, and its filter array
        // is replaced by a single 11-character cap, which drops any filters set earlier.
        if (editText == null) {
            return;
        }
        //设置电话键盘
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        //设置最大长度
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    /** 设置身份证号码输入框样式 */
    public static void setCardNumInputType(EditText editText) {
        // A null view is ignored. Otherwise the field gets plain multi-line text input, and its
        // filters are replaced by an 18-character cap.
        if (editText == null) {
            return;
        }
        //设置输入类型
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        //设置最大长度
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }

    /** 更新分享状态 */
    public static void updateShareStatus(Context context, String type) {
        //更新分享
        EntityBean bean = new EntityBean();
        // The user id and ID card number are read from the UserInfor singleton at the moment of
        // the call.
        bean.set("userid", UserInfor.getInstance().getUserid());
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("type", type);
        EntityBean basebean = new EntityBean();
        basebean.set("bean", bean);
        // The outer bean goes to the share-count service. Only onSuccess does anything.
        LoadDataManager.getInstance(context).callService(null, UrlConstants.BaseUrl, "bbt_vip_uPersonShowBySharenum", basebean,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String serviceName, String methodName, Object result) {
                        try {
                            EntityBean _result = (EntityBean) result;
                            String resultdesc = _result.getString("resultdesc");
                            // A missing or non-integer resultstate throws here, and the catch
                            // below swallows it, so nothing is cleared.
                            int resultstate = (int) _result.get("resultstate");
                            if (resultstate == 1) {
                                //清除统计
                                AccessCount.getInstance().removeShareAll();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String serviceName, String methodName, Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onFinished(String serviceName, String methodName) {

                    }
                });

    }


    /** 更新报告分享状态 */
    public static void updateReportShareStatus(Context context, String type) {
        //更新分享
        EntityBean bean = new EntityBean();
        // Unlike the method above, this sends no card number and calls the report counter service,
        // yet on success it clears the same share tally.
        bean.set("userid", UserInfor.getInstance().getUserid());
        bean.set("type", type);
        EntityBean basebean = new EntityBean();
        basebean.set("bean", bean);
        LoadDataManager.getInstance(context).callService(null, UrlConstants.BaseUrl, "bbt_countReport", basebean,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String serviceName, String methodName, Object result) {
                        try {
                            EntityBean _result = (EntityBean) result;
                            String resultdesc = _result.getString("resultdesc");
                            int resultstate = (int) _result.get("resultstate");
                            if (resultstate == 1) {
                                //清除统计
                                AccessCount.getInstance().removeShareAll();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String serviceName, String methodName, Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onFinished(String serviceName, String methodName) {

                    }
                });

    }


}
