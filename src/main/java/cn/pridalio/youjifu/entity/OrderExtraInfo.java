/*
 * Serializable holder of order details, all public strings except balancePrice, with no logic.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class OrderExtraInfo implements Serializable {
	private static final long serialVersionUID = 3287058176852339229L;
	public String cinemaId;
	public String cinemaName;
	public String planId;
	public String filmId;
	public String filmName;
	public String hallId;
	public String hallName;
	public String planInfo;
	public String cinemaAddress;
	public String phone;
	public String seatIds;
	public String seatNames;
	public String effectType;
	/**
	 * A float, so fractional values are kept, unlike the string fields.
	 */
	public float balancePrice;
}
