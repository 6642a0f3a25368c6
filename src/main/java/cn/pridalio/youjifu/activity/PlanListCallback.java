/*
 * Parses the day-by-day show list for the current film and caches it under that film. It refills
 * both the day list and the shown plans for the selected day, then redraws and reselects the date
 * tabs.
 */
package cn.pridalio.youjifu.activity;

import android.view.View;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.pridalio.youjifu.entity.CopyOfPlanEntity;
import cn.pridalio.youjifu.net.CallBack;

/** Reply of film/planList.htm: the shows of the current film by day (kept per film), the selected day listed. */
class PlanListCallback implements CallBack {
	private final FilmActivity_CinemaDetail activity;

	PlanListCallback(FilmActivity_CinemaDetail activity) {
		this.activity = activity;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		activity.messageDialog.dismissDialog();
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				ArrayList<CopyOfPlanEntity> days = activity.gson.fromJson(reply.getJSONArray("data").toString(),
						new TypeToken<ArrayList<CopyOfPlanEntity>>() {
						}.getType());
				// This cache entry is what a pull-down removes before asking for the film's shows
				// again.
				activity.plansByFilm.put(activity.currentFilm, days);
				activity.dayPlans.clear();
				activity.dayPlans.addAll(days);
				activity.planEntities.clear();
				// If the selected index is past the new list (for example index 3 with only 2
				// days), or that day's list is null, nothing is added and the empty layout
				// appears.
				if (activity.selectedDateIndex < days.size() && days.get(activity.selectedDateIndex).list != null) {
					activity.planEntities.addAll(days.get(activity.selectedDateIndex).list);
				}
				activity.updateDateTabs();
				activity.selectDateTab(activity.selectedDateIndex);
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after every reply, failed ones too; on a refused reply planEntities was not
		// cleared, so the previous shows stay listed.
		activity.emptyLayout.setVisibility(activity.planEntities.isEmpty() ? View.VISIBLE : View.GONE);
		activity.planAdapter.notifyDataSetChanged();
	}
}
