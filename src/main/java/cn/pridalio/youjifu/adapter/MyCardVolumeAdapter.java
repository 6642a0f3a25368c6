/*
 * Binds a list of the user's card/coupon entities to list rows, showing an image, name, expiry
 * date and, by the entity's effective flag, either an expired marker or a remaining count. getView
 * recycles rows through a ViewHelper kept in the view tag. It stores each row's entity on the
 * row's clickable card area and registers the adapter itself as that area's click listener.
 * onClick reads the entity back from the tag and opens one of two detail screens, chosen by the
 * hosting MyCardVolume activity's Type and the entity's sub type.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.MyCardVolume;
import cn.pridalio.youjifu.MyCardVolumeDetail;
import cn.pridalio.youjifu.MyCardVolumeDetail_Seat;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CardVolumeEntity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyCardVolumeAdapter extends BaseAdapter implements View.OnClickListener{
private ArrayList<CardVolumeEntity> mList;
private Context context;
	public MyCardVolumeAdapter( Context context,ArrayList<CardVolumeEntity> mList) {
		super();
		this.context=context;
		this.mList = mList;
	}
	
	/**
	 * Replaces the list reference and asks the attached list to redraw; getCount and getView read
	 * this list directly on every call.
	 */
	public void setListData(ArrayList<CardVolumeEntity> mList){
		this.mList=mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelper vh = null;
		if (convertView == null) {
			vh = new ViewHelper();
			convertView = LayoutInflater.from(context).inflate(R.layout.card_volume_item, null);
			
			vh.icon=(ImageView) convertView.findViewById(R.id.iv_icon);
			vh.context=(TextView) convertView.findViewById(R.id.tv_context);
			vh.price=(TextView) convertView.findViewById(R.id.tv_price);
			vh.rl_card=(RelativeLayout) convertView.findViewById(R.id.rl_card);
			
			vh.rl_shengyu=(LinearLayout) convertView.findViewById(R.id.rl_shengyu);
			vh.iv_yiguoqi=(ImageView) convertView.findViewById(R.id.iv_yiguoqi);
			vh.tv_shengyu=(TextView) convertView.findViewById(R.id.tv_shengyu);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHelper) convertView.getTag();
		}
		
		CardVolumeEntity entity = mList.get(position);
		if(entity==null)
			return null;
		String mEffective = entity.getEffective();
		// Stays -1 when the effective flag is null or not a number. The switch then hides both
		// expiry views.
		int mEf = -1;
		try {
			mEf = Integer.parseInt(mEffective);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		switch (mEf) {
		//已过期
		case 0:
			vh.iv_yiguoqi.setVisibility(View.VISIBLE);
			vh.rl_shengyu.setVisibility(View.GONE);
			break;
		//未过期
		case 1:
			vh.iv_yiguoqi.setVisibility(View.GONE);
			vh.rl_shengyu.setVisibility(View.VISIBLE);
			// A card that has not expired shows its balance count. Every branch sets both views
			// because a recycled row may still hold another card's state.
			vh.tv_shengyu.setText(entity.getBalaCount());
			break;

		default:
			vh.iv_yiguoqi.setVisibility(View.GONE);
			vh.rl_shengyu.setVisibility(View.GONE);
			break;
		}
		
		ImageLoader.getInstance().displayImage(entity.getProdUrl(), vh.icon);
		vh.context.setText(entity.getProdName());
		// timeformat cuts the expiry end time down to its date, e.g. a stamp shaped yyyy-MM-dd
		// HH:mm:ss keeps only yyyy-MM-dd.
		vh.price.setText("有效期至："+timeformat(entity.getExpireEndTime()));
		// onClick reads this tag back, so it must be set on every bind and not only when the row
		// is first inflated.
		vh.rl_card.setTag(entity);
		vh.rl_card.setOnClickListener(this);
		return convertView;
	}
	
	// Keeps the date part as yyyy-MM-dd; returns the input unchanged if it is too short
	private String timeformat(String data){
		try {
			StringBuilder sb=new StringBuilder();
			// Takes characters 0-3, 5-6 and 8-9, so whatever sits at positions 4 and 7 is replaced
			// by '-'. A null or shorter string throws and falls to the catch.
			sb.append(data.substring(0,4));
			sb.append("-");
			sb.append(data.substring(5,7));
			sb.append("-");
			sb.append(data.substring(8,10));
			return sb.toString();
		} catch (Exception e) {
			return data;
		}
	}

	@Override
	public void onClick(View v) {
		CardVolumeEntity entity = (CardVolumeEntity) v.getTag();
		Intent intent=null;
		// The cast requires the adapter's context to be a MyCardVolume activity. The seat-style
		// detail screen is chosen only when both its Type and the card's sub type are "00".
		MyCardVolume mActivity=(MyCardVolume) context;
		if(mActivity.Type.equals("00")&&entity.getProdSubType().equals("00")){
			intent=new Intent(context,MyCardVolumeDetail_Seat.class);
		}else{
			intent=new Intent(context,MyCardVolumeDetail.class);
		}
		// The detail screen receives the entity as an extra under the key "CardVolumeEntity".
		intent.putExtra("CardVolumeEntity", entity);
		context.startActivity(intent);
	}
	
	public class ViewHelper {
		public ImageView icon;
		public TextView title;
		public TextView context;
		public TextView price;
		public RelativeLayout rl_card;
		public LinearLayout rl_shengyu;
		public ImageView iv_yiguoqi;
		public TextView tv_shengyu;
	}
}
