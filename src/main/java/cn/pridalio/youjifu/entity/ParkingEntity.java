/*
 * Holds one parking lot as serializable string fields, each with a getter and setter, covering
 * address, capacity, three limit fields, billing text, coordinates and a distance value. All
 * numbers, including the coordinates and distance, are stored as text. Sorting by distance or
 * computing with coordinates therefore needs parsing first. maintainphone is the only field with a
 * preset value; every other field starts as null.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class ParkingEntity implements Serializable
{
	/**
	 * Stream version identifier. Serialized ParkingEntity data only deserializes against a class
	 * that carries the same value.
	 */
	private static final long	serialVersionUID	= 8465395165936946903L;
	private String				parkNo;
	private String				parkName;
	private String				addr;
	private String				totalSpace;
	private String				surplusSpace;
	private String				payTimeout;
	private String				outTimeout;
	private String				limitLong;
	private String				limitWide;
	private String				limitHigh;
	private String				billRule;
	/**
	 * The capitalised field name differs from the setter's parameter longitude, which is why the
	 * setter can assign it without this. Renaming either one to match the other would make that
	 * assignment write the parameter to itself.
	 */
	private String				Longitude;																								// 经度
	private String				latitude;																								// 纬度
	/**
	 * Preset default, so a new instance returns this value from getMaintainphone until
	 * setMaintainphone replaces it, including with null.
	 */
	private String				maintainphone				= "55501234";
	private String distance;
	public String getParkNo()
	{
		return parkNo;
	}

	public void setParkNo(String parkNo)
	{
		this.parkNo = parkNo;
	}

	public String getParkName()
	{
		return parkName;
	}

	public void setParkName(String parkName)
	{
		this.parkName = parkName;
	}

	public String getAddr()
	{
		return addr;
	}

	public void setAddr(String addr)
	{
		this.addr = addr;
	}

	public String getTotalSpace()
	{
		return totalSpace;
	}

	public void setTotalSpace(String totalSpace)
	{
		this.totalSpace = totalSpace;
	}

	public String getSurplusSpace()
	{
		return surplusSpace;
	}

	public void setSurplusSpace(String surplusSpace)
	{
		this.surplusSpace = surplusSpace;
	}

	public String getPayTimeout()
	{
		return payTimeout;
	}

	public void setPayTimeout(String payTimeout)
	{
		this.payTimeout = payTimeout;
	}

	public String getOutTimeout()
	{
		return outTimeout;
	}

	public void setOutTimeout(String outTimeout)
	{
		this.outTimeout = outTimeout;
	}

	public String getLimitLong()
	{
		return limitLong;
	}

	public void setLimitLong(String limitLong)
	{
		this.limitLong = limitLong;
	}

	public String getLimitWide()
	{
		return limitWide;
	}

	public void setLimitWide(String limitWide)
	{
		this.limitWide = limitWide;
	}

	public String getLimitHigh()
	{
		return limitHigh;
	}

	public void setLimitHigh(String limitHigh)
	{
		this.limitHigh = limitHigh;
	}

	public String getBillRule()
	{
		return billRule;
	}

	public void setBillRule(String billRule)
	{
		this.billRule = billRule;
	}

	public String getLongitude()
	{
		return Longitude;
	}

	public void setLongitude(String longitude)
	{
		Longitude = longitude;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public String getMaintainphone()
	{
		return maintainphone;
	}

	public void setMaintainphone(String maintainphone)
	{
		this.maintainphone = maintainphone;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
