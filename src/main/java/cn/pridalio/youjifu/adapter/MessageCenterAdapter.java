/*
 * Shows message-center entries with a time, an icon, a title, content and a look button. A read
 * message gets a gray title and an unread one a black title. Rows whose isClick flag is set show
 * the content area and its image, and they pass title taps to the hosting MessageCenter activity
 * through CallbackAdapter. Other rows hide the content area. The look button follows the entry's
 * jump rule.
 */
package cn.pridalio.youjifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.LanMuXiangQingActivity;
import cn.pridalio.youjifu.MessageCenter;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.MessCenterListEntity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 消息中心适配器
 * 
 */
public class MessageCenterAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MessCenterListEntity> mList;
	
	public MessageCenterAdapter(Context context, ArrayList<MessCenterListEntity> list) {
		this.context = context;
		this.mList = list;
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
		// The position doubles as the item id.
		return position;
	}

	/**
	 * Only silences the lint warning about API levels; it changes nothing at run time.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_center_item, null);
			holder.iv_title = (ImageView) convertView.findViewById(R.id.iv_title);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contextLayou = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_message_image);
			holder.look = (Button) convertView.findViewById(R.id.btn_look);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.titleLayou = (LinearLayout) convertView.findViewById(R.id.ll_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_time.setText(mList.get(position).getCreateTime());
		// 加载title小图标
		ImageLoader.getInstance().displayImage(mList.get(position).getMsgIcoUrl(), holder.iv_title);
		if (mList.get(position).isRead()){
			holder.title.setTextColor(Color.GRAY);
		}else{
			holder.title.setTextColor(Color.BLACK);
		}
		holder.title.setText(mList.get(position).getMsgTitle());
		holder.tv_content.setText(mList.get(position).getMsgContent());
		// Each bind attaches a listener for the current position, and the listener reads the entry
		// when clicked, not when bound.
		holder.look.setOnClickListener(new LookClickListener(position));
		if (mList.get(position).isClick()) {
			holder.contextLayou.setVisibility(View.VISIBLE);
			// 显示content广告或者图片
			ImageLoader.getInstance().displayImage(mList.get(position).getMsgContentImgUrl(), holder.image);

			// Only expanded rows get a title listener, and the context must be a MessageCenter or
			// the cast in that listener fails.
			holder.titleLayou.setOnClickListener(new titleLayoutListener(position));
		} else {
			holder.contextLayou.setVisibility(View.GONE);
			// setClickable(false) stops taps on collapsed rows, even when a recycled view still
			// holds a listener from an expanded row.
			holder.titleLayou.setClickable(false);
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_title;
		public TextView title;
		public LinearLayout contextLayou;
		public ImageView image;
		public Button look;
		public TextView tv_content;
		public LinearLayout titleLayou;
		public TextView tv_time;

	}

	class LookClickListener implements View.OnClickListener {
		private int position;

		public LookClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			String url = mList.get(position).getJumpRuleDetails();
			// Text containing "http:" or "https:" opens in LanMuXiangQingActivity with Type 1. Anything else
			// is taken as an activity's full class name, and an unknown class only shows a toast.
			if(url.contains("http:") || url.contains("https:")){
				Intent intent=new Intent(context,LanMuXiangQingActivity.class);
				intent.putExtra("Url", url);
				intent.putExtra("Type", 1);
				context.startActivity(intent);
			}else{
				Intent intent=null;
				try {
					// Only ClassNotFoundException is caught here; any exception from startActivity
					// passes on to the caller.
					intent = new Intent(context, Class.forName(url));
					context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					Toast.makeText(context, context.getResources().getString(R.string.jin_qing_qi_dai), Toast.LENGTH_SHORT).show();   
				}
			}
		}
	}

	class titleLayoutListener implements View.OnClickListener {
		private int position;

		public titleLayoutListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			MessageCenter activity = (MessageCenter) context;
			activity.CallbackAdapter(position);

		}

	}
}
