/*
 * Carries the product found by a QR scan as a serializable bean. Every field is public and also
 * has a getter and setter, so code can read or write a field either directly or through its
 * accessor, and both reach the same storage.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * The coupon/interest found by scanning a QR code.
 */
public class ScanQRcodeSuccessResultEntity implements Serializable {
	/**
	 * Fixed at 1 so a serialized instance stays readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Because the fields are public, the setters are not the only way to write them, and no setter
	 * logic can be counted on to run.
	 */
	public String prodCode;
	public String prodName;
	public String prodType;
	public String prodSubType;
	/**
	 * transAmount and transMoney are both text. Nothing here parses them or relates one to the
	 * other.
	 */
	public String transAmount;
	public String transMoney;
	public String payMembNum;
	/**
	 * The validity window is stored as two strings, and nothing here checks that start comes
	 * before end.
	 */
	public String expireStartTime;
	public String expireEndTime;
	public String description;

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

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getTransMoney() {
		return transMoney;
	}

	public void setTransMoney(String transMoney) {
		this.transMoney = transMoney;
	}

	public String getPayMembNum() {
		return payMembNum;
	}

	public void setPayMembNum(String payMembNum) {
		this.payMembNum = payMembNum;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
