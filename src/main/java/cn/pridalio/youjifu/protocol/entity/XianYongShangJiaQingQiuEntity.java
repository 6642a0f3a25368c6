/*
 * Holds a product code and a trace code, and neither has a default.
 */
package cn.pridalio.youjifu.protocol.entity;

public class XianYongShangJiaQingQiuEntity {
    public String prodCode;//产品id
    public String traceCode;//只是用来判断是否显示加入购物车
}
