/*
 * Serializable holder of about twenty string values, each private with a matching getter and
 * setter. The accessors do no validation, trimming or conversion, and no field has a default, so
 * each getter returns null until its setter is called. Setters accept null and overwrite without
 * checks.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class WXDataEntity implements Serializable  {

	private static final long serialVersionUID = 4188600262900997138L;
	/**
	 * Every field is a String, including timestamp, so a reader needing a number parses it.
	 */
	private String appid ;
	private String balance_state;
	private String bill_no ;
	private String bill_state;
	private String cash_state ;
	private String pridalio_serial ;
	private String mch_point_state ;
	private String noncestr ;
	private String partnerid;
	private String paySign ;
	private String pay_html ;
	private String pay_serial;
	private String prepayid ;
	private String recash_state;
	private String result_msg;
	private String signType ;
	private String timestamp;
	private String tn ;
	private String ub_state ;
	private String volume_state;
	private String weixin_package ;
	
    /**
     * Returns null until setAppid has been called.
     */
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

	/**
	 * The state fields are stored as raw strings; nothing in this class interprets or compares
	 * them.
	 */
	public String getBalance_state() {
		return balance_state;
	}
	public void setBalance_state(String balance_state) {
		this.balance_state = balance_state;
	}
	public String getBill_no() {
		return bill_no;
	}
	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}
	public String getBill_state() {
		return bill_state;
	}
	public void setBill_state(String bill_state) {
		this.bill_state = bill_state;
	}
	public String getCash_state() {
		return cash_state;
	}
	public void setCash_state(String cash_state) {
		this.cash_state = cash_state;
	}
	public String getPridalio_serial() {
		return pridalio_serial;
	}
	public void setPridalio_serial(String pridalio_serial) {
		this.pridalio_serial = pridalio_serial;
	}
	public String getMch_point_state() {
		return mch_point_state;
	}
	public void setMch_point_state(String mch_point_state) {
		this.mch_point_state = mch_point_state;
	}
	public String getNoncestr() {
		return noncestr;
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}
	public String getPartnerid() {
		return partnerid;
	}
	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
	/**
	 * Returned exactly as set; this class neither computes nor checks it.
	 */
	public String getPaySign() {
		return paySign;
	}
	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}
	public String getPay_html() {
		return pay_html;
	}
	public void setPay_html(String pay_html) {
		this.pay_html = pay_html;
	}
	public String getPay_serial() {
		return pay_serial;
	}
	public void setPay_serial(String pay_serial) {
		this.pay_serial = pay_serial;
	}
	public String getPrepayid() {
		return prepayid;
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	public String getRecash_state() {
		return recash_state;
	}
	public void setRecash_state(String recash_state) {
		this.recash_state = recash_state;
	}
	public String getResult_msg() {
		return result_msg;
	}
	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}
	public String getSignType() {
		return signType;
	}
	public void setSignType(String signType) {
		this.signType = signType;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

    /**
     * Like the others, a plain pass-through with no checks.
     */
    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

	public String getUb_state() {
		return ub_state;
	}
	public void setUb_state(String ub_state) {
		this.ub_state = ub_state;
	}
	public String getVolume_state() {
		return volume_state;
	}
	public void setVolume_state(String volume_state) {
		this.volume_state = volume_state;
	}
	/**
	 * Java reserves package as a keyword, which rules out that bare name for a field.
	 */
	public String getWeixin_package() {
		return weixin_package;
	}
	public void setWeixin_package(String weixin_package) {
		this.weixin_package = weixin_package;
	}
}
