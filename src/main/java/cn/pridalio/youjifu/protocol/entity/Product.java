/*
 * Carries user, type, area and ptype strings, with callType preset to 3.
 */
package cn.pridalio.youjifu.protocol.entity;

public class Product {
    public int callType=3;
    public String userId;
    public String type;//1折扣购3优惠券
    public String area;//地区Id
   public String ptype;//分类ID
}
