/*
 * Holds one business area as text fields. ShangQuEntity extends this class and adds a list of
 * child entries, so a district and its areas share these same fields.
 */
package cn.pridalio.youjifu.entity;

/**
 * A business area (商圈) of a district.
 */
public class ShangQuChildEntity {
	private String cityCode;
	private String cityName;
	/**
	 * Stored as received. Nothing here checks it against any other entry's cityCode.
	 */
	private String parentid;
	/**
	 * pointx and pointy are coordinates kept as text, so they must be parsed before any distance
	 * or map use.
	 */
	private String pointx;
	private String pointy;
	private String post;
	/**
	 * shopCount is text, not a number.
	 */
	private String shopCount;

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

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getPointx() {
		return pointx;
	}

	public void setPointx(String pointx) {
		this.pointx = pointx;
	}

	public String getPointy() {
		return pointy;
	}

	public void setPointy(String pointy) {
		this.pointy = pointy;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getShopCount() {
		return shopCount;
	}

	public void setShopCount(String shopCount) {
		this.shopCount = shopCount;
	}
}
