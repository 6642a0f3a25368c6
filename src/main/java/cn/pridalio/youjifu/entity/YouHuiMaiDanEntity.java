/*
 * Holds the shop of a discount bill payment as a serializable bean of four text fields.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * The shop of a discount bill payment (优惠买单); discountRate is text.
 */
public class YouHuiMaiDanEntity implements Serializable {
	/**
	 * Fixed at 1 so a serialized instance stays readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String shopId;
	private String shopName;
	private String shopAddr;
	/**
	 * A caller needing a number must parse this value itself, and a value that is not numeric is
	 * stored unchanged.
	 */
	private String discountRate;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public void setShopAddr(String shopAddr) {
		this.shopAddr = shopAddr;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}
}
