/*
 * Handles the film-list reply for the films-on-show page. A good reply replaces the fragment's
 * films, then done refreshes the adapter and shows or hides the no-data view for both good and
 * failed replies.
 */
package cn.pridalio.youjifu.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.pridalio.youjifu.entity.filmEntity;

/** Reply of film/filmList.htm for the films-on-show page. */
class FilmListCallback extends FilmAndCinemaListCallback<filmEntity> {
	private final Fragment_Film fragment;

	FilmListCallback(Fragment_Film fragment) {
		super(fragment.gson, new TypeToken<ArrayList<filmEntity>>() {
		}.getType());
		this.fragment = fragment;
	}

	@Override
	boolean take(List<filmEntity> films) {
		fragment.films.clear();
		fragment.films.addAll(films);
		// Returning false makes the base callback call done after a good reply too, so the list
		// refresh lives in one place.
		return false;
	}

	@Override
	void done() {
		// With no adapter yet, the films are still replaced, but neither the list nor the no-data
		// view is updated.
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
			// An empty film list shows the no-data view, and a non-empty one hides it.
			fragment.noDataLayout.setVisibility(fragment.films.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
