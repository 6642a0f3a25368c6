/*
 * Lists the user's coupons in pages of 10, filtered by a coupon type and sorted by expiry or
 * purchase time. onCreate sends two requests, for the coupon list and for the available types, and
 * then wires up the views. Callback objects built with a reference to this activity receive the
 * responses. Rows live in the static cardVolumes, which the adapter renders. Picking an entry in
 * either drop-down maps the clicked view id back to an index and reloads from page 1 with the new
 * filters.
 */
package cn.pridalio.youjifu.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.CardListAdapter;
import cn.pridalio.youjifu.entity.CardTypeEntity;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetBaseEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetCardLieBiaoEntity;
import cn.pridalio.youjifu.receiver.mAliReceiver;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.DropDownPopup;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullableListView;

import java.util.ArrayList;

/**
 * 我的卡卷
 */
public class MyCardActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

	TitleBar head;

	String ts1Value;

	/**
	 * Public and static, so this one list object backs the adapter and stays reachable from other
	 * screens; onRestart redraws from it.
	 */
	public static ArrayList<CardVolumeEntity> cardVolumes = new ArrayList<>();

	// 网络操作
	// 声明下拉控件
	PullToRefreshLayout ptrl;

	// 声明Json解析类型
	com.google.gson.Gson gson4 = new com.google.gson.Gson();

	private PullableListView pbl;

	CardListAdapter adapter;
	TextView tv_leixing;
	private TextView tv_shijian;

	ImageView iv_arr_a;

	ImageView iv_arr_b;

	int typeIndex;

	private String[] storeNames;

	private PopupWindow storePopup;

	private LinearLayout ll_mendian;

	LinearLayout ll_black;

	private LinearLayout ll_leixing;

	protected ArrayList<CardTypeEntity> cardTypes = new ArrayList<>();

	private PopupWindow typePopup;

	private String[] timeSortNames = new String[] { "到期时间", "购买时间" };

	private String rightType;
	LinearLayout rl_nodata;

	LinearLayout rl_nodata_a;
	private Button bt_lq;
	private Button bt_cxjz;
	private ArrayList<TextView> storeViews = new ArrayList<>();
	private ArrayList<TextView> typeViews = new ArrayList<>();
	
	private int timeIndex = 0;
	/**
	 * 01 pairs with timeIndex 0 (到期时间) and 00 with timeIndex 1 (购买时间), as set in applySelection.
	 */
	private String sortType = "01";
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_card);
		try {
			// Both requests go out before any view below is found, using page 1, sortType 01 and a
			// rightType that is still null.
			loadCards(null);
			loadCardTypes();
			ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
			ptrl.setOnRefreshListener(this);
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				View fakeStatusBar = findViewById(R.id.view_status);
				fakeStatusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
			}
			head = new TitleBar(findViewById(R.id.top_in));
			head.setTitle("卡券");
			head.bindBackButton(this);
			head.setRightButton(new HistoryClickListener(this),
					R.drawable.lishi_ico);

			String showZhiFu = mAliReceiver.readValue(this, "TS00002");
			// 判断是否显示领券入口
			head.setRightButtonVisible(showZhiFu.contains("@"));

			ts1Value = mAliReceiver.readValue(this, "TS00001");
			tv_leixing = (TextView) this.findViewById(R.id.tv_leixing);
			tv_shijian = (TextView) this.findViewById(R.id.tv_shijian);

			// cardTypes may still be empty because its request was only just sent; the check keeps
			// get(typeIndex) from throwing.
			if (cardTypes.size() != 0)
				tv_leixing.setText(cardTypes.get(typeIndex).getName());
			tv_shijian.setText(timeSortNames[timeIndex]);

			iv_arr_a = (ImageView) findViewById(R.id.iv_arr_black1);
			iv_arr_b = (ImageView) findViewById(R.id.iv_arr_black2);

			pbl = (PullableListView) findViewById(R.id.list_view);
			pbl.setOnItemClickListener(this);

			rl_nodata = (LinearLayout) this.findViewById(R.id.rl_nodata);

			rl_nodata_a = (LinearLayout) this.findViewById(R.id.rl_nodata_a);

			bt_cxjz = (Button) this.findViewById(R.id.bt_cxjz);
			bt_cxjz.setOnClickListener(this);

			bt_lq = (Button) this.findViewById(R.id.bt_lq);
			bt_lq.setOnClickListener(this);

			adapter = new CardListAdapter(this, cardVolumes);
			pbl.setAdapter(adapter);
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Stays -1 until a row is tapped, then holds that row's index.
	 */
	public static int selectedPosition = -1;

	/* 网络1：请求卡券类型 */
	private void loadCardTypes() {
		NetBaseEntity randomEntity = new NetBaseEntity();
		randomEntity.tokenId = SessionManager.getInstance().getUser()
				.getToken();
		HttpNet httpNet = new HttpNet(new CardTypeCallback(this),
				"http://ws.app.example:10611/webserver/api/bill/findRightType.htm");
		String jsonStr = httpNet.getJsonString(randomEntity);
		httpNet.Connect(jsonStr);
	}

	/**
	 * Builds both drop-downs from the current cardTypes, so it needs the types loaded and must run
	 * before any click that shows or dismisses a popup. storePopup lists the type names with view
	 * ids from 10000. typePopup lists the two sort options with ids from 20000. onClick decodes
	 * these ids.
	 */
	final void initPopups() {
		ll_black = (LinearLayout) this.findViewById(R.id.ll_black);

		storeNames = new String[cardTypes.size()];
		for (int i = 0; i < cardTypes.size(); i++)
			storeNames[i] = cardTypes.get(i).getName();

		ll_mendian = (LinearLayout) this.findViewById(R.id.ll_mendian);
		ll_mendian.setOnClickListener(this);
		storePopup = new DropDownPopup(storeNames, storeViews, -1, 0,
				0xff323232, 14, 0xffd8d8d8, MainActivity.instance, 10000,
				this).build();
		storePopup.setOnDismissListener(new StorePopupDismissListener(this));

		ll_leixing = (LinearLayout) this.findViewById(R.id.ll_leixing);
		ll_leixing.setOnClickListener(this);
		typePopup = new DropDownPopup(timeSortNames, typeViews, -1, 0,
				0xff323232, 14, 0xffd8d8d8, MainActivity.instance, 20000, this)
				.build();
		typePopup.setOnDismissListener(new TypePopupDismissListener(this));
	}

	// 请求卡券列表
	private void loadCards(String type) {
		/** 1.在请求之前需要对请求参数对象属性进行赋值 **/
		try {
			// Wrapped so that a failure while showing the loading dialog does not stop the
			// request.
			messageDialog.showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The type argument is handed to CardsCallback so the response handler knows what started
		// the request: null for an initial load, a retry or a filter change, or onRefresh or
		// onLoadMore.
		NetCardLieBiaoEntity randomEntity = new NetCardLieBiaoEntity();
		randomEntity.tokenId = SessionManager.getInstance().getUser()
				.getToken();
		randomEntity.rightType = rightType;
		randomEntity.sortType = sortType;
		randomEntity.page = page;
		// Ten rows per page, which onLoadMore's page count assumes.
		randomEntity.rows = 10;
		/** 2.创建请求对象，**/
		HttpNet httpNet = new HttpNet(new CardsCallback(this, type),
				"http://ws.app.example:10611/webserver/api/bill/findRightsByUserId.htm");
		/** 3.从对象获取请求的json字符串 **/
		String jsonStr = httpNet.getJsonString(randomEntity);
		/** 4.发起请求 **/
		httpNet.Connect(jsonStr);
	}

	private void applySelection() {
		// Requires initPopups to have run, since both popups are dismissed here whichever one was
		// used.
		rightType = cardTypes.get(typeIndex).getValue();

		if (timeIndex == 0)
			sortType = "01";
		else
			sortType = "00";

		// A new filter always restarts from the first page.
		page = 1;
		loadCards(null);
		tv_leixing.setText(cardTypes.get(typeIndex).getName());
		tv_shijian.setText(timeSortNames[timeIndex]);
		storePopup.dismiss();
		typePopup.dismiss();
	}

	// 跳转详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition = position;
		Intent jumpToFFDetails = new Intent(MyCardActivity.this,
				cn.pridalio.youjifu.activity.MyCardDetailsActivity.class);
		// Both the entity and its index are passed, so the detail screen can locate the same row
		// in the shared list.
		jumpToFFDetails.putExtra("CardVolumeEntity", cardVolumes.get(position));
		jumpToFFDetails.putExtra("position", position);
		startActivity(jumpToFFDetails);
	}

	@Override
	protected void onRestart() {
		// Redraws from the shared static cardVolumes, which may have changed while another screen
		// was on top.
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_cxjz:
			// Retries with the current page, type and sort settings unchanged.
			loadCards(null);
			break;
		case R.id.ll_mendian:
			// Flips the arrow to show that the drop-down is open; ll_black is made visible behind
			// it.
			ObjectAnimator.ofFloat(iv_arr_a, "rotationX", 0, 180)
					.setDuration(300).start();
			storePopup.showAsDropDown(ll_mendian);
			ll_black.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_leixing:
			ObjectAnimator.ofFloat(iv_arr_b, "rotationX", 0, 180)
					.setDuration(300).start();
			typePopup.showAsDropDown(ll_mendian);
			ll_black.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_lq:
			// Opens the coupon-claim web page in LanMuJumpActivity, using MainActivity.instance as
			// the context.
			Intent intent = new Intent(MainActivity.instance,
					LanMuJumpActivity.class);
			intent.putExtra("Url", "http://h5.app.example:12202/appweb/web/cardcoupons/rights_page.jsp");
			startActivity(intent);
			break;
		default:
			// A popup item's id encodes its position: 10003 selects type index 3, and 20001
			// selects the second sort option. Each range allows 20 entries. Any other unhandled id
			// still reaches applySelection with both indexes unchanged.
			int id = arg0.getId();
			if (id >= 10000 && id < 10020) {
				typeIndex = id - 10000;
			} else if (id >= 20000 && id < 20020) {
				timeIndex = id - 20000;
			}
			applySelection();
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新
		page = 1;
		// The onRefresh tag marks this as a pull-to-refresh reload of page 1.
		loadCards("onRefresh");
	}

	protected int totalCount;

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		page += 1;
		// k is the page count rounded up: totalCount 25 gives 25/10 = 2, and 2.5 > 2 raises it to
		// 3.
		int k = totalCount / 10;
		if (totalCount / 10f > k)
			k += 1;
		// Past the last page, no request is sent: page steps back to k, or to 1 when totalCount is
		// 0, and the footer is closed with code 0.
		if (page > k) {
			page = Math.max(k, 1);
			pullToRefreshLayout.loadMoreFinish(0);
		} else {
			loadCards("onLoadMore");
		}
	}
}
