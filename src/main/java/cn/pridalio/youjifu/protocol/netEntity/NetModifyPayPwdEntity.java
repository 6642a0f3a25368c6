/*
 * Request with an oldPassword and newPassword pair on top of the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetModifyPayPwdEntity extends NetBaseEntity{

	public String oldPassword;

	public String newPassword;
}
