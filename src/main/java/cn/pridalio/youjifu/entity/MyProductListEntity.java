/*
 * A mutable bean for one consumption or collection record, holding the fields described in the
 * comment block below, all as Strings with plain getters and setters. A new instance holds null in
 * each field, and setters accept any value, including null. Its only behaviour beyond storage is
 * toString, which renders every field on one line.
 */
package cn.pridalio.youjifu.entity;

public class MyProductListEntity {
//     createDateTime  消费、领取时间
//     transAmount     消费、领取数量
//     payName         消费、领取人名称
//     prodCode        产品代码
//     shopAdrr        商家地址
//     acqName         交易产品的领取人名称
//     payMembNum      消费、领取人卡号
//     payNickName     消费、领取人昵称
//     prodName        产品名称
//     transMoney      商户交易金额
//     shopName        商户名称
//     acqMembNum      交易产品领取人的卡号
//     transShopCode   商户号
//     acqNickName     交易产品领取人昵称
	private String createDateTime;
	/**
	 * transAmount, a quantity, and transMoney, a merchant amount, are both text and never checked
	 * as numbers; callers must parse before summing.
	 */
	private String transAmount;
	private String payName;
	private String prodCode;
	private String shopAdrr;
	/**
	 * The acq and pay fields form two independent triples of name, card number and nickname;
	 * nothing ties one group to the other.
	 */
	private String acqName;
	private String payMembNum;
	private String payNickName;
	private String prodName;
	private String transMoney;
	private String shopName;
	private String acqMembNum;
	private String transShopCode;
	private String acqNickName;
	public String getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	public String getTransAmount() {
		return transAmount;
	}
	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	public String getProdCode() {
		return prodCode;
	}
	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}
	public String getShopAdrr() {
		return shopAdrr;
	}
	public void setShopAdrr(String shopAdrr) {
		this.shopAdrr = shopAdrr;
	}
	public String getAcqName() {
		return acqName;
	}
	public void setAcqName(String acqName) {
		this.acqName = acqName;
	}
	public String getPayMembNum() {
		return payMembNum;
	}
	public void setPayMembNum(String payMembNum) {
		this.payMembNum = payMembNum;
	}
	public String getPayNickName() {
		return payNickName;
	}
	public void setPayNickName(String payNickName) {
		this.payNickName = payNickName;
	}
	public String getProdName() {
		return prodName;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	public String getTransMoney() {
		return transMoney;
	}
	public void setTransMoney(String transMoney) {
		this.transMoney = transMoney;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getAcqMembNum() {
		return acqMembNum;
	}
	public void setAcqMembNum(String acqMembNum) {
		this.acqMembNum = acqMembNum;
	}
	public String getTransShopCode() {
		return transShopCode;
	}
	public void setTransShopCode(String transShopCode) {
		this.transShopCode = transShopCode;
	}
	public String getAcqNickName() {
		return acqNickName;
	}
	public void setAcqNickName(String acqNickName) {
		this.acqNickName = acqNickName;
	}
	/**
	 * Concatenates all 14 fields in declaration order as name=value pairs inside brackets, and
	 * null fields print as the text null. With only prodName set to X, the result begins
	 * "MyProductListEntity [createDateTime=null, transAmount=null" and contains "prodName=X".
	 */
	@Override
	public String toString() {
		return "MyProductListEntity [createDateTime=" + createDateTime
				+ ", transAmount=" + transAmount + ", payName=" + payName
				+ ", prodCode=" + prodCode + ", shopAdrr=" + shopAdrr
				+ ", acqName=" + acqName + ", payMembNum=" + payMembNum
				+ ", payNickName=" + payNickName + ", prodName=" + prodName
				+ ", transMoney=" + transMoney + ", shopName=" + shopName
				+ ", acqMembNum=" + acqMembNum + ", transShopCode="
				+ transShopCode + ", acqNickName=" + acqNickName + "]";
	}
	
}
