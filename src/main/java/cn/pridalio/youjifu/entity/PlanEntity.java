/*
 * Holds one showing of a film as a serializable bean, filled field by field through its setters
 * and read back through its getters. The shop, film and hall codes tie the showing to other
 * records, and the times are kept as received. Nothing in the class checks or relates its values.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * A showing (排期) of a film in a cinema hall. Prices are in cents.
 */
public class PlanEntity implements Serializable {
	/**
	 * Fixed at 1 so a serialized instance stays readable while the field set stays compatible;
	 * changing the fields incompatibly needs a new value.
	 */
	private static final long serialVersionUID = 1L;
	private String planCode;
	private String shopCode;
	private String movieCode;
	private String hallCode;
	private String hallName;
	/**
	 * showTime, endTime and stopSaleTime are plain text. Nothing here parses them or checks that
	 * they come in order.
	 */
	private String showTime;
	private String endTime;
	private String stopSaleTime;
	private String language;
	private String showVersion;
	/**
	 * lowPrice is text while the other two prices are Integer, so a caller comparing it with them
	 * must convert it first.
	 */
	private String lowPrice;
	/**
	 * Integer rather than int, so a price that was never set stays null instead of 0. Unboxing a
	 * null into an int throws NullPointerException.
	 */
	private Integer balancePrice;
	private Integer marketPrice;

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getMovieCode() {
		return movieCode;
	}

	public void setMovieCode(String movieCode) {
		this.movieCode = movieCode;
	}

	public String getHallCode() {
		return hallCode;
	}

	public void setHallCode(String hallCode) {
		this.hallCode = hallCode;
	}

	public String getHallName() {
		return hallName;
	}

	public void setHallName(String hallName) {
		this.hallName = hallName;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStopSaleTime() {
		return stopSaleTime;
	}

	public void setStopSaleTime(String stopSaleTime) {
		this.stopSaleTime = stopSaleTime;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getShowVersion() {
		return showVersion;
	}

	public void setShowVersion(String showVersion) {
		this.showVersion = showVersion;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public Integer getBalancePrice() {
		return balancePrice;
	}

	public void setBalancePrice(Integer balancePrice) {
		this.balancePrice = balancePrice;
	}

	public Integer getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(Integer marketPrice) {
		this.marketPrice = marketPrice;
	}
}
