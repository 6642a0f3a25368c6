/*
 * Carries a user id and acountNo, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 积分流水请求参数
 */
public class XingJiFenLiuShui {

	public int callType=3;
	public String userId;
	public String acountNo;

}
