/*
 * Holds a single plan id string, which is null until it is assigned.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 座位信息实体类
 */
public class SeatStatus {

	public String planId;
}
