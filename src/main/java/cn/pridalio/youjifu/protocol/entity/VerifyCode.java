/*
 * Carries a phone and a verification code, presetting callType to 3 and type to 1.
 */
package cn.pridalio.youjifu.protocol.entity;

public class VerifyCode {
    public String phone;
    public int callType=3;
    public String veriCode;
   public int type=1;//1 注册   2 找回密码
}
