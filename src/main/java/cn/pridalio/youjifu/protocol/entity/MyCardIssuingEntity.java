/*
 * All five fields are strings, page and rows included, and each starts as null.
 */
package cn.pridalio.youjifu.protocol.entity;

public class MyCardIssuingEntity {
    public String callType;
    public String page;
    public String rows;
    public String traceCode;
    public String membNum;
}
