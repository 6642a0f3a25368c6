/*
 * Binds a list of cinemas for one film, each row showing name, address, distance, showings left
 * today and an exclusive price, with the first row also carrying a poster header filled from the
 * film. getView reuses inflated rows through ViewHelper tags, so every bind resets the header,
 * section label, price label and divider before returning the row. Tapping the header's detail
 * icon opens the film detail screen. Tapping a cinema row opens the cinema detail screen with both
 * the film and that cinema as extras. setListData swaps the backing list and asks the list to
 * redraw.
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

import cn.pridalio.youjifu.FilmActivity_CinemaDetail;
import cn.pridalio.youjifu.FilmActivity_FilmDetail;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CinemaAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<CinemaEntity> data;
	private filmEntity mfilmEntity;
	private int screenWidth;//屏幕宽度
	
	/**
	 * The film may be null; row 0 then gets an empty poster header with no text and no detail
	 * click.
	 */
	public CinemaAdapter(Context context,ArrayList<CinemaEntity> data, filmEntity mfilmEntity,int screenWidth) {
		this.context = context;
		this.mfilmEntity = mfilmEntity;
		this.data = data;
		this.screenWidth = screenWidth;
	}
	
	/**
	 * Keeps the given list reference; getCount and getView read it on the next redraw.
	 */
	public void setListData(ArrayList<CinemaEntity> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelper helper = null;
		if (convertView == null) {
			helper = new ViewHelper();
			convertView = LayoutInflater.from(context).inflate(R.layout.cinema_adapter_item, null);
			helper.name = (TextView) convertView.findViewById(R.id.tv_name);
			helper.Price = (TextView) convertView.findViewById(R.id.tv_Price);
			helper.address = (TextView) convertView.findViewById(R.id.tv_address);
			helper.length = (TextView) convertView.findViewById(R.id.tv_length);
			helper.types = (LinearLayout) convertView.findViewById(R.id.ll_types);
			helper.rl_cinema = (RelativeLayout) convertView.findViewById(R.id.rl_cinema);
			helper.ll_head = (LinearLayout) convertView.findViewById(R.id.ll_head);
			helper.tv_zxj = (TextView) convertView.findViewById(R.id.tv_zxj);
			helper.tv_changci = (TextView) convertView.findViewById(R.id.tv_changci);
			helper.line = (View) convertView.findViewById(R.id.line);
			helper.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			
			convertView.setTag(helper);
		} else {
			helper = (ViewHelper) convertView.getTag();
		}
		// A recycled view may still hold row 0's header, so the header is cleared on every bind
		// before deciding whether to add it again.
		helper.ll_head.removeAllViews();
		if(position == 0){
			View child = LayoutInflater.from(context).inflate(R.layout.cinema_hai_bao, null);
			RelativeLayout rl_haibao = (RelativeLayout) child.findViewById(R.id.rl_haibao);
			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) rl_haibao.getLayoutParams(); 
			// Pushes the poster down by 40dp converted to pixels plus the status bar height.
			parms.topMargin = DensityUtil.dip2px(context, 40) + ScreenUtils.getStatusHeight(context);
			if(mfilmEntity != null){
				// Name, category, director and actor fields use '@' as a separator, which is
				// replaced with spaces for display.
				ImageLoader.getInstance().displayImage(mfilmEntity.getPosterUrl(), (ImageView) child.findViewById(R.id.image));
				((TextView)child.findViewById(R.id.tv_name)).setText(mfilmEntity.getMovieName().replaceAll("@", " "));
				((TextView)child.findViewById(R.id.tv_name_En)).setText("国家:"+mfilmEntity.getCountry());
				((TextView)child.findViewById(R.id.tv_type)).setText("类型："+mfilmEntity.getCategory().replaceAll("@", " "));
				((TextView)child.findViewById(R.id.tv_duration)).setText("片长："+mfilmEntity.getMinutes()+"分钟");
				((TextView)child.findViewById(R.id.tv_Release_time)).setText("上映："+timeformat(mfilmEntity.getReleaseDateTime()));
				((TextView)child.findViewById(R.id.tv_Director)).setText("导演："+mfilmEntity.getDirector().replaceAll("@", " "));
				((TextView)child.findViewById(R.id.tv_Starring)).setText("主演："+mfilmEntity.getPlayactor().replaceAll("@", " "));
				((TextView)child.findViewById(R.id.tv_Score)).setText(""+mfilmEntity.getScore());
				child.findViewById(R.id.iv_xiangqin).setOnClickListener(new IcoClickListener());
			}
			helper.ll_head.addView(child);
		}else{
			helper.ll_head.removeAllViews();
		}
		final CinemaEntity entity = data.get(position);
		// Flagged entities show their area name as a section label; other rows hide the label so a
		// recycled row does not keep an old one.
		if(entity.isTag()){
			helper.tv_tag.setVisibility(View.VISIBLE);
			helper.tv_tag.setText(entity.getAreaName());
		}else{
			helper.tv_tag.setVisibility(View.GONE);
		}
		helper.name.setText(entity.getShopName());
		helper.address.setText(entity.getShopAdrr());
		helper.length.setText(entity.getDistanceLength());
		// lowPrice must be an integer string; zero or less hides the exclusive price, so "0" hides
		// it while "2500" shows it.
		if(Integer.parseInt(entity.getLowPrice())<=0){
			helper.tv_zxj.setVisibility(View.GONE);
		}else{
			helper.tv_zxj.setVisibility(View.VISIBLE);
		}
		helper.tv_changci.setText("今天剩余"+entity.getPlanCount()+"场");
		// The price is in hundredths: "2500" becomes 25.0 and reads 专享价25.0元. The text is set even
		// when the label is hidden.
		helper.tv_zxj.setText("专享价"+(Float.parseFloat(entity.getLowPrice())/100)+"元");
		// A new listener on every bind ties the click to this row's entity, since the view may
		// have been recycled from another position.
		helper.rl_cinema.setOnClickListener(new RelativeLayoutClickListener(entity));
		// The last row has no divider below it.
		if(position == data.size()-1){
			helper.line.setVisibility(View.GONE);
		}else{
			helper.line.setVisibility(View.VISIBLE);
		}
		// A row followed by a non-header row in the same area has its divider shifted 60px.
		helper.line.setTranslationX(position + 1 < data.size() && !data.get(position + 1).isTag() ? 60 : 0);
		return convertView;
	}
   //隐式转换上映时间
	private String timeformat(String time)
    {
		// The raw input is returned unchanged when the substrings fail, for example when it is
		// shorter than eight characters.
		String str = time;
    	try{
    		// Reads the first eight characters as yyyyMMdd and returns yyyy年MM月dd日 followed by two
    		// spaces.
    		str  = time.substring(0, 4)+"年"+time.substring(4, 6)+"月"+time.substring(6, 8)+"日  ";
    	}catch(Exception e){
    	}
    	
    	return  str;
    }
	
	
	/**
	 * Opens the film detail screen with the adapter's film under the key filmEntity.
	 */
	class IcoClickListener implements View.OnClickListener {
	
		@Override
		public void onClick(View v) { 
			Intent intent = new Intent(context, FilmActivity_FilmDetail.class);
			intent.putExtra("filmEntity", mfilmEntity);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Opens the cinema detail screen for one cinema, passing the film under filmEntity and the
	 * cinema under CinemaEntity.
	 */
	class RelativeLayoutClickListener implements View.OnClickListener {

		private CinemaEntity entity;

		public RelativeLayoutClickListener(CinemaEntity entity){
			this.entity = entity;
		}
		
		@Override
		public void onClick(View v) { 
			Intent intent = new Intent(context, FilmActivity_CinemaDetail.class);
			intent.putExtra("filmEntity", mfilmEntity);
			intent.putExtra("CinemaEntity", entity);
			context.startActivity(intent);
		}
	}

	/**
	 * Holds a row's child views and is stored as the row's tag, so recycled rows skip repeated
	 * lookups.
	 */
	public class ViewHelper{
		public TextView name;
		public TextView Price;
		public TextView address;
		public TextView length;
		public LinearLayout types;
		public RelativeLayout rl_cinema;
		public LinearLayout ll_head;
		public TextView tv_zxj;
		public TextView tv_changci;
		public View line;
		public TextView tv_tag;
	}
}
