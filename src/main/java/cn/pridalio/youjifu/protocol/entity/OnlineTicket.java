/*
 * Holds user id, order id and the paging values, all as strings.
 */
package cn.pridalio.youjifu.protocol.entity;

public class OnlineTicket {
    public String userId;
    public String orderId;
    public String currentPage;
    public String pageSize;
}
