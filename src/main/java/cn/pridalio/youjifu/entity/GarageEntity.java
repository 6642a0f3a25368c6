/*
 * Holds one parking facility's name, address, total and remaining space counts, unit price and
 * distance, each with a getter and setter.
 */
package cn.pridalio.youjifu.entity;

public class GarageEntity {
    // 停车场名
    private String garage_name;
    // 停车场地址
    private String garage_address;
    // 停车位数
    private int parking_spaces;
    // 车位剩余
    private int parking_spaces_surplus;
    // 单价
    private int garage_unit_price;
    // 距离
    private float garage_distance;

    public String getGarage_name() {
        return garage_name;
    }

    public void setGarage_name(String garage_name) {
        this.garage_name = garage_name;
    }

    public String getGarage_address() {
        return garage_address;
    }

    public void setGarage_address(String garage_address) {
        this.garage_address = garage_address;
    }

    public int getParking_spaces() {
        return parking_spaces;
    }

    /**
     * No checks here, so nothing keeps parking_spaces_surplus within zero and parking_spaces.
     */
    public void setParking_spaces(int parking_spaces) {
        this.parking_spaces = parking_spaces;
    }

    public int getParking_spaces_surplus() {
        return parking_spaces_surplus;
    }

    public void setParking_spaces_surplus(int parking_spaces_surplus) {
        this.parking_spaces_surplus = parking_spaces_surplus;
    }

    public int getGarage_unit_price() {
        return garage_unit_price;
    }

    /**
     * An int, so only whole-number prices fit; the unit is not stated here.
     */
    public void setGarage_unit_price(int garage_unit_price) {
        this.garage_unit_price = garage_unit_price;
    }

    public float getGarage_distance() {
        return garage_distance;
    }

    /**
     * A float with no unit recorded here; it defaults to 0.0 when never set.
     */
    public void setGarage_distance(float garage_distance) {
        this.garage_distance = garage_distance;
    }
}
