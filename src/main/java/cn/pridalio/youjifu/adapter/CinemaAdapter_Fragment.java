/*
 * Shows cinemas grouped into sections by area name, without a film context. The constructor drops
 * the first cinema with an empty shop name and sorts the distinct area names. It then rebuilds the
 * caller's list in place so the cinemas of each area sit together in sorted area order, flagging
 * the first of each group. getView reads that flag to show the area label in place of the line2
 * divider, and a row tap opens the cinema detail screen with only the cinema.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.FilmActivity_CinemaDetail;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CinemaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CinemaAdapter_Fragment extends BaseAdapter{

	private Context context;
	private ArrayList<CinemaEntity> data;
	/**
	 * Sorted distinct area names, filled in the constructor.
	 */
	private String[] sections;// 存放存在的区域名

	/**
	 * Maps each area name to the last index where it occurred in the list before regrouping.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的区域名和与之对应的列表位置

	public CinemaAdapter_Fragment(Context context,ArrayList<CinemaEntity> data) {
		this.context = context;

		// 初始化数据
		alphaIndexer = new HashMap<String, Integer>();

		Iterator<CinemaEntity> ite = data.iterator();
		while(ite.hasNext()){
			CinemaEntity entity = ite.next();
			// Only the first cinema with an empty shop name is removed, because the loop breaks
			// right after it.
			if(entity.getShopName().isEmpty()){
				ite.remove();
				break;
			}
		}

		for (int i = 0; i < data.size(); i++) {
			// 当前区域名
			CinemaEntity s = data.get(i);
			// Later cinemas of the same area overwrite the entry, so the map keeps that area's
			// last position.
			String ch = s.getAreaName();
			
			// 存在区域名和与之对应的列表位置
			alphaIndexer.put(ch, i);
		}

		// 获取sections
		Set<String> sectionLetters = alphaIndexer.keySet();

		// sectionLetters字符串数组
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		// Natural String order, comparing char values rather than any locale collation.
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];

		sectionList.toArray(sections);

	    ArrayList<CinemaEntity> temp=new ArrayList<CinemaEntity>();
	    
	    // Example: areas [B, A, B] in input order become [A (flagged), B (flagged), B]; within an
	    // area the input order is kept.
	    for (String str : sectionList) {
			ite = data.iterator();
			int index = 0;
			while(ite.hasNext()){
				CinemaEntity entity = ite.next();
				if(entity.getAreaName().equals(str)){
					if(index == 0){
						// Only ever sets the flag, so an entity that was already flagged stays
						// flagged even when it is not first in its group.
						entity.setTag(true);
					}
					temp.add(entity);
					ite.remove();
					index++;
				}
			}
		}
		
		// Clears and refills the caller's list, so the caller sees the regrouped order and this
		// adapter shares that same list.
		data.clear();
		data.addAll(temp);
		
		this.data = data;
	}
	/**
	 * The new list is shown as given; the constructor's grouping and flags are not applied to it.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.cinema_adapter_item_fragment, null);
			helper.name = (TextView) convertView.findViewById(R.id.tv_name);
			helper.Price = (TextView) convertView.findViewById(R.id.tv_Price);
			helper.address = (TextView) convertView.findViewById(R.id.tv_address);
			helper.length = (TextView) convertView.findViewById(R.id.tv_length);
			helper.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			helper.tv_zxj = (TextView) convertView.findViewById(R.id.tv_zxj);
			helper.tv_changci = (TextView) convertView.findViewById(R.id.tv_changci);
			helper.types = (LinearLayout) convertView.findViewById(R.id.ll_types);
			helper.rl_cinema = (RelativeLayout) convertView.findViewById(R.id.rl_cinema);
			helper.line2 = (TextView) convertView.findViewById(R.id.line2);
			convertView.setTag(helper);
		} else {
			helper = (ViewHelper) convertView.getTag();
		}
		final CinemaEntity entity = data.get(position);
		// Section-start rows show the area label and hide line2; every other row shows line2 as
		// its divider.
		if(entity.isTag()){
			helper.tv_tag.setVisibility(View.VISIBLE);
			helper.tv_tag.setText(entity.getAreaName());
			helper.line2.setVisibility(View.GONE);
		}else{
			helper.tv_tag.setVisibility(View.GONE);
			helper.line2.setVisibility(View.VISIBLE);
		}
		helper.name.setText(entity.getShopName());
		helper.address.setText(entity.getShopAdrr());
		helper.length.setText(entity.getDistanceLength());
		// lowPrice must be an integer string in hundredths; zero or less hides the exclusive
		// price, so "1800" shows 专享价18.0元.
		if(Integer.parseInt(entity.getLowPrice())<=0){
			helper.tv_zxj.setVisibility(View.GONE);
		}else{
			helper.tv_zxj.setVisibility(View.VISIBLE);
		}
		helper.tv_zxj.setText("专享价"+(Float.parseFloat(entity.getLowPrice())/100)+"元");
		helper.rl_cinema.setOnClickListener(new RelativeLayoutClickListener(entity));
		helper.tv_changci.setText("今天剩余"+entity.getPlanCount()+"场");
		return convertView;
	}

	class RelativeLayoutClickListener implements View.OnClickListener {

		private CinemaEntity entity;

		public RelativeLayoutClickListener(CinemaEntity entity){
			this.entity = entity;
		}

		@Override
		public void onClick(View v) { 
			Intent intent = new Intent(context, FilmActivity_CinemaDetail.class);
			intent.putExtra("CinemaEntity", entity);
			context.startActivity(intent);
		}
	}

	public class ViewHelper{
		public TextView name;
		public TextView Price;
		public TextView address;
		public TextView length;
		public LinearLayout types;
		public RelativeLayout rl_cinema;
		public TextView tv_zxj;
		public TextView line2;
		public TextView tv_tag;
		public TextView tv_changci;
		public TextView line1;
	}
}
