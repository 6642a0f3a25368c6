/*
 * Standalone public-field holder: type defaults to "1", callType to "3", and the other five fields
 * start null.
 */
package cn.pridalio.youjifu.entity;

public class MacEntity {
	
	 public String type = "1";
	 public String callType = "3";
		public String mem_id;
	    public String channelno;
	    public String app_url;
	    public String return_url;
	    public String weixin_flag;
	    
		

	
}
