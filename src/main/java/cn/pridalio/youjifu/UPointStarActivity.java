/*
 * Shows the user's star point balance and its transaction history. getStart requests the account
 * through "userPointAction". On success, the response fills acountNo, exchangeRate and xingbinum,
 * then setView binds and sizes the views and getStartHistory requests a history page through
 * "userPointHistoryAction". History rows are appended to entityList, which backs the XListView
 * adapter. currentPageIndex, mOrderListFlag and totalCount coordinate pull-to-refresh and
 * load-more. Clicking the header line or a list row toggles between openMenu and closeMenu, which
 * scroll the NotTouchScrollView and show or hide the recharge bar.
 */
package cn.pridalio.youjifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.adapter.JiXinAdapter;
import cn.pridalio.youjifu.entity.StarHistoryEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.XingJiFen;
import cn.pridalio.youjifu.protocol.entity.XingJiFenLiuShui;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.NotTouchScrollView;
import cn.pridalio.youjifu.view.RunningTextView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 星级积分
 */
public class UPointStarActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private NotTouchScrollView nsv_info;
	private ImageView iv_line;
	private RelativeLayout rl_line;
	private XListView lv_jixin_xinxi;
	private JiXinAdapter adpater;
	private LinearLayout ll_upoint;
	private LinearLayout ll_bg;
	private Button bt_chongzhi;
	private RelativeLayout rl_chongzhi;
	private RunningTextView rtv_Unum;
	private TextView tvCashRecharge;
	private TextView tv_bg1;
	private TextView tv_bili;
	private TextView tv_jiazhi;
	private TextView tv_tran_detail;
	private int ScreenHeight;
	private int ScreenWidth;
	/**
	 * When true, the next successful history response clears entityList before adding its rows, so
	 * a reload replaces the list instead of extending it.
	 */
	private boolean mOrderListFlag;
	private HttpNet httpNet;
	/**
	 * closeMenu sets this to true and openMenu sets it to false. The toggle handlers open when it
	 * is true and close otherwise; it starts false, so the first toggle closes.
	 */
	private boolean nsv_info_flag;
	private boolean mDetailMenuState;
	protected ArrayList<StarHistoryEntity> entityList = new ArrayList<StarHistoryEntity>();
	/**
	 * Rows per history page, and also the row count at which load-more is enabled.
	 */
	private int pageSizeIndex = 10;
	/**
	 * 1-based page number sent with each history request.
	 */
	private int currentPageIndex = 1;
	protected int totalCount;
	private boolean ConnectionFlag;
	/**
	 * The first setView clears this, so the initial smooth scroll happens only once.
	 */
	private boolean isfriststart=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_point_star);
		ScreenHeight = ScreenUtils.getScreenHeight(this);
		ScreenWidth = ScreenUtils.getScreenWidth(this);
		// Apart from the back button, the views are bound only when the account response arrives,
		// in setView. Until then the fields used by the click handlers are still null.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getStart();
		mDetailMenuState = false;
		if (Build.VERSION.SDK_INT >= 19) {// 19为KitKat的版本号
			View mStatusBar = findViewById(R.id.view_status);
			ViewGroup.LayoutParams params = mStatusBar
					.getLayoutParams();
			params.height =ScreenUtils.getStatusHeight(this);
		}
	}

	/**
	 * The first call only sets ConnectionFlag. Later calls with status true restart from page 1
	 * with mOrderListFlag set, so the reloaded history replaces the old rows; false shows the
	 * disconnection dialog.
	 */
	@Override
	public void Change(boolean status) {
		if (status) {
			if (ConnectionFlag) {
				currentPageIndex = 1;
				mOrderListFlag = true;
				getStart();
			}
		} else {
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}

	private void setView() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置标题
		((TextView) findViewById(R.id.tv_title)).setText(getResources()
				.getString(R.string.you_bi));
		
		bt_chongzhi = (Button) findViewById(R.id.bt_chongzhi);
		bt_chongzhi.setOnClickListener(this);
		// 点击头条展开或收起历史
		rl_line = (RelativeLayout) findViewById(R.id.rl_line);

		// 星级积分历史查询列表
		lv_jixin_xinxi = (XListView) findViewById(R.id.lv_jixin_xinxi);
		lv_jixin_xinxi.setXListViewListener(this);
		lv_jixin_xinxi.setPullLoadEnable(false);
		lv_jixin_xinxi.setOnItemClickListener(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lv_jixin_xinxi
				.getLayoutParams();
		params.height = ScreenHeight;
		adpater = new JiXinAdapter(this, entityList);
		lv_jixin_xinxi.setAdapter(adpater);

		tv_bg1 = (TextView) findViewById(R.id.tv_bg1);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tv_bg1
				.getLayoutParams();
		// Example: with a 1920 px screen height, the background is 1920 * 11 / 20 = 1056 px tall.
		params1.height = ScreenHeight * 11 / 20;

		// 滚动显示有币数量
		rtv_Unum = (RunningTextView) findViewById(R.id.rtv_Unum);
		// Every branch sets 50 frames and the same size: half the screen width divided by the
		// digit count, converted to sp. Example: width 1080 and balance 1234 give 540 / 4 = 135 px
		// before conversion.
		int UtextSize = 0;
		if (xingbinum < 10) {
			rtv_Unum.frames = 50;
			UtextSize = DensityUtil.px2sp(UPointStarActivity.this, ScreenWidth
					/ 2 / String.valueOf(xingbinum).length());
		} else if (xingbinum > 10 && xingbinum < 100) {
			rtv_Unum.frames = 50;
			UtextSize = DensityUtil.px2sp(UPointStarActivity.this, ScreenWidth
					/ 2 / String.valueOf(xingbinum).length());
		} else if (xingbinum > 100 && xingbinum < 1000) {
			rtv_Unum.frames = 50;
			UtextSize = DensityUtil.px2sp(UPointStarActivity.this, ScreenWidth
					/ 2 / String.valueOf(xingbinum).length());
		} else if (xingbinum > 1000 && xingbinum < 10000) {
			rtv_Unum.frames = 50;
			UtextSize = DensityUtil.px2sp(UPointStarActivity.this, ScreenWidth
					/ 2 / String.valueOf(xingbinum).length());
		} else {
			rtv_Unum.frames = 50;
			UtextSize = DensityUtil.px2sp(UPointStarActivity.this, ScreenWidth
					/ 2 / String.valueOf(xingbinum).length());
		}
		// Caps the size so short balances, such as single digits, do not get an oversized font.
		if (UtextSize > 80) {
			UtextSize = 80;
		}
		rtv_Unum.setTextSize(UtextSize);
		rtv_Unum.setFormat("0");
		// Shifts the number down by a quarter of its text size, converted back to pixels.
		rtv_Unum.setTranslationY(DensityUtil.sp2px(UPointStarActivity.this,
				UtextSize / 4));
		// 滚动数字
		rtv_Unum.playNumber(xingbinum);

		// Measuring with UNSPECIFIED specs lets the view report its natural size for the new text
		// size.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		rtv_Unum.measure(w, h);
		

		// 进页面滑动到滚动
		nsv_info = (NotTouchScrollView) this.findViewById(R.id.nsv_info);
		// setView can run again for each account entry; the flag limits this scroll to the first
		// call.
		if (isfriststart) {
			isfriststart = false;
		nsv_info.smoothScrollTo(0, 33);
		}
		iv_line = (ImageView) findViewById(R.id.iv_line);
		findViewById(R.id.iv_line).setOnClickListener(this);
		findViewById(R.id.rl_line).setOnClickListener(this);

		ll_upoint = (LinearLayout) findViewById(R.id.ll_upoint);
		FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) ll_upoint
				.getLayoutParams();
		// Places the balance block below the status bar plus 70 dp.
		frame.topMargin = ScreenUtils.getStatusHeight(this)+DensityUtil.dip2px(this, 70);;
		rl_chongzhi = (RelativeLayout) findViewById(R.id.rl_chongzhi);
		RelativeLayout.LayoutParams relative = (RelativeLayout.LayoutParams) rl_chongzhi
				.getLayoutParams();
		relative.topMargin = ScreenUtils.getStatusHeight(this);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		RelativeLayout.LayoutParams re_ll_bg = (RelativeLayout.LayoutParams) ll_bg
				.getLayoutParams();
		// Example: a 1920 px screen height gives 1920 * 8 / 10 = 1536 px.
		re_ll_bg.height = ScreenHeight * 8 / 10;

		tv_tran_detail = (TextView) findViewById(R.id.tv_tran_detail);

		// 设置比例
		tv_bili = (TextView) findViewById(R.id.tv_bili);
		tv_bili.setText("兑换比例:1元/" + exchangeRate
				+ getResources().getString(R.string.you_bi));

		// 设置价值
		tv_jiazhi = (TextView) findViewById(R.id.tv_jiazhi);
		// The balance is divided by the exchange rate and by 100, then shown with two decimals, so
		// exchangeRate must parse as a number. Example: 5000 with rate "10" gives 5000 * 0.1 / 100
		// = 5.00.
		tv_jiazhi.setText("价值:"
				+ String.format("%.2f", xingbinum * (1 / Double.parseDouble(exchangeRate)) / 100)
				+ "元");
	}

	@Override
	public void onClick(View v) {
		// The line bar and its arrow image share one toggle.
		switch (v.getId()) {
		case R.id.rl_line:
		case R.id.iv_line:
			if (nsv_info_flag)
				openMenu();
			else
				closeMenu();
			break;
		case R.id.bt_chongzhi:
			Intent intent = new  Intent(UPointStarActivity.this, UPointWebViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (nsv_info_flag)
			openMenu();
		else
			closeMenu();
	}

	/**
	 * Scrolls to the top and shows the recharge bar and detail label. Clearing the flag makes the
	 * next toggle close.
	 */
	@SuppressLint("ResourceAsColor")
	private void openMenu() {
		nsv_info.fullScroll(NotTouchScrollView.FOCUS_UP);
		rl_chongzhi.setVisibility(View.VISIBLE);
		tv_tran_detail.setVisibility(View.VISIBLE);

		rl_line.setBackgroundColor(0);
		iv_line.setImageResource(R.drawable.u_point_wide_line);
		nsv_info_flag = false;
	}

	/**
	 * Scrolls to the bottom to expose the history, hides the recharge bar and detail label, and
	 * tints the line bar. Setting the flag makes the next toggle open.
	 */
	@SuppressLint("ResourceAsColor")
	private void closeMenu() {
		nsv_info.fullScroll(NotTouchScrollView.FOCUS_DOWN);
		rl_chongzhi.setVisibility(View.GONE);
		tv_tran_detail.setVisibility(View.GONE);
		rl_line.setBackgroundColor(0xff80a8ba);
		iv_line.setImageResource(R.drawable.home_ustar_aarrow);
		nsv_info_flag = true;
	}

	/**
	 * Set from each account entry in getStart before setView and getStartHistory read them.
	 */
	protected String acountNo;
	protected String exchangeRate;
	protected String xingjifenNum;
	protected int xingbinum;

	/***
	 * 获取星级积分账户信息
	 */
	private void getStart() {
		mHint.setMessage("获取" + getResources().getString(R.string.you_bi)
				+ "，请稍后...");
		mHint.show();
		XingJiFen entity = new XingJiFen();
		entity.userId = userInfoEnity.getUserId();
		ProtocolUtil pro = new ProtocolUtil("userPointAction", entity);
		httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Both "000000" and "0000" count as success; any other code only dismisses the
				// hint.
				if ("000000".equals(respone.getCode())
						|| "0000".equals(respone.getCode())) {
					// 解析数据
					try {
						// Each array entry overwrites the account fields and runs setView and
						// getStartHistory. With several entries, the last entry's values remain
						// and one history request is sent per entry.
						JSONArray ja = new JSONArray(respone.getResult());
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							acountNo = jo.getString("acountNo");
							String acountName = jo.getString("acountName");
							exchangeRate = jo.getString("exchangeRate");
							String timeliness = jo.getString("timeliness");
							xingjifenNum = jo.getString("marketValue");
							// A null or empty marketValue gives a balance of 0; otherwise the
							// value is parsed and truncated, so "123.9" becomes 123.
							if (!jo.isNull("marketValue")
									&& xingjifenNum.length() != 0
									&& xingjifenNum != null) {
								xingbinum = (int) (Double
										.parseDouble(xingjifenNum));
							} else {
								xingbinum = 0;
							}
							// 设置布局
							setView();
							// Runs after acountNo is set above, because the history request sends
							// it.
							getStartHistory();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	/***
	 * 获取星级积分历史
	 */
	private void getStartHistory() {
		XingJiFenLiuShui Entity = new XingJiFenLiuShui();
		Entity.userId = userInfoEnity.getUserId();
		Entity.acountNo = acountNo;
		ProtocolUtil pro = new ProtocolUtil("userPointHistoryAction", Entity);
		final HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())
						|| "0000".equals(respone.getCode())) {
					try {
						JSONObject object = new JSONObject(respone.getPage());
						// totalCount from the page object is the bound that onLoadMore checks.
						totalCount = object.getInt("totalCount");

						JSONArray ja = new JSONArray(respone.getResult());
						// Clearing happens only after a successful response, so a failed refresh
						// keeps the old rows.
						if (mOrderListFlag) {
							entityList.clear();
							mOrderListFlag = false;
						}

						for (int i = 0; i < ja.length(); i++) {
							StarHistoryEntity entity = new StarHistoryEntity();
							JSONObject jo = ja.getJSONObject(i);
							// Each field is copied only if its key is present; absent keys leave
							// the entity's defaults.
							if (jo.has("transAmount")) {
								entity.setTransAmount(jo
										.getString("transAmount"));
							}
							if (jo.has("transChanlNo")) {
								entity.setTransChanlNo(jo
										.getString("transChanlNo"));
							}
							if (jo.has("transChanlNoName")) {
								entity.setTransChanlNoName(jo
										.getString("transChanlNoName"));
							}
							if (jo.has("transCode")) {
								entity.setTransCode(jo.getString("transCode"));
							}
							if (jo.has("transCodeName")) {
								entity.setTransCodeName(jo
										.getString("transCodeName"));
							}
							if (jo.has("transCount")) {
								entity.setTransCount(jo.getInt("transCount"));
							}
							if (jo.has("transDate")) {
								entity.setTransDate(jo.getString("transDate"));
							}
							if (jo.has("transStatus")) {
								entity.setTransStatus(jo
										.getString("transStatus"));
							}
							entityList.add(entity);
							if (isfriststart) {
								setView();
							}
							// Load-more is offered once the list holds at least one full page of
							// 10 rows.
							if (entityList.size() >= pageSizeIndex) {
								lv_jixin_xinxi.setPullLoadEnable(true);
							} else {
								lv_jixin_xinxi.setPullLoadEnable(false);
							}
							onLoad();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					mHint.dismiss();
					// On failure, the page index steps back so the next load-more asks for the
					// same page again.
					if (currentPageIndex > 1) {
						currentPageIndex--;
					}
				}
				mHint.dismiss();
			}
		});
		// The request carries currentPageIndex and pageSizeIndex, so callers set the page before
		// calling.
		httpNet.setData(pro.getJsonString(currentPageIndex, pageSizeIndex))
				.start();
	}

	@Override
	public void onRefresh() {
		// Reloads only when at least a full page is loaded and the index is past page 1; otherwise
		// it just stops the refresh indicator.
		if (entityList.size() >= pageSizeIndex && currentPageIndex != 1) {
			currentPageIndex = 1;
			mOrderListFlag = true;
			getStartHistory();
		} else {
			lv_jixin_xinxi.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		// Example: totalCount 25 gives ceil(25 / 10) = 3 pages. From page 3 the index becomes 4,
		// which exceeds 3, so no request is sent and the footer shows the last-item text.
		currentPageIndex++;
		if (currentPageIndex > (int) Math
				.ceil((double) totalCount / (double) pageSizeIndex)) {
			lv_jixin_xinxi.stopLoadMore();
			lv_jixin_xinxi.mFooterView.mHintView
					.setText(getString(R.string.is_last_one));
		} else {
			getStartHistory();
		}
	}

	/**
	 * Redraws the list from entityList, stops both pull indicators and stamps the refresh time as
	 * "just now".
	 */
	private void onLoad() {
		adpater.notifyDataSetChanged();
		lv_jixin_xinxi.stopRefresh();
		lv_jixin_xinxi.stopLoadMore();
		lv_jixin_xinxi.setRefreshTime("刚刚");
	}

}
