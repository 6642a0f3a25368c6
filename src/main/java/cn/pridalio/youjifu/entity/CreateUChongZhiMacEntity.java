/*
 * Adds four String fields to the type, membNum and callType inherited from CreateMacEntity.
 */
package cn.pridalio.youjifu.entity;

public class CreateUChongZhiMacEntity extends CreateMacEntity{
	 	public String channelno;
	 	public String app_url;
	    public String return_url;
	    public String weixin_flag;
	    
		

	
}
