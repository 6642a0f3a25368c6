/*
 * Request adding an orderId to the common fields inherited from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetFindOrderInfoEntity extends NetBaseEntity{

	public String orderId;
}
