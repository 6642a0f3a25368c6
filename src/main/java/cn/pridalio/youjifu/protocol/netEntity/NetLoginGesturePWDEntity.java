/*
 * Request pairing a userId with a password on top of the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetLoginGesturePWDEntity extends NetBaseEntity {

	public String password;

	public String userId;
}
