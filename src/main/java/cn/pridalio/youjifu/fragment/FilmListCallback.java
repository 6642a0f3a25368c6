package cn.pridalio.youjifu.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.pridalio.youjifu.activity.FilmAndCinemaActivity;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of film/filmList.htm for the films-on-show page. */
class FilmListCallback implements CallBack {
	private final Fragment_Film fragment;

	FilmListCallback(Fragment_Film fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			FilmAndCinemaActivity.instance.messageDialog.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				List<filmEntity> films = fragment.gson.fromJson(reply.getJSONArray("data").toString(),
						new TypeToken<ArrayList<filmEntity>>() {
						}.getType());
				fragment.films.clear();
				fragment.films.addAll(films);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
			fragment.noDataLayout.setVisibility(fragment.films.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
