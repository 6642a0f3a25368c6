/*
 * Carries amount, user id, product code and receiving phone; amount defaults to 0.
 */
package cn.pridalio.youjifu.protocol.entity;

public class ProductGive {
    public int callType=3;
    public int amount;
    public String userId;
    public String prodCode;
    public String receivePhone;

}
