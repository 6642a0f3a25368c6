/*
 * Film-list request whose cinemaId defaults to empty, as Fragment_Film sends it.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetFilmEntity extends NetBaseEntity {
	
	public String cinemaId = "";
	 

}
