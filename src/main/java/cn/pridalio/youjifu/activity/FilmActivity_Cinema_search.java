/*
 * Filters the cinema list passed in as "CinemaEntitys" while the user types, and tapping a result
 * closes the search and opens that cinema's detail screen. allCinemas stays the full source, while
 * shownCinemas is the adapter's list, cleared and refilled in place on every filter.
 * Pull-to-refresh and load-more are ended at once with no loading.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.CinemaAdapter;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.contacts.ContactsHelper;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullableListView;

import java.util.ArrayList;

/**
 * 影院搜索
 */
public class FilmActivity_Cinema_search extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private CinemaAdapter cinemaAdapter;
	private EditText searchEdit;
	private Button cancelButton;
	private ArrayList<CinemaEntity> allCinemas;
	private ArrayList<CinemaEntity> shownCinemas=new ArrayList<CinemaEntity>();
	private ContactsHelper pinyinHelper;
	private LinearLayout emptyLayout;
	private LinearLayout topLayout;
	private LinearLayout noResultLayout;
	private Button refreshButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinema_search);
		// From API 19 on, a placeholder view is sized to the status bar height.
		if(Build.VERSION.SDK_INT>=19){
			findViewById(R.id.view_status).getLayoutParams().height=ScreenUtil.getStatusBarHeight(this);
		}
		try {
			shownCinemas.clear();
			// A missing extra makes size() throw, and the catch closes the screen.
			allCinemas=(ArrayList<CinemaEntity>) getIntent().getSerializableExtra("CinemaEntitys");
			if(allCinemas.size()>0){
				shownCinemas.addAll(allCinemas);
			}
			pinyinHelper=ContactsHelper.getInstance();
			initViews();
		}catch(Exception e){
			finish();
		}
	}

	private void initViews() {
		refreshLayout=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		emptyLayout=(LinearLayout) findViewById(R.id.rl_nodata);
		noResultLayout=(LinearLayout) findViewById(R.id.rl_nodata_a);
		//缺省页面的按钮
		refreshButton=(Button) findViewById(R.id.bt_cxjz);
		refreshButton.setOnClickListener(this);
		listView=(PullableListView) findViewById(R.id.list_view);
		// The adapter is built over shownCinemas, so filtering only needs a notify, not a new
		// adapter.
		cinemaAdapter=new CinemaAdapter(this, shownCinemas, null, MainActivity.screenWidth);
		listView.setOnItemClickListener(this);
		listView.setAdapter(cinemaAdapter);
		searchEdit=(EditText) findViewById(R.id.et_search);
		cancelButton=(Button) findViewById(R.id.bt_quxiao);
		cancelButton.setOnClickListener(this);
		// Text changes are passed to SearchTextWatcher, which is given this activity.
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	/** 按影院名称或其拼音筛选 **/
	void filterCinemas(String inputContent) {
		shownCinemas.clear();
		// Empty input restores the full list.
		if (TextUtils.isEmpty(inputContent)) {
			shownCinemas.addAll(allCinemas);
		} else {
			for (CinemaEntity wn : allCinemas) {
				String xz = wn.getCinemaName();
				// A cinema matches when the input occurs anywhere in its name, or when the
				// toPinyin form of the name starts with the input; both checks are case-sensitive.
				if (xz.indexOf(inputContent.toString()) != -1 || pinyinHelper.toPinyin(xz).startsWith(inputContent.toString())) {
					shownCinemas.add(wn);
				}
			}
		}
		// With no match, the no-result layout is shown. emptyLayout is only ever hidden here,
		// never shown.
		if (shownCinemas.size() <= 0) {
			if (noResultLayout != null) {
				noResultLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (noResultLayout != null) {
				noResultLayout.setVisibility(View.GONE);
			}
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.GONE);
			}
		}
		cinemaAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_quxiao:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Nothing to reload, so the pull ends immediately with code 0.
		pullToRefreshLayout.refreshFinish(0);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pullToRefreshLayout.loadMoreFinish(0);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The search screen closes first, so backing out of the detail screen skips the search.
		finish();
		Intent intent=new Intent(FilmActivity_Cinema_search.this,FilmActivity_CinemaDetail.class);
		// arg2 indexes shownCinemas, the filtered list the adapter shows.
		intent.putExtra("CinemaEntity", shownCinemas.get(arg2));
		startActivity(intent);
	}
}
