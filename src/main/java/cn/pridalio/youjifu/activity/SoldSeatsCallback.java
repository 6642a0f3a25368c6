package cn.pridalio.youjifu.activity;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;

/** Reply of film/soldSeat.htm (data: the seatIds sold for the show): they are drawn as taken. */
class SoldSeatsCallback implements CallBack {
	private final SeatSelectionActivity activity;

	SoldSeatsCallback(SeatSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				activity.soldSeatIds = activity.gson.fromJson(reply.getJSONArray("data").toString(), String[].class);
				if (!activity.seats.isEmpty()) {
					activity.reloadSeats();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
