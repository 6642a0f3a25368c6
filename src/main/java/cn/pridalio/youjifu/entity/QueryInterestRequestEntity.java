/*
 * Request parameters kept in public string fields with no accessors. page and rows are text, so
 * any paging arithmetic needs parsing first.
 */
package cn.pridalio.youjifu.entity;

public class QueryInterestRequestEntity
{
	public String	callType;
	public String	membNum;
	public String	page;
	public String	rows;
	public String	traceCode;
}
