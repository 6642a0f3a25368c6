/*
 * Three public String fields, all null until assigned by the caller.
 */
package cn.pridalio.youjifu.entity;

public class SinglenessEquityInquireEntity {
	public String membNum;
	public String prodCode;
	public String traceCode;
}
