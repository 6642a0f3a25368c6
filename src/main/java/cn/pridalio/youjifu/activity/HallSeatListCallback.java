/*
 * Turns the hall seat reply into the seat screen's state. On success, the raw list and total are
 * written to the "CacheCinema" preferences under the given prefix. The activity's seat list is
 * then rebuilt from the same list, with the row and column counts raised to the largest
 * coordinates seen, and reloadSeats draws the result. A failed reply shows the server's errMsg,
 * and any parse error shows a generic failure toast; the loading dialog is dismissed first on
 * every call.
 */
package cn.pridalio.youjifu.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.view.seatview.Seat;

/**
 * Reply of film/hallSeatList.htm (data.list: the hall's seats, data.totalCount): the seats are
 * kept in the "CacheCinema" preferences under the hall's prefix and drawn.
 */
class HallSeatListCallback implements CallBack {
	private final SeatSelectionActivity activity;
	private final Gson gson;
	private final String cachePrefix;

	HallSeatListCallback(SeatSelectionActivity activity, Gson gson, String cachePrefix) {
		this.activity = activity;
		this.gson = gson;
		this.cachePrefix = cachePrefix;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissLoading();
		try {
			JSONObject reply = new JSONObject(entString);
			if (!serviceSuccessful || !reply.optBoolean("status")) {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
				return;
			}
			JSONObject data = reply.getJSONObject("data");
			JSONArray list = data.getJSONArray("list");
			activity.totalSeatCount = data.getInt("totalCount");
			SharedPreferences.Editor editor = activity.getSharedPreferences("CacheCinema", Context.MODE_PRIVATE).edit();
			// The list is cached as the JSON text received, keyed by the prefix alone, with the
			// total under prefix + "totalCount", so both can be read back without a request.
			editor.putString(cachePrefix, list.toString());
			editor.putInt(cachePrefix + "totalCount", activity.totalSeatCount);
			editor.commit();
			// Cleared before the loop so a later reply replaces the seats instead of adding
			// duplicates.
			activity.seats.clear();
			for (int i = 0; i < list.length(); i++) {
				Seat seat = gson.fromJson(list.getJSONObject(i).toString(), Seat.class);
				// rowCount and columnCount only ever grow here; e.g. seats with xCoord 3, 7 and 5
				// leave rowCount at 7 if it started below 7.
				if (seat.xCoord > activity.rowCount) {
					activity.rowCount = seat.xCoord;
				}
				if (seat.yCoord > activity.columnCount) {
					activity.columnCount = seat.yCoord;
				}
				activity.seats.add(seat);
			}
			activity.reloadSeats();
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("获取座位信息失败");
		}
	}
}
