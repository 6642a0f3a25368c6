/*
 * Serializable holder of counts and two lists of nested rights records, with public fields and no
 * logic.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscountEntity implements Serializable {
	private static final long serialVersionUID = 7278391416745002688L;
	public long totalCount;
	public ArrayList<TicketRight> ticketRightList;// 电影票
	public long productRightNum;
	public ArrayList<ProductRight> productRightList;
	public long UBnum;

	public static class TicketRight implements Serializable {
		/**
		 * Declares no fields, so instances carry only their type.
		 */
		private static final long serialVersionUID = -5068430872444511227L;
	}

	public static class ProductRight implements Serializable {
		private static final long serialVersionUID = 8017461744380052893L;
		public String volume_id;// 优惠券id
        /**
         * Numeric values here are strings defaulting to "0", so readers parse them and an unset
         * value parses as zero rather than failing.
         */
        public String originalPrice="0";//券的原价
		public String volume_type;// 优惠券类型（M金额券D折扣券）
		public String volume_name;// 优惠券非公开名称
		public String endTime;// 截止日期
		public String descriptInfo;// 券详情
		public String trans_num="0";//已兑换张数
		public String recommendNum="0";//可兑换张数
		public String onlineOfflineType;// ONLINE/OFFLINE 线上/线下
	}
}
