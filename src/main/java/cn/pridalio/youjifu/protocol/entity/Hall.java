/*
 * Holds a shop code and a hall code, both null until assigned.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 影厅接口实体类
 */
public class Hall {
	public String shopCode;
	public String hallCode;

}
