/*
 * Holds two coordinate strings, each defaulting to "0" rather than null.
 */
package cn.pridalio.youjifu.protocol.entity;

public class Store {
    public String pointx="0";// 经度
    public String pointy="0";// 纬度
}
