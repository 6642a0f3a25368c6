/*
 * Carries a login id and a new password, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

public class ResetUserPsw {
    public int callType=3;
    public String loginId;
    public String newPsw;
}
