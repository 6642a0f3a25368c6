package cn.pridalio.youjifu.activity;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the poster strip around the pager go to the pager, so the side posters can be swiped too. */
class ContainerTouchListener implements View.OnTouchListener {
	private final FilmActivity_CinemaDetail activity;

	ContainerTouchListener(FilmActivity_CinemaDetail activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.pager.dispatchTouchEvent(event);
	}
}
