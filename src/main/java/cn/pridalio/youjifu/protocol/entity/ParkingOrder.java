/*
 * Holds parking payment details as strings, transMoney included, with type preset to "01"; all the
 * other fields start null.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 停车缴费接口实体类
 */
public class ParkingOrder {

    public String membNum;
    public String carNo;
    public String shopCode;// 停车场车场号
    public String enterTime;// 入场时间
    public String vehicleCode;// 车牌类型
    public String currentTime;// 出场时间
    public String stopTime;// 停车时长
    public String type = "01";
    public String transMoney;// 缴费金额
}
