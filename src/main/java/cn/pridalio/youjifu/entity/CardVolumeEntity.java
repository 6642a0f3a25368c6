/*
 * Holds one card or coupon of the user and can be passed whole because it is Serializable. Its
 * fields are public and also have getters and setters, so code can read or write them either way,
 * and direct assignment skips the setters. Every count and time is a String and needs parsing
 * before arithmetic; only orderMoney is numeric.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * A card/coupon (卡券) of the user. Counts and times arrive as text; orderMoney is in cents.
 */
public class CardVolumeEntity implements Serializable {
	/**
	 * A fixed serial version, so a serialized instance still reads back after a compatible change
	 * to the fields.
	 */
	private static final long serialVersionUID = 1L;
	public String prodCode;
	public String prodName;
	public String prodType;
	public String prodSubType;
	public String prodUrl;
	public String effective;
	public String expireStartTime;
	public String expireEndTime;
	/**
	 * Stored apart from expireStartTime and expireEndTime; none of the three is derived from
	 * another here.
	 */
	public String expireTime;
	public String createTime;
	/**
	 * totalCount, balaCount, changeCount and giftCount are separate strings; no method keeps the
	 * balance in step with the others, and a count that was never set stays null.
	 */
	public String totalCount;
	public String balaCount;
	public String changeCount;
	public String giftCount;
	/**
	 * Spelt exchageCode in the field and in its getter and setter, so a rename must change all
	 * three together.
	 */
	public String exchageCode;
	public String merchandiseId;
	public String merchandiseName;
	public String merchandiseType;
	public String number;
	public String onLineState;
	public String descript;
	/**
	 * A primitive double, so it reads 0.0, not null, when it was never set; a value of 1990 means
	 * 1990 cents.
	 */
	public double orderMoney;

	public String getProdCode() {
		return prodCode;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getProdType() {
		return prodType;
	}

	public void setProdType(String prodType) {
		this.prodType = prodType;
	}

	public String getProdSubType() {
		return prodSubType;
	}

	public void setProdSubType(String prodSubType) {
		this.prodSubType = prodSubType;
	}

	public String getProdUrl() {
		return prodUrl;
	}

	public void setProdUrl(String prodUrl) {
		this.prodUrl = prodUrl;
	}

	public String getEffective() {
		return effective;
	}

	public void setEffective(String effective) {
		this.effective = effective;
	}

	public String getExpireStartTime() {
		return expireStartTime;
	}

	public void setExpireStartTime(String expireStartTime) {
		this.expireStartTime = expireStartTime;
	}

	public String getExpireEndTime() {
		return expireEndTime;
	}

	public void setExpireEndTime(String expireEndTime) {
		this.expireEndTime = expireEndTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getBalaCount() {
		return balaCount;
	}

	public void setBalaCount(String balaCount) {
		this.balaCount = balaCount;
	}

	public String getChangeCount() {
		return changeCount;
	}

	public void setChangeCount(String changeCount) {
		this.changeCount = changeCount;
	}

	public String getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(String giftCount) {
		this.giftCount = giftCount;
	}

	public String getExchageCode() {
		return exchageCode;
	}

	public void setExchageCode(String exchageCode) {
		this.exchageCode = exchageCode;
	}

	public String getMerchandiseId() {
		return merchandiseId;
	}

	public void setMerchandiseId(String merchandiseId) {
		this.merchandiseId = merchandiseId;
	}

	public String getMerchandiseName() {
		return merchandiseName;
	}

	public void setMerchandiseName(String merchandiseName) {
		this.merchandiseName = merchandiseName;
	}

	public String getMerchandiseType() {
		return merchandiseType;
	}

	public void setMerchandiseType(String merchandiseType) {
		this.merchandiseType = merchandiseType;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOnLineState() {
		return onLineState;
	}

	public void setOnLineState(String onLineState) {
		this.onLineState = onLineState;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public double getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(double orderMoney) {
		this.orderMoney = orderMoney;
	}
}
