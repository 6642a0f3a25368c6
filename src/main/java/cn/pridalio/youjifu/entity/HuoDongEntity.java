/*
 * Public-field holder whose channelNo defaults to "03" and type to "2".
 */
package cn.pridalio.youjifu.entity;

public class HuoDongEntity {

	public String channelNo = "03";
	public String id;
	public String membNum;
	public String type = "2";
}
