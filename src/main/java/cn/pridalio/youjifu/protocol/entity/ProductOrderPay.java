/*
 * Holds four string fields, user, order, versionno and weixinFlag, none with a default.
 */
package cn.pridalio.youjifu.protocol.entity;

public class ProductOrderPay {
    public String userId;
    public String orderId;
    public String versionno;
    public String weixinFlag;
}
