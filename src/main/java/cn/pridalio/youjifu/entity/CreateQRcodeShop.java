/*
 * Five public String fields, all null until a caller assigns them; no methods.
 */
package cn.pridalio.youjifu.entity;

public class CreateQRcodeShop {
	
	public String callType;

	public String membNum;

	public String prodCode;

	public String traceCode;

	public String type;
}
