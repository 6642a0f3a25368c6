/*
 * Request adding orderNo, empty by default, to the common fields inherited from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetReleaseLockSeatEntity extends NetBaseEntity {
	public String orderNo="";
}
