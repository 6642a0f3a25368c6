/*
 * Standalone public-field holder, not a CreateMacEntity subclass; only type has a default, "3",
 * and the rest start null.
 */
package cn.pridalio.youjifu.entity;

public class CreateYouHuiMaiDanMacEntity {
	public String callType;
	public String mem_id;
    public String channelno;//渠道标识
    public String weixin_flag;
    public String shop_code;//商户号
    public String prod_code;//商品号
    public String app_url;
    public String return_url;
    public String type = "3";
}
