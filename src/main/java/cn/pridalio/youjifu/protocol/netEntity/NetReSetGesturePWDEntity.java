/*
 * Request pairing a boolean value with a userId on top of the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetReSetGesturePWDEntity extends NetBaseEntity {

	public boolean value;

	public String userId;
}
