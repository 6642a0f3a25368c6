/*
 * Request adding hallId, empty by default, to the common fields inherited from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetSeatEntity extends NetBaseEntity {
	public String hallId = "";
	 

}
