/*
 * Groups cinemas under one day: the outer object holds several text forms of the date plus a list
 * of nested CinemaEntity records, both plain serializable holders with public fields.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;
import java.util.List;

public class CopyOfCinemaEntity implements Serializable {
	private static final long serialVersionUID = -5291957899466342937L;
	public String week;
	public String full_week;
	public String simple_week;
	public String date;
	public String cn_date;
	/**
	 * Starts null, so readers must check before iterating.
	 */
	public List<CinemaEntity> list = null;

	public static class CinemaEntity implements Serializable {
		private static final long serialVersionUID = 3504493251203131367L;
		/**
		 * Every CinemaEntity field defaults to an empty string, so unset values read as "" rather
		 * than null.
		 */
		public String address = "";
		public String areaId = "";
		public String areaName = "";
		public String carLine = "";
		public String cinemaId = "";
		public String cinemaName = "";
		public String cinemaPhoto = "";
		public String distance = "";
		public String introduction = "";
		public String latitude = "";
		public String logo = "";
		public String longitude = "";
		public String phone = "";
		public String saleType = "";
		public String score = "";
		public String shortName = "";
		public String surplus = "";
	}
}
