/*
 * Five public String fields, all null until assigned.
 */
package cn.pridalio.youjifu.entity;

public class TestEntity {
	public String membNum;
	public String packCode;
	public String serialCode;
	public String traceCode;
	public String type;
}
