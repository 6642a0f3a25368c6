/*
 * Handles the cinema-list reply for the cinema page. A good reply replaces the fragment's cinemas,
 * hides the no-data view and applies the area filter. A failed or unreadable reply only shows the
 * no-data view, and only when no cinemas are already held.
 */
package cn.pridalio.youjifu.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.pridalio.youjifu.entity.CinemaEntity;

/** Reply of film/cinemaList.htm for the cinema page: every cinema, shown through the area filter ("0" = all). */
class CinemaListCallback extends FilmAndCinemaListCallback<CinemaEntity> {
	private final Fragment_Cinema fragment;

	CinemaListCallback(Fragment_Cinema fragment) {
		// The TypeToken subclass keeps the generic type ArrayList<CinemaEntity> so gson can build
		// typed entries.
		super(fragment.gson, new TypeToken<ArrayList<CinemaEntity>>() {
		}.getType());
		this.fragment = fragment;
	}

	@Override
	boolean take(List<CinemaEntity> cinemas) {
		// Replaces the list in place, so the filter and any adapter keep the same list object.
		fragment.cinemas.clear();
		fragment.cinemas.addAll(cinemas);
		fragment.noDataLayout.setVisibility(View.GONE);
		fragment.filterByArea("0");
		// Returning true tells the base callback that the reply is handled, so done does not run
		// after a good reply.
		return true;
	}

	@Override
	void done() {
		// Runs only on failure. Cinemas from an earlier load are kept, and the no-data view
		// appears only when the list is empty and the view exists.
		if (fragment.cinemas.isEmpty() && fragment.noDataLayout != null) {
			fragment.noDataLayout.setVisibility(View.VISIBLE);
		}
	}
}
