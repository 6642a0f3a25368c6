/*
 * Carries a user id and a pid, with callType preset to the int 3.
 */
package cn.pridalio.youjifu.protocol.entity;

public class ProductArea {
    public int callType=3;
    public String userId;
    public String pid;
}
