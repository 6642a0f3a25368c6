package cn.pridalio.youjifu.protocol.entity;

//订单列表的详情  参数为userId   orderId

public class OrderListDetail {
    /**
     * Both ids start null; no callType field is sent.
     */
    public String orderId;
    public String userId;
}
