/*
 * Shows a cinema list supplied through the fragment's arguments rather than fetched, with area
 * filtering and a tap that opens the cinema detail screen carrying both the cinema and the film.
 * onCreateView reads the CopyOfCinemaEntity and filmEntity arguments and converts the list entries
 * into cinemas. filteredCinemas is derived from cinemas and is the list the adapter displays.
 * areaId remembers the last filter, so loadCinemas can apply it again. filterByArea null-checks
 * every view and the adapter, so it may run before onCreateView, or during it before the adapter
 * exists.
 */
package cn.pridalio.youjifu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.activity.FilmActivity_CinemaDetail;
import cn.pridalio.youjifu.adapter.CinemaAdapter;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.entity.CopyOfCinemaEntity;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout.OnRefreshListener;
import cn.pridalio.youjifu.view.pullableview.PullableListView;

import java.util.ArrayList;

public class Fragment_Cinema_2 extends Fragment implements OnClickListener,
		OnItemClickListener, OnRefreshListener {
	
	private LinearLayout noDataLayout;
	private LinearLayout noDataAreaLayout;
	private com.google.gson.Gson gson = new com.google.gson.Gson();

	/**
	 * Read from the "CopyOfCinemaEntity" argument; its list entries are the source of cinemas.
	 */
	private CopyOfCinemaEntity cinemaInfo;

	/**
	 * Read from the "filmEntity" argument and passed unchanged to the detail screen on every tap.
	 */
	private filmEntity film;

	private CinemaAdapter adapter;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private Button queryButton;
	/**
	 * Last value given to filterByArea; null means no filter has been chosen, which loadCinemas
	 * treats as showing everything.
	 */
	String areaId;

	/**
	 * Rebuilt by loadCinemas; getCinemas returns this instance itself, not a copy.
	 */
	private ArrayList<CinemaEntity> cinemas = new ArrayList<CinemaEntity>();
	/**
	 * Changed in place so the adapter created over this instance keeps seeing updates.
	 */
	private ArrayList<CinemaEntity> filteredCinemas = new ArrayList<CinemaEntity>();

	public ArrayList<CinemaEntity> getCinemas() {
		return this.cinemas;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_cinema_2, null);
		// 查找xml中的ListView
		try {
			refreshLayout = ((PullToRefreshLayout) rootView
					.findViewById(R.id.refresh_view));
			refreshLayout.setOnRefreshListener(this);
			noDataLayout = (LinearLayout) rootView.findViewById(R.id.rl_nodata);
			noDataAreaLayout = (LinearLayout) rootView
					.findViewById(R.id.rl_nodata_a);// 无数据加载提醒
			queryButton = (Button) rootView.findViewById(R.id.bt_cxjz);
			queryButton.setOnClickListener(this);

			// A null arguments Bundle or a wrong type throws here; the catch prints it, and the
			// list view and adapter below are never set up.
			cinemaInfo = (CopyOfCinemaEntity) getArguments().getSerializable(
					"CopyOfCinemaEntity");
			film = (filmEntity) getArguments().getSerializable("filmEntity");
			// This runs before the adapter exists, so filterByArea skips its notify, and the
			// adapter below simply starts over the already filled filteredCinemas.
			loadCinemas(cinemaInfo);

			listView = (PullableListView) rootView
					.findViewById(R.id.list_view);
			adapter = new CinemaAdapter(getActivity(), filteredCinemas, null, cn.pridalio.youjifu.activity.MainActivity.screenWidth);
			listView.setOnItemClickListener(this);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				FilmActivity_CinemaDetail.class);
		// position maps into filteredCinemas, the list the adapter was built on, and the film goes
		// along under its own key.
		intent.putExtra("CinemaEntity", filteredCinemas.get(position));
		intent.putExtra("filmEntity", film);
		startActivity(intent);

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A Handler bound to the calling thread's looper runs the refresh task about 1000 ms
		// later.
		new Handler().postDelayed(new Cinema2RefreshTask(this,
				pullToRefreshLayout), 1000);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		new Handler().postDelayed(new Cinema2LoadMoreTask(this,
				pullToRefreshLayout), 1000);
	}

	/**
	 * Each entry is turned into JSON and parsed back as CinemaEntity. Gson copies the fields whose
	 * JSON names match and leaves the rest at their defaults, so a list of two entries yields two
	 * CinemaEntity objects in the same order.
	 */
	private void loadCinemas(CopyOfCinemaEntity cinemaEntity) {
		cinemas.clear();
		if (cinemaInfo.list.size() > 0) {// 有数据加载
			for (int i = 0; i < cinemaEntity.list.size(); i++) {// 经 JSON 转换为 CinemaEntity
				CinemaEntity cinema = gson.fromJson(
						gson.toJson(cinemaEntity.list.get(i)),
						CinemaEntity.class);
				cinemas.add(cinema);
			}
			// When an area was chosen before this load, it is applied again rather than showing
			// all cinemas.
			if (areaId == null) {// 未选择区域时显示全部
				filteredCinemas.clear();
				filteredCinemas.addAll(cinemas);
			} else {
				filterByArea(areaId);
			}
		} else {// 无数据提醒
			// An empty list only shows the area notice; cinemas stays cleared and filteredCinemas
			// keeps whatever it held.
			noDataAreaLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button is wired up in onCreateView, but this fragment has no request to resend, so
		// the click does nothing.
		case R.id.bt_cxjz:
			break;

		default:
			break;
		}

	}

	/**
	 * The area is stored first so later loadCinemas calls reuse it. "0" keeps every cinema;
	 * anything else needs an exact getAreaId() match. A null argument clears the list and sets
	 * areaId to null, then equals throws and the catch prints it, leaving an empty list with no
	 * notice change and no notify.
	 */
	public void filterByArea(String _areaId) {
		try {
			filteredCinemas.clear();
			areaId = _areaId;
			if (_areaId.equals("0")) {
				filteredCinemas.addAll(cinemas);
			} else {
				for (int i = 0; i < cinemas.size(); i++) {
					CinemaEntity cinema = cinemas.get(i);
					if (cinema.getAreaId().equals(_areaId))
						filteredCinemas.add(cinema);
				}
			}
			// The views may still be null when this runs before onCreateView has found them, hence
			// each check.
			if (filteredCinemas.size() <= 0) {
				if (noDataAreaLayout != null)
					noDataAreaLayout.setVisibility(View.VISIBLE);
			} else {
				if (noDataAreaLayout != null)
					noDataAreaLayout.setVisibility(View.GONE);
				if (noDataLayout != null)
					noDataLayout.setVisibility(View.GONE);
			}
			if (adapter != null)
				adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
