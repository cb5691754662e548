package com.quarador.android.ouc.modulebase.weex.pay;

public final class PayConts {

    /**
     * 传入的支付链接
     */
    public static final String EXTRA_PAY_URL = "pay_url";
    /**
     * 返回给H5 的支付方式:  alih5 : 支付宝H5支付  wxh5 : 微信H5支付
     */
    public static final String EXTRA_PAY_TYPE = "pay_type";
    /**
     * 返回给H5 的操作系统  Android
     */
    public static final String OS_TYPE = "os_type";
    /**
     * 返回给H5 的支付结果 成功:true  取消:false
     */
    public static final String PAY_RESULT = "pay_state";
    /**
     * 返回给H5 的交易流水
     */
    public static final String PAY_TRADE = "trade_no";

    public static final String PAY_TYPE = "pay_type";
}
