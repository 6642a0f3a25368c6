package cn.pridalio.youjifu.protocol.entity;

/**
 * 电影订单传的参数
 *
 */
public class MovieOrderForm {


    public String membNum;// 会员号，用户Id
    public float transMoney;
    public int transAmount;// 交易产品数量
    /**
     * type defaults to "00", while ParkingOrder uses "01" and ProductOrder "02"; transMoney is a
     * float here, as in ProductOrder.
     */
    public String type = "00";
    public String shopCode;// 电影院的编号
    public String phone;// 手机号
    public String hallCode;// 影厅编号
    public float balancePrice;
    public String planCode;// 场次号
    public String movieCode;// 影片编码
    public String seatNameColls;// 座位名称集合多个以英文,分隔
    public String seatIdColls;// 座位编号集合多个以英文,分隔

}
