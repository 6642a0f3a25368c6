/*
 * Describes one discounted-payment record: creation time, shop and product codes, payer identity
 * and avatar URL, amounts, and product and shop names and address. Fields are public and also have
 * getters and setters, so both paths share the same state. Unlike
 * ScanQRcodeSuccessResultShopEntity, this class is not Serializable and has no toString.
 */
package cn.pridalio.youjifu.entity;

public class YouHuiMaiDanJiLuEntity {
	public String createDateTime;
	public String transShopCode;// 商家编号
	public String prodCode;// 商品编码
	public String payMembNum;// 支付会员号
	/**
	 * Both this and transAmount are Strings, so any discount figure between them has to be
	 * computed by the caller after parsing.
	 */
	public String transMoney;// 折扣后金额
	public String transAmount;// 交易金额
	public String payNickName;// 支付人昵称
	public String payName;// 支付人姓名
	
	/**
	 * Kept as text like the other amounts, and null when the source omits it.
	 */
	public String amountSum;//折扣总额
	
	public String getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	public String getTransShopCode() {
		return transShopCode;
	}
	public void setTransShopCode(String transShopCode) {
		this.transShopCode = transShopCode;
	}
	public String getProdCode() {
		return prodCode;
	}
	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}
	public String getPayMembNum() {
		return payMembNum;
	}
	public void setPayMembNum(String payMembNum) {
		this.payMembNum = payMembNum;
	}
	public String getTransMoney() {
		return transMoney;
	}
	public void setTransMoney(String transMoney) {
		this.transMoney = transMoney;
	}
	public String getTransAmount() {
		return transAmount;
	}
	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}
	public String getPayNickName() {
		return payNickName;
	}
	public void setPayNickName(String payNickName) {
		this.payNickName = payNickName;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	/**
	 * Refers to payHeadUrl, which is declared further down; Java allows this because a method body
	 * can use any field of its class.
	 */
	public String getPayHeadUrl() {
		return payHeadUrl;
	}
	public void setPayHeadUrl(String payHeadUrl) {
		this.payHeadUrl = payHeadUrl;
	}
	public String payHeadUrl;// 图片
	
	/**
	 * These three are plain public Strings with no inline description and are null until set.
	 */
	public String prodName;
	public String shopName;
	public String shopAdrr;
	
	public String getProdName() {
		return prodName;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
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
	public String getAmountSum() {
		return amountSum;
	}
	public void setAmountSum(String amountSum) {
		this.amountSum = amountSum;
	}
	
	
}
