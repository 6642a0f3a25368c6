/*
 * Serializable holder of ten String fields about one shop, each reached through a getter and
 * setter.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and a field change
 * stops older serialized forms from being read.
 */
public class LimitShopsEntity implements Serializable{

	/**
	 * 限定门店实体类
	 */

	
	private String shopCode;
	private String carLine;
	/**
	 * pointx and pointy are Strings, so coordinates are neither parsed nor range-checked here;
	 * callers must convert them to numbers.
	 */
	private String pointx;
	public String getPointx() {
		return pointx;
	}

	public void setPointx(String pointx) {
		this.pointx = pointx;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getCarLine() {
		return carLine;
	}

	public void setCarLine(String carLine) {
		this.carLine = carLine;
	}

	public String getPointy() {
		return pointy;
	}

	public void setPointy(String pointy) {
		this.pointy = pointy;
	}

	private String pointy;
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getBusend() {
		return busend;
	}

	public void setBusend(String busend) {
		this.busend = busend;
	}

	public String getShopAdrr() {
		return shopAdrr;
	}

	public void setShopAdrr(String shopAdrr) {
		this.shopAdrr = shopAdrr;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getBusbegin() {
		return busbegin;
	}

	public void setBusbegin(String busbegin) {
		this.busbegin = busbegin;
	}

	/**
	 * These fields sit below the accessors that use them; Java allows a field declaration anywhere
	 * in the class body.
	 */
	private String phone;
	private String shopName;
	private String busend;
	private String shopAdrr;
	private String descript;
	private String busbegin;
	
}
