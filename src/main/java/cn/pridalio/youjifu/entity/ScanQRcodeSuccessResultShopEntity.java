/*
 * Holds the data returned after a merchant QR code is scanned: the pay* and acq* member details,
 * the product and shop identity, the shop address and an available count. Every field is public
 * and also has a getter and setter, so direct access and accessor calls read and write the same
 * state. The class implements Serializable, so every field is written when an instance is
 * serialized. toString concatenates all twelve fields for logging.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * 扫一扫商家二维码，成功返回的结果
 */
public class ScanQRcodeSuccessResultShopEntity implements Serializable{
	/**
	 * The three pay* fields describe one party and the three acq* fields below mirror them for the
	 * other, so a change to one group usually needs the matching change in the other.
	 */
	public String payMembNum;
	public String payName;
	public String payNickname;
	public String acqMembNum;
	public String acqName;
	public String acqNickname;
	public String prodCode;
	public String prodName;
	public String shopCode;
	public String shopName;
	public String shopAdrr;
	/**
	 * A primitive int, so it reads 0 rather than null when the response never sets it; a caller
	 * cannot tell "absent" from zero.
	 */
	public int availableCount;

	public String getPayMembNum() {
		return payMembNum;
	}

	public void setPayMembNum(String payMembNum) {
		this.payMembNum = payMembNum;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getPayNickname() {
		return payNickname;
	}

	public void setPayNickname(String payNickname) {
		this.payNickname = payNickname;
	}

	public String getAcqMembNum() {
		return acqMembNum;
	}

	public void setAcqMembNum(String acqMembNum) {
		this.acqMembNum = acqMembNum;
	}

	public String getAcqName() {
		return acqName;
	}

	public void setAcqName(String acqName) {
		this.acqName = acqName;
	}

	public String getAcqNickname() {
		return acqNickname;
	}

	public void setAcqNickname(String acqNickname) {
		this.acqNickname = acqNickname;
	}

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

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAdrr() {
		return shopAdrr;
	}

	public void setShopAdrr(String shopAdrr) {
		this.shopAdrr = shopAdrr;
	}

	public int getAvailableCount() {
		return availableCount;
	}

	public void setAvailableCount(int availableCount) {
		this.availableCount = availableCount;
	}

	@Override
	public String toString() {
		// String concatenation prints unset String fields as the text null instead of throwing, so
		// this is usable on a partly filled instance.
		return "ScanQRcodeSuccessResultShopEntity [payMembNum=" + payMembNum
				+ ", payName=" + payName + ", payNickname=" + payNickname
				+ ", acqMembNum=" + acqMembNum + ", acqName=" + acqName
				+ ", acqNickname=" + acqNickname + ", prodCode=" + prodCode
				+ ", prodName=" + prodName + ", shopCode=" + shopCode
				+ ", shopName=" + shopName + ", shopAdrr=" + shopAdrr
				+ ", availableCount=" + availableCount + "]";
	}

}
