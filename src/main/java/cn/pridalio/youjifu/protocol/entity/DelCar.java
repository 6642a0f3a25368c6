/*
 * Holds one ids string, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

//删除车辆参数为车牌逗号分割拼成的字符串
public class DelCar {
    public int callType=3;
    public String ids;
}
