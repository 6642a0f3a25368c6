/*
 * Request adding a merchandiseId to the common fields inherited from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetFindCardNumEntity extends NetBaseEntity {

	public String merchandiseId;

}
