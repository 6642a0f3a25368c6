/*
 * Request with filmId and cinemaId, both defaulting to empty strings, plus the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetPlanEntity extends NetBaseEntity {
	/**
	 * 影片id
	 */
	public String filmId = "";
	/**
	 * 影院id
	 */
	public String cinemaId = "";

	 

}
