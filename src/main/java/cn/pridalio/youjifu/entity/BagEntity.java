/*
 * Serializable holder of three long balances with no behaviour, accessed through public fields.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class BagEntity implements Serializable{
	private static final long serialVersionUID = 3057679974210278163L;

	public long UB;// 优惠豆余额
	public long cash;// 余额
	public long backcash;// 返现
}
