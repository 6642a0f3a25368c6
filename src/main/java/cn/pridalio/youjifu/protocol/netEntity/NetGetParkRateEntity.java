/*
 * Request carrying mediaNo, rsv1 and rsv2, all empty strings by default, with the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetGetParkRateEntity extends NetBaseEntity {
	public String mediaNo="";
	public String rsv1="";
	public String rsv2="";
}
