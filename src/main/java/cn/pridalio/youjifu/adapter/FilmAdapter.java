/*
 * Rows come from SimpleListAdapter with the film name and its score. getView then attaches a click
 * listener that opens FilmActivity_FilmDetail with the film as the "filmEntity" extra.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.pridalio.youjifu.activity.FilmActivity_FilmDetail;
import cn.pridalio.youjifu.entity.filmEntity;

import java.util.ArrayList;

/**
 * Films on show: name, then score; a film opens its detail.
 */
public class FilmAdapter extends SimpleListAdapter<filmEntity> {

	public FilmAdapter(ArrayList<filmEntity> data, Context context) {
		super(context, data, true);
	}

	@Override
	protected CharSequence line1(filmEntity entity) {
		return entity.getFilmName();
	}

	@Override
	protected CharSequence line2(filmEntity entity) {
		// A null score leaves the second line empty. Otherwise "分" is appended, so "8.5" gives
		// "8.5分".
		return entity.getScore() == null ? "" : entity.getScore() + "分";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		final filmEntity film = data.get(position);
		// A new listener is set on every call, so a recycled row opens the film it now shows, not
		// the one it was first built for. film is final so the anonymous listener can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, FilmActivity_FilmDetail.class).putExtra("filmEntity", film));
			}
		});
		return convertView;
	}
}
