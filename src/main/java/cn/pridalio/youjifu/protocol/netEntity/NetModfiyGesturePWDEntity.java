/*
 * Request carrying oldPassword and newPassword alongside the common fields from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetModfiyGesturePWDEntity extends NetBaseEntity {

	public String oldPassword;

	public String newPassword;
}
