/*
 * Builds a WeChat PayReq from the fixed app and partner IDs plus fresh time-based and random
 * fields, then sends it through the shared Myapp.wxapi.
 */
package com.dalvevex.arithmeticexerciser.vip;

import com.dalvevex.arithmeticexerciser.Myapp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.UUID;

/**
 * 微信支付下单
 */
public class PayConfig {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

    /**
     * 按金额（分）生成订单，交给微信支付；结果回到 wxapi.WXPayEntryActivity
     */
    public static void sendUfdoder(String totalFee, String attach) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = "ae" + System.currentTimeMillis();
        // A random UUID without its four dashes is a 32-hex-character nonce.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // The timestamp is in seconds, not milliseconds.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        // "600" with attach "year" gives "600,year"; a null attach gives just "600".
        req.extData = attach == null ? totalFee : totalFee + "," + attach;
        Myapp.wxapi.sendReq(req);
    }
}
