package cn.pridalio.youjifu.view.seatview;

import java.io.Serializable;

/**
 * 座位类
 */
public class Seat implements Serializable{
	/**
	 * The fixed serialVersionUID keeps serialized seats readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 6652817661164566216L;
	/**
	 * 座位ID
	 */
	public String seatId;
	/**
	 * 座位名称对象
	 */
	public String seatName;
	/**
	 * x坐标
	 */
	public int xCoord;
	/**
	 * y坐标
	 */
	public int yCoord;
	/**
	 * 排
	 */
	public String row;
	/**
	 * 列
	 */
	public String column;
	/**
	 * 状态 0=可售 1=已售
	 */
	public int status;
	/**
	 * 标志 0=不可用,1=可用,3=废弃座位,4=已选
	 */
	public int flag;
	/**
	 * 价格
	 */
	public float price;
	public String loveCode;
}
