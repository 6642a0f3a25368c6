/*
 * Carries a user id and an id, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 商品详情的参数
 * 	商品id id
 */
public class ProductDetail {
    public int callType=3;
	public String userId;
	public String id;

}
