/*
 * Holds a single movie code field, with no default value set.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 影片接口实体类
 */
public class Movie {

	public String movieCode;

}
