package com.quarador.android.splatweex.module.pay;

public final class PayConts {

    /**
     * 支付结果: true 成功, false 失败
     */
    public static final String PAY_RESULT   = "pay_state";

    /**
     * 系统类型
     */
    public static final String OS_TYPE      = "os_type";

    /**
     * 支付类型: wxh5(微信支付), alih5(支付宝支付)
     */
    public static final String PAY_TYPE     = "pay_type";

    /**
     * 业务订单号
     */
    public static final String PAY_TRADE    = "trade_no";

    /**
     * 支付页面的URL地址
     */
    public static final String EXTRA_PAY_URL  = "pay_url";
    /**
     * 支付类型: wxh5(微信支付), alih5(支付宝支付)
     */
    public static final String EXTRA_PAY_TYPE = "pay_type";

}
