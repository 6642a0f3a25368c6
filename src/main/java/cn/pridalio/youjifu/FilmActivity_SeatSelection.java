/*
 * Shows a cinema hall's seat map and lets the user pick seats and order tickets. onCreate builds
 * the Seat[][] grid from the seat list passed in the intent, and a "getSeatStatus" broadcast
 * rebuilds it with sold seats marked. SeatTableView draws the grid with pinch zoom and drag, and
 * snap-back animations pull it back inside its bounds. Tapping a free seat selects it, up to a
 * purchase limit, which fills a bottom checkout panel that slides open or closed on worker
 * threads. The submit button creates an order, requests its payment URL and opens the pay screen.
 * The grid, the selection list, the limit, the zoom and the pan offsets are shared by all of these
 * paths.
 */
package cn.pridalio.youjifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.PlanEntity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.MovieOrderForm;
import cn.pridalio.youjifu.protocol.entity.ProductOrderPay;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.seattest.Seat;
import cn.pridalio.youjifu.view.seattest.SeatTableView;
import cn.pridalio.youjifu.view.seattest.gesturedetectors.MoveGestureDetector;
import cn.pridalio.youjifu.wechat.WechatConst;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择座位界面
 */
public class FilmActivity_SeatSelection extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	/**
	 * When this is false at onRestart, every selected seat is released; onRestart always resets it
	 * to false afterwards.
	 */
	public static boolean isClearYiXuan;
	private MyTitleView title;
	private ImageView iv, iv_pingmu;
	protected boolean ivFlag;
	public boolean ivflag;

	/**
	 * Layout params of the checkout panel rl_jiezhang; showRel and hideRel step its height in 2 px
	 * increments between 0 and relHeight.
	 */
	private ViewGroup.LayoutParams parmas;

	private LinearLayout.LayoutParams tv_parmas;
	private TextView tv_name, tv_time, tv_type, tv_num, tv_tvtype, tv_jiage,
			tv_danjia;
	private Button bt_sub;
	private LinearLayout ll_piaowei;
	private RelativeLayout rl_jiezhang;
	private Thread mThread;
	private RelativeLayout.LayoutParams seatTableParmas;
	private PlanEntity mPlanEntity;
	/**
	 * True while the checkout panel is closed; the first selection clears it when opening the
	 * panel, and hideRel's thread sets it back.
	 */
	private boolean flag = true;
	private Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	/**
	 * Current zoom of the grid; pinching may push it anywhere, but each ACTION_UP clamps it to the
	 * range mMinS to 2.0.
	 */
	private float mScaleFactor = 1.f;
	/**
	 * Horizontal and vertical pan offsets in pixels; they are copied into
	 * seatTableView.mPosX/mPosY and subtracted from touch coordinates in getClickPoint.
	 */
	private float mFocusX = 0.f;
	private float mFocusY = 100.f;
	private Paint paint;
	private MoveGestureDetector mMoveDetector;
	// 记录选中的座位合集
	private List<Seat> selectedSeats = new ArrayList<Seat>();
	// 记录最近两次动作的坐标
	int[] oldClick = new int[2];
	/**
	 * Row and column under the finger at ACTION_DOWN (oldClick) and ACTION_UP (newClick); a tap
	 * only counts when both match.
	 */
	int[] newClick = new int[2];
	// 记录是否在移动,移动时，不能点击画面
	boolean eatClick = true;
	private DecimalFormat df;
	private int textpadding;
	/**
	 * Number of seats that may still be picked: starts at 4, drops by one per selection and rises
	 * by one per release.
	 */
	private int MaxPay = 4;
	/**
	 * How far the scaled grid exceeds the screen width (minLeft) or the view height (minTop); when
	 * positive, the grid may be panned up to minus that value.
	 */
	private int minLeft, minTop;
	SeatTableView seatTableView;
	LinearLayout rowView;
	// 座位行数
	private int maxRow;
	// 座位列数
	private int maxColumn;
	// 座位图矩阵,查询座位状态，生产座位块
	private Seat[][] seatTable;
	// 座位默认宽度
	private int defWidth;
	protected ArrayList<Seat> hallList;
	/**
	 * Count of leading hallList entries that setSeatInfo places into seatTable.
	 */
	private int dCount;
	private String[] SeatStatus;
	private BroadcastReceiver receiver;
	private int screenWidth;
	/**
	 * Open height of the checkout panel, 100dp converted to pixels.
	 */
	private int relHeight;
	/**
	 * True when no panel animation thread is running; show and hide are only started when it is
	 * true, it is cleared before starting one, and the thread sets it again when done.
	 */
	private boolean relFlag = true;
	/**
	 * Smallest allowed zoom, at which all columns exactly fill the screen width, e.g. 1080 px / 12
	 * columns / 90 px per seat = 1.0.
	 */
	private float mMinS = 0.8f;
	private OvershootInterpolator mOvershootInterpolator = new OvershootInterpolator();
	private IWXAPI api;// 微信API
	/**
	 * Refreshed at the end of every onTouch; the thumbnail-hiding thread polls it.
	 */
	private long now;// 最近一次触摸的时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.film_activity_seat_seleciion);
		// initUIData must run first because getHall's setSeatInfo and setViews read mPlanEntity,
		// defWidth and screenWidth.
		initUIData();
		// SeatStatus is still null at this point, so the first grid has no seat marked sold.
		getHall();
		selectedSeats.clear();
		initReceiver();
		// Only creates the hiding thread; onTouch starts it on the first ACTION_UP.
		initThread();
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// 将应用的appId注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 保留小数点后2位
		df = new DecimalFormat("#0.00");
	}

	// 触摸停止3秒后隐藏缩略图
	private void initThread() {
		// Polls every 100 ms until more than 3000 ms have passed since the last touch, then hides
		// the thumbnail. A Thread can run only once, so onTouch builds a fresh one here whenever
		// the previous one has finished.
		mThread = new Thread() {
			@Override
			public void run() {
				while ((System.currentTimeMillis() - now) <= 3000) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Posted because the view may only be changed on the UI thread.
				iv.post(new Runnable() {
					@Override
					public void run() {
						iv.setVisibility(View.GONE);
					}
				});
			}
		};
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("getSeatStatus");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Stores the sold seat IDs and rebuilds the grid and views; it does nothing when
				// either the hall list or the ID array is empty.
				if (intent.getAction().equals("getSeatStatus")) {
					SeatStatus = intent.getStringArrayExtra("SeatStatus");
					if (hallList.size() > 0 && SeatStatus.length > 0) {
						setSeatInfo(hallList, SeatStatus);
						setViews();
					}
				}
			}
		};
		registerReceiver(receiver, filter);
	}

	private void initUIData() {
		relHeight = DensityUtil.dip2px(this, 100);
		textpadding = DensityUtil.dip2px(this, 5);
		tv_parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv_parmas.leftMargin = textpadding;
		// The screening plan supplies the hall name, show time, prices and the codes sent with the
		// order.
		mPlanEntity = (PlanEntity) getIntent().getSerializableExtra("PlanEntity");
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		// Unscaled side length of one seat cell in pixels; every grid measurement multiplies it by
		// mScaleFactor.
		defWidth = getResources().getDimensionPixelSize(R.dimen.padding_30dp);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning without isClearYiXuan set releases each selected seat (flag back to 1) and
		// gives back one unit of MaxPay per seat. It then redraws, empties the ticket strip and
		// hides the panel if no animation is running. pointx and pointy are 1-based, hence the -1.
		if (!isClearYiXuan) {
			for (int i = 0; i < selectedSeats.size(); i++) {
				Seat seat = selectedSeats.get(i);
				seatTable[seat.pointx - 1][seat.pointy - 1].flag = 1;
				MaxPay++;
			}
			selectedSeats.clear();
			setViews();
			fillPiao();
			if (relFlag) {
				relFlag = false;
				hideRel();
			}
		}
		isClearYiXuan = false;
	}

	/**
	 * Stays true until onChanged gives its first row label; that label gets the
	 * my_corners_7f000000_a background, the last row gets my_corners_7f000000, and the others a
	 * flat 0x7f000000 colour.
	 */
	boolean firstFlag;
	
	// 刷新侧面的行号栏
	@SuppressWarnings("deprecation")
	public void onChanged() {

		firstFlag = true;
		rowView.removeAllViews();
		// The top padding follows mFocusY so the labels stay level with the vertically panned
		// grid.
		rowView.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_1dp), (int) mFocusY, 0, 0);

		// One label per row. The inner loop skips empty or flag-3 cells and stops at the first
		// other seat, whose name up to "排" becomes the label, e.g. "5排3座" gives "5". If "排" is
		// absent, substring throws and the label stays empty.
		for (int i = 0; i < seatTableView.getRowSize(); i++) {
			TextView textView = new TextView(FilmActivity_SeatSelection.this);
			for (int j = 0; j < seatTableView.getColumnSize(); j++) {
				if (seatTable[i][j] == null || seatTable[i][j].flag == 3){
					// Cells skipped before any label has been given leave the view without a
					// background; after that they get the flat colour.
					if(!firstFlag)
					textView.setBackgroundColor(0x7f000000);
					continue;
				}
					
				
					if (firstFlag) {
						firstFlag = false;
						textView.setBackgroundResource(R.drawable.my_corners_7f000000_a);
					} else
						if (i == seatTableView.getRowSize() - 1) {
							textView.setBackgroundResource(R.drawable.my_corners_7f000000);
						}
						else {
							textView.setBackgroundColor(0x7f000000);
						}
					try {
						textView.setText(seatTable[i][j].seatName.substring(0,
								seatTable[i][j].seatName.indexOf("排")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			
			
			// Font size follows the zoom but is capped at 22: scale 1.5 gives 18, scale 2.0 would
			// give 24 and is capped.
			textView.setTextSize((mScaleFactor * 12) >22 ? 22:(mScaleFactor * 12));
            textView.setTextColor(Color.LTGRAY);
            textView.setGravity(Gravity.CENTER);
            
            		
            int textWa = getResources().getDimensionPixelSize(R.dimen.padding_20dp);
            int textWb = getResources().getDimensionPixelSize(R.dimen.padding_40dp);
            // Label width is 20dp times the zoom, capped at 40dp. Its height equals one scaled
            // seat so each label lines up with its row.
            if ((int)(textWa * mScaleFactor) <= textWb) {
            	textWb = (int)(textWa * mScaleFactor);
            }
			textView.setLayoutParams(new ViewGroup.LayoutParams(textWb, (int) (defWidth * mScaleFactor)));
			rowView.addView(textView);
		}
		
	}

	/**
	 * 获取影厅信息
	 */
	private void getHall() {
		dCount = getIntent().getIntExtra("dCount", 0);
		maxRow = getIntent().getIntExtra("maxRow", 0);
		hallList = (ArrayList<Seat>) getIntent().getSerializableExtra(
				"hallList");
		// The grid must exist before setViews hands it to seatTableView.
		setSeatInfo(hallList, SeatStatus);
		setViews();
	}

	/**
	 * 电影订单交易
	 */

	private void getMovieOrderForm() {
		// Orders only for a logged-in user; otherwise it opens the login screen.
		if (TApplocation.loginStatus) {
			StringBuffer sbName = new StringBuffer();
			StringBuffer sbId = new StringBuffer();
			// Joins seat names and IDs with '#' and then cuts the trailing '#', e.g. "A","B" gives
			// "A#B#" then "A#B". With no seats, lastIndexOf returns -1, substring throws, and the
			// strings stay empty.
			for (int i = 0; i < selectedSeats.size(); i++) {
				String strName = selectedSeats.get(i).seatName;
				sbName.append(strName);
				sbName.append("#");
				String strId = selectedSeats.get(i).seatId;
				sbId.append(strId);
				sbId.append("#");
			}
			String sbNameStr = sbName.toString();
			String sbIdStr = sbId.toString();
			try {
				sbNameStr = sbNameStr.substring(0,sbNameStr.lastIndexOf("#"));
				sbIdStr= sbIdStr.substring(0,sbIdStr.lastIndexOf("#"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			int num = 0;
			try {
				// Ticket count is read back from the panel text and stays 0 if it cannot be
				// parsed.
				num = Integer.parseInt(tv_num.getText().toString().trim());
			} catch (Exception e) {

			}

			mHint.setMessage(getResources().getString(R.string.xlistview_header_hint_loading));
			mHint.show();
			MovieOrderForm movieOrderForm = new MovieOrderForm();
			movieOrderForm.membNum = UserInfoManager.getInstance().getUserInfoEntity().getUserId();
			movieOrderForm.transAmount = num;
			// Prices are whole cents, so a market price of 4500 with 2 tickets gives 4500*2/100F =
			// 90.0; balancePrice below is derived the same way.
			movieOrderForm.transMoney = mPlanEntity.getMarketPrice().intValue() * num / 100F;
			movieOrderForm.movieCode = mPlanEntity.getMovieCode();
			movieOrderForm.shopCode = mPlanEntity.getShopCode();
			movieOrderForm.hallCode = mPlanEntity.getHallCode();
			movieOrderForm.planCode = mPlanEntity.getPlanCode();
			movieOrderForm.seatNameColls = sbNameStr;
			movieOrderForm.seatIdColls = sbIdStr;
			movieOrderForm.balancePrice = mPlanEntity.getBalancePrice().intValue() * num / 100F;
			movieOrderForm.phone = UserInfoManager.getInstance().getUserInfoEntity() .getPhone();
			ProtocolUtil pro = new ProtocolUtil("OrderCreatesAction", movieOrderForm);
			HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					// "000000" is the success code. The panel is closed, orderNo is read (empty if
					// absent), and the payment URL is requested for it.
					if ("000000".equals(respone.getCode())) {
						try {
							hideRel();
							JSONObject jo = new JSONObject(respone.getResult());
							String orderNo = "";
							if (jo.has("orderNo")) {
								orderNo = jo.getString("orderNo");
							}
							getOrderUrl(orderNo);
						} catch (JSONException e) {
							e.printStackTrace();
							toastInfo("数据错误");
						}
					} else {
						toastInfo(respone.getMessage());
					}
				}

			});
			mHint.setHttpNet(httpNet);
			httpNet.setData(pro.getJsonString()).start();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * 获取订单支付地址
	 * 
	 */
	private void getOrderUrl(final String orderId) {
		final ProductOrderPay productOrderPay = new ProductOrderPay();
		productOrderPay.orderId = orderId;
		productOrderPay.userId = userInfoEnity.getUserId();
		productOrderPay.versionno = getString(R.string.zhi_fu_ban_ben);
		// weixinFlag is "0" when the WeChat app is installed and "1" otherwise.
		if (api.isWXAppInstalled()) {
			productOrderPay.weixinFlag = "0";
		} else {
			productOrderPay.weixinFlag = "1";
		}
		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		ProtocolUtil pro = new ProtocolUtil("orderPayRequestAction",
				productOrderPay);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// On success, PAY_TYPE is set to 0 before the pay screen opens with the URL and
				// order id; a response without "url" throws JSONException and shows "数据错误".
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject object = new JSONObject(respone.getResult());
						String payUrl = object.getString("url");
						WechatConst.PAY_TYPE = 0;
						Intent intent = new Intent(FilmActivity_SeatSelection.this, CardVolumeMallDetailActivity_OrderPay.class);
						intent.putExtra("payUrl", payUrl);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
						toastInfo("数据错误");
					}

				} else {
					toastInfo(respone.getMessage());
				}
			}

		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();

	}

	// 设置座位信息
	private void setSeatInfo(ArrayList<Seat> list, String[] seatStatus) {
		// 分解出座位信息，取最大的行列
		ArrayList<String> mlist = null;
		if (seatStatus != null && seatStatus.length > 0) {
			// Copied into an ArrayList because Arrays.asList is fixed-size and matched IDs are
			// removed below.
			mlist = new ArrayList<String>(Arrays.asList(seatStatus));
		}

		// 座位列数
		double TempmaxColumn = list.size() / (double) maxRow;
		if (TempmaxColumn > (int) TempmaxColumn) {
			maxColumn = (int) TempmaxColumn + 1;
		} else {
			maxColumn = (int) TempmaxColumn;
		}
		for (Seat seat : list) {
			if (seat.pointy > maxColumn) {
				maxColumn = seat.pointy;
			}
		}

		// 行列初始化
		int[] dimensions = { maxRow, maxColumn };
		// Creates a Seat[maxRow][maxColumn] with every cell null; null cells are aisles or gaps
		// with no seat.
		seatTable = (Seat[][]) Array.newInstance(Seat.class, dimensions);
		Seat entity;
		for (int i = 0; i < dCount; i++) {
			entity = list.get(i);
			if (seatStatus != null && seatStatus.length > 0) {
				// A sold seat gets status 1 and its ID is dropped so later searches are shorter;
				// the break right after remove leaves the for-each before its iterator is used
				// again.
				for (String seatId : mlist) {
					if (seatId.equals(entity.seatId)) {
						entity.status = 1;
						mlist.remove(entity.seatId);
						break;
					}
				}
			}

			try {
				// A seat whose 1-based position falls outside the grid throws here and is left out
				// of the table.
				seatTable[entity.pointx - 1][entity.pointy - 1] = entity;
			} catch (Exception e) {
			}
		}
	}

	private void fillPiao() {
		// Rebuilds the ticket strip with one label per selected seat.
		ll_piaowei.removeAllViews();
		for (int i = 0; i < selectedSeats.size(); i++) {
			Seat seat = selectedSeats.get(i);
			TextView tv = new TextView(this);
			tv.setBackgroundResource(R.drawable.dibu_goupiaoquan_bg);
			tv.setTextColor(0xffa4a4a3);
			tv.setPadding(textpadding, textpadding, textpadding, textpadding);
			tv.setText(seat.seatName);
			ll_piaowei.addView(tv, tv_parmas);
		}
		// Prices are shown in yuan with two decimals, e.g. 4500 cents gives "45.00" and, for 3
		// seats, "135.00". With no seats, the old price texts are left as they were.
		if (selectedSeats.size() > 0) {
			tv_danjia.setText(df.format(mPlanEntity.getMarketPrice().intValue() / 100.0));
			tv_num.setText(String.valueOf(selectedSeats.size()));
			tv_jiage.setText(df.format((mPlanEntity.getMarketPrice().intValue() / 100.0)
					* selectedSeats.size()));
		}
	}

	/**
	 * 显示结算完整布局
	 */
	protected void showRel() {
		// The grid's bottom margin is set first so it leaves room, then a thread grows the panel 2
		// px about every millisecond. Each step posts requestLayout, and the loop stops at the
		// first height not below relHeight.
		seatTableParmas.bottomMargin = relHeight;
		seatTableView.requestLayout();
		new Thread() {
			@Override
			public void run() {
				while (parmas.height < relHeight) {
					parmas.height = parmas.height + 2;
					rl_jiezhang.post(new Runnable() {

						@Override
						public void run() {
							rl_jiezhang.requestLayout();
						}
					});

					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				relFlag = true;
			}
		}.start();
	}

	/**
	 * 隐藏结算完整布局
	 */
	protected void hideRel() {
		// Mirror of showRel: the grid regains the full height, and the panel shrinks until its
		// height is at most 0. Resetting flag lets the next selection reopen it.
		seatTableParmas.bottomMargin = 0;
		seatTableView.requestLayout();
		new Thread() {
			@Override
			public void run() {
				while (parmas.height > 0) {
					parmas.height = parmas.height - 2;
					rl_jiezhang.post(new Runnable() {

						@Override
						public void run() {
							rl_jiezhang.requestLayout();
						}
					});
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				relFlag = true;
				flag = true;
			}
		}.start();
	}

	// 初始化界面，显示<影院名称><影厅名称>及放映时间
	private void setViews() {
		// Runs from getHall and after every seat-status broadcast. Each run rebinds the views,
		// recreates the title, paint and gesture detectors, and resets pan and zoom.
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(FilmActivity_CinemaDetail.mfilmEntity.getMovieName());
		title.setTitleLeftButton(this);
		
		// On KitKat and later, the status bar spacer view is sized to the status bar height.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
		
		rl_jiezhang = (RelativeLayout) findViewById(R.id.rl_jiezhang);
		parmas = rl_jiezhang.getLayoutParams();
		ll_piaowei = (LinearLayout) findViewById(R.id.ll_piaowei);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		tv_num = (TextView) findViewById(R.id.tv_num);
		bt_sub = (Button) findViewById(R.id.bt_sub);
		iv_pingmu = (ImageView) findViewById(R.id.iv_pingmu);
		iv_pingmu.bringToFront();
		bt_sub.setOnClickListener(this);
		tv_tvtype = (TextView) findViewById(R.id.tv_tvtype);
		tv_tvtype.bringToFront();
		tv_tvtype.setText(mPlanEntity.getHallName());
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(FilmActivity_CinemaDetail.mCinemaEntity.getShopName()+ mPlanEntity.getHallName());
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(timeformat(mPlanEntity.getShowTime()));
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_type.setText(mPlanEntity.getShowVersion());
		seatTableView = (SeatTableView) findViewById(R.id.seatviewcont);
		iv = (ImageView) findViewById(R.id.iv);
		iv.bringToFront();
		seatTableParmas = (RelativeLayout.LayoutParams) seatTableView
				.getLayoutParams();

		// 侧面行信息
		rowView = (LinearLayout) findViewById(R.id.seatraw);

		paint = new Paint();
		paint.setAntiAlias(true);// 设置画笔的锯齿效果
		paint.setStrokeWidth(2);
		paint.setColor(Color.LTGRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		// 添加座位生成相关信息
		seatTableView.setSeatTable(seatTable);
		seatTableView.setRowSize(maxRow);
		seatTableView.setColumnSize(maxColumn);
		// 添加监听器
		seatTableView.setOnTouchListener(this);
		seatTableView.setLinePaint(paint);
		// Minimum zoom is recomputed from the current column count, e.g. 1080 / 12 / 90 = 1.0.
		mMinS = (float)screenWidth / maxColumn / defWidth;  
		seatTableView.setDefWidth(defWidth);
		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		minLeft = (int) (defWidth * mScaleFactor * maxColumn) - screenWidth;
		// Centres the grid horizontally using integer halves: a 1200 px grid on a 1080 px screen
		// gives minLeft 120 and mFocusX -60, and a 900 px grid gives minLeft -180 and mFocusX 90.
		mFocusX = minLeft > 0 ? -Math.abs(minLeft) / 2 : Math.abs(minLeft) / 2;
		minTop = (int) (defWidth * mScaleFactor * maxRow)- seatTableView.getMeasuredHeight();
		// getMeasuredHeight is 0 before the first layout pass, so minTop then equals the full grid
		// height; mFocusY is kept between -minTop and 0.
		mFocusY = minTop > 0 ? Math.max(-minTop, Math.min(mFocusY, 0.f)) : 0.f;
		seatTableView.mScaleFactor = mScaleFactor;
		seatTableView.mPosX = mFocusX;
		seatTableView.mPosY = mFocusY;
		seatTableView.invalidate();
		onChanged();
		// 手势初始化
		mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
		mMoveDetector = new MoveGestureDetector(this, new MoveListener());

	}

	// 录入数据格式化
	private String timeformat(String time) {
		// Reads the first 12 characters as year(4), month(2), day(2), hour(2) and minute(2); a
		// shorter string makes substring throw and is returned unchanged.
		String str = time;
		try {
			str = time.substring(0, 4) + "年" + time.substring(4, 6) + "月"
					+ time.substring(6, 8) + "日" + "  "
					+ time.substring(8, 10) + ":" + time.substring(10, 12);
		} catch (Exception e) {

		}
		return str;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// Remembers the seat under the finger and re-enables taps for this gesture.
		case MotionEvent.ACTION_DOWN:
			oldClick = getClickPoint(event);
			eatClick = false;
			break;
		case MotionEvent.ACTION_UP:
			// Starts a fresh hiding thread only when the previous one has finished.
			if (!mThread.isAlive()) {
				initThread();
				mThread.start();
			}
			// Both animations are computed from the unclamped zoom before it is clamped on the
			// next line.
			backAnimation();
			scaleAnimation();
			mScaleFactor = Math.max(mMinS, Math.min(mScaleFactor, 2.0f));
			newClick = getClickPoint(event);
			int i = newClick[0];
			int j = newClick[1];
			// A tap counts only if no gesture or animation ate it and the finger lifted over the
			// same seat it went down on.
			if (!eatClick && i != -1 && j != -1 && i == oldClick[0]
					&& j == oldClick[1]) {
				// 点击有效
				// 如果座位状态正常，且没有被选择，处理后改状态为被选择
				if (seatTable[i][j].status == 0
						&& seatTable[i][j].flag == 1) {
					MaxPay--;
					if (MaxPay < 0) {
						MaxPay = 0;
						toastInfo(getResources().getString(R.string.film_max_buy));
						break;
					}
					seatTable[i][j].flag = 4;
					selectedSeats.add(seatTable[i][j]);
					fillPiao();
					// The first selection opens the panel, but only when it is closed and no panel
					// animation is running.
					if (selectedSeats.size() > 0 && flag) {
						flag = false;
						if (relFlag) {
							relFlag = false;
							showRel();
						}
					}
				} else {
					// 如果座位是已选状态，处理后状态变空
					if (seatTable[i][j].flag == 4) {
						MaxPay++;
						seatTable[i][j].flag = 1;
						selectedSeats.remove(seatTable[i][j]);
						fillPiao();
						if (selectedSeats.size() <= 0) {
							if (relFlag) {
								relFlag = false;
								hideRel();
							}
						}
					}
				}

			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			// A second finger turns the gesture into a pinch, so no tap is taken.
			eatClick = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:

			eatClick = true;
			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_CANCEL:

			eatClick = true;
			break;
		}
		try {
			// The listeners update mScaleFactor and mFocusX/Y here; if a detector throws, the
			// event is consumed with no redraw.
			mScaleDetector.onTouchEvent(event);
			mMoveDetector.onTouchEvent(event);
		} catch (Exception e2) {
			return true;
		}

		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		// Pushes zoom and pan into the view, then redraws the grid and rebuilds the row labels.
		seatTableView.mScaleFactor = mScaleFactor;
		seatTableView.mPosX = mFocusX;
		seatTableView.mPosY = mFocusY;

		seatTableView.invalidate();
		onChanged();
		// Posted so the thumbnail is taken after the view has handled the invalidate.
		seatTableView.post(new Runnable() {

			@Override
			public void run() {
				iv.setImageBitmap(seatTableView.getBitMapThumView());
			}
		});
		// Refreshing the time makes the hiding thread wait another 3 s, and the thumbnail shows
		// meanwhile.
		now = System.currentTimeMillis();
		iv.setVisibility(View.VISIBLE);
		return true;
	}

	// 仅处理缩放动画
	private void scaleAnimation() {
		// Runs only when the zoom is out of range; it starts at the ratio to the limit and
		// overshoots to 1. For example, scale 0.6 with mMinS 0.8 starts at 0.75 while mScaleFactor
		// is clamped to 0.8.
		if (mScaleFactor < mMinS) {
			ScaleAnimation sa = new ScaleAnimation(mScaleFactor / mMinS, 1.0f,
					mScaleFactor / mMinS, 1.0f);
			sa.setDuration(300);
			sa.setInterpolator(mOvershootInterpolator);
			seatTableView.startAnimation(sa);
		} else if (mScaleFactor > 2.0f) {
			ScaleAnimation sa = new ScaleAnimation(mScaleFactor / 2.0f, 1.0f,
					mScaleFactor / 2.0f, 1.0f);
			sa.setDuration(300);
			sa.setInterpolator(mOvershootInterpolator);
			seatTableView.startAnimation(sa);
		}
	}

	// 拖动超过边界时的回弹处理
	private void backAnimation() {
		// mFocusX is clamped to the range -minLeft to one seat width when the grid is wider than
		// the screen, else 0 to one seat width. For example, 14 columns of 90 px on a 1080 px
		// screen give minLeft 180, so mFocusX stays between -180 and 90.
		minLeft = (int) (defWidth * mScaleFactor * maxColumn) - screenWidth;// LEFT边界=真实长度减去屏幕宽度
		mFocusX = minLeft > 0 ? Math.max(-minLeft,
				Math.min(mFocusX, defWidth * mScaleFactor)) : Math.max(0,
				Math.min(mFocusX, defWidth * mScaleFactor)); // 限制在最大、最小的坐标之间
		minTop = (int) (defWidth * mScaleFactor * maxRow)
				- seatTableView.getMeasuredHeight();
		mFocusY = minTop > 0 ? Math.max(-minTop, Math.min(mFocusY, 0.f)) : 0.f;
		// seatTableView.mPosX/mPosY still hold the previous event's unclamped offsets, so each
		// animation starts at the old spot and slides to the new clamped one.
		TranslateAnimation ta = null;
		if (isNeedAnimation() == true) {
			// 若长度不超过屏幕宽度
			if (minLeft <= 0) {
				if (seatTableView.mPosX - (defWidth * mScaleFactor) > 0) {
					ta = new TranslateAnimation(seatTableView.mPosX
							- (defWidth * mScaleFactor), 0,
							seatTableView.mPosY, 0);
				} else if (seatTableView.mPosX + (defWidth * mScaleFactor) < 0) {
					ta = new TranslateAnimation(seatTableView.mPosX
							+ (defWidth * mScaleFactor), 0,
							seatTableView.mPosY, 0);
				}
			} else {
				// 若长度大于屏幕宽度，宽度范围为（0——-minLeft）
				if (seatTableView.mPosX - (defWidth * mScaleFactor) > 0) {
					if (minTop <= 0) {
						ta = new TranslateAnimation(seatTableView.mPosX
								- (defWidth * mScaleFactor), 0,
								seatTableView.mPosY, 0);
					} else if (seatTableView.mPosY >= 0) {
						ta = new TranslateAnimation(seatTableView.mPosX
								- (defWidth * mScaleFactor), 0,
								seatTableView.mPosY, 0);
					} else if (seatTableView.mPosY < 0
							&& seatTableView.getMeasuredHeight()
									- seatTableView.mPosY < defWidth
									* mScaleFactor * maxRow) {
						ta = new TranslateAnimation(seatTableView.mPosX
								- (defWidth * mScaleFactor), 0, 0, 0);
					} else {
						ta = new TranslateAnimation(seatTableView.mPosX
								- (defWidth * mScaleFactor), 0,
								seatTableView.mPosY + minTop, 0);
					}
				} else if (seatTableView.mPosX + (defWidth * mScaleFactor) < 0) {
					if (minTop <= 0) {
						ta = new TranslateAnimation(
								seatTableView.mPosX + minLeft, 0,
								seatTableView.mPosY, 0);
					} else if (seatTableView.mPosY >= 0) {
						ta = new TranslateAnimation(
								seatTableView.mPosX + minLeft, 0,
								seatTableView.mPosY, 0);
					} else if (seatTableView.mPosY < 0
							&& seatTableView.getMeasuredHeight()
									- seatTableView.mPosY < defWidth
									* mScaleFactor * maxRow) {
						ta = new TranslateAnimation(
								seatTableView.mPosX + minLeft, 0, 0, 0);
					} else {
						ta = new TranslateAnimation(
								seatTableView.mPosX + minLeft, 0,
								seatTableView.mPosY + minTop, 0);
					}
				}
			}
		} else {
			// With no horizontal overshoot, only vertical snap-back is animated: when the grid
			// fits vertically, when it is pulled below 0, or when it is pushed past -minTop.
			if (minTop <= 0) {
				ta = new TranslateAnimation(0, 0, seatTableView.mPosY, 0);
			} else if (seatTableView.mPosY > 0) {
				ta = new TranslateAnimation(0, 0, seatTableView.mPosY, 0);
			} else if (seatTableView.mPosY < -Math.abs(minTop)) {
				ta = new TranslateAnimation(0, 0, seatTableView.mPosY + minTop,
						0);
			}
		}
		if (ta != null) {
			ta.setDuration(500);
			ta.setInterpolator(mOvershootInterpolator);
			// The 500 ms overshoot slide blocks taps while it runs.
			ta.setAnimationListener(new mAnimationListener());
			seatTableView.startAnimation(ta);
		}
	}

	// 是否需要回弹
	private boolean isNeedAnimation() {
		// True when the grid is dragged right by more than one seat width, or left past -|minLeft|
		// by more than one seat width. For example, with 90 px seats and minLeft 180, it is true
		// when mPosX > 90 or mPosX < -270.
		if ((seatTableView.mPosX - (defWidth * mScaleFactor)) > 0
				|| (seatTableView.mPosX + (defWidth * mScaleFactor)) < -Math
						.abs(minLeft)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param event
	 * @return 点击点的位置
	 */
	public int[] getClickPoint(MotionEvent event) {
		// Moves the touch into grid space by removing the pan, then scans every cell. Each cell
		// covers an open interval, so points exactly on a boundary match none.
		float currentXPosition = event.getX() - mFocusX;
		float currentYPosition = event.getY() - mFocusY;
		float area = seatTableView.getSeatWidth();
		for (int i = 0; i < seatTableView.getRowSize(); i++) {
			for (int j = 0; j < seatTableView.getColumnSize(); j++) {
				if (j * area < currentXPosition
						&& currentXPosition < j * area + area
						&& i * area < currentYPosition
						&& currentYPosition < i * area + area
						&& seatTable[i][j] != null
						&& seatTable[i][j].status == 0
						&& (seatTable[i][j].flag == 1 || seatTable[i][j].flag == 4)) {
					// Returns the hit only for an existing seat with status 0 and flag 1 or 4;
					// everything else gives noSeat.
					return new int[] { i, j };

				}
			}
		}
		return noSeat;
	}

	// 没座位的数据
	int[] noSeat = { -1, -1 };

	/**
	 * 拖动手势监听，记录座位图的偏移
	 */
	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF d = detector.getFocusDelta();
			// Any move of more than 1 px on either axis turns the gesture into a drag and cancels
			// the pending tap.
			eatClick = eatClick || Math.abs(d.x) > 1 || Math.abs(d.y) > 1;
			
			// Offsets are allowed to go out of bounds during the drag; backAnimation clamps them
			// on ACTION_UP.
			mFocusX += d.x;
			mFocusY += d.y;
			return true;
		}
	}

	/**
	 * 
	 * The listener for listening to a scale gesture.
	 * 
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Multiplies by each event's scale change; clamping waits until ACTION_UP.
			mScaleFactor *= detector.getScaleFactor();
			return true;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sub:
			// Submitting sends the order with the seats currently in selectedSeats.
			getMovieOrderForm();
			break;
		default:
			break;
		}
	}

	// 动画期间屏蔽点击
	class mAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			// Animations block taps while they run, and taps are enabled again when they end.
			eatClick = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			eatClick = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(receiver);
	}

}
