/*
 * Holds three public string fields with no accessors. The class is Serializable, so instances can
 * be written to and read from an object stream.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class ScanQRcodeSuccessResultCommodityEntity implements Serializable
{
	public String	packageName;
	public String	packCode;
	public String	description;
}
