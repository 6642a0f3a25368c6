/*
 * Request values: clientType and channel have fixed defaults, curCode starts at 0.
 */
package cn.pridalio.youjifu.entity;

/**
 * 版本更新接口需要的数据
 */
public class VersionUpdateEntity {
	public int clientType = 3;
	public String channel = "001";
	public int curCode;
}
