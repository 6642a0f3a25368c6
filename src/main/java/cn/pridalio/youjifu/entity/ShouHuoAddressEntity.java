/*
 * Serializable holder of an address record, all public strings with no validation or logic.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class ShouHuoAddressEntity implements Serializable {
	private static final long serialVersionUID = -660915771416543505L;
	public String addrInfo;// 详细地址
	public String areaInfo;// 地址区域
	/**
	 * A string rather than a boolean, so readers compare its text.
	 */
	public String defaultFlag; // 是否是默认地址
	public String pkid;
	public String post;// 邮编
	public String realname;// 联系人
	public String remark1;
	public String remark2;
	public String remark3;
	public String rogerId;
	public String status;
	public String telphone;// 电话
	public String userId;
}
