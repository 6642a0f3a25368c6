package cn.pridalio.youjifu.entity;

/**
 * Result of locking seats: the order that holds them.
 */
public class lockSeatEntity {
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
