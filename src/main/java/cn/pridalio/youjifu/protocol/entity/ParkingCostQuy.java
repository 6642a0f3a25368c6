package cn.pridalio.youjifu.protocol.entity;

/**
 * 缴费订单查询接口实体类
 *  mediaNo 停车卡或车牌
 */
public class ParkingCostQuy {

    /**
     * Only mediaNo is sent; no callType field is included.
     */
    public String mediaNo;
}
