/*
 * Carries a product code and a user id, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

public class UserCardDetail {
    public int callType=3;
    public String prodCode;
    public String userId;
}
