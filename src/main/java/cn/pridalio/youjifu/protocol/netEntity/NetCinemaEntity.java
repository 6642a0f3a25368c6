/*
 * Cinema-list request whose filmId defaults to empty, as Fragment_Cinema sends it.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetCinemaEntity extends NetBaseEntity{
	/**
	 * 影片id
	 */
	public String filmId = "";
	 

}
