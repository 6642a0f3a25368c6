package cn.pridalio.youjifu.protocol.entity;

public class ProductOrder {
    public String type="02";
    public int transAmount;
    public String prodCode;
    public String membNum;
    /**
     * transMoney is a float here; MovieOrderForm uses an int and ParkingOrder a String.
     */
    public float transMoney;
}
