/*
 * Advertising request that adds a preset slot code and area code to the common fields; playTime,
 * jumpAndriod and image hold values from the reply.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetADlistEntity extends NetBaseEntity {

	private static final long serialVersionUID = 61623421766373054L;
	/**
	 * 广告位编码
	 */
	public String advCode="cba3d22a8ac04348a95a70c9c479abdc";
	/**
	 * 区域码
	 */
	public String areaCode="A001B001C001";
	/**
	 * 应答: 播放时长(秒), 安卓跳转, 广告图片地址
	 */
	public int playTime;
	public String jumpAndriod;
	public String image;

}
