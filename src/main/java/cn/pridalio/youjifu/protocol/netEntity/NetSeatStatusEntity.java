/*
 * Request adding a planId, null unless set, to the common fields from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetSeatStatusEntity extends NetBaseEntity {

	public String planId;
}
