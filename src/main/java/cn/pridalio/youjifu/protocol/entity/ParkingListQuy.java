/*
 * Defaults to page 1 with 20 rows per page and callType 3, while the location and filter fields
 * start null.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 停车查询接口实体类
 *
 */
public class ParkingListQuy {

    public String longitude;
    public String latitude;
    public int pageNo = 1;
    public int pageSize = 20;
    public int callType = 3;
    public String parkName;
    public String srcNo;
}
