/*
 * Groups cities by the first character of their pinyin name and binds each city to a row, with
 * section-start rows showing that character in upper case. The constructor removes cities with
 * empty pinyin and sorts the first characters. It then rebuilds the caller's list in place, one
 * group after another, flagging the first city of each group.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CityAdapter extends BaseAdapter {

	private Context context;
	private String[] sections;// 存放存在的汉语拼音首字母

	private ArrayList<City> data;
	/**
	 * Maps each first pinyin character to the last index where it occurred before regrouping.
	 */
	private HashMap<String, Integer> alphaIndexer;


	public CityAdapter(Context context, ArrayList<City> data) {
		this.context = context;

		// 初始化数据
		alphaIndexer = new HashMap<String, Integer>();

		// Removes every city with empty pinyin (substring(0, 1) below needs a first letter).
		Iterator<City> ite = data.iterator();
		while (ite.hasNext()) {
			City entity = ite.next();
			if (entity.getCityNamePinyin().isEmpty()) {
				ite.remove();
			}
		}

		for (int i = 0; i < data.size(); i++) {
			// 当前汉语拼音首字母
			City s = data.get(i);
			String ch = s.getCityNamePinyin().substring(0, 1);
			alphaIndexer.put(ch, i);
		}

		// 获取sections
		Set<String> sectionLetters = alphaIndexer.keySet();

		// sectionLetters字符串数组
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		// Case-sensitive order, so "B" and "b" form separate groups even though both show the
		// header B.
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];

		sectionList.toArray(sections);

		
		ArrayList<City> temp = new ArrayList<City>();

		for (String str : sectionList) {
			ite = data.iterator();
			int index = 0;
			while (ite.hasNext()) {
				City entity = ite.next();
				if (entity.getCityNamePinyin().substring(0, 1).equals(str)) {
					if (index == 0) {
						// Only ever sets the flag; a city that was already flagged keeps it.
						entity.setTag(true);
					}
					temp.add(entity);
					ite.remove();
					index++;
				}
			}
		}
		
		// The caller's list is refilled in sorted group order, and this adapter keeps that same
		// list.
		data.clear();
		data.addAll(temp);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public City getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup group) {
		ViewHolder holder=null;

		if (cv == null) {
			holder = new ViewHolder();
			cv = LayoutInflater.from(context).inflate(R.layout.city_adapter,null);
			holder.tv_city = (TextView) cv.findViewById(R.id.tv_city);
			holder.tv_tag = (TextView) cv.findViewById(R.id.tv_tag);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		
		if (data.get(position).isTag()) {
			holder.tv_tag.setVisibility(View.VISIBLE);
		} else {
			holder.tv_tag.setVisibility(View.GONE);
		}

		holder.tv_city.setText(data.get(position).getCityName());
		// The header text is set even when it is hidden; it is the upper-cased first pinyin
		// character.
		holder.tv_tag.setText(data.get(position).getCityNamePinyin().substring(0, 1).toUpperCase());

		return cv;

	}

	class ViewHolder {
		public TextView tv_city;
		public TextView tv_tag;
	}
}
