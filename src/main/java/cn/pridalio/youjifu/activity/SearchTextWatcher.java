package cn.pridalio.youjifu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Search field of the cinema search: the list follows what is typed (name or its pinyin). */
class SearchTextWatcher implements TextWatcher {
	private final FilmActivity_Cinema_search activity;

	SearchTextWatcher(FilmActivity_Cinema_search activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.filterCinemas(s.toString().trim());
	}
}
