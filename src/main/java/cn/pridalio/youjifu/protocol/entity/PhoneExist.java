/*
 * Carries a phone number, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

public class PhoneExist {
    public int callType=3;
    public String phone;
}
