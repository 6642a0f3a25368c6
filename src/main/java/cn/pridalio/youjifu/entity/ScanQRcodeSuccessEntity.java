/*
 * Holds five public string fields with no accessors or validation, so values are set by direct
 * field access.
 */
package cn.pridalio.youjifu.entity;

public class ScanQRcodeSuccessEntity
{
	public String	exchageCode;
	public String	scanerNum;
	public String	scanerType;
	public String	traceCode;
	public String	callType;
}
