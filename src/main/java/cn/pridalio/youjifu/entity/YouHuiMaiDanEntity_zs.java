/*
 * Holds one product record as a serializable bean, and only stores and returns what its setters
 * receive. Every value is kept as a String, including prices, counts, flags and times. No field is
 * checked, parsed or converted, so any numeric or date work, such as comparing expireTime with the
 * current time or doing arithmetic on curentPrice and originalPrice, is left to callers. A new
 * instance has every field null until it is set, and each getter returns that null unchanged.
 * Because the class implements Serializable, an instance can be passed whole, for example as an
 * Intent extra, with all its fields written together.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class YouHuiMaiDanEntity_zs implements Serializable{

	/**
	 * Fixed version id for Java serialization. Keeping it unchanged lets data serialized before a
	 * field change still deserialize. Changing it makes older serialized instances fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8768816914715660389L;
	/**
	 * All fields are plain Strings with no default value, so any reader must allow for null and
	 * for text that does not parse as a number or a time.
	 */
	private String  createTime;
	/**
	 * Spelled curentPrice here and in its accessors. The JavaBeans property name comes from
	 * getCurentPrice/setCurentPrice, so renaming the field or the accessors changes the name that
	 * any name-based mapping sees.
	 */
	private String  curentPrice;
	private String  expireTime;
	private String    giftFlag;
	private String   num;
	private String  offlineFlag;
	private String   onlineFlag;
	private String   onlineOfflineType;
	private String operatorId;
	private String originalPrice;
	private String pkid;
	private String productDescript;
	private String productId;
	private String productIntroduce;
	private String productName;
	private String productPackage;
	private String productPackageTips;
	private String productPhotoUrl;
	private String productType;
	private String  recommendIndex;
	private String refundFlag;
	private String remark1;
	private String remark2;
	private String remark3;
	private String scrollDays;
	private String scrollFlag;
	private String shopId;
	private String showEndTime;
	private String showFlag;
	private String showStartTime;
	private String soldNumber;
	private String status;
	private String stockNumber;
	private String updateTime;
	private String validityEndTime;
	private String validityStartTime;
	
	
	/**
	 * The public no-argument constructor leaves every field null. This lets reflective tools that
	 * create beans without arguments build an instance and then fill it through the setters.
	 */
	public YouHuiMaiDanEntity_zs() {
		super();
	}
	/**
	 * Each getter/setter pair reads or replaces one field directly, with no copying, trimming or
	 * null check. A setter called with null clears the value, and the last call wins.
	 */
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * Prices are text, so a value such as "12.50" must be parsed by the caller before any
	 * arithmetic. A null or non-numeric value fails at that parse, not here.
	 */
	public String getCurentPrice() {
		return curentPrice;
	}
	public void setCurentPrice(String curentPrice) {
		this.curentPrice = curentPrice;
	}
	/**
	 * Times are stored in whatever text form the setter receives, and no format is enforced.
	 * Ordering expireTime, showStartTime/showEndTime or validityStartTime/validityEndTime
	 * therefore needs a format agreed with whoever sets them.
	 */
	public String getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	public String getGiftFlag() {
		return giftFlag;
	}
	public void setGiftFlag(String giftFlag) {
		this.giftFlag = giftFlag;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getOfflineFlag() {
		return offlineFlag;
	}
	public void setOfflineFlag(String offlineFlag) {
		this.offlineFlag = offlineFlag;
	}
	public String getOnlineFlag() {
		return onlineFlag;
	}
	public void setOnlineFlag(String onlineFlag) {
		this.onlineFlag = onlineFlag;
	}
	public String getOnlineOfflineType() {
		return onlineOfflineType;
	}
	public void setOnlineOfflineType(String onlineOfflineType) {
		this.onlineOfflineType = onlineOfflineType;
	}
	public String getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getProductDescript() {
		return productDescript;
	}
	public void setProductDescript(String productDescript) {
		this.productDescript = productDescript;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductIntroduce() {
		return productIntroduce;
	}
	public void setProductIntroduce(String productIntroduce) {
		this.productIntroduce = productIntroduce;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductPackage() {
		return productPackage;
	}
	public void setProductPackage(String productPackage) {
		this.productPackage = productPackage;
	}
	public String getProductPackageTips() {
		return productPackageTips;
	}
	public void setProductPackageTips(String productPackageTips) {
		this.productPackageTips = productPackageTips;
	}
	public String getProductPhotoUrl() {
		return productPhotoUrl;
	}
	public void setProductPhotoUrl(String productPhotoUrl) {
		this.productPhotoUrl = productPhotoUrl;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	
	public String getRecommendIndex() {
		return recommendIndex;
	}
	public void setRecommendIndex(String recommendIndex) {
		this.recommendIndex = recommendIndex;
	}
	public String getRefundFlag() {
		return refundFlag;
	}
	public void setRefundFlag(String refundFlag) {
		this.refundFlag = refundFlag;
	}
	public String getRemark1() {
		return remark1;
	}
	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}
	public String getRemark2() {
		return remark2;
	}
	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
	public String getRemark3() {
		return remark3;
	}
	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}
	public String getScrollDays() {
		return scrollDays;
	}
	public void setScrollDays(String scrollDays) {
		this.scrollDays = scrollDays;
	}
	public String getScrollFlag() {
		return scrollFlag;
	}
	public void setScrollFlag(String scrollFlag) {
		this.scrollFlag = scrollFlag;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShowEndTime() {
		return showEndTime;
	}
	public void setShowEndTime(String showEndTime) {
		this.showEndTime = showEndTime;
	}
	public String getShowFlag() {
		return showFlag;
	}
	public void setShowFlag(String showFlag) {
		this.showFlag = showFlag;
	}
	public String getShowStartTime() {
		return showStartTime;
	}
	public void setShowStartTime(String showStartTime) {
		this.showStartTime = showStartTime;
	}
	public String getSoldNumber() {
		return soldNumber;
	}
	public void setSoldNumber(String soldNumber) {
		this.soldNumber = soldNumber;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStockNumber() {
		return stockNumber;
	}
	public void setStockNumber(String stockNumber) {
		this.stockNumber = stockNumber;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getValidityEndTime() {
		return validityEndTime;
	}
	public void setValidityEndTime(String validityEndTime) {
		this.validityEndTime = validityEndTime;
	}
	public String getValidityStartTime() {
		return validityStartTime;
	}
	public void setValidityStartTime(String validityStartTime) {
		this.validityStartTime = validityStartTime;
	}
}
