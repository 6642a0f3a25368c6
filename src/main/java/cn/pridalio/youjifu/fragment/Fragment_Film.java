/*
 * Shows films in a pull-to-refresh list. The film request is sent from onCreate, so it goes out
 * once per fragment instance rather than once per view creation, and its FilmListCallback holds
 * this fragment. films is the list FilmAdapter is built over in onCreateView. Pull gestures post
 * delayed refresh and load-more tasks, the no-data button sends the request again, and rows get no
 * click handler here.
 */
package cn.pridalio.youjifu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.activity.FilmAndCinemaActivity;
import cn.pridalio.youjifu.adapter.FilmAdapter;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetFilmEntity;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout.OnRefreshListener;
import cn.pridalio.youjifu.view.pullableview.PullableListView;

import java.util.ArrayList;

public class Fragment_Film extends Fragment implements OnClickListener,
		OnRefreshListener {
	 

	LinearLayout noDataLayout;
	LinearLayout noDataAreaLayout;
	com.google.gson.Gson gson = new com.google.gson.Gson();

	FilmAdapter adapter;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private Button queryButton;

	/**
	 * FilmAdapter is constructed over this same instance, so contents changed in place are what
	 * the adapter reads.
	 */
	ArrayList<filmEntity> films = new ArrayList<filmEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure while sending is printed and swallowed, so fragment creation still completes.
		try {
			requestFilms();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void requestFilms() {
		try {
			// A dialog failure is caught on its own so the request below is still sent.
			FilmAndCinemaActivity.instance.messageDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpNet con = null;
		NetFilmEntity net = new NetFilmEntity();
		// cinemaId stays empty on the NetFilmEntity, and the callback receives this fragment.
		con = new HttpNet( new FilmListCallback(this),"http://ws.service.example:10611/webserver/api/film/filmList.htm");
		con.Connect(con.getJsonString(net));

	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Nothing below is wrapped in a try, so a null result from any findViewById call throws
		// out of onCreateView.
		View rootView = inflater.inflate(R.layout.fragment_film, null);
		// 查找xml中的ListView
			refreshLayout = ((PullToRefreshLayout) rootView
					.findViewById(R.id.refresh_view));
			refreshLayout.setOnRefreshListener(this);
			noDataLayout = (LinearLayout) rootView.findViewById(R.id.rl_nodata);
			noDataAreaLayout = (LinearLayout) rootView
					.findViewById(R.id.rl_nodata_a);// 无数据加载提醒
			queryButton = (Button) rootView.findViewById(R.id.bt_cxjz);
			queryButton.setOnClickListener(this);
			listView = (PullableListView) rootView
					.findViewById(R.id.list_view);
			adapter = new FilmAdapter(films, getActivity());
			listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A Handler bound to the calling thread's looper runs the refresh task about 1000 ms
		// later; load-more below works the same way.
		new Handler().postDelayed(new FilmRefreshTask(this,
				pullToRefreshLayout), 1000);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		new Handler().postDelayed(new FilmLoadMoreTask(this,
				pullToRefreshLayout), 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cxjz:// 无网点加载
			// Sends the film request again, which also shows the progress dialog.
			requestFilms();
			break;

		default:
			break;
		}
	}


}
