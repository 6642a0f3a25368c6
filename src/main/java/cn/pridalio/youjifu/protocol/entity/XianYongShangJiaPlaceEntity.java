package cn.pridalio.youjifu.protocol.entity;

/**
 * A business area inside a district of the limited-use merchants (限用商家) filter.
 */
public class XianYongShangJiaPlaceEntity {
	private String cityCode;
	private String cityName;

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
}
