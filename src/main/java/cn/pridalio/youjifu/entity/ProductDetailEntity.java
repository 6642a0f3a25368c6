/*
 * Holds full product details as serializable string fields with getters and setters, plus a list
 * of attribute entries. Unlike ProductHomeItemEntity, the two price getters parse their text into
 * floats on each call, while their setters still take strings. A bad price is therefore only
 * caught when it is read. The attribute list is created empty with the object, and its setter adds
 * to it instead of replacing it.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetailEntity implements Serializable
{
	/**
	 * Fixed at 1. Serialized data stays readable across field changes only as far as default
	 * serialization compatibility allows.
	 */
	private static final long	serialVersionUID	= 1L;
	
	private String				prodCode;
	private String				prodName;
	private String				prodType;
	private String				prodSubType;
	private String				origPrice;
	private String				curentPrice;
	private String				score;
	private String				soldAmount;
	private String				totalAmount;
	private String				limitUseAmount;
	private String				limitBuyAmount;
	private String				onlineStartDateTime;
	private String				onlineEndDateTime;
	private String				expireStartTime;
	private String				expireEndTime;
	private String				descript;
	private String				prodUrl;
	private String				isGift;
	private String limitShops;
	/**
	 * Initialised here and never reassigned, so getAttrlist never returns null.
	 * ProductHomeItemAttrEntity is Serializable, which lets the list serialize along with the
	 * product.
	 */
	private ArrayList<ProductHomeItemAttrEntity> attrlist = new ArrayList<ProductHomeItemAttrEntity>();

	public String getLimitShops() {
		return limitShops;
	}

	public void setLimitShops(String limitShops) {
		this.limitShops = limitShops;
	}

	public String getProdCode()
	{
		return prodCode;
	}

	public void setProdCode(String prodCode)
	{
		this.prodCode = prodCode;
	}

	public String getProdName()
	{
		return prodName;
	}

	public void setProdName(String prodName)
	{
		this.prodName = prodName;
	}

	public String getProdType()
	{
		return prodType;
	}

	public void setProdType(String prodType)
	{
		this.prodType = prodType;
	}

	public String getProdSubType()
	{
		return prodSubType;
	}

	public void setProdSubType(String prodSubType)
	{
		this.prodSubType = prodSubType;
	}

	/**
	 * Parses on every call. A stored "12.5" returns 12.5f, a null field throws
	 * NullPointerException, and text like "abc" throws NumberFormatException, so setOrigPrice
	 * accepts values this getter cannot read.
	 */
	public float getOrigPrice()
	{
		return Float.parseFloat(origPrice);
	}

	public void setOrigPrice(String origPrice)
	{
		this.origPrice = origPrice;
	}

	/**
	 * Uses the same parsing as getOrigPrice, so the same null and non-numeric inputs throw.
	 * Because the result is a float, a value such as "0.1" comes back as the nearest float, not
	 * exactly 0.1.
	 */
	public float getCurentPrice()
	{
		return Float.parseFloat(curentPrice);
	}

	public void setCurentPrice(String curentPrice)
	{
		this.curentPrice = curentPrice;
	}

	public String getScore()
	{
		return score;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public String getSoldAmount()
	{
		return soldAmount;
	}

	public void setSoldAmount(String soldAmount)
	{
		this.soldAmount = soldAmount;
	}

	public String getTotalAmount()
	{
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount)
	{
		this.totalAmount = totalAmount;
	}

	public String getLimitUseAmount()
	{
		return limitUseAmount;
	}

	public void setLimitUseAmount(String limitUseAmount)
	{
		this.limitUseAmount = limitUseAmount;
	}

	public String getLimitBuyAmount()
	{
		return limitBuyAmount;
	}

	public void setLimitBuyAmount(String limitBuyAmount)
	{
		this.limitBuyAmount = limitBuyAmount;
	}

	public String getOnlineStartDateTime()
	{
		return onlineStartDateTime;
	}

	public void setOnlineStartDateTime(String onlineStartDateTime)
	{
		this.onlineStartDateTime = onlineStartDateTime;
	}

	public String getOnlineEndDateTime()
	{
		return onlineEndDateTime;
	}

	public void setOnlineEndDateTime(String onlineEndDateTime)
	{
		this.onlineEndDateTime = onlineEndDateTime;
	}

	public String getExpireStartTime()
	{
		return expireStartTime;
	}

	public void setExpireStartTime(String expireStartTime)
	{
		this.expireStartTime = expireStartTime;
	}

	public String getExpireEndTime()
	{
		return expireEndTime;
	}

	public void setExpireEndTime(String expireEndTime)
	{
		this.expireEndTime = expireEndTime;
	}

	public String getDescript()
	{
		return descript;
	}

	public void setDescript(String descript)
	{
		this.descript = descript;
	}

	public String getProdUrl()
	{
		return prodUrl;
	}

	public void setProdUrl(String prodUrl)
	{
		this.prodUrl = prodUrl;
	}

	public String getIsGift()
	{
		return isGift;
	}

	public void setIsGift(String isGift)
	{
		this.isGift = isGift;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	/**
	 * Returns the live list, so changes made through it alter this object's attributes directly.
	 */
	public ArrayList<ProductHomeItemAttrEntity> getAttrlist()
	{
		return attrlist;
	}

	/**
	 * Adds the given entries to the existing list. Repeated calls therefore accumulate entries and
	 * keep duplicates, and a null argument throws NullPointerException from addAll.
	 */
	public void setAttrlist(ArrayList<ProductHomeItemAttrEntity> attrlist)
	{
		this.attrlist.addAll(attrlist);
	}

}
