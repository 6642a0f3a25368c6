/*
 * Rebuilds FilmActivity_Cinema's date pages from the reply. The dates and fragments are cleared
 * first, a successful "data" array is parsed with the given Gson into dates, and initViews runs in
 * every case.
 */
package cn.pridalio.youjifu.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.pridalio.youjifu.entity.CopyOfCinemaEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of film/cinemaList.htm for one film: its show dates (each with its cinemas) become the date pages. */
class CinemaListCallback implements CallBack {
	private final FilmActivity_Cinema activity;
	private final Gson gson;

	CinemaListCallback(FilmActivity_Cinema activity, Gson gson) {
		this.activity = activity;
		this.gson = gson;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		// Because clearing comes before parsing, a failed reply leaves no dates, and initViews
		// builds from the empty list.
		activity.dates.clear();
		activity.fragments.clear();
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				List<CopyOfCinemaEntity> dates = gson.fromJson(reply.getJSONArray("data").toString(),
						new TypeToken<ArrayList<CopyOfCinemaEntity>>() {
						}.getType());
				activity.dates.addAll(dates);
			} else {
				// If errlist is missing, the exception is only printed and no toast is shown.
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.initViews();
	}
}
