/*
 * Groups showings under one day: date strings on the outer object and a list of nested PlanEntity
 * records, all serializable with public fields.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;
import java.util.List;

public class CopyOfPlanEntity implements Serializable {
	private static final long serialVersionUID = 9163243365149341582L;
	public String week;
	public String full_week;
	public String simple_week;
	public String date;
	public String cn_date;
	/**
	 * Starts null until assigned.
	 */
	public List<PlanEntity> list = null;

	public static class PlanEntity implements Serializable {
		private static final long serialVersionUID = 5988608719510208084L;
		public String cinemaId;
		public String endTime;
		public String filmId;
		public String hallId;
		public String hallName;
		public String language;
		public String planId;
		public String seatQty;
		public String showTime;
		public String showVersion;
		public String stopSaleTime;
		public String ticket;
		/**
		 * The three prices are ints, unlike the other fields, which are strings.
		 */
		public int balancePrice;
		public int marketPrice;
		public int salePrice;
	}
}
