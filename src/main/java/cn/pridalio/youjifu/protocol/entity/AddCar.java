/*
 * Carries carNo and userId, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

//添加车辆参数为车牌
public class AddCar {
    public int callType=3;
    public String carNo;
    public String userId;
}
