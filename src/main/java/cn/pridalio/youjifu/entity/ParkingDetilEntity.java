/*
 * Holds parking details as eight plain strings, each with a getter and setter. Space counts and
 * timeouts are text, so comparing or summing them needs parsing first. Null is stored and returned
 * as given.
 */
package cn.pridalio.youjifu.entity;

/**
 * Shares parkName, addr, the space fields, the timeout fields and billRule with ParkingEntity. It
 * is not Serializable, though, and carries a result field that ParkingEntity lacks, so copying
 * between the two must be done field by field.
 */
public class ParkingDetilEntity
{
	private String result;
	private String payTimeout;
	private String outTimeout;
	private String billRule;
	private String parkName;
	private String totalSpace;
	private String surplusSpace;
	private String addr;

	public String getResult()
	{
		return result;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public String getPayTimeout()
	{
		return payTimeout;
	}

	public void setPayTimeout(String payTimeout)
	{
		this.payTimeout = payTimeout;
	}

	public String getTotalSpace()
	{
		return totalSpace;
	}

	public void setTotalSpace(String totalSpace)
	{
		this.totalSpace = totalSpace;
	}

	public String getParkName()
	{
		return parkName;
	}

	public void setParkName(String parkName)
	{
		this.parkName = parkName;
	}

	public String getBillRule()
	{
		return billRule;
	}

	public void setBillRule(String billRule)
	{
		this.billRule = billRule;
	}

	public String getOutTimeout()
	{
		return outTimeout;
	}

	public void setOutTimeout(String outTimeout)
	{
		this.outTimeout = outTimeout;
	}

	public String getAddr()
	{
		return addr;
	}

	public void setAddr(String addr)
	{
		this.addr = addr;
	}

	public String getSurplusSpace()
	{
		return surplusSpace;
	}

	public void setSurplusSpace(String surplusSpace)
	{
		this.surplusSpace = surplusSpace;
	}

}
