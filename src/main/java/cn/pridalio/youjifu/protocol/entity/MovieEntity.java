package cn.pridalio.youjifu.protocol.entity;

/**
 * 电影列表和详情实体类
 */
public class MovieEntity {
	/* 这个是经纬度类的 */
	public String pointx="0";// 经度
	/**
	 * Both coordinates are strings that default to "0" when left unset.
	 */
	public String pointy="0";// 纬度

	public String movieCode;// 电影列表的详情id

}
