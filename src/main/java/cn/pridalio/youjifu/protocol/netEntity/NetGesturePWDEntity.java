/*
 * Request adding a password field to the common fields inherited from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetGesturePWDEntity extends NetBaseEntity {
	public String password;

	 
}
