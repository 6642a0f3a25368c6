/*
 * Shows a pull-to-refresh list of cinemas that can be narrowed by area, and opens a detail screen
 * when a row is tapped. requestCinemas sends the request through HttpNet with a CinemaListCallback
 * that holds this fragment. The cinemas field holds the full set, and filteredCinemas holds the
 * subset the adapter displays. filterByArea rebuilds filteredCinemas from cinemas and toggles the
 * empty-area notice without null checks, so it must only run after onCreateView has built the
 * adapter and layouts. Pull gestures post delayed refresh and load-more tasks that receive this
 * fragment.
 */
package cn.pridalio.youjifu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.activity.FilmActivity_CinemaDetail;
import cn.pridalio.youjifu.activity.FilmAndCinemaActivity;
import cn.pridalio.youjifu.adapter.CinemaAdapter;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetCinemaEntity;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout.OnRefreshListener;
import cn.pridalio.youjifu.view.pullableview.PullableListView;

import java.util.ArrayList;

public class Fragment_Cinema extends Fragment implements OnClickListener,
		OnItemClickListener, OnRefreshListener {
	

	LinearLayout noDataLayout;
	LinearLayout noDataAreaLayout;
	com.google.gson.Gson gson = new com.google.gson.Gson();

	CinemaAdapter adapter;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private Button queryButton;

	/**
	 * The full list, which filterByArea reads and never changes; getCinemas returns this same
	 * instance, not a copy, so changes made through it are what the next filter sees.
	 */
	ArrayList<CinemaEntity> cinemas = new ArrayList<CinemaEntity>();
	/**
	 * The adapter is constructed over this exact instance, so it is cleared and refilled in place
	 * rather than replaced, and onItemClick indexes into it by row position.
	 */
	ArrayList<CinemaEntity> filteredCinemas = new ArrayList<CinemaEntity>();

	public ArrayList<CinemaEntity> getCinemas() {
		return this.cinemas;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null parent, the container's layout params are not applied to the root view.
		View rootView = inflater.inflate(R.layout.fragment_cinema, null);
		// 查找xml中的ListView
		try {
			// The request goes out before any view is looked up. The whole block sits in one try,
			// so a failure at any step only prints the trace, and the partly wired rootView is
			// still returned.
			requestCinemas();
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
			// The adapter starts over the still-empty filteredCinemas and uses the static screen
			// width kept by MainActivity.
			adapter = new CinemaAdapter(getActivity(), filteredCinemas, null, cn.pridalio.youjifu.activity.MainActivity.screenWidth);
			listView.setOnItemClickListener(this);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	private void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				FilmActivity_CinemaDetail.class);
		// position indexes filteredCinemas because that is what the adapter shows; with a filter
		// active, indexing cinemas would pick a different cinema.
		intent.putExtra("CinemaEntity", filteredCinemas.get(position));
		startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A Handler created here binds to the calling thread's looper and runs the task about 1000
		// ms later; the task gets this fragment and the layout that fired the gesture.
		new Handler().postDelayed(new CinemaRefreshTask(this,
				pullToRefreshLayout), 1000);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Same one-second deferral as onRefresh, using the load-more task.
		new Handler().postDelayed(new CinemaLoadMoreTask(this,
				pullToRefreshLayout), 1000);
	}

	/**
	 * areaId must be non-null. "0" selects every cinema; any other value keeps only cinemas whose
	 * getAreaId() equals it exactly. Example: for areas A, B, A, filtering by "A" leaves two
	 * entries and hides both notices, while "C" leaves none and shows the area notice, leaving
	 * noDataLayout as it was.
	 */
	public void filterByArea(String areaId) {
		filteredCinemas.clear();
		if (areaId.equals("0")) {
			filteredCinemas.addAll(cinemas);
		} else {
			for (int i = 0; i < cinemas.size(); i++) {
				CinemaEntity cinema = cinemas.get(i);
				if (cinema.getAreaId().equals(areaId))
					filteredCinemas.add(cinema);
			}
		}
		// Notifying after the refill makes the list redraw from the new contents; adapter must
		// already have been set by onCreateView.
		adapter.notifyDataSetChanged();
		if (filteredCinemas.size() <= 0) {
			noDataAreaLayout.setVisibility(View.VISIBLE);
		} else {
			noDataAreaLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	void requestCinemas() {
		try {
			// The progress dialog belongs to FilmAndCinemaActivity's static instance; the try
			// keeps a missing instance or dialog from stopping the request below.
			FilmAndCinemaActivity.instance.messageDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpNet con = null;
		// filmId stays empty, and device, version and location fields come from NetBaseEntity's
		// initializers.
		NetCinemaEntity net = new NetCinemaEntity();
		con = new HttpNet(new CinemaListCallback(this),
				"http://ws.service.example:10611/webserver/api/film/cinemaList.htm");
		// getJsonString turns the entity into the body passed to Connect; the callback given to
		// HttpNet holds this fragment.
		con.Connect(con.getJsonString(net));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sends the same request again through a new CinemaListCallback, showing the dialog again.
		case R.id.bt_cxjz:// 无网点加载
			requestCinemas();
			break;

		default:
			break;
		}
	}
}
