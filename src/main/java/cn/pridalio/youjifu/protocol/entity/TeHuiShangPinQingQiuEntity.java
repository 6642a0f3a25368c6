/*
 * Holds trace, area and order type strings; page and rows default to 0.
 */
package cn.pridalio.youjifu.protocol.entity;

public class TeHuiShangPinQingQiuEntity {
    public String traceCode;
    public String areaCode;
    public String orderType;
    public int page;
    public int rows;
}
