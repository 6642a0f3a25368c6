/*
 * Serves two screens. Each constructor sets one of the two fields, and call uses whichever is set
 * to decide where the districts go. On a reply with status true, the "data" array is parsed and
 * replaces that screen's area list, and then the screen's filter popup is built. A failed status
 * returns without touching either screen.
 */
package cn.pridalio.youjifu.activity;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.pridalio.youjifu.entity.AreaCEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of film/areaCinema.htm: the districts with cinemas fill the area filter of the film screens. */
class AreaCinemaCallback implements CallBack {
	private FilmActivity_Cinema cinemaActivity;
	private FilmAndCinemaActivity filmAndCinemaActivity;

	AreaCinemaCallback(FilmActivity_Cinema activity) {
		this.cinemaActivity = activity;
	}

	AreaCinemaCallback(FilmAndCinemaActivity activity) {
		this.filmAndCinemaActivity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (!serviceSuccessful || !reply.optBoolean("status")) {
				return;
			}
			// Both screens are BaseActivity subtypes, so the Gson is taken from whichever one this
			// callback was built for.
			BaseActivity activity = cinemaActivity != null ? cinemaActivity : filmAndCinemaActivity;
			List<AreaCEntity> areas = activity.gson.fromJson(reply.getJSONArray("data").toString(),
					new TypeToken<ArrayList<AreaCEntity>>() {
					}.getType());
			if (cinemaActivity != null) {
				cinemaActivity.areas.clear();
				cinemaActivity.areas.addAll(areas);
				cinemaActivity.createFilterPopup();
			} else {
				filmAndCinemaActivity.areaList.clear();
				filmAndCinemaActivity.areaList.addAll(areas);
				filmAndCinemaActivity.initFilterPopup();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
