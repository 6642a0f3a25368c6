/*
 * Request carrying the old password to be checked.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetVerifyPWDEntity extends NetBaseEntity{
    /**
     * 旧密码
     */
    public String password;
}
