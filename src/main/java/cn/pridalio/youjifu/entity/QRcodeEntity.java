/*
 * Holds three strings: a code, its expiry and a minutes value. The fields are public and also have
 * getters and setters, so direct writes and setter calls change the same state.
 */
package cn.pridalio.youjifu.entity;

public class QRcodeEntity
{

	public String	exchageCode;
	public String	expireTime;
	public String	minutes;

	public String getExchageCode()
	{
		return exchageCode;
	}

	public void setExchageCode(String exchageCode)
	{
		this.exchageCode = exchageCode;
	}

	public String getExpireTime()
	{
		return expireTime;
	}

	public void setExpireTime(String expireTime)
	{
		this.expireTime = expireTime;
	}

	public String getMinutes()
	{
		return minutes;
	}

	public void setMinutes(String minutes)
	{
		this.minutes = minutes;
	}

}
