/*
 * Request adding a phone number to the common fields inherited from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetCodesEntity extends NetBaseEntity {
	
	public String phone;
	
	 

}
