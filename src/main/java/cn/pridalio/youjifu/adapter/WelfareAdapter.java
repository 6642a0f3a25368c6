/*
 * Fills a youhui_maidan_item row for each gift record. getView inflates the layout only when the
 * list offers no recycled view. On every call it then rewrites the four text fields and asks the
 * shared ImageLoader for the head image, so a reused row shows nothing left over from its earlier
 * entity.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.WelfareEntity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Welfare (福利) gifts received or sent: who, what, how many and when, in the person-and-amount
 * row of the discount-bill list.
 */
public class WelfareAdapter extends DataListAdapter<WelfareEntity> {

	public WelfareAdapter(Context context, ArrayList<WelfareEntity> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout params set on the root of the row layout are
			// not applied by the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.youhui_maidan_item, null);
		}
		WelfareEntity entity = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getNickname());
		((TextView) convertView.findViewById(R.id.tv_xinxi)).setText(entity.getProdName());
		((TextView) convertView.findViewById(R.id.tv_num)).setText(entity.getTransAmount());
		((TextView) convertView.findViewById(R.id.tv_shijian)).setText(entity.getSysDate());
		// Run for recycled rows as well, so the circle view is bound to this entity's head URL
		// each time.
		ImageLoader.getInstance().displayImage(entity.getHeadUrl(), (ImageView) convertView.findViewById(R.id.circleImageView1));
		return convertView;
	}
}
