/*
 * Carries code, user id and area code, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

public class AdList {
    public int callType=3;
    public String code;
    public String userId;
    public String areaCode;
}
