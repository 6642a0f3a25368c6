/*
 * Shows a paged, pull-to-refresh list of parking records for the mediaNo passed in the intent.
 * Each load sends the session token, mediaNo, the current page and 10 rows through HttpNet, with a
 * ParkRecordCallback tagged by what triggered it: null for the first load and for bt_cxjz,
 * "onRefresh" or "onLoadMore". Pull-down resets page to 1; pull-up advances it only while
 * totalCount, which this class only reads, allows another page of 10. Tapping a row opens
 * TingCheJiLuXiangQingActivity with that record.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.ParkRecordAdapter;
import cn.pridalio.youjifu.entity.TingCheJiLuEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetTingCheJiLuEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullableListView;

import java.util.ArrayList;

public class TingCheJiluActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnRefreshListener {

	private TitleBar titleBar;
	private PullableListView listView;
	PullToRefreshLayout refreshLayout;
	/* 适配器 */
	ParkRecordAdapter adapter;
	ArrayList<TingCheJiLuEntity> records = new ArrayList<TingCheJiLuEntity>();

	private String mediaNo;
	private Button queryButton;
	LinearLayout noDataLayout;
	LinearLayout noDataAltLayout;
	/**
	 * One-based page number shared by every load; onRefresh and onLoadMore change it before
	 * requesting.
	 */
	int page = 1;// 第page从1开始计
	protected int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ting_che_ji_lu);
		try {
			// Read before loadRecords, which sends it with every request.
			mediaNo = getIntent().getStringExtra("mediaNo");
			loadRecords((String) null);// 查询首页
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void loadRecords(String where) {
		NetTingCheJiLuEntity netParam = new NetTingCheJiLuEntity();
		netParam.tokenId = SessionManager.getInstance().getCurrentUser().getToken();
		netParam.mediaNo = mediaNo;
		netParam.page = page;
		// Rows per page; onLoadMore divides totalCount by the same 10, so the two must change
		// together.
		netParam.rows = 10;
		// 构建httpNet
		HttpNet netServer = new HttpNet(new ParkRecordCallback(this, where),
				"http://api.example:10611/webserver/api/park/parkRecordList.htm");
		// getJsonString turns the parameter object into the request body; the where tag goes only
		// to the callback.
		netServer.Connect(netServer.getJsonString(netParam));

	}

	private void initViews() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);

		noDataLayout = (LinearLayout) findViewById(R.id.rl_nodata);
		noDataAltLayout = (LinearLayout) findViewById(R.id.rl_nodata_a);
		queryButton = (Button) findViewById(R.id.bt_cxjz);
		queryButton.setOnClickListener(this);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View view = findViewById(R.id.view_status);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = ScreenUtil.getStatusBarHeight(this);
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));

		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("停车记录");
		titleBar.setBackActivity((Activity) this);

		listView = (PullableListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		
		// The adapter wraps the same records list that onItemClick indexes, so a list position
		// picks the record at that index.
		adapter = new ParkRecordAdapter(this, records);
		listView.setAdapter(adapter);

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		page = 1;
		loadRecords("onRefresh");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		page++;
		// Page count is totalCount/10 rounded up: 25 records give 2, and 2.5 > 2 raises it to 3.
		int pageNum = totalCount/10;
		if(totalCount/10.0F>pageNum)
			pageNum++;
		// Past the last page, page is pulled back to at least 1 and loadMoreFinish(0) ends the
		// gesture with no request. For example, totalCount 25 and page 4 give page 3; totalCount 0
		// gives pageNum 0 and page 1.
		if(page>pageNum){
			page=Math.max(pageNum, 1);
			pullToRefreshLayout.loadMoreFinish(0);
		}
		else
			loadRecords("onLoadMore");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, TingCheJiLuXiangQingActivity.class);
		// The key must match the one TingCheJiLuXiangQingActivity reads with getSerializableExtra.
		intent.putExtra("TingCheJiLuEntity", records.get(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_cxjz:
			// Reloads with the current page value, which is not reset here.
			loadRecords((String) null);
			break;
		default:
			break;
		}
	}

}
