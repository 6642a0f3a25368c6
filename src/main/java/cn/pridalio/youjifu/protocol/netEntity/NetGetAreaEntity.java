/*
 * Request adding areaId, preset to a fixed area code, to the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetGetAreaEntity extends NetBaseEntity {
	/**
	 * 区域编码
	 */
	public String areaId = "A001B001";

}
