/*
 * Groups string keys and integer codes that the payment and detail screens share. The keys name
 * values passed between the two screens, and the two ints are a request code and a success result
 * code.
 */
package com.quarador.android.ouc.common;

public class ThhpConstants {
    /**
     * 支付和详情界面通信所需key
     */
    public static final String PAGE_FROM = "page_flag";
    /**
     * Every key string below is different, so values stored under different keys in one shared
     * key-value store never overwrite each other.
     */
    public static final String THHP_PAY_RESULT_KEY = "thhp_pay_result_key";
    public static final String THHP_PAY_EXCEPITON_KEY = "thhp_pay_exception_key";
    public static final String THHP_DETAIL_COUNTDOWN = "thhp_detail_countdown";
    public static final String THHP_DETAIL_PAY_ID = "thhp_detail_pay_id";
    public static final String THHP_ALIBB_PAY_STATE = "thhp_alibb_pay_state";
    public static final String THHP_WEHCAT_PAY_STATE = "thhp_wechat_pay_state";
    public static final String THHP_ALIBB_PAY_URL = "thhp_alibb_pay_url";
    /**
     * Reader and writer must use the same constant, because a value saved under a key's old text
     * is not found after that text changes.
     */
    public static final String THHP_WECHAT_PAY_ORDER_FOR = "thhp_wechat_pay_order_for";
    public static final String THHP_WECHAT_PAY_TIME = "thhp_wechat_pay_time";
    public static final String THHP_WECHAT_PAY_PARAMS_ID = "thhp_wechat_pay_params_id";
    public static final String THHP_WECHAT_PAY_PARAMS_TIME = "thhp_wechat_pay_params_time";
    public static final String THHP_WECHAT_PAY_PARAMS_QRCODE = "thhhp_wechat_pay_params_qrcode";
    
    
    /**
     * 支付界面发起支付请求请求码
     */
    public static final int THHP_PAY_REQUEST_KEY = 1000;
    /**
     * 支付界面支付成功的返回码
     */
    public static final int THHP_PAY_RESULT_CODE = 100;
    
    
}
