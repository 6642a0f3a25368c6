package cn.pridalio.youjifu.protocol.entity;

public class ProductOrder {
    public String type="02";
    public int transAmount;
    public String prodCode;
    public String membNum;
    /**
     * transMoney is a float here, as in MovieOrderForm; ParkingOrder uses a String.
     */
    public float transMoney;
}
