/*
 * Request carrying phoneNo, password and smsCode on top of the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetResetPayPwdEntity extends NetBaseEntity {

	public String phoneNo;

	public String password;

	public String smsCode;
}
