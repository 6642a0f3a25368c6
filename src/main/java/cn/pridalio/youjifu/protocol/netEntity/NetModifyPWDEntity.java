/*
 * Request with oldPassword and newPassword, both null until set, plus common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetModifyPWDEntity extends NetBaseEntity {

	public String oldPassword;

	public String newPassword;

}
