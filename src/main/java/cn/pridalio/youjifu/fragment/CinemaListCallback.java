package cn.pridalio.youjifu.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.pridalio.youjifu.activity.FilmAndCinemaActivity;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of film/cinemaList.htm for the cinema page: every cinema, shown through the area filter ("0" = all). */
class CinemaListCallback implements CallBack {
	private final Fragment_Cinema fragment;

	CinemaListCallback(Fragment_Cinema fragment) {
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
				List<CinemaEntity> cinemas = fragment.gson.fromJson(reply.getJSONArray("data").toString(),
						new TypeToken<ArrayList<CinemaEntity>>() {
						}.getType());
				fragment.cinemas.clear();
				fragment.cinemas.addAll(cinemas);
				fragment.noDataLayout.setVisibility(View.GONE);
				fragment.filterByArea("0");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fragment.cinemas.isEmpty() && fragment.noDataLayout != null) {
			fragment.noDataLayout.setVisibility(View.VISIBLE);
		}
	}
}
