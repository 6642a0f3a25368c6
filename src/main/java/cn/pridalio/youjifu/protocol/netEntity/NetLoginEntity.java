/*
 * Login request adding username and password to the common fields inherited from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetLoginEntity extends NetBaseEntity {

	public String password;

	public String username;

	 
}
