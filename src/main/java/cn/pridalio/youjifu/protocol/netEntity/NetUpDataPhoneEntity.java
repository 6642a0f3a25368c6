/*
 * Request to change the phone number, carrying the new number and SMS code.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetUpDataPhoneEntity extends NetBaseEntity{

    /**
     * 新手机号码
     */
    public String telphone;
    /**
     *输入的验证码
     */
    public  String smsCode;
}
