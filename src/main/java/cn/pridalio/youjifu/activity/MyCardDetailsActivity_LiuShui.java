/*
 * Shows a paged list of usage flow records for the card passed in the launching Intent under
 * "CardVolumeEntity". onCreate binds the views and requests page 1. Pulling down resets to page 1,
 * pulling up moves to the next page, and the query button re-requests the current page. Each
 * request posts the page, a page size of 10, the merchandise id and the session token through
 * HttpNet. A FlowListCallback gets this activity and an action tag ("onRefresh", "onLoadMore" or
 * null), so the response can be matched to the gesture that started it. flowList and totalRows are
 * package-visible, so code outside this class can update them.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.FlowAdapter;
import cn.pridalio.youjifu.entity.CardUseLiuShuiEntity;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetCardUseLiuShuiEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout.OnRefreshListener;
import cn.pridalio.youjifu.view.pullableview.PullableListView;

import java.util.ArrayList;

public class MyCardDetailsActivity_LiuShui extends BaseActivity implements View.OnClickListener, OnRefreshListener {


    private TitleBar titleBar;
    private PullableListView listView;
    PullToRefreshLayout refreshLayout;
    LinearLayout rlNoData;
    LinearLayout rlNoDataAlt;
    private Button btnQuery;

    /**
     * 1-based page sent with the next request; onRefresh resets it to 1 and onLoadMore moves it
     * forward.
     */
    private int pageIndex = 1;

    protected int pageCount;
    /**
     * Total record count that onLoadMore uses to find the last page; nothing in this class assigns
     * it.
     */
    int totalRows;

    FlowAdapter flowAdapter;
    ArrayList<CardUseLiuShuiEntity> flowList = new ArrayList<CardUseLiuShuiEntity>();

    private CardVolumeEntity cardVolume;
    /**
     * Set by the first onNetworkChanged call, so only later reconnections trigger a reload.
     */
    private boolean hasLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_use_liu_shui);

        // If this extra is missing, cardVolume stays null and loadFlows throws on
        // getMerchandiseId, which the catch below turns into finish().
        cardVolume = (CardVolumeEntity) getIntent().getSerializableExtra("CardVolumeEntity");
        try {
            initViews();
            loadFlows(null);
        } catch (Exception e) {
            finish();
        }
    }

    private void loadFlows(String action) {
        // A failure to show the loading dialog is logged and ignored so the request still goes
        // out.
        try {
            messageDialog.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetCardUseLiuShuiEntity netEntity = new NetCardUseLiuShuiEntity();
        netEntity.page = pageIndex;
        netEntity.rows = 10;
        netEntity.merchandId = cardVolume.getMerchandiseId();
        netEntity.tokenId = SessionManager.getInstance().getUserInfo().getToken();

        String url = "http://ws.app.example:10611/webserver/api/bill/findMyFlowByMerchandId.htm";

        // The action tag travels with the callback so the response can tell a refresh from a
        // load-more or a plain load.
        HttpNet net = new HttpNet(new FlowListCallback(this, action), url);
        net.Connect(net.getJsonString(netEntity));
    }

    private void initViews() {
        titleBar = new TitleBar(findViewById(R.id.top_in));
        titleBar.setTitle("流水明细");
        titleBar.setBackActivity(this);
        // On API 19 and later the status bar placeholder view is sized to the real status bar
        // height.
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(MyCardDetailsActivity_LiuShui.this);
        }

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);

        //无数据图片
        rlNoData = (LinearLayout) findViewById(R.id.rl_nodata);
        rlNoDataAlt = (LinearLayout) findViewById(R.id.rl_nodata_a);

        btnQuery = (Button) findViewById(R.id.bt_cxjz);
        btnQuery.setOnClickListener(this);

        listView = (PullableListView) findViewById(R.id.list_view);
        flowAdapter = new FlowAdapter(MyCardDetailsActivity_LiuShui.this, flowList);
        listView.setAdapter(flowAdapter);
    }

    @Override
    public void onNetworkChanged(boolean connectionStatus) {
        if (connectionStatus) {
            // A reload happens only on a reconnection after the first notification; a drop in
            // connectivity shows the progress dialog instead.
            if (hasLoaded) {
                loadFlows(null);
            }
        } else {
            progressDialog.show();
        }
        // Any call, online or offline, marks the first notification as seen.
        hasLoaded = true;
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageIndex = 1;
        loadFlows("onRefresh");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pageIndex++;
        // maxPage is the ceiling of totalRows / 10: with 25 rows, 25/10 gives 2 and 2.5 > 2 raises
        // it to 3; with 20 rows it stays 2.
        int maxPage = totalRows / 10;
        if (totalRows / 10f > maxPage) {
            maxPage++;
        }
        // Past the last page, pageIndex is rolled back (to 1 when totalRows is 0) and the pull-up
        // is closed with loadMoreFinish(0) without sending a request.
        if (pageIndex > maxPage) {
            pageIndex = Math.max(maxPage, 1);
            pullToRefreshLayout.loadMoreFinish(0);
        } else {
            loadFlows("onLoadMore");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cxjz:
                // Re-requests the current pageIndex with no action tag.
                loadFlows(null);
                break;
            default:
                break;
        }
    }
}
