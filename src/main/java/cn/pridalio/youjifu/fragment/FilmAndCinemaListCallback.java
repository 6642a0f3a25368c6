package cn.pridalio.youjifu.fragment;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

import cn.pridalio.youjifu.activity.FilmAndCinemaActivity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of a list request of the film-and-cinema screen: the screen's waiting dialog closes, and a reply with
 * status true hands over its "data" list. */
abstract class FilmAndCinemaListCallback<T> implements CallBack {
	private final Gson gson;
	private final Type listType;

	FilmAndCinemaListCallback(Gson gson, Type listType) {
		this.gson = gson;
		this.listType = listType;
	}

	/** Takes the list of a good reply; true when that is all the reply needs. */
	abstract boolean take(List<T> list);

	/** After a reply that failed, could not be read, or that take did not finish. */
	abstract void done();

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
				List<T> list = gson.fromJson(reply.getJSONArray("data").toString(), listType);
				if (take(list)) {
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		done();
	}
}
