/*
 * String and int constants used as message tags for membership updates, pay and share results, H5
 * back-button handling, resume and download-cache events.
 */
package com.quarador.android.ouc.modulestudy.common;

public class MessageConstants {


    public static final String VIP_UPDATE = "VIP_UPDATE";

    public static final String WXPAY_SUCCESS = "WXPAY_SUCCESS";

    public static final String YEPAY_SUCCESS = "YEPAY_SUCCESS";

    public static final String WX_BUNDLE_ = "WX_BUNDLE_";
    public static final String WX_ONE_MESSAGE_ = "WX_ONE_MESSAGE_";
    public static final String WX_ONE_MESSAGE_CANCEL_ = "WX_ONE_MESSAGE_CANCEL_";


    public static final String HOME_VIP_UPDATE = "HOME_VIP_UPDATE";


    public static final String PAY_SUCCESS = "PAY_SUCCESS";//微信支付成功
    public static final String PAY_FAIL = "PAY_FAIL";//微信支付请求发送失败

    public static final String SHARE_SUCCESS = "SHARE_SUCCESS";//分享成功
    public static final String SHARE_FAIL = "SHARE_FAIL";//分享失败

    //H5 返回按钮 对象 区分是点击的app内的返回按钮，还是物理返回键的状态
    public static final String exits = "exit";//点击H5按钮
    public static final int exit = -1;//物理返回键

    /**
     * Resume and download events each have a string tag and an int code (0 and 3). Both codes
     * differ from exit (-1), so all three int values can be told apart in one switch.
     */
    public static final String ONRESUMEO = "ONRESUMEO";
    public static final int ONRESUME = 0;
    public static final int TOADDDOWNLOAD = 3;
    public static final String TOADDDOWNLOADO = "toadddownload";//加入缓存
}
