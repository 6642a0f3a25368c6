/*
 * Request adding a qrCode string to the common fields inherited from NetBaseEntity.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetParseQrCodeEntity extends NetBaseEntity{
	public String  qrCode;
}
