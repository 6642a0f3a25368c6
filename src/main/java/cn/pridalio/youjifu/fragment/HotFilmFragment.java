/*
 * Shows the films of the current period in a list, loaded once from the server when the fragment
 * is created. onCreate stores the host activity and sends the request, and the response callback
 * fills filmList, which the adapter made in onCreateView already wraps. The callback also
 * dismisses the host's loading dialog and toggles the no-data layout, so it relies on the view
 * having been made by the time the reply arrives. Pull gestures only stop the list's indicators
 * and send no new request.
 */
package cn.pridalio.youjifu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.FilmActivity_FilmAndCinema;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.HotFilmAdapter;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFilmFragment extends Fragment implements XListView.IXListViewListener {

	/**
	 * Shared with the adapter; replaced on each successful response.
	 */
	private ArrayList<filmEntity> filmList = new ArrayList<filmEntity>();
	private XListView Xlist;
	private HotFilmAdapter adapter;
	private RelativeLayout rl_nodata;
	private FilmActivity_FilmAndCinema activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be this activity type, or the cast throws ClassCastException.
		activity = (FilmActivity_FilmAndCinema) getActivity();
		// The request starts before the view exists, while the callback uses the adapter and
		// rl_nodata from onCreateView.
		initData();
	}

	private void initData() {
		getFestivalNewsletter();// 本期影片
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_film_fragment, null, false);
		Xlist = (XListView) view.findViewById(R.id.Xlist);
		Xlist.setXListViewListener(this);
		Xlist.setPullLoadEnable(false);// 加载更多功能功能
		rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);

		// Made once around filmList, so the callback only needs to call notifyDataSetChanged.
		adapter = new HotFilmAdapter(getActivity(), filmList);
		Xlist.setAdapter(adapter);

		return view;
	}

	@Override
	public void onRefresh() {
		// No request is sent; the refresh indicator is just stopped.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	private void onLoad() {
		Xlist.stopRefresh();
		Xlist.stopLoadMore();
		Xlist.setRefreshTime("刚刚");
	}

	// 获取本期电影简报
	public void getFestivalNewsletter() {
		// The request has no body, only the action name.
		ProtocolUtil pro = new ProtocolUtil("getFestivalNewsletter", null);
		HttpNet net = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// The host's dialog is dismissed on every response, whatever the code.
				activity.mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject object = new JSONObject(respone.getResult());
						JSONArray ja = object.getJSONArray("dList");
						// Cleared only after dList has been read, so a result without dList keeps
						// the films already shown.
						filmList.clear();
						for (int i = 0; i < ja.length(); i++) {
							filmEntity entity = new filmEntity();
							JSONObject jo = ja.getJSONObject(i);
							if (jo.has("movieCode")) {
								entity.setMovieCode(jo.getString("movieCode"));
							}
							if (jo.has("movieName")) {
								entity.setMovieName(jo.getString("movieName"));
							}
							if (jo.has("director")) {
								entity.setDirector(jo.getString("director"));
							}
							if (jo.has("playactor")) {
								entity.setPlayactor(jo.getString("playactor"));
							}
							if (jo.has("country")) {
								entity.setCountry(jo.getString("country"));
							}
							if (jo.has("releaseDateTime")) {
								entity.setReleaseDateTime(jo.getString("releaseDateTime"));
							}
							if (jo.has("minutes")) {
								entity.setMinutes(jo.getString("minutes"));
							}
							if (jo.has("category")) {
								entity.setCategory(jo.getString("category"));
							}
							if (jo.has("effectType")) {
								entity.setEffectType(jo.getString("effectType"));
							}
							if (jo.has("score")) {
								// Score is read as a number; the other fields are read as strings.
								entity.setScore(jo.getDouble("score"));
							}
							if (jo.has("descript")) {
								entity.setDescript(jo.getString("descript"));
							}
							if (jo.has("posterUrl")) {
								entity.setPosterUrl(jo.getString("posterUrl"));
							}
							if (jo.has("stagePhotoUrl")) {
								entity.setStagePhotoUrl(jo.getString("stagePhotoUrl"));
							}
							filmList.add(entity);
						}
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						// Shows whatever films were added before the parse error.
						adapter.notifyDataSetChanged();
					}
				}

				// Checked on every response, so a failed first load shows the placeholder.
				if (filmList.size() < 1) {
					rl_nodata.setVisibility(View.VISIBLE);
				} else {
					rl_nodata.setVisibility(View.GONE);
				}

			}
		});
		net.setData(pro.getJsonString()).start();
	}

}
