/*
 * Payment request combining points and cash amounts as primitive longs, which default to zero,
 * with order, description, callback address and weixin fields. goods_desc and return_url are
 * preset; the other fields are left for the caller to fill.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetPayEntity extends NetBaseEntity{

	/**
	 * 积分账户余额
	 */
	public long	balance;
	/**
	 * 现金账户余额
	 */
	public long	cash_fee;
	/**
	 * 现金账户支付方式
	 */
	public String	cash_type;
	/**
	 * 商品描述
	 */
	public String	goods_desc="goods_desc";
	/**
	 * 订单号
	 */
	public String	orderId;
	/**
	 * 支付回调地址
	 */
	public String	return_url="http://pay.service.example/pay_returnurl";
	/**
	 * 现金返现额
	 */
	public long	recash;
	/**
	 * 总金额
	 */
	public long	total_fee;
	/**
	 * 积分使用枚数
	 */
	public long	ub_num;
	/**
	 * 微信openid
	 */
	public String	weixin_openid;
	/**
	 * 微信支付方式
	 */
	public String	weixin_type;


}
