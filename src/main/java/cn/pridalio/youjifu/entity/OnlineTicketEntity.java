/*
 * A serializable bean for one online ticket order: cinema, hall, plan, seat and movie details
 * carry the ext_online_ prefix, and payment details carry ext_pay_. General product, order and
 * shop fields have no prefix. Every accessor only reads or writes its own String field, with no
 * checks or conversions, and a new instance has every field null. Because all fields are Strings,
 * the whole object can be written with Java serialization without extra handling. toString renders
 * the fields as name=value pairs on one line.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or renaming fields or methods changes that value, and objects serialized before
 * such a change then fail to deserialize with InvalidClassException.
 */
public class OnlineTicketEntity implements Serializable {

	/**
	 * Cinema, hall, plan, seat and movie attributes. Even numeric or time values such as
	 * ext_online_minutes, ext_online_showTime and ext_online_endTime are stored as raw strings, so
	 * parsing and ordering are the caller's job.
	 */
	private String ext_online_ypOrderNo;
	private String ext_online_cinemaCode;
	private String ext_online_cinemaName;
	private String ext_online_cinemaAdrr;
	private String ext_online_cinemaPhone;
	private String ext_online_hallCode;
	private String ext_online_hallName;
	private String ext_online_planCode;
	private String ext_online_planName;
	private String ext_online_seatNameColls;
	private String ext_online_movieName;
	private String ext_online_category;
	private String ext_online_effectType;
	private String ext_online_minutes;
	private String ext_online_showTime;
	private String ext_online_endTime;
	/**
	 * Payment attributes: serial number, type, cash money, ext_pay_ubAmount, ext_pay_cards and
	 * ext_pay_ypcode. Amounts stay text, so any sum or comparison needs parsing by the caller.
	 */
	private String ext_pay_serialNo;
	private String ext_pay_type;
	private String ext_pay_cashMoney;
	private String ext_pay_ubAmount;
	private String ext_pay_cards;
	private String ext_pay_ypcode;
	
	/**
	 * Order-level fields with no prefix; prodName, transMoney and shopName share names with
	 * MyProductListEntity, but the two classes are unrelated types and nothing copies between
	 * them.
	 */
	private String prodPrice;
	private String orderChannelNo;
	private String shopCode;
	private String orderNo;
	private String prodName;
	/**
	 * prodPrice and transMoney are separate strings; nothing here derives one from the other.
	 */
	private String transMoney;
	private String shopName;
	private String prodDesc;
	private String prodUrl;
	private String prodType;

	/**
	 * These accessors for ext_online_posterUrl appear before its declaration further down; Java
	 * resolves fields regardless of their order inside a class, so moving either changes nothing.
	 */
	public String getExt_online_posterUrl() {
		return ext_online_posterUrl;
	}

	public void setExt_online_posterUrl(String ext_online_posterUrl) {
		this.ext_online_posterUrl = ext_online_posterUrl;
	}

	public String getProdType() {
		return prodType;
	}

	public void setProdType(String prodType) {
		this.prodType = prodType;
	}

	/**
	 * Poster URL field, declared apart from the other ext_online_ fields; it is still an ordinary
	 * instance field and takes part in serialization like the rest.
	 */
	private String ext_online_posterUrl;

	public String getProdPrice() {
		return prodPrice;
	}

	public void setProdPrice(String prodPrice) {
		this.prodPrice = prodPrice;
	}

	public String getOrderChannelNo() {
		return orderChannelNo;
	}

	public void setOrderChannelNo(String orderChannelNo) {
		this.orderChannelNo = orderChannelNo;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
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

	public String getProdDesc() {
		return prodDesc;
	}

	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}

	public String getProdUrl() {
		return prodUrl;
	}

	public void setProdUrl(String prodUrl) {
		this.prodUrl = prodUrl;
	}

	/**
	 * From here the accessor pairs follow neither field order nor grouping; behaviour is
	 * unaffected because each pair touches only its own field.
	 */
	public String getExt_online_cinemaPhone() {
		return ext_online_cinemaPhone;
	}

	public void setExt_online_cinemaPhone(String ext_online_cinemaPhone) {
		this.ext_online_cinemaPhone = ext_online_cinemaPhone;
	}

	public String getExt_pay_ypcode() {
		return ext_pay_ypcode;
	}

	public void setExt_pay_ypcode(String ext_pay_ypcode) {
		this.ext_pay_ypcode = ext_pay_ypcode;
	}

	public String getExt_online_ypOrderNo() {
		return ext_online_ypOrderNo;
	}

	public void setExt_online_ypOrderNo(String ext_online_ypOrderNo) {
		this.ext_online_ypOrderNo = ext_online_ypOrderNo;
	}

	public String getExt_online_cinemaCode() {
		return ext_online_cinemaCode;
	}

	public void setExt_online_cinemaCode(String ext_online_cinemaCode) {
		this.ext_online_cinemaCode = ext_online_cinemaCode;
	}

	public String getExt_online_cinemaName() {
		return ext_online_cinemaName;
	}

	public void setExt_online_cinemaName(String ext_online_cinemaName) {
		this.ext_online_cinemaName = ext_online_cinemaName;
	}

	public String getExt_online_cinemaAdrr() {
		return ext_online_cinemaAdrr;
	}

	public void setExt_online_cinemaAdrr(String ext_online_cinemaAdrr) {
		this.ext_online_cinemaAdrr = ext_online_cinemaAdrr;
	}

	public String getExt_online_hallCode() {
		return ext_online_hallCode;
	}

	public void setExt_online_hallCode(String ext_online_hallCode) {
		this.ext_online_hallCode = ext_online_hallCode;
	}

	public String getExt_online_hallName() {
		return ext_online_hallName;
	}

	public void setExt_online_hallName(String ext_online_hallName) {
		this.ext_online_hallName = ext_online_hallName;
	}

	public String getExt_online_planCode() {
		return ext_online_planCode;
	}

	public void setExt_online_planCode(String ext_online_planCode) {
		this.ext_online_planCode = ext_online_planCode;
	}

	public String getExt_online_planName() {
		return ext_online_planName;
	}

	public void setExt_online_planName(String ext_online_planName) {
		this.ext_online_planName = ext_online_planName;
	}

	public String getExt_online_seatNameColls() {
		return ext_online_seatNameColls;
	}

	public void setExt_online_seatNameColls(String ext_online_seatNameColls) {
		this.ext_online_seatNameColls = ext_online_seatNameColls;
	}

	public String getExt_online_movieName() {
		return ext_online_movieName;
	}

	public void setExt_online_movieName(String ext_online_movieName) {
		this.ext_online_movieName = ext_online_movieName;
	}

	public String getExt_online_category() {
		return ext_online_category;
	}

	public void setExt_online_category(String ext_online_category) {
		this.ext_online_category = ext_online_category;
	}

	public String getExt_online_effectType() {
		return ext_online_effectType;
	}

	public void setExt_online_effectType(String ext_online_effectType) {
		this.ext_online_effectType = ext_online_effectType;
	}

	public String getExt_online_minutes() {
		return ext_online_minutes;
	}

	public void setExt_online_minutes(String ext_online_minutes) {
		this.ext_online_minutes = ext_online_minutes;
	}

	public String getExt_online_showTime() {
		return ext_online_showTime;
	}

	public void setExt_online_showTime(String ext_online_showTime) {
		this.ext_online_showTime = ext_online_showTime;
	}

	public String getExt_online_endTime() {
		return ext_online_endTime;
	}

	public void setExt_online_endTime(String ext_online_endTime) {
		this.ext_online_endTime = ext_online_endTime;
	}

	public String getExt_pay_serialNo() {
		return ext_pay_serialNo;
	}

	public void setExt_pay_serialNo(String ext_pay_serialNo) {
		this.ext_pay_serialNo = ext_pay_serialNo;
	}

	public String getExt_pay_type() {
		return ext_pay_type;
	}

	public void setExt_pay_type(String ext_pay_type) {
		this.ext_pay_type = ext_pay_type;
	}

	public String getExt_pay_cashMoney() {
		return ext_pay_cashMoney;
	}

	public void setExt_pay_cashMoney(String ext_pay_cashMoney) {
		this.ext_pay_cashMoney = ext_pay_cashMoney;
	}

	public String getExt_pay_ubAmount() {
		return ext_pay_ubAmount;
	}

	public void setExt_pay_ubAmount(String ext_pay_ubAmount) {
		this.ext_pay_ubAmount = ext_pay_ubAmount;
	}

	public String getExt_pay_cards() {
		return ext_pay_cards;
	}

	public void setExt_pay_cards(String ext_pay_cards) {
		this.ext_pay_cards = ext_pay_cards;
	}

	/**
	 * Builds one line of name=value pairs from ext_online_ypOrderNo through ext_pay_ypcode, then
	 * prodPrice through prodType, in declaration order. Null fields print as null, so an empty
	 * instance yields "OnlineTicketEntity [ext_online_ypOrderNo=null, ext_online_cinemaCode=null"
	 * and ends with "prodType=null]".
	 */
	@Override
	public String toString() {
		return "OnlineTicketEntity [ext_online_ypOrderNo="
				+ ext_online_ypOrderNo + ", ext_online_cinemaCode="
				+ ext_online_cinemaCode + ", ext_online_cinemaName="
				+ ext_online_cinemaName + ", ext_online_cinemaAdrr="
				+ ext_online_cinemaAdrr + ", ext_online_cinemaPhone="
				+ ext_online_cinemaPhone + ", ext_online_hallCode="
				+ ext_online_hallCode + ", ext_online_hallName="
				+ ext_online_hallName + ", ext_online_planCode="
				+ ext_online_planCode + ", ext_online_planName="
				+ ext_online_planName + ", ext_online_seatNameColls="
				+ ext_online_seatNameColls + ", ext_online_movieName="
				+ ext_online_movieName + ", ext_online_category="
				+ ext_online_category + ", ext_online_effectType="
				+ ext_online_effectType + ", ext_online_minutes="
				+ ext_online_minutes + ", ext_online_showTime="
				+ ext_online_showTime + ", ext_online_endTime="
				+ ext_online_endTime + ", ext_pay_serialNo=" + ext_pay_serialNo
				+ ", ext_pay_type=" + ext_pay_type + ", ext_pay_cashMoney="
				+ ext_pay_cashMoney + ", ext_pay_ubAmount=" + ext_pay_ubAmount
				+ ", ext_pay_cards=" + ext_pay_cards + ", ext_pay_ypcode="
				+ ext_pay_ypcode + ", prodPrice=" + prodPrice
				+ ", orderChannelNo=" + orderChannelNo + ", shopCode="
				+ shopCode + ", orderNo=" + orderNo + ", prodName=" + prodName
				+ ", transMoney=" + transMoney + ", shopName=" + shopName
				+ ", prodDesc=" + prodDesc + ", prodUrl=" + prodUrl
				+ ", prodType=" + prodType + "]";
	}

	
}
