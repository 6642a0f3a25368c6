/*
 * Holds a login id and password, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

public class Login {
    public int callType=3;
    public String loginId;
    public String loginPsw;
}
