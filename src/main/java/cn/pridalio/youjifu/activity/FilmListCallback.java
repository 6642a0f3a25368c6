/*
 * Parses the cinema's film array from the reply's data field into the activity's films list. It
 * then picks the starting page and asks the activity to build the poster pages. The dialog is
 * dismissed before parsing; a failed reply shows the server's errMsg and changes nothing.
 */
package cn.pridalio.youjifu.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of film/filmList.htm for a cinema: its films become the poster pages, the film it was opened for first shown. */
class FilmListCallback implements CallBack {
	private final FilmActivity_CinemaDetail activity;
	private final Gson gson;

	FilmListCallback(FilmActivity_CinemaDetail activity, Gson gson) {
		this.activity = activity;
		this.gson = gson;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissDialog();
		try {
			JSONObject reply = new JSONObject(entString);
			if (!serviceSuccessful || !reply.optBoolean("status")) {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
				return;
			}
			List<filmEntity> films = gson.fromJson(reply.getJSONArray("data").toString(),
					new TypeToken<ArrayList<filmEntity>>() {
					}.getType());
			activity.films.clear();
			activity.films.addAll(films);
			// An empty list shows the empty layout and builds no pages.
			if (activity.films.isEmpty()) {
				activity.emptyLayout.setVisibility(android.view.View.VISIBLE);
				return;
			}
			activity.currentPage = 0;
			// The loop does not stop at the first match, so with duplicate film ids the last one
			// wins. With no initial film or no match, the page stays 0.
			for (int i = 0; activity.initialFilm != null && i < films.size(); i++) {
				if (films.get(i).getFilmId().equals(activity.initialFilm.getFilmId())) {
					activity.currentPage = i;
				}
			}
			activity.initFilmPages();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
