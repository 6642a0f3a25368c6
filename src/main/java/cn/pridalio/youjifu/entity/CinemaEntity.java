/*
 * Lets one screen show a cinema from either source. Each shop getter returns its own field when it
 * is set and otherwise an inherited cinema field, so a single getter call serves both kinds of
 * record. The other getters give read access to the inherited fields, and only areaName among them
 * also gets a setter.
 */
package cn.pridalio.youjifu.entity;

/**
 * A cinema. The cinema fields of CopyOfCinemaEntity.CinemaEntity, readable through getters,
 * plus the shop fields of the gateway replies; tag marks the chosen cinema. A cinema of the direct
 * URLs has no shop fields: the shop getters then read its cinema fields (no price: "0").
 */
public class CinemaEntity extends CopyOfCinemaEntity.CinemaEntity {
	private static final long serialVersionUID = 1L;
	private String shopName;
	private String shopAdrr;
	private String shopCode;
	private String areaCode;
	private String lowPrice;
	private String planCount;
	private String distanceLength;
	/**
	 * Defaults to false and changes only through setTag.
	 */
	private boolean tag;

	public String getShopName() {
		// Falls back only on null: an empty shopName is returned as it is and does not fall back
		// to cinemaName.
		return shopName != null ? shopName : cinemaName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAdrr() {
		return shopAdrr != null ? shopAdrr : address;
	}

	public void setShopAdrr(String shopAdrr) {
		this.shopAdrr = shopAdrr;
	}

	public String getShopCode() {
		// shopCode and areaCode have no cinema fallback, so they stay null for a record whose
		// fields were never set.
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getLowPrice() {
		// With no price from either source this returns the string "0", not null.
		return lowPrice != null ? lowPrice : "0";
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public String getPlanCount() {
		// For example, planCount null and surplus "12" gives "12"; when both are null the result
		// is null.
		return planCount != null ? planCount : surplus;
	}

	public void setPlanCount(String planCount) {
		this.planCount = planCount;
	}

	public String getDistanceLength() {
		return distanceLength != null ? distanceLength : distance;
	}

	public void setDistanceLength(String distanceLength) {
		this.distanceLength = distanceLength;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	public String getAddress() {
		return address;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getCarLine() {
		return carLine;
	}

	public String getCinemaId() {
		return cinemaId;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getPhone() {
		return phone;
	}

	public String getShortName() {
		return shortName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
