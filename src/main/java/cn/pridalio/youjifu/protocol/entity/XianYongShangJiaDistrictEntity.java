/*
 * A plain holder of a district's code and name and its list of business areas, read and written
 * through getters and setters with no checks of its own.
 */
package cn.pridalio.youjifu.protocol.entity;

import java.util.List;

/**
 * A district of the limited-use merchants (限用商家) filter, with its business areas.
 */
public class XianYongShangJiaDistrictEntity {
	private String cityCode;
	private String cityName;
	/**
	 * Stays null until setdList is called.
	 */
	private List<XianYongShangJiaPlaceEntity> dList;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<XianYongShangJiaPlaceEntity> getdList() {
		return dList;
	}

	public void setdList(List<XianYongShangJiaPlaceEntity> dList) {
		this.dList = dList;
	}
}
