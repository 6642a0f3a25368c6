/*
 * Describes one product entry with codes, names, prices, score, stock counts, dates and an image
 * URL. Every field is a String, including prices, counts and dates, so callers must parse them
 * before doing arithmetic or comparisons. Access goes only through the getter and setter pairs,
 * and toString lists all twenty-two fields in declaration order.
 */
package cn.pridalio.youjifu.entity;

public class TeHuiShangPinEntity {
	private String limitUseAmount;// 限购数量
	private String onlineStartDateTime;// 上线起始日期时间
	/**
	 * Carries no comment here, and its allowed values are not set by this class.
	 */
	private String status;
	private String prodCode;// 产品编码
	/**
	 * Stored as text, so a score of "100" needs Integer.parseInt or similar before it can be
	 * summed or compared.
	 */
	private String score;// 积分数
	private String descript;// 描述
	/**
	 * Compare this with curentPrice only after parsing: as strings, "10" sorts before "9.90",
	 * which is the opposite of their numeric order.
	 */
	private String origPrice;// 原价
	private String operDateTime;// 操作日期时间
	private String prodSubType;// 产品二类
	private String expireEndTime;// 过期时间
	private String id;
	private String expireStartTime;// 过期起始时间
	private String prodName;// 产品名称
	/**
	 * Both this and totalAmount are text, so any remaining-stock figure has to be computed by the
	 * caller, for example parsing "100" and "37" to get 63.
	 */
	private String soldAmount;// 已售
	private String prodType;// 产品类别
	/**
	 * The field, getCurentPrice and setCurentPrice share this spelling, so any rename must change
	 * all three together.
	 */
	private String curentPrice;// 现价
	private String totalAmount;// 数量总额度
	private String propType;// 推荐
	private String operid;// 操作员
	private String limitBuyAmount;// 起兑数量
	private String onlineEndDateTime;// 上线终止日期时间
	private String prodUrl;// 图片url

	public String getLimitUseAmount() {
		return limitUseAmount;
	}

	public void setLimitUseAmount(String limitUseAmount) {
		this.limitUseAmount = limitUseAmount;
	}

	public String getOnlineStartDateTime() {
		return onlineStartDateTime;
	}

	public void setOnlineStartDateTime(String onlineStartDateTime) {
		this.onlineStartDateTime = onlineStartDateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProdCode() {
		return prodCode;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getOrigPrice() {
		return origPrice;
	}

	public void setOrigPrice(String origPrice) {
		this.origPrice = origPrice;
	}

	public String getOperDateTime() {
		return operDateTime;
	}

	public void setOperDateTime(String operDateTime) {
		this.operDateTime = operDateTime;
	}

	public String getProdSubType() {
		return prodSubType;
	}

	public void setProdSubType(String prodSubType) {
		this.prodSubType = prodSubType;
	}

	public String getExpireEndTime() {
		return expireEndTime;
	}

	public void setExpireEndTime(String expireEndTime) {
		this.expireEndTime = expireEndTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExpireStartTime() {
		return expireStartTime;
	}

	public void setExpireStartTime(String expireStartTime) {
		this.expireStartTime = expireStartTime;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getSoldAmount() {
		return soldAmount;
	}

	public void setSoldAmount(String soldAmount) {
		this.soldAmount = soldAmount;
	}

	public String getProdType() {
		return prodType;
	}

	public void setProdType(String prodType) {
		this.prodType = prodType;
	}

	/**
	 * Returns the stored text unchanged, which may be null if the source never set it.
	 */
	public String getCurentPrice() {
		return curentPrice;
	}

	public void setCurentPrice(String curentPrice) {
		this.curentPrice = curentPrice;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getPropType() {
		return propType;
	}

	public void setPropType(String propType) {
		this.propType = propType;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getLimitBuyAmount() {
		return limitBuyAmount;
	}

	public void setLimitBuyAmount(String limitBuyAmount) {
		this.limitBuyAmount = limitBuyAmount;
	}

	public String getOnlineEndDateTime() {
		return onlineEndDateTime;
	}

	public void setOnlineEndDateTime(String onlineEndDateTime) {
		this.onlineEndDateTime = onlineEndDateTime;
	}

	public String getProdUrl() {
		return prodUrl;
	}

	public void setProdUrl(String prodUrl) {
		this.prodUrl = prodUrl;
	}

	/**
	 * Nulls appear as the word null, so a missing value can be told apart from an empty string in
	 * logs.
	 */
	@Override
	public String toString() {
		return "TeHuiShangPinEntity [limitUseAmount=" + limitUseAmount
				+ ", onlineStartDateTime=" + onlineStartDateTime + ", status="
				+ status + ", prodCode=" + prodCode + ", score=" + score
				+ ", descript=" + descript + ", origPrice=" + origPrice
				+ ", operDateTime=" + operDateTime + ", prodSubType="
				+ prodSubType + ", expireEndTime=" + expireEndTime + ", id="
				+ id + ", expireStartTime=" + expireStartTime + ", prodName="
				+ prodName + ", soldAmount=" + soldAmount + ", prodType="
				+ prodType + ", curentPrice=" + curentPrice + ", totalAmount="
				+ totalAmount + ", propType=" + propType + ", operid=" + operid
				+ ", limitBuyAmount=" + limitBuyAmount + ", onlineEndDateTime="
				+ onlineEndDateTime + ", prodUrl=" + prodUrl + "]";
	}

}
