/*
 * callType defaults to the string "3"; currentPage and pageSize default to 0.
 */
package cn.pridalio.youjifu.protocol.entity;

public class User_Card {
    public String callType="3";
    public String userId;
    public String prodType;
    public String prodSubType;
    public int currentPage;
    public int pageSize;
}
