/*
 * Shows online movie ticket orders in a list: each row gets the movie, cinema and hall names, a
 * formatted show-time line, the seat list and a poster image. getView recycles rows through a
 * ViewHolder kept in the view tag and rebinds every field on each call. Two private helpers turn
 * raw server strings into display text: stringFormat builds the date and time range, and
 * stringFormatZuoWei splits the seat string. Tapping a row opens OnlineTicketDetail with that
 * row's entity as a serializable extra.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.OnlineTicketDetail;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.OnlineTicketEntity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineTicketAdapter extends BaseAdapter{
private Context context;
private ArrayList<OnlineTicketEntity> entities;



	public OnlineTicketAdapter(Context context,
		ArrayList<OnlineTicketEntity> entities) {
	super();
	this.context = context;
	this.entities = entities;
}

	@Override
	public int getCount() {
		
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;	
		if(null==convertView){
			convertView=View.inflate(context, R.layout.online_ticket_adapter_item, null);
			holder = new ViewHolder();
			holder.imageView1=(ImageView) convertView.findViewById(R.id.imageView1);
			holder.textView1=(TextView) convertView.findViewById(R.id.textView1);
			holder.textView2=(TextView) convertView.findViewById(R.id.textView2);
			holder.textView3=(TextView) convertView.findViewById(R.id.textView3);
			holder.textView4=(TextView) convertView.findViewById(R.id.textView4);
			holder.textView5=(TextView) convertView.findViewById(R.id.textView5);
			holder.onlineticketRL=(RelativeLayout) convertView.findViewById(R.id.onlineticketRL);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();	
		}
		holder.textView1.setText(entities.get(position).getExt_online_movieName());
		holder.textView3.setText(entities.get(position).getExt_online_cinemaName());
		holder.textView2.setText(stringFormat(entities.get(position).getExt_online_planName(),entities.get(position).getExt_online_showTime(),entities.get(position).getExt_online_endTime()));
		holder.textView4.setText(entities.get(position).getExt_online_hallName());
		holder.textView5.setText(stringFormatZuoWei(entities.get(position).getExt_online_seatNameColls()));
		// A new listener is attached on every bind, so a recycled row opens the entity at its
		// current position, not the one it was first inflated for.
		holder.onlineticketRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast selects the Serializable overload of putExtra, so the entity type must
				// implement Serializable for this line to run.
				context.startActivity(new Intent(context, OnlineTicketDetail.class).putExtra("onlineticketentity",(Serializable) entities.get(position)));
			}
		});
		// A null poster URL skips loading and clears the image left from a previous row.
		if(entities.get(position).getExt_online_posterUrl()!=null){
		ImageLoader.getInstance().displayImage(entities.get(position).getExt_online_posterUrl(), holder.imageView1);
		}else{
		ImageLoader.getInstance().cancelDisplayTask(holder.imageView1);
		holder.imageView1.setImageDrawable(null);
		}
		return convertView;
	}
	
	class ViewHolder{
		public ImageView imageView1;
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		public TextView textView5;
		public RelativeLayout onlineticketRL;
	}
	
	// Turns the '#'-separated seat names into a space-separated list
	private String stringFormatZuoWei(String ext_online_seatNameColls) {
		String tempStr = "";
		if(ext_online_seatNameColls.contains("#")){
			// Each pass appends the text before the first '#' plus a space, then drops that text
			// and the '#'. For example, "A1#A2#A3" builds "A1 A2 " and leaves "A3", which is
			// appended after the loop to give "A1 A2 A3".
			while(ext_online_seatNameColls.contains("#")){
				tempStr+=ext_online_seatNameColls.substring(0, ext_online_seatNameColls.indexOf("#")) + " "; 
				ext_online_seatNameColls = ext_online_seatNameColls.substring(ext_online_seatNameColls.indexOf("#")+1);
			}
			if(!ext_online_seatNameColls.contains("#")){
				tempStr += ext_online_seatNameColls;
			}
			return tempStr;
		}else{
			// Without a '#' the seat string is shown as it is.
			return ext_online_seatNameColls;
		}
	}
	
	// Builds "yyyy.MM.dd <part of plan name> HH:mm-HH:mm" from the show and end times
	private CharSequence stringFormat(String ext_online_planName, String ext_online_showTime, String ext_online_endTime) {
		
    	
 		// Each of the three parts starts as the raw value and is replaced only if its substrings
 		// succeed, so a short input shows up unformatted instead of failing the row.
 		String str1 = ext_online_showTime;
 		try{
 			// Characters 8-11 of a yyyyMMddHHmm... stamp become HH:mm, e.g. "1930" in that place
 			// gives "19:30".
 			str1 = ext_online_showTime.substring(8, 10)+":"+ext_online_showTime.substring(10,12);
 		}catch(Exception e){
 			
 		}
 		
 		String str2 = ext_online_endTime;
 		try{
 			str2 = ext_online_endTime.substring(8, 10)+":"+ext_online_endTime.substring(10,12);
 		}catch(Exception e){
 			
 		}
 		String str3 = ext_online_showTime;
 		try{
 			// The date comes from characters 0-7 with '.' separators, followed by characters 6-8
 			// of the plan name. If the plan name is shorter than nine characters, the whole part
 			// falls back to the raw show time.
 			str3 = ext_online_showTime.substring(0, 4)+"."+ext_online_showTime.substring(4,6) 
 	    	+"."+ext_online_showTime.substring(6,8) + " " +
 	    	ext_online_planName.substring(6,9)
 	    	;
 		}catch(Exception e){
 			
 		}
    	// The result reads like "yyyy.MM.dd xxx 19:30-21:45", where xxx is the three plan-name
    	// characters.
    	return str3 + " " + str1 + "-" + str2;
	}
	

}
