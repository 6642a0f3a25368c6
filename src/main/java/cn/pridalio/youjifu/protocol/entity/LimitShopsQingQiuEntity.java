/*
 * The paging fields rows and page are ints that stay 0 unless set.
 */
package cn.pridalio.youjifu.protocol.entity;

public class LimitShopsQingQiuEntity {
    public String traceCode;
    public String cityCode;//操作城市编号
    public String prodCode;//产品id  若有则返回规定卡产品的商品
    public int rows;
    public int page;
}
