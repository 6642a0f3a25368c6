/*
 * Presets the traceCode and callType strings; page and rows default to 0.
 */
package cn.pridalio.youjifu.protocol.entity;

public class ProductMore {
    public String traceCode="02200105";
    public String prodType;
    public String callType="3";
    public int page;
    public int rows;
}
