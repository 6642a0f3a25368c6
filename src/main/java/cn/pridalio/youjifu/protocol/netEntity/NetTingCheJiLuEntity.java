/*
 * Paged request for records by media and source code, defaulting to page 1 with 10 rows.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetTingCheJiLuEntity extends NetBaseEntity{
    /**
     * 媒介编码
     */
    public String mediaNo;
    /**
     *商品来源编码
     */
    public String srcNo;
    /**
     * 每页记录数
     */
    public int rows=10;
    /**
     * 第几页数据
     */
    public int page=1;
}
