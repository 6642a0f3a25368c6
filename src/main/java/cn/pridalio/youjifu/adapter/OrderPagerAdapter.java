/*
 * Renders a list of orders, one row per OrderEntity, with a product-type icon, product name,
 * amount in yuan, creation time and a coloured status text. Type, sub type, order flag and pay
 * flag all arrive as short codes. The digits after each code's first character are parsed with
 * Byte.valueOf and used to pick drawables, texts and colours. Row taps go to the hosting
 * MyOrderActivity's ItemClick with the tapped entity, so the adapter's context must be that
 * activity.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.MyOrderActivity;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.OrderEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderPagerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderEntity> data;

	public OrderPagerAdapter(Context context, ArrayList<OrderEntity> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public OrderEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewhelper helper;
		if (convertView == null) {
			helper = new Viewhelper();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_pager_item, null);
			helper.rl_order = (RelativeLayout) convertView
					.findViewById(R.id.rl_order);
			helper.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			helper.tv_parking_name = (TextView) convertView
					.findViewById(R.id.tv_parking_name);
			helper.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			helper.tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			helper.tv_tran_state = (TextView) convertView
					.findViewById(R.id.tv_tran_state);
			convertView.setTag(helper);
		} else {
			helper = (Viewhelper) convertView.getTag();
		}
		OrderEntity entity = data.get(position);
		// Icon by product type; sub type 4 overrides it below
		int res = 0;
		String ProdType = entity.getProdType();
		// Only the part after the first character is parsed, e.g. a code "01" yields 1. A
		// non-numeric remainder throws NumberFormatException out of getView.
		byte typt = Byte.valueOf(ProdType.substring(1));
		switch (typt) {
		// Type 0 is split further by sub type: sub type 2 gets the seat-booking ticket icon, and
		// any other gets the film icon. Types outside 0-5 leave res at 0.
		case 0:String ProdSubType = entity.getProdSubType();
		byte subTypt = Byte.valueOf(ProdSubType.substring(1));
		switch (subTypt) {
		case 2:res=R.drawable.xuanzuodingpiao_small;
			break;
		default:res = R.drawable.order_film_low;
			break;
		}
			break;
		case 1:
			res = R.drawable.order_coffee_low;
			break;
		case 2:
			res = R.drawable.order_sparking_low;
			break;
		case 3:
			res = R.drawable.qitalei;
			break;
		case 4:
			res = R.drawable.order_coffee_low;
			break;
		case 5:
			res = R.drawable.youhuiquan;
			break;
		}
		String ProdSubType = entity.getProdSubType();
		byte subTypt = Byte.valueOf(ProdSubType.substring(1));
		// Sub type 4 replaces the icon that the type chose, whatever the type is.
		switch (subTypt) {
			case 4:
				res=R.drawable.youhuimaidan;
				break;
			default:
				break;
		}
		
		helper.iv_icon.setImageResource(res);
		
		helper.tv_parking_name.setText(entity.getProdName());
		
		// The amount is in cents: "1250" becomes 12.5 and is printed as "12.50".
		float num = Float.valueOf(entity.getTransMoney());
		num = num / 100;
		DecimalFormat df = new DecimalFormat("0.00");
		String Price = df.format(num);
		helper.tv_money.setText("¥ " + Price);
		String time = entity.getCreateDateTime();
		// Expects a yyyyMMddHHmmss stamp. substring(12) takes everything from the seconds on, so a
		// longer value keeps its tail, and one under twelve characters throws.
		helper.tv_order_time.setText(time.substring(0, 4) + "-"
				+ time.substring(4, 6) + "-" + time.substring(6, 8)
				+ " " + time.substring(8, 10) + ":"
				+ time.substring(10, 12) + ":" + time.substring(12));
		
		String stateHint = "";
		int color = 0;
		String orderFlag = entity.getOrderFlag();
		// Order flag 1 leaves the text to the pay flag, and flag 2 means expired. Any other order
		// flag, or an unlisted pay flag, leaves the text empty and the colour 0, which is fully
		// transparent.
		byte of = Byte.valueOf(orderFlag.substring(1));
		switch (of) {
		case 1:
			String payFlag = entity.getPayFlag();
			byte payType = Byte.valueOf(payFlag.substring(1));
			switch (payType) {
			case 0:
				stateHint = "待付款";
				color = context.getResources().getColor(
						R.color.color_red);
				break;
			case 1:
				stateHint = "成功交易";
				color = context.getResources().getColor(
						R.color.color_tran_success);
				break;
			case 2:
				stateHint = "交易失败";
				color = context.getResources().getColor(
						R.color.color_overdue);
				break;
			case 3:
				stateHint = "正在退款";
				color = context.getResources().getColor(
						R.color.color_refunded);
				break;
			case 4:
				stateHint = "已经退款";
				color = context.getResources().getColor(
						R.color.color_refunded);
				break;
			case 5:
				stateHint = "发货中";
				color = context.getResources().getColor(
						R.color.color_tran_success);
				break;
			case 6:
				stateHint = "发货失败";
				color = context.getResources().getColor(
						R.color.color_fukuan_success_jiaoyi_shibai);
				break;
			}
			break;

		case 2:
			stateHint = "已过期";
			color = context.getResources().getColor(R.color.color_overdue);
			break;
		}
		helper.tv_tran_state.setText(stateHint);
		helper.tv_tran_state.setTextColor(color);
		helper.rl_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the entity again at click time, so the tap uses the list contents as they
				// are when tapped.
				OrderEntity entity = data.get(position);
				MyOrderActivity  acticity=(MyOrderActivity) context;
				acticity.ItemClick(entity);
			}
		});
		return convertView;
	}

	class Viewhelper {
		public RelativeLayout rl_order;
		public ImageView iv_icon;
		public TextView tv_parking_name;
		public TextView tv_money;
		public TextView tv_order_time;
		public TextView tv_tran_state;
	}
}
