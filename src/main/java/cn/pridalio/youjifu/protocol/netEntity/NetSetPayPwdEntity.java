/*
 * Request body carrying the new password to set.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetSetPayPwdEntity extends NetBaseEntity{
    /**
     * 新密码
     */
    public String password;

}
