/*
 * Adds detail fields to the shop record of LimitShopsEntity, so a cinema's detail can be passed
 * wherever a LimitShopsEntity is expected, such as the shop rows of XianYongShangJiaAdapter.
 */
package cn.pridalio.youjifu.entity;

/**
 * A cinema's detail: a shop record with its type, area, merchant, logo and state.
 */
public class CinemaInfoEntity extends LimitShopsEntity {
	/**
	 * All seven added fields are plain strings with no default; status and dataSource keep
	 * whatever text they were given.
	 */
	private String shopType;
	private String areaCode;
	private String areaName;
	private String merCode;
	private String logoUrl;
	private String dataSource;
	private String status;

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getMerCode() {
		return merCode;
	}

	public void setMerCode(String merCode) {
		this.merCode = merCode;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
