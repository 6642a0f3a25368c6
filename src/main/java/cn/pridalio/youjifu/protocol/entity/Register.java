/*
 * Presets callType to 3 and type to 1; phone, login id and password start null.
 */
package cn.pridalio.youjifu.protocol.entity;

public class Register {
    public int callType=3;
    public int type=1;
    public String phone;
    public String loginId;
    public String loginPsw;//成功返回userID tokenID

}
