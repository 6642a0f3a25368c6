package cn.pridalio.youjifu.protocol.netEntity;

/**
 * Request of park/parkList.htm: the car parks near a place, a page at a time (longitude and latitude
 * are NetBaseEntity's).
 */
public class ParkingRequest extends NetBaseEntity {
	private static final long serialVersionUID = 1L;
	public String userId;
	public int pageIndex;
	public int pageSize;
}
