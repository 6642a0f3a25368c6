/*
 * Request adding bindType, preset to the same code NetAddCarEntity uses, to the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetGetCarsEntity extends NetBaseEntity {

	public String bindType = "MCC001";

}
