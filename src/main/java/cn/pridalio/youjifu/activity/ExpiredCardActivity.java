/*
 * Paged list of expired cards with pull-to-refresh and load-more. Each load sends the user's
 * token, a 1-based page number and a page size of 10 to the expired-accounts service.
 * ExpiredCardListHandler receives the reply along with a flag that names the kind of load, and it
 * fills cardList, which the adapter shows. A query button repeats the first load.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.CardListAdapter2;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.manager.SessionManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetCardLieBiaoEntity;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullableListView;

import java.util.ArrayList;

public class ExpiredCardActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private PullableListView listView;
	/**
	 * 1-based page number sent with each request.
	 */
	int pageIndex = 1;
	private Button queryButton;
	private TitleBar topBar;
	/**
	 * Total number of records. onLoadMore uses it to find the last page.
	 */
	protected int totalCount;
	LinearLayout noDataLayout, noDataLayoutAlt;
	PullToRefreshLayout refreshLayout;
	ArrayList<CardVolumeEntity> cardList = new ArrayList<CardVolumeEntity>();
	CardListAdapter2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expired_card);
		if (Build.VERSION.SDK_INT >= 19) {
			View status = findViewById(R.id.view_status);
			ViewGroup.LayoutParams layoutParams = status.getLayoutParams();
			layoutParams.height = ScreenUtil.getStatusBarHeight(this);
		}
		try {
			topBar = new TitleBar(findViewById(R.id.top_in));
			topBar.setTitle("已失效");
			topBar.setBackActivity(this);
			refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
			refreshLayout.setOnRefreshListener(this);
			noDataLayout = (LinearLayout) findViewById(R.id.rl_nodata);
			noDataLayoutAlt = (LinearLayout) findViewById(R.id.rl_nodata_a);
			queryButton = (Button) findViewById(R.id.bt_cxjz);
			queryButton.setOnClickListener(this);
			listView = (PullableListView) findViewById(R.id.list_view);
			adapter = new CardListAdapter2(this, cardList);
			listView.setAdapter(adapter);
			// The first load passes a null flag, so it is neither a refresh nor a load-more.
			loadCards(null);
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * flag is passed to the handler as null, "onRefresh" or "onLoadMore".
	 */
	private void loadCards(String flag) {
		try {
			messageDialog.showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetCardLieBiaoEntity reqEntity = new NetCardLieBiaoEntity();
		reqEntity.tokenId = SessionManager.getInstance().getUser().getToken();
		reqEntity.page = pageIndex;
		// The page size must match the 10 used in onLoadMore's page count.
		reqEntity.rows = 10;
		HttpNet httpConnect = new HttpNet(
				new ExpiredCardListHandler(this, flag),
				"http://ws.service.example:10611/webserver/api/bill/findAccountExpriedByUserId.htm");
		String param = httpConnect.getJsonString(reqEntity);
		httpConnect.Connect(param);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh always starts again from page 1.
		pageIndex = 1;
		loadCards("onRefresh");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page count is totalCount divided by 10, rounded up. With totalCount 25: size 2, k
		// 2.5, so size becomes 3. Moving from page 3 to 4 exceeds it, so pageIndex returns to 3
		// and loading stops with no request. With totalCount 0, pageIndex becomes max(0,1) = 1.
		pageIndex++;
		int size = totalCount / 10;
		Float k = (float) totalCount / 10;
		if (k > size) {
			size += 1;
		}
		if (pageIndex > size) {
			pageIndex = Math.max(size, 1);
			pullToRefreshLayout.loadMoreFinish(0);
		} else {
			loadCards("onLoadMore");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cxjz:
			// Reloads using the current pageIndex with a null flag.
			loadCards(null);
			break;
		default:
			break;
		}
	}
}
