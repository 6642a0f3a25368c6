/*
 * Holds one order record as twenty serializable string fields, each with a getter and setter, plus
 * a toString that prints every field in one line. Every value is stored as text, including
 * amounts, prices, flags and the creation time, so any arithmetic or date handling needs parsing
 * first. No setter checks its input: null, empty or malformed strings are stored as given and come
 * back unchanged from the getter.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class OrderEntity implements Serializable
{
	/**
	 * Fixed stream version identifier. Changing it makes earlier serialized OrderEntity data fail
	 * to deserialize with an InvalidClassException. Keeping it means later field changes fall back
	 * on default serialization compatibility.
	 */
	private static final long serialVersionUID = -8104342012502971479L;
	private String				balaSecond;
	private String				otherSerialNo;
	private String				effeMinute;
	private String				membNum;
	private String				createDateTime;
	/**
	 * transAmount and transMoney are separate text fields. Nothing in this class relates one to
	 * the other or checks that either holds a number.
	 */
	private String				transAmount;
	private String				orderFlag;
	private String				prodCode;
	private String				prodSubType;
	private String				prodPrice;
	private String				payFlag;
	private String				orderChannelNo;
	private String				shopCode;
	private String				prodName;
	private String				orderNo;
	private String				transMoney;
	private String				prodType;
	private String				prodDesc;
	private String				shopName;
	private String				prodUrl;

	public String getBalaSecond()
	{
		return balaSecond;
	}

	public void setBalaSecond(String balaSecond)
	{
		this.balaSecond = balaSecond;
	}

	public String getOtherSerialNo()
	{
		return otherSerialNo;
	}

	public void setOtherSerialNo(String otherSerialNo)
	{
		this.otherSerialNo = otherSerialNo;
	}

	public String getEffeMinute()
	{
		return effeMinute;
	}

	public void setEffeMinute(String effeMinute)
	{
		this.effeMinute = effeMinute;
	}

	public String getMembNum()
	{
		return membNum;
	}

	public void setMembNum(String membNum)
	{
		this.membNum = membNum;
	}

	public String getCreateDateTime()
	{
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime)
	{
		this.createDateTime = createDateTime;
	}

	public String getTransAmount()
	{
		return transAmount;
	}

	public void setTransAmount(String transAmount)
	{
		this.transAmount = transAmount;
	}

	public String getOrderFlag()
	{
		return orderFlag;
	}

	public void setOrderFlag(String orderFlag)
	{
		this.orderFlag = orderFlag;
	}

	public String getProdCode()
	{
		return prodCode;
	}

	public void setProdCode(String prodCode)
	{
		this.prodCode = prodCode;
	}

	public String getProdSubType()
	{
		return prodSubType;
	}

	public void setProdSubType(String prodSubType)
	{
		this.prodSubType = prodSubType;
	}

	public String getProdPrice()
	{
		return prodPrice;
	}

	public void setProdPrice(String prodPrice)
	{
		this.prodPrice = prodPrice;
	}

	public String getPayFlag()
	{
		return payFlag;
	}

	public void setPayFlag(String payFlag)
	{
		this.payFlag = payFlag;
	}

	public String getOrderChannelNo()
	{
		return orderChannelNo;
	}

	public void setOrderChannelNo(String orderChannelNo)
	{
		this.orderChannelNo = orderChannelNo;
	}

	public String getShopCode()
	{
		return shopCode;
	}

	public void setShopCode(String shopCode)
	{
		this.shopCode = shopCode;
	}

	public String getProdName()
	{
		return prodName;
	}

	public void setProdName(String prodName)
	{
		this.prodName = prodName;
	}

	public String getOrderNo()
	{
		return orderNo;
	}

	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
	}

	public String getTransMoney()
	{
		return transMoney;
	}

	public void setTransMoney(String transMoney)
	{
		this.transMoney = transMoney;
	}

	public String getProdType()
	{
		return prodType;
	}

	public void setProdType(String prodType)
	{
		this.prodType = prodType;
	}

	public String getProdDesc()
	{
		return prodDesc;
	}

	public void setProdDesc(String prodDesc)
	{
		this.prodDesc = prodDesc;
	}

	public String getShopName()
	{
		return shopName;
	}

	public void setShopName(String shopName)
	{
		this.shopName = shopName;
	}

	public String getProdUrl()
	{
		return prodUrl;
	}

	public void setProdUrl(String prodUrl)
	{
		this.prodUrl = prodUrl;
	}

	/**
	 * Static accessor for the serialization constant. It reads no instance state, so it can be
	 * called without an object.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	/**
	 * Builds the text by plain string concatenation, so null fields print as the word null.
	 * balaSecond is placed last rather than in declaration order, which matters to anything that
	 * depends on the order of fields in this output.
	 */
	@Override
	public String toString()
	{
		return "OrderEntity [otherSerialNo=" + otherSerialNo
				+ ", effeMinute=" + effeMinute + ", membNum=" + membNum
				+ ", createDateTime=" + createDateTime + ", transAmount="
				+ transAmount + ", orderFlag=" + orderFlag + ", prodCode="
				+ prodCode + ", prodSubType=" + prodSubType + ", prodPrice="
				+ prodPrice + ", payFlag=" + payFlag + ", orderChannelNo="
				+ orderChannelNo + ", shopCode=" + shopCode + ", prodName="
				+ prodName + ", orderNo=" + orderNo + ", transMoney="
				+ transMoney + ", prodType=" + prodType + ", prodDesc="
				+ prodDesc + ", shopName=" + shopName + ", prodUrl=" + prodUrl
				+ ", balaSecond=" + balaSecond + "]";
	}

}
