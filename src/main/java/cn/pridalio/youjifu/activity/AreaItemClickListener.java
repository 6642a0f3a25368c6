package cn.pridalio.youjifu.activity;

import android.view.View;
import android.widget.AdapterView;

/** A district in the area filter of the film and cinema screen: the cinema page shows that district's cinemas. */
class AreaItemClickListener implements AdapterView.OnItemClickListener {
	private final FilmAndCinemaActivity activity;

	AreaItemClickListener(FilmAndCinemaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.filterPopup.dismiss();
		((cn.pridalio.youjifu.fragment.Fragment_Cinema) activity.cinemaFragment)
				.filterByArea(activity.areaList.get(position).getAreaId());
	}
}
