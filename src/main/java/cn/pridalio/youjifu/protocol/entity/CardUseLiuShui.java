/*
 * Carries user, product and transaction codes plus page and rows, which default to 0.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 积分流水请求参数
 */
public class CardUseLiuShui {

	public String callType="3";
	public String transCode;
	public String userId;
	public String prodCode;
	public String prodType;// 产品类别
	public String prodSubType;
	public int page;
	public int rows;
}
