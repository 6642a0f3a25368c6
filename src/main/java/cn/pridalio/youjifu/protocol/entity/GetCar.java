/*
 * Carries only a user id, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

public class GetCar {
    public int callType=3;
    public String userId;
}
