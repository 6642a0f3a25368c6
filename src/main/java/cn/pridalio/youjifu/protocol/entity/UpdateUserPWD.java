/*
 * Carries the current and new login passwords with a user id; callType defaults to 3.
 */
package cn.pridalio.youjifu.protocol.entity;

public class UpdateUserPWD {
    public int callType=3;
    public String loginPsw;
    public String newLoginPsw;
    public String userId;
}
