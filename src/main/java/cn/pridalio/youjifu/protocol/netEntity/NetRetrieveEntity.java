/*
 * Request carrying phone, password and smsCode on top of the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetRetrieveEntity extends NetBaseEntity {
	public String phone;

	public String password;

	public String smsCode;

}
