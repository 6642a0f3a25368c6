/*
 * Paging values are strings here, and only callType has a default, the string "3".
 */
package cn.pridalio.youjifu.protocol.entity;

public class ParkHistory {
    public String traceCode;
    public String mediaNo;
    public String pageNo;
    public String pageSize;
    public String callType="3";
}
