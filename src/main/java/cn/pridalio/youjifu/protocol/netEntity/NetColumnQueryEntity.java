package cn.pridalio.youjifu.protocol.netEntity;

public class NetColumnQueryEntity extends NetBaseEntity {

	/**
	 * 栏目码，A001B008 为电影栏目码
	 */
	public String columnCode = "A001B008";
	/**
	 * 区域编码
	 */
	public String cityCode = "A001B001C001";
	/**
	 * 屏幕分辨率 例如： 640x960
	 */
	public String resolution = "640x960";
	/**
	 * 上一次获取广告版本号
	 */
	public String frontVersion = "1";

	/**
	 * 终端设备类型
	 */
	public String clientType = "3";

	 

}
