/*
 * Request adding reddotType, preset to "00", to the common fields from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetReddotEntity extends NetBaseEntity {
	public String  reddotType="00";
}
