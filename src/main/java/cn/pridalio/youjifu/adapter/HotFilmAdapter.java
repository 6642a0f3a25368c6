/*
 * Shows films in a list, each row with a poster, name, type, actors, director and score, and two
 * tap targets. The buy button hands the film to the hosting FilmActivity_FilmAndCinema through
 * getStoreByNewsletter. A tap on the row opens FilmActivity_FilmDetail with the film as an extra.
 * The host activity is taken by casting the constructor's context, so the adapter works only
 * inside that activity. setListData swaps in a whole new list and redraws.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.FilmActivity_FilmAndCinema;
import cn.pridalio.youjifu.FilmActivity_FilmDetail;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.filmEntity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HotFilmAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<filmEntity> mList;
	private FilmActivity_FilmAndCinema activity;

	public HotFilmAdapter(Context context, ArrayList<filmEntity> list) {
		this.context = context;
		this.mList = list;
		// The cast throws ClassCastException unless the context is a FilmActivity_FilmAndCinema.
		this.activity = (FilmActivity_FilmAndCinema) context;
	}

	/**
	 * Keeps the given list itself and refreshes the views at once.
	 */
	public void setListData(ArrayList<filmEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is replaced.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelper helper = null;

		if (convertView == null) {
			helper = new ViewHelper();

			convertView = LayoutInflater.from(context).inflate(R.layout.hot_film_adapter_item, null);
			helper.image = (ImageView) convertView.findViewById(R.id.image);
			helper.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			helper.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			helper.tv_Starring = (TextView) convertView.findViewById(R.id.tv_Starring);
			helper.tv_Description = (TextView) convertView.findViewById(R.id.tv_Description);
			helper.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			helper.bt_buy = (Button) convertView.findViewById(R.id.bt_buy);
			helper.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);

			convertView.setTag(helper);
		} else {
			helper = (ViewHelper) convertView.getTag();
		}

		filmEntity entity = mList.get(position);

		// 异步加载图片
		ImageLoader.getInstance().displayImage(entity.getPosterUrl(), helper.image);
		helper.tv_name.setText(entity.getMovieName());
		helper.tv_type.setText(entity.getEffectType());

		// Names are joined by '@' and each '@' becomes a space, so "A@B" shows as "主演：A B".
		helper.tv_Starring.setText("主演：" + entity.getPlayactor().replaceAll("@", " "));
		helper.tv_Description.setText("导演：" + entity.getDirector().replaceAll("@", " "));
		// Appending "" turns the score into text for setText.
		helper.tv_score.setText(entity.getScore() + "");

		helper.bt_buy.setTag(position);
		// New listeners on each bind capture the entity now shown, so a recycled row never acts on
		// an earlier film.
		helper.bt_buy.setOnClickListener(new ButtonClickListener(entity));
		helper.rl_item.setOnClickListener(new RelativeLayoutClickListener(entity));
		return convertView;
	}

	public class ViewHelper {
		public ImageView image;
		public TextView tv_name;
		public TextView tv_type;
		public TextView tv_Starring;
		public TextView tv_Description;
		public TextView tv_score;
		public Button bt_buy;
		public RelativeLayout rl_item;
	}

	class ButtonClickListener implements View.OnClickListener {

		private filmEntity entity;

		public ButtonClickListener(filmEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			activity.getStoreByNewsletter(entity);
		}

	}

	class RelativeLayoutClickListener implements View.OnClickListener {
		private filmEntity entity;

		public RelativeLayoutClickListener(filmEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, FilmActivity_FilmDetail.class);
			// Passes the whole film object under the key "filmEntity".
			intent.putExtra("filmEntity", entity);
			context.startActivity(intent);
		}

	}

}
