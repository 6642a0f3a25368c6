/*
 * Order request carrying merchandise, shop, user and amount fields such as orderMoney and payMoney
 * on top of the common fields. The amounts are boxed Long values, so any left unset stay null
 * rather than zero. Serializable is restated here, though NetBaseEntity already provides it.
 */
package cn.pridalio.youjifu.protocol.netEntity;

import java.io.Serializable;

public class NetCofeOrderEntity extends NetBaseEntity implements
		Serializable {
	private static final long serialVersionUID = -8566195820866515644L;

	public String channelCode;

	public String channelName;

	public String clientSystem;

	public String comment;

	public String merchandiseId;

	public String merchandiseName;

	public Long merchandiseNumber;

	public Long merchandisePrice;

	public String merchandiseType;

	/**
	 * 订单金额
	 */
	public Long orderMoney;
	/**
	 * 实际支付金额
	 */
	public Long payMoney;

	public Long peivilegeMoney;

	public String shopId;

	public String thirdpartyOrderId;

	public String ticketId;

	public String userId;

	public String userName;
	
	 

}
