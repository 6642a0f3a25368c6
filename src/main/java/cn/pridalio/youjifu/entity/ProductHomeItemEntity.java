/*
 * Holds a product summary as eighteen serializable string fields, each with a getter and setter.
 * These fields match the first eighteen of ProductDetailEntity, but here both prices are returned
 * as the stored text instead of being parsed, and there is no limitShops field or attribute list.
 * Converting to a ProductDetailEntity means copying field by field, and a price that reads fine
 * here can still throw when read from the detail class.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class ProductHomeItemEntity implements Serializable
{
	/**
	 * Fixed at 1. Serialized instances only deserialize against a class that carries the same
	 * value.
	 */
	private static final long	serialVersionUID	= 1L;
	private String				prodCode;
	private String				prodName;
	private String				prodType;
	private String				prodSubType;
	/**
	 * Prices stay text with no parsing or checking, so "", null or "abc" are stored and returned
	 * unchanged.
	 */
	private String				origPrice;
	private String				curentPrice;
	private String				score;
	private String				soldAmount;
	/**
	 * soldAmount and totalAmount are independent strings. Nothing here keeps one below the other
	 * or checks that either is a number.
	 */
	private String				totalAmount;
	private String				limitUseAmount;
	private String				limitBuyAmount;
	/**
	 * Start and end date-time fields are plain text with no ordering check between them, so an end
	 * before its start is stored as given.
	 */
	private String				onlineStartDateTime;
	private String				onlineEndDateTime;
	private String				expireStartTime;
	private String				expireEndTime;
	private String				descript;
	private String				prodUrl;
	private String				isGift;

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

	public String getOrigPrice()
	{
		return origPrice;
	}

	public void setOrigPrice(String origPrice)
	{
		this.origPrice = origPrice;
	}

	public String getCurentPrice()
	{
		return curentPrice;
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

	/**
	 * Static accessor for the serialization constant, usable without an instance.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

}
