/*
 * Holds a shop code and a movie code, both starting as null.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 场次的接口实体类
 */
public class Plan {
	public String shopCode;
	public String movieCode;
}
