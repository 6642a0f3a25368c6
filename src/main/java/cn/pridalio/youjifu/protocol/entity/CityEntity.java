/*
 * Holds a trace code and a city code, both left null until set.
 */
package cn.pridalio.youjifu.protocol.entity;

/**
 * 首页城市定位实体类
 */
public class CityEntity {

    public String traceCode;
    public String cityCode;

}
