/*
 * Holds one field, also named shopCode, which starts as null.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 影院编号
 */
public class shopCode {

	public String shopCode;
}
