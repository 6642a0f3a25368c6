/*
 * Holds one city for the chooser list. Names and codes are kept as text, and a boolean tag
 * defaults to false, so only cities that are marked explicitly count as the first city of their
 * letter.
 */
package cn.pridalio.youjifu.entity;

/**
 * A city of the city chooser; tag marks the first city of an index letter.
 */
public class City {
	private String cityCode;
	private String cityName;
	/**
	 * Stored, not computed from cityName, so the two can disagree if only one of them is set.
	 */
	private String cityNamePinyin;
	private String cityKey;
	private String cityLogo;
	private String cityPCode;
	private boolean tag;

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

	public String getCityNamePinyin() {
		return cityNamePinyin;
	}

	public void setCityNamePinyin(String cityNamePinyin) {
		this.cityNamePinyin = cityNamePinyin;
	}

	public String getCityKey() {
		return cityKey;
	}

	public void setCityKey(String cityKey) {
		this.cityKey = cityKey;
	}

	public String getCityLogo() {
		return cityLogo;
	}

	public void setCityLogo(String cityLogo) {
		this.cityLogo = cityLogo;
	}

	public String getCityPCode() {
		return cityPCode;
	}

	public void setCityPCode(String cityPCode) {
		this.cityPCode = cityPCode;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
