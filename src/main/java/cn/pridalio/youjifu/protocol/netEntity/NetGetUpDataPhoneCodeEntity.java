/*
 * Request adding a telphone field to the common fields inherited from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetGetUpDataPhoneCodeEntity extends NetBaseEntity {

	public String telphone;
}
