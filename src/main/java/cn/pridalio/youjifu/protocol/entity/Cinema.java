/*
 * Holds a shop code and a movie code, with no defaults and no behavior.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 影院接口实体类
 */
public class Cinema {
	public String shopCode;
	public String movieCode;

}
