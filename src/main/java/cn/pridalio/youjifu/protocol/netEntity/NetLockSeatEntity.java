/*
 * Seat-lock request naming the cinema, plan, film, phone and seats, plus an optional earlier order
 * number. Every string defaults to empty rather than null, and balancePrice is a float that starts
 * at zero.
 */
package cn.pridalio.youjifu.protocol.netEntity;

import java.io.Serializable;

public class NetLockSeatEntity extends NetBaseEntity implements Serializable {

	private static final long serialVersionUID = -8155560877414732830L;
	/**
	 * 影院id
	 */
	public String cinemaId = "";
	/**
	 * 关联场次Id
	 */
	public String planId = "";
	/**
	 * 关联影片id
	 */
	public String filmId = "";
	/**
	 * 手机号
	 */
	public String phone = "";
	/**
	 * 场次座位编号
	 */
	public String seatIds = "";
	/**
	 * 原订单号
	 */
	public String oldOrderNo = "";

    /**
     * 座位文字
     */
	public String seatNames = "";


	/**
	 * 总金额
	 */
	public float balancePrice;
	 

}
