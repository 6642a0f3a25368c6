package cn.pridalio.youjifu.view.seattest;

/**
 * A seat of the root seat map. pointx/pointy are its grid column/row; status 0 is free; flag is
 * the seat kind (1 seat, 3 no seat, 4 selected).
 */
public class Seat implements java.io.Serializable {
	public String seatId;
	public String seatName;
	public int pointx;
	public int pointy;
	public int status;
	public int flag;
	public String loveCode;
}
