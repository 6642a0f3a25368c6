package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.view.View;

/** Tap on a stage photo of the film: the photos open full screen at the tapped one. */
class StagePhotoClickListener implements View.OnClickListener {
	private final FilmActivity_FilmDetail activity;

	StagePhotoClickListener(FilmActivity_FilmDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FilmActivity_FilmDetail_images.class);
		intent.putExtra("urls", activity.stagePhotos);
		intent.putExtra("position", String.valueOf(v.getTag()));
		activity.startActivity(intent);
	}
}
