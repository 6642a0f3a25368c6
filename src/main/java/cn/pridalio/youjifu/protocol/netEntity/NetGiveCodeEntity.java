/*
 * Request naming a merchandiseId, a count, and the giving and receiving phone numbers.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetGiveCodeEntity extends NetBaseEntity {
	/**
	 * 卡券id
	 */
	public String merchandiseId;
	/**
	 * 转赠手机号
	 */
	public String giftPhone;
	/**
	 * 商品份数
	 */
	public String count;
	/**
	 * 接受转赠手机号
	 */
	public String getPhone;
	 
}
