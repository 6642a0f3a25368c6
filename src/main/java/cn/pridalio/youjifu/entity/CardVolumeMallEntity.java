/*
 * Serializable holder for a card-mall item: name, icon and item type codes, sales count and unit
 * price.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized instances readable after edits that leave the field
 * set compatible.
 */
public class CardVolumeMallEntity implements Serializable {

	/**
	 * 卡券商城实体类
	 */
	private static final long serialVersionUID = -5783795475331115671L;

	private int iconType;
	private String cardName;
	private int type;
	private int salesCount;
	/**
	 * A float, so a price such as 0.1 is stored only approximately.
	 */
	private float unitPrice;
	
	public int getIconType() {
		return iconType;
	}
	public void setIconType(int iconType) {
		this.iconType = iconType;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getSalesCount() {
		return salesCount;
	}
	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}
	public float getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	
	
}
