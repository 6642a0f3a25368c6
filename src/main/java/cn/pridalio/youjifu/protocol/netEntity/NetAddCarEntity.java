/*
 * Request adding bindType and a mediaNo, empty by default, to the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetAddCarEntity extends NetBaseEntity {
	
	public String bindType = "MCC001";
	public String mediaNo = "";

}
