package cn.pridalio.youjifu.protocol.entity;

/**
 * 停车场详情接口实体类
 *  parkNo 停车场缩写
 */
public class ParkingDetilQuy {

    /**
     * No callType field; srcNo starts null unless it is set.
     */
    public String parkNo;

    public String srcNo;// 渠道id
}
