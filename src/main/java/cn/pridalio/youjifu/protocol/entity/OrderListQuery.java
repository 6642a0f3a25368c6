package cn.pridalio.youjifu.protocol.entity;

//请求参数为userId	payFlag 订单状态  orderFlag 订单标志  prodType产品类型   currentPage    pageSize
public class OrderListQuery {
    /**
     * The paging fields are strings; all six fields start null when unset.
     */
    public String userId;
    public String payFlag;//订单状态
    public String orderFlag;//订单标志
    public String prodType;//订单类型
    public String currentPage;
    public String pageSize;
}
