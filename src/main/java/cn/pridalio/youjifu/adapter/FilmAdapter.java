package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.activity.FilmActivity_FilmDetail;
import cn.pridalio.youjifu.entity.filmEntity;

import java.util.ArrayList;

/**
 * Films on show: name, then score; a film opens its detail.
 */
public class FilmAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<filmEntity> data;

	public FilmAdapter(ArrayList<filmEntity> data, Context context) {
		this.context = context;
		this.data = data;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		filmEntity entity = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.getFilmName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.getScore() == null ? "" : entity.getScore() + "分");
		final filmEntity film = entity;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, FilmActivity_FilmDetail.class).putExtra("filmEntity", film));
			}
		});
		return convertView;
	}
}
