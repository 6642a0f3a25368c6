/*
 * Registration request with telphone, password and smsCode alongside the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetRegisterEntity extends NetBaseEntity {

	public String  password;

	public String smsCode;

	public String telphone;
	 

}
