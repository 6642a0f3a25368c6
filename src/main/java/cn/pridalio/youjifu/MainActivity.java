/*
 * Runs the app's home screen: a swipeable pager of the user's bound cars with parking time and
 * fee, a row of category banners above a grid of further categories, three product sections, and a
 * side drawer of account actions. Data arrives in two ways. This class sends HttpNet requests
 * itself for cars, points, user info, parking cost, orders and pay URLs. Broadcasts caught by one
 * receiver make the screen redraw from shared static lists such as pheList, cteList and mCarList.
 * Paying runs getCarInfo, then CreateParkingOrder, then getOrderUrl, then opens the pay page. Most
 * account actions need both UserInfoManager login and TApplocation.loginStatus, and otherwise send
 * the user to the login screen.
 */
package cn.pridalio.youjifu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.adapter.GMGridAdapter;
import cn.pridalio.youjifu.adapter.ViewPagerAdapter;
import cn.pridalio.youjifu.adapter.ZhongHeGridAdapter;
import cn.pridalio.youjifu.entity.CLILD_TREE;
import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.entity.ColumnTreeEntity;
import cn.pridalio.youjifu.entity.ProductHomeEntity;
import cn.pridalio.youjifu.entity.ProductHomeItemEntity;
import cn.pridalio.youjifu.exception.ParseUserDataException;
import cn.pridalio.youjifu.log.Log;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.VersionParamEntity;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.GetCar;
import cn.pridalio.youjifu.protocol.entity.ParkingCostQuy;
import cn.pridalio.youjifu.protocol.entity.ParkingOrder;
import cn.pridalio.youjifu.protocol.entity.ProductOrderPay;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.UserInfoDown;
import cn.pridalio.youjifu.protocol.entity.XingJiFen;
import cn.pridalio.youjifu.service.BindUserDeviceIdService;
import cn.pridalio.youjifu.service.PushDetailService;
import cn.pridalio.youjifu.service.StartUpService;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.EncodingHandler;
import cn.pridalio.youjifu.util.MatcherUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.util.VersionUtil;
import cn.pridalio.youjifu.view.CircleImageView;
import cn.pridalio.youjifu.view.ElasticScrollView;
import cn.pridalio.youjifu.view.zxing.CaptureActivity;
import cn.pridalio.youjifu.wechat.WechatConst;
import cn.pridalio.youjifu.wxapi.WXEntryActivity;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click, page-change and pull-refresh listener, so one onClick switch,
 * onPageSelected and callbackdo serve every view wired in setListeners.
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class MainActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, ElasticScrollView.OnESVCallBack {
	/**
	 * 当前活动页viewpager的当前item中车牌对应的view
	 */
	private View currentCarView;
	// One inflated page per bound car, tagged with its raw car number; handed to viewPagerAdapter
	// and kept index-aligned with daoHangviewList and pager positions.
	private ArrayList<View> viewList = new ArrayList<View>();
	// Indicator dots, one per entry of viewList, rebuilt by initDaoHangDian whenever the pages are
	// rebuilt.
	private ArrayList<ImageView> daoHangviewList = new ArrayList<ImageView>();
	private ViewPagerAdapter viewPagerAdapter;
	private TextView tv_binding_car_num;
	private TextView tv_user_name;
	private TextView tv_phone_number;
	private TextView tv_xing_number;
	private RelativeLayout mRlXingBiExchange;
	private RelativeLayout mRlOrderVolume;
	private RelativeLayout rl_my_card_issuing;
	private RelativeLayout mRlCardVolume;
	private RelativeLayout mRlfenxiang;

	private LinearLayout rl_main_view;
	private RelativeLayout rl_cheliang;
	// Request codes passed to startActivityForResult and matched in onActivityResult; USER_LOGIN,
	// ADD_CAR, UPDATA_USER, MESSAGE_READ and CHOOSE_CITY must keep distinct values, and also
	// differ from 1002 used by the SMS share.
	public static final int USER_LOGIN = 1;
	public static final int ADD_CAR = 2;

	public static final int UPDATA_USER = 3;
	private PopupWindow sharePopupWindow;
	private View mRlfankui;
	private ImageView iv_sex;
	private ImageView iv_red_point;
	private CircleImageView btn_user_image;
	private CircleImageView iv_user_image;
	private ImageView iv_message;
	public static final int MESSAGE_READ = 4;
	private static final int CHOOSE_CITY = 5;
	private int StatusHeight;
	private View view_line;
	private BroadcastReceiver receiver;
	public int ads_index;
	// The dot currently drawn highlighted; onPageSelected resets it to the plain drawable before
	// highlighting the new one.
	private ImageView LastTimeView;
	// Point balance text shared through a static field: getStar writes it, while setupView and the
	// getStar_Success broadcast display it with the you_bi suffix.
	public static String xingbinum;
	private LinearLayout ll_daohangdian;
	private RelativeLayout rl_car_info;
	private ViewPager vp_car;
	private View loginAddCarview;
	private View Loadingview;
	// Bound cars shared statically; downBindCar clears and refills it after a successful load, and
	// initviewList, onRestart and the downBindCar_* broadcasts redraw from it.
	public static ArrayList<CarInfoEntity> mCarList = new ArrayList<CarInfoEntity>();

	private TextView iv_bindorlogin;
	private RelativeLayout rl_p;
	private DrawerLayout mRlSlidingMenu;
	private LinearLayout ll_sliding_menu;
	// Set when system dialogs close; onRestart consumes it once to reload the car list, then
	// clears it.
	private boolean isDownBindCar;
	// While no car page exists, true makes setWhichCarView show the loading view rather than the
	// login or add-car prompt; this class clears it on load failure and when the user is found
	// logged out.
	public static boolean mCarListsStatus = false;
	private AnimationDrawable LoadingAnimation;
	private ImageView iv_loading;
	private ShareAction mShareAction;
	private UMShareAPI mShareAPI;
	protected String xingjifenNum;
	private GridView dy_grid;
	private GMGridAdapter dyAdapter;
	/** 电影 */
	private ArrayList<ProductHomeItemEntity> dy_list = new ArrayList<ProductHomeItemEntity>();
	private GridView kf_grid;
	private GMGridAdapter kfAdapter;
	/** 咖啡 */
	private ArrayList<ProductHomeItemEntity> kf_list = new ArrayList<ProductHomeItemEntity>();
	private GridView tcq_grid;
	private GMGridAdapter tcqAdapter;
	/** 停车券 */
	private ArrayList<ProductHomeItemEntity> tcq_list = new ArrayList<ProductHomeItemEntity>();
	private TextView tv_dy_more;
	private TextView tv_kf_more;
	private TextView tv_tcq_more;
	private TextView tv_product1;
	private TextView tv_product2;
	private TextView tv_product3;
	private View ll_dianying;
	private View ll_kafei;
	private View ll_tingchequan;
	// Shared static data for the screen: pheList entries 0, 1 and 2 feed the dy, kf and tcq
	// sections, while cteList entries 0 to 2 feed the banners and entries from 3 on feed the
	// middle grid.
	public static ArrayList<ProductHomeEntity> pheList = new ArrayList<ProductHomeEntity>();
	public static ArrayList<ColumnTreeEntity> cteList = new ArrayList<ColumnTreeEntity>();
	// Holds cteList from index 3 onward; this same list instance is given to zhAdapter, so it is
	// refilled in place and never reassigned.
	private ArrayList<ColumnTreeEntity> column_tree_list = new ArrayList<ColumnTreeEntity>();
	private GridView zh_grid;
	private ZhongHeGridAdapter zhAdapter;
	private LinearLayout.LayoutParams zh_parmas;
	private LinearLayout.LayoutParams tcq_parmas;
	private LinearLayout.LayoutParams kf_parmas;
	private LinearLayout.LayoutParams dy_parmas;
	// Height in pixels of one middle-grid row: the screen width less dip2px(15), divided by 4.
	protected int item_height;
	private IWXAPI api;
	private ImageView iv_lanmu1;
	private ImageView iv_lanmu2;
	private ImageView iv_lanmu3;
	// Share QR image, created on the first appShare call and reused after that.
	private Bitmap qrCodeBitmap;
	private ElasticScrollView esView;
	public IWeiboShareAPI mWeiboShareAPI;
	public Oauth2AccessToken mAccessToken;
	// Set by getCarInfo whenever a payment path is taken, so it holds the last parking query that
	// led to payment.
	public static CarInfoEntity carInfoEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Order matters here. setupView finds every view and runs getMallData, which assigns the
		// three "more" links; setListeners then dereferences those fields, so swapping the two
		// calls would hit null fields.
		setupView();
		setListeners();
		// Registered only after the views exist, because the handlers write to them; it is
		// unregistered in onDestroy.
		initReceiver();
		appUpdate();
		// mShareAPI must exist before onActivityResult forwards results to it and before the weibo
		// share button can be used.
		mShareAPI = UMShareAPI.get(this);
		api = WXAPIFactory.createWXAPI(MainActivity.this,
				"YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Builds mShareAction, which the weibo button and umAuthListener both pass to doShare.
		startShare();
	}

	// Rebuilds viewList from the given cars and then shows either the pager or a placeholder. With
	// an empty list, viewList stays cleared, the dots and car count are left as they were, and
	// only setWhichCarView runs, showing the loading view or the login prompt. Finally the pager
	// is reset to its first page.
	private void initviewList(final ArrayList<CarInfoEntity> mCarList) {
		viewList.clear();
		if (mCarList.size() > 0) {
			for (int i = 0; i < mCarList.size(); i++) {
				final CarInfoEntity entity = mCarList.get(i);
				View view = getLayoutInflater().inflate(
						R.layout.user_car_info_layout, null);
				Button bt_chepaihao = (Button) view
						.findViewById(R.id.bt_chepaihao);
				TextView tv_address = (TextView) view
						.findViewById(R.id.tv_address);
				TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
				TextView tv_bepay = (TextView) view.findViewById(R.id.tv_bepay);
				Button bt_lijijiaofei = (Button) view
						.findViewById(R.id.bt_lijijiaofei);
				ImageView myCar = (ImageView) view.findViewById(R.id.myCar);
				// Inserts a hyphen after the first two characters, so "AB12345" displays as
				// "AB-12345"; the car number must be at least two characters long. The view tag
				// keeps the raw number.
				bt_chepaihao.setText(entity.getCarNo().substring(0, 2) + "-"
						+ entity.getCarNo().substring(2));
				tv_address
						.setText(entity.getParkName().isEmpty() ? getString(R.string.car_default_info)
								: entity.getParkName());
				// timeCount is a count of seconds, rendered by mTimeformat.
				tv_time.setText(mTimeformat(entity.getTimeCount()));
				DecimalFormat df = new DecimalFormat("0.00");
				// The amount is in cents and shown with two decimals: "1234" becomes 12.34 and
				// displays as "12.34元", while an empty amount shows "0.00元".
				tv_bepay.setText(df
						.format(Double
								.parseDouble(entity.getAmount().isEmpty() ? "0"
										: entity.getAmount()) / 100)
						+ "元");

				// Tapping the car image opens the add-car screen; a RESULT_OK under ADD_CAR
				// reloads the list in onActivityResult.
				myCar.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						startActivityForResult(new Intent(MainActivity.this,
								AddUserCarActivity.class), ADD_CAR);
					}
				});
				bt_lijijiaofei.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Queries the page in currentCarView, which is set to page 0 below and
						// then moved by onPageSelected, rather than the page this button was
						// inflated into.
						getCarInfo(currentCarView);
					}
				});
				view.setTag(entity.getCarNo());
				viewList.add(view);
			}
			if (viewList.size() > 0) {
				// The first page becomes current because the pager is forced back to item 0
				// further down.
				currentCarView = viewList.get(0);
			}
			initDaoHangDian();
			tv_binding_car_num.setText(mCarList.size() + "");
		}
		setWhichCarView();

		// The two page moves run in order: setCurrentItem(0) happens at once, and the posted
		// runnable runs afterwards. So after a car is added with three cars in the list, the pager
		// ends on item 2; otherwise it ends on item 0.
		if (viewPagerAdapter != null) {
			viewPagerAdapter.notifyDataSetChanged();// 添加车之后显示最后一个车牌
			if (isAddCarOK) {
				isAddCarOK = false;
				vp_car.post(new Runnable() {
					public void run() {
						vp_car.setCurrentItem(viewList.size() - 1, false);
					}
				});
			}
			vp_car.setCurrentItem(0, false);
		}
	}

	// When true at the moment initviewList runs with an adapter present, the pager jumps to the
	// last car; the flag is cleared as soon as it is used.
	static boolean isAddCarOK = false;

	// Asks the server for the live parking cost of the car on the given page, then picks a path.
	// Nothing owed gives a toast, an unpaid amount creates an order, and a partly paid stay opens
	// ParkingFeeActivity. The view's tag must be a non-null String.
	private void getCarInfo(final View view) {
		mHint.setMessage(getString(R.string.xlistview_header_hint_loading));
		mHint.show();
		// 获取缴费

		String carNum = ((String) view.getTag()).replaceAll("-", "");
		ParkingCostQuy pcq = new ParkingCostQuy();
		pcq.mediaNo = carNum;
		ProtocolUtil pro = new ProtocolUtil("QuyParkingCostAction", pcq);
		new HttpNet(new HttpNet.ListenerBack() {
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Only the code "000000" takes the parse path; any other code, or a body that
				// fails to parse, ends with the do_not_pay_money toast.
				if ("000000".equals(respone.getCode())) {
					// 成功
					try {
						CarInfoEntity carEntity = new CarInfoEntity();
						// Every key is optional; a missing key leaves that field of the entity as
						// it was constructed.
						JSONObject jo = new JSONObject(respone.getResult());
						if (jo.has("acountNo"))
							carEntity.setAcountNo(jo.getString("acountNo"));
						if (jo.has("mediaNo"))
							carEntity.setMediaNo(jo.getString("mediaNo"));
						if (jo.has("inputTime"))
							carEntity.setInputTime(jo.getString("inputTime"));
						if (jo.has("currentTime"))
							carEntity.setCurrentTime(jo
									.getString("currentTime"));
						if (jo.has("timeCount"))
							carEntity.setTimeCount(jo.getString("timeCount"));
						if (jo.has("amount"))
							carEntity.setAmount(jo.getString("amount"));
						if (jo.has("discAmount"))
							carEntity.setDiscAmount(jo
									.getString("discAmount"));
						if (jo.has("paidAmount"))
							carEntity.setPaidAmount(jo
									.getString("paidAmount"));
						if (jo.has("settType"))
							carEntity.setSettType(jo.getString("settType"));
						if (jo.has("parkName"))
							carEntity.setParkName(jo.getString("parkName"));
						if (jo.has("parkNo"))
							carEntity.setParkNo(jo.getString("parkNo"));
						if (jo.has("phone"))
							carEntity.setPhone(jo.getString("phone"));
						if (jo.has("result"))
							carEntity.setResult(jo.getString("result"));
						if (jo.has("status"))
							carEntity.setStatus(jo.getString("status"));
						if (jo.has("id"))
							carEntity.setId(jo.getString("id"));
						if (jo.has("carNo"))
							carEntity.setCarNo(jo.getString("carNo"));
						if (jo.has("userId"))
							carEntity.setUserId(jo.getString("userId"));
						if (jo.has("createDate"))
							carEntity.setCreateDate(jo
									.getString("createDate"));

						if (jo.has("outTimeout"))
							carEntity.setOutTimeout(jo.getString("outTimeout"));

						if (jo.has("payTimeout"))
							carEntity.setPayTimeout(jo.getString("payTimeout"));

						if (jo.has("totalAmount"))
							carEntity.setTotalAmount(jo
									.getString("totalAmount"));

						if (jo.has("alreadyPayAmount"))
							carEntity.setAlreadyPayAmount(jo
									.getString("alreadyPayAmount"));

						if (jo.has("alreadyPayTime"))
							carEntity.setAlreadyPayTime(jo
									.getString("alreadyPayTime"));

						// Nothing has been paid yet. If nothing is owed, only a toast appears.
						// Otherwise an order is created, and the entity is kept in the static
						// carInfoEntity for the success screen. Partly paid stays go to
						// ParkingFeeActivity instead, keeping it too.
						if (carEntity.getAlreadyPayAmount().isEmpty()
								|| carEntity.getAlreadyPayAmount()
										.equals("0")) {
							
							// For example, alreadyPayAmount "" and amount "500" go to
							// CreateParkingOrder, while alreadyPayAmount "" and amount "0" only
							// show the toast.
							if (carEntity.getAmount().isEmpty()
									|| carEntity.getAmount().equals("0")) {
								toastInfo(getString(R.string.do_not_pay_money));
							} else {
								CreateParkingOrder(carEntity);
								carInfoEntity = carEntity;
							}
						} else {
							Intent intent = new Intent(MainActivity.this,
									ParkingFeeActivity.class);
							intent.putExtra("carEntity", carEntity);
							carInfoEntity = carEntity;
							startActivity(intent);
						}

					} catch (JSONException e) {
						toastInfo(getString(R.string.do_not_pay_money));
					}
				} else {
					toastInfo(getString(R.string.do_not_pay_money));
				}
			};
		}).setData(pro.getJsonString()).start();
	}

	// Turns a count of seconds into a readable duration in days, hours and minutes, showing
	// seconds only below one minute. A value that does not parse as an int yields the
	// car_default_info text when empty, and the raw string otherwise.
	private String mTimeformat(String timeCount) {
		String temp = "";
		try {

			int count = Integer.parseInt(timeCount);
			if (count < 60) {
				temp = count + "秒";
			} else if (count >= 60 && count < 3600) {
				// 150 seconds gives 150 / 60 = 2, shown as "2分"; the leftover seconds are dropped.
				temp = count / 60 + "分";
			} else if (count >= 3600 && count < 86400) {
				// 3725 seconds gives 3725 / 3600 = 1 hour and 125 / 60 = 2 minutes, shown as
				// "1小时2分".
				temp = count / 3600 + "小时" + count % 3600 / 60 + "分";
			} else if (count >= 86400) {
				// 90061 seconds gives 1 day; 90061 % 86400 = 3661 gives 1 hour, and 90061 % 3600 =
				// 61 gives 1 minute, so it shows "1天1小时1分".
				temp = count / 86400 + "天" + count % 86400 / 3600 + "小时"
						+ count % 3600 / 60 + "分";
			}

		} catch (Exception e) {
			if (timeCount.isEmpty())
				temp = getString(R.string.car_default_info);
			else
				temp = timeCount;
		}

		return temp;
	}

	// Creates a parking order from the result of the cost query; on success it passes the returned
	// orderNo to getOrderUrl. A non-success code only dismisses the hint, and a body without
	// orderNo does nothing further.
	public void CreateParkingOrder(CarInfoEntity entity) {
		ParkingOrder po = new ParkingOrder();
		po.enterTime = entity.getInputTime();
		// paidAmount is in cents and sent as a float string, so "1500" becomes "15.0" and an empty
		// value becomes "0.0".
		po.transMoney = String.valueOf(Float.parseFloat(entity.getPaidAmount()
				.isEmpty() ? "0" : entity.getPaidAmount()) / 100);
		po.shopCode = entity.getParkNo();
		po.vehicleCode = entity.getAcountNo();
		po.carNo = entity.getMediaNo();
		po.currentTime = entity.getCurrentTime();
		po.stopTime = entity.getTimeCount();
		po.membNum = userInfoEnity.getUserId();

		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		ProtocolUtil pro = new ProtocolUtil("OrderCreatesAction", po);
		new HttpNet(new HttpNet.ListenerBack() {
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject jo = new JSONObject(respone.getResult());
						if (jo.has("orderNo")) {
							getOrderUrl(jo.getString("orderNo"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		}).setData(pro.getJsonString()).start();
	}

	// Requests a payment URL for the order and opens the pay page with the URL, the order id and
	// this screen's name. A non-success code shows the server's message.
	private void getOrderUrl(String orderId) {
		final String orderId1 = orderId;
		ProductOrderPay productOrderPay = new ProductOrderPay();
		productOrderPay.orderId = orderId;
		productOrderPay.userId = userInfoEnity.getUserId();
		productOrderPay.versionno = getString(R.string.zhi_fu_ban_ben);

		// The flag tells the server whether WeChat is installed: "0" when it is, "1" when it is
		// not.
		if (api.isWXAppInstalled()) {
			// 已安装微信
			productOrderPay.weixinFlag = "0";
		} else {
			productOrderPay.weixinFlag = "1";
		}

		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		final ProtocolUtil pro = new ProtocolUtil("orderPayRequestAction",
				productOrderPay);
		final HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject jo = new JSONObject(respone.getResult());
						String payUrl = jo.getString("url");
						// PAY_TYPE is set before the pay screen starts, so code that later reads
						// WechatConst sees this value for the flow.
						WechatConst.PAY_TYPE = 2;
						Intent intent = new Intent(MainActivity.this,
								CardVolumeMallDetailActivity_OrderPay.class);
						intent.putExtra("payUrl", payUrl);
						intent.putExtra("orderId", orderId1);
						intent.putExtra("className", "MainActivity");
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					toastInfo(respone.getMessage());
				}
			}
		});
		// The request is handed to the hint dialog before it starts, so the dialog is linked to
		// this call while it runs.
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	@SuppressLint("InlinedApi")
	private void initDaoHangDian() {
		// 添加导航点
		if (ll_daohangdian != null) {
			ll_daohangdian.removeAllViews();
		}
		daoHangviewList.clear();
		for (int i = 0; i < viewList.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.gunye);
			android.widget.LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			parmas.leftMargin = DensityUtil.dip2px(this, 5);
			parmas.rightMargin = DensityUtil.dip2px(this, 5);
			ll_daohangdian.addView(iv, parmas);
			daoHangviewList.add(iv);
		}
		if (daoHangviewList.size() > 0) {
			LastTimeView = daoHangviewList.get(0);
			LastTimeView.setImageResource(R.drawable.gunye_click);
		}
	}

	// Registers one receiver for every action string the screen reacts to; each branch redraws
	// part of the screen or starts a reload.
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("logined");
		filter.addAction("UpdataMainActivityUI");
		filter.addAction("getui_clientid");
		filter.addAction("bind_device_succse");
		filter.addAction("uploadimgsueecss");
		filter.addAction("updataAds");
		filter.addAction("getStar_Success");
		filter.addAction("getStar_Failure");
		filter.addAction("downBindCar_Success");
		filter.addAction("downBindCar_Failure");
		filter.addAction("downType_Success");
		filter.addAction("downType_Failure");
		filter.addAction("autoLogin_Success");
		filter.addAction("autoLogin_Failure");
		filter.addAction("getColumnTree_Success");
		filter.addAction("getColumnTree_Failure");
		filter.addAction("new_message");
		filter.addAction("getNewMsgConut");
		filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		filter.addAction("SHUAXIN");
		filter.addAction("ForgetGesturePassWord");
		filter.addAction("acq_fav_Authority");
		filter.addAction("GMGridAdapter");
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
		registerReceiver(receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("bind_device_succse")) {
					startService(new Intent(MainActivity.this,
							BindUserDeviceIdService.class));
				} else if (intent.getAction().equals("getNewMsgConut")) {
					String MsgConut = intent.getStringExtra("MsgConut");
					// MsgConut is expected to be a decimal integer string; any positive count
					// shows the red dot.
					int count = Integer.parseInt(MsgConut);
					if (count > 0) {
						iv_red_point.setVisibility(View.VISIBLE);
					} else {
						iv_red_point.setVisibility(View.INVISIBLE);
					}
				} else if (intent.getAction().equals("uploadimgsueecss")) {
					String path = intent.getStringExtra("path");
					Uri uri = Uri.parse(path);
					btn_user_image.setImageURI(null); // the same file each time: an equal URI is skipped
					btn_user_image.setImageURI(uri);
					iv_user_image.setImageURI(null);
					iv_user_image.setImageURI(uri);
				} else if (intent.getAction().equals("getStar_Success")) {
					// 积分
					tv_xing_number.setText(xingbinum + " "+ getResources().getString(R.string.you_bi));
				} else if (intent.getAction().equals("getStar_Failure")) {
				} else if (intent.getAction().equals("downBindCar_Success")) {
					// 下拉绑定的车
					tv_binding_car_num.setText(mCarList.size() + "");
					// Redraws the pages from the shared mCarList that the sender has refilled.
					initviewList(mCarList);
				} else if (intent.getAction().equals("downBindCar_Failure")) {
					tv_binding_car_num.setText("0");
					// On failure the count shows 0, but the pages are still rebuilt from whatever
					// mCarList holds.
					initviewList(mCarList);
				} else if (intent.getAction().equals("downType_Success") 
						|| intent.getAction().equals("GMGridAdapter")) {
					// 下拉分类栏目
					getDefaultList(pheList);
					upDateAllGridView();
					if (mHint != null) {
						mHint.dismiss();
					}
				} else if (intent.getAction().equals("downType_Failure")) {
				} else if (intent.getAction().equals("autoLogin_Success")) {
					// 自动登录成功
					updataUserInfoUI();
					// The drawer can be opened only after automatic login succeeds; on failure it
					// is locked closed.
					mRlSlidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				} else if (intent.getAction().equals("autoLogin_Failure")) {
					mRlSlidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				} else if (intent.getAction().equals("getColumnTree_Success")) {
					if (mHint != null) {
						mHint.dismiss();
					}
					// Banners are redrawn first, then the grid list is refilled from cteList; the
					// grid is resized only when entries past index 3 exist.
					UpDataLanMu();
					UpDataAdapterLanMu();
					if (column_tree_list.size() > 0) {
						view_line.setVisibility(View.VISIBLE);
						zhAdapter.notifyDataSetChanged();

						// On a 1080 px wide screen where dip2px(context, 15) gives 45, item_height
						// is 1035 / 4 = 258.
						item_height = (ScreenUtils.getScreenWidth(context) - DensityUtil
								.dip2px(context, 15)) / 4;
						int count;
						// Two columns per row, rounded up: 5 entries make 3 rows, so the grid is 3
						// * 258 = 774 px tall.
						if (column_tree_list.size() % 2 == 0) {
							count = column_tree_list.size() / 2;
						} else {
							count = column_tree_list.size() / 2 + 1;
						}
						int all_height = item_height * count;
						zh_parmas.height = all_height;
						zh_grid.requestLayout();
					}
				} else if (intent.getAction().equals("getColumnTree_Failure")) {
				} else if (intent.getAction().equals("new_message")) {
					// 消息
					iv_message.setImageResource(R.drawable.xitongxiaoxi_you);
				} else if (intent.getAction().equals("ForgetGesturePassWord")) {
					// 忘记手势密码
					iv_user_image.setImageResource(R.drawable.user_info_image_background);
					btn_user_image.setImageResource(R.drawable.user_info_image_background);
					// After a forgotten gesture password the avatars reset and the pages are
					// cleared, so setWhichCarView shows the loading view or the login prompt.
					viewList.clear();
					setWhichCarView();
				} else if (intent.getAction().equals("UpdataMainActivityUI")) {
					// Same refresh as a fresh login: user info, cars and points, then
					// PushDetailService started with the BindUserDeviceIdService action.
					updateUiInfo();
					downBindCar();
					getStar();
					Intent servcie = new Intent(MainActivity.this,
							PushDetailService.class);
					servcie.setAction("BindUserDeviceIdService");
					startService(servcie);
				} else if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
					// Only marks the car list for reloading; the reload itself happens in
					// onRestart.
					isDownBindCar = true;
				} else if (intent.getAction().equals("SHUAXIN")) {
					downBindCar();
				} else if(intent.getAction().equals("acq_fav_Authority")){
					// The issuing row shows when acqAuthority is non-null and either acqAuthority
					// or favAuthority equals "Y".
					if (userInfoEnity.getAcqAuthority() != null 
							&& (userInfoEnity.getAcqAuthority().equals("Y") 
									|| userInfoEnity.getFavAuthority().equals("Y"))) {
						rl_my_card_issuing.setVisibility(View.VISIBLE);
					} else{
						rl_my_card_issuing.setVisibility(View.GONE);
					}
				}
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	/** 设备的高 */
	private int ScreenHeight;
	private int ScreenWidth;

	@SuppressLint({ "InlinedApi", "InflateParams" })
	private void setupView() {
		ScreenHeight = ScreenUtils.getScreenHeight(this);// 获取屏幕高度
		ScreenWidth = ScreenUtils.getScreenWidth(this);// 获取屏幕宽度
		StatusHeight = ScreenUtils.getStatusHeight(this);// 获取状态栏高度
		ll_dianying = findViewById(R.id.ll_dianying);
		ll_kafei = findViewById(R.id.ll_kafei);
		ll_tingchequan = findViewById(R.id.ll_tingchequan);

		tv_product1 = (TextView) findViewById(R.id.tv_product1);
		tv_product2 = (TextView) findViewById(R.id.tv_product2);
		tv_product3 = (TextView) findViewById(R.id.tv_product3);
		// Fills dy_list, kf_list and tcq_list before getMallData builds the adapters over them; it
		// writes to tv_product1 to tv_product3 and the ll_* containers, so those are found just
		// above.
		if (pheList.size() > 0) {
			getDefaultList(pheList);
		}

		// 沉浸模式下顶部状态栏距离顶部高度调整
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			findViewById(R.id.view_status).getLayoutParams().height = StatusHeight;

		// 顶部区域高度为屏幕高度的1/4减去状态栏高度
		findViewById(R.id.rl_city).getLayoutParams().height = (int) (ScreenHeight * 0.25)
				- StatusHeight;
		// 停车信息高度
		findViewById(R.id.ll_tingchexinxi).getLayoutParams().height = (int) (ScreenHeight * 0.31);
		// 中盒区域高度
		findViewById(R.id.ll_zhonghe).getLayoutParams().height = (int) ((ScreenWidth * 0.5) * 0.91) - DensityUtil.dip2px(this, 5);

		esView = (ElasticScrollView) findViewById(R.id.esView);
		mRlSlidingMenu = (DrawerLayout) findViewById(R.id.id_menu);
		ll_sliding_menu = (LinearLayout) findViewById(R.id.ll_sliding_menu);
		mRlXingBiExchange = (RelativeLayout) findViewById(R.id.rl_xing_bi);
		mRlOrderVolume = (RelativeLayout) findViewById(R.id.rl_order);
		rl_my_card_issuing = (RelativeLayout) findViewById(R.id.rl_my_card_issuing);
		// Only shows the issuing row here; it stays in its layout state otherwise, and the later
		// authority checks can hide it.
		if (userInfoEnity.getAcqAuthority() != null 
				&& (userInfoEnity.getAcqAuthority().equals("Y") 
						|| userInfoEnity.getFavAuthority().equals("Y"))) {
			rl_my_card_issuing.setVisibility(View.VISIBLE);
		}
		mRlfankui = (RelativeLayout) findViewById(R.id.rl_yijianfankui);
		mRlCardVolume = (RelativeLayout) findViewById(R.id.rl_card_volume);
		mRlfenxiang = (RelativeLayout) findViewById(R.id.rl_fenxianghaoyou);

		rl_main_view = (LinearLayout) findViewById(R.id.rl_main_view);

		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		tv_xing_number = (TextView) findViewById(R.id.tv_xing_number);
		// Shows whatever balance text xingbinum holds now; getStar refreshes it later.
		tv_xing_number.setText(xingbinum + " "+ getResources().getString(R.string.you_bi));
		rl_cheliang = (RelativeLayout) findViewById(R.id.rl_cheliang);
		tv_binding_car_num = (TextView) findViewById(R.id.tv_binding_car_num);
		tv_binding_car_num.setText(mCarList.size() + "");
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		iv_red_point = (ImageView) findViewById(R.id.iv_red_point);
		btn_user_image = (CircleImageView) findViewById(R.id.btn_user_image);
		iv_user_image = (CircleImageView) findViewById(R.id.iv_user_image);
		iv_message = (ImageView) findViewById(R.id.iv_message);

		// A true isRead preference switches the message icon to the xitongxiaoxi_you drawable at
		// start.
		boolean isRead = getSharedPreferences("isRead", MODE_PRIVATE)
				.getBoolean("isRead", false);
		if (isRead) {
			iv_message.setImageResource(R.drawable.xitongxiaoxi_you);
		}

		view_line = findViewById(R.id.view_line);
		// 商品列表
		getMallData();
		ll_daohangdian = (LinearLayout) findViewById(R.id.ll_daohangdian);

		rl_car_info = (RelativeLayout) findViewById(R.id.rl_car_info);
		vp_car = (ViewPager) findViewById(R.id.vp_car);
		loginAddCarview = findViewById(R.id.view_nologin);
		Loadingview = findViewById(R.id.view_loading);
		iv_bindorlogin = (TextView) findViewById(R.id.iv_bindorlogin);
		rl_p = (RelativeLayout) findViewById(R.id.rl_p);

		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		// The loading image's drawable must be an AnimationDrawable; it is started once and keeps
		// running while the loading view is shown.
		LoadingAnimation = (AnimationDrawable) iv_loading.getDrawable();
		LoadingAnimation.start();
		// The adapter is created over viewList before initviewList runs, so the refill and notify
		// path in initviewList applies from the first build.
		viewPagerAdapter = new ViewPagerAdapter(viewList);
		vp_car.setAdapter(viewPagerAdapter);
		initviewList(mCarList);

		// Opening this screen after a forgotten gesture password reloads the cars at once.
		if (getIntent().getBooleanExtra("isForgetGesturePassWord", false)) {
			downBindCar();
		}

		// 栏目
		iv_lanmu1 = (ImageView) findViewById(R.id.iv_lanmu1);
		iv_lanmu2 = (ImageView) findViewById(R.id.iv_lanmu2);
		iv_lanmu3 = (ImageView) findViewById(R.id.iv_lanmu3);
		// Fills the banners if cteList was loaded before this screen was created.
		UpDataLanMu();

		updataUserInfoUI();
	}

	// Routes every clickable view to this.onClick, page changes to onPageSelected and
	// pull-to-refresh to callbackdo. It must run after setupView, since it reads fields set there.
	private void setListeners() {
		findViewById(R.id.iv_saoyisao).setOnClickListener(this);
		findViewById(R.id.iv_kaquan).setOnClickListener(this);
		findViewById(R.id.iv_youjixing).setOnClickListener(this);
		findViewById(R.id.rl_tingchejilu).setOnClickListener(this);
		findViewById(R.id.rl_cheliangtianjia).setOnClickListener(this);
		findViewById(R.id.rl_chekucaxun).setOnClickListener(this);
		findViewById(R.id.rl_shuaxin).setOnClickListener(this);
		iv_lanmu3.setOnClickListener(this);
		iv_lanmu1.setOnClickListener(this);
		iv_lanmu2.setOnClickListener(this);
		vp_car.setOnPageChangeListener(this);
		rl_p.setOnClickListener(this);
		iv_bindorlogin.setOnClickListener(this);

		findViewById(R.id.rl_more).setOnClickListener(this);
		findViewById(R.id.rl_safesetting).setOnClickListener(this);

		iv_message.setOnClickListener(this);
		rl_cheliang.setOnClickListener(this);
		findViewById(R.id.ll_city_choose).setOnClickListener(this);
		findViewById(R.id.rl_fuli).setOnClickListener(this);
		findViewById(R.id.rl_online_seat_piao).setOnClickListener(this);

		iv_user_image.setOnClickListener(this);
		btn_user_image.setOnClickListener(this);

		mRlfenxiang.setOnClickListener(this);
		mRlfenxiang.setClickable(true);

		rl_main_view.setOnClickListener(this);
		mRlCardVolume.setOnClickListener(this);
		mRlCardVolume.setClickable(true);
		mRlfankui.setOnClickListener(this);
		mRlfankui.setClickable(true);
		mRlOrderVolume.setOnClickListener(this);
		mRlOrderVolume.setClickable(true);
		rl_my_card_issuing.setOnClickListener(this);
		rl_my_card_issuing.setClickable(true);
		mRlXingBiExchange.setOnClickListener(this);
		mRlXingBiExchange.setClickable(true);
		ll_sliding_menu.setOnClickListener(this);
		
		tv_dy_more.setOnClickListener(this);
		tv_kf_more.setOnClickListener(this);
		tv_tcq_more.setOnClickListener(this);
		
		esView.setOnESVCallBackListener(this);
	}

	// Hides the pager, the prompt, the loading view and the car info, then shows exactly one
	// state. With no car pages, whether logged in or not, it shows the loading view when
	// mCarListsStatus is true and the login or add prompt otherwise. A logged-in user with at
	// least one page gets the car info and the pager.
	private void setWhichCarView() {
		vp_car.setVisibility(View.GONE);
		loginAddCarview.setVisibility(View.GONE);
		Loadingview.setVisibility(View.GONE);
		rl_car_info.setVisibility(View.GONE);
		if (!TApplocation.loginStatus) {
			if (mCarListsStatus) {
				Loadingview.setVisibility(View.VISIBLE);
			} else {
				loginAddCarview.setVisibility(View.VISIBLE);
			}
		} else {
			if (viewList.size() == 0 && TApplocation.loginStatus) {
				if (mCarListsStatus) {
					Loadingview.setVisibility(View.VISIBLE);
				} else {
					loginAddCarview.setVisibility(View.VISIBLE);
				}
			} else {
				rl_car_info.setVisibility(View.VISIBLE);
				vp_car.setVisibility(View.VISIBLE);
			}
		}
	}

	// Loads banner images from the first entries of cteList; nothing loads with fewer than two
	// entries, and the third banner loads only when a third entry exists.
	private void UpDataLanMu() {
		if (cteList.size() >= 2) {
			ImageLoader.getInstance().displayImage(
					cteList.get(0).getLOGO(), iv_lanmu1);
			ImageLoader.getInstance().displayImage(
					cteList.get(1).getLOGO(), iv_lanmu2);
			if (cteList.size() > 2) {
				ImageLoader.getInstance().displayImage(
						cteList.get(2).getLOGO(), iv_lanmu3);
			}
		}
	}
	
	// Copies cteList from index 3 onward into column_tree_list, so 7 entries give a 4-item grid
	// and 3 or fewer leave it empty.
	private void UpDataAdapterLanMu() {
		column_tree_list.clear();
		if (cteList.size() > 3) {
			for (int i = 3; i < cteList.size(); i++) {
				column_tree_list.add(cteList.get(i));
			}
		}
	}
	
	// Binds the three product grids and the middle grid to their adapters and keeps each grid's
	// LayoutParams so that later code can set heights directly. The middle grid height is set here
	// from the current column count.
	private void getMallData(){
		dy_grid = (GridView) findViewById(R.id.dy_grid);
		// Section titles come from pheList entries 0, 1 and 2, falling back to "商品" while that
		// entry is missing.
		dyAdapter = new GMGridAdapter(this, dy_list, pheList.size() > 0 ? pheList.get(0).getName() : "商品");
		dy_grid.setAdapter(dyAdapter);
		dy_parmas = (LinearLayout.LayoutParams) dy_grid.getLayoutParams();
		
		kf_grid = (GridView) findViewById(R.id.kf_grid);
		kfAdapter = new GMGridAdapter(this, kf_list, pheList.size() > 1 ? pheList.get(1).getName() : "商品");
		kf_grid.setAdapter(kfAdapter);
		kf_parmas = (LinearLayout.LayoutParams) kf_grid.getLayoutParams();
			
		tcq_grid = (GridView) findViewById(R.id.tcq_grid);
		tcqAdapter = new GMGridAdapter(this, tcq_list, pheList.size() > 2 ? pheList.get(2).getName() : "商品");
		tcq_grid.setAdapter(tcqAdapter);
		tcq_parmas = (LinearLayout.LayoutParams) tcq_grid.getLayoutParams();
		
		tv_dy_more = (TextView) findViewById(R.id.tv_dy_more);
		tv_kf_more = (TextView) findViewById(R.id.tv_kf_more);
		tv_tcq_more = (TextView) findViewById(R.id.tv_tcq_more);
		
		UpDataAdapterLanMu();
		// The divider is hidden while the middle grid is empty; the getColumnTree_Success
		// broadcast shows it again.
		if(column_tree_list.size() <= 0)
			view_line.setVisibility(View.GONE);
		// 中盒
		zh_grid = (GridView) findViewById(R.id.zh_grid);
		zhAdapter = new ZhongHeGridAdapter(this, column_tree_list);
		zh_grid.setAdapter(zhAdapter);
		zh_grid.setOnItemClickListener(new ZhongHeGridItemClickListener());
		
		zh_parmas = (LinearLayout.LayoutParams) zh_grid.getLayoutParams();
		int count ;
		// Rows are the column count divided by 2, rounded up: 4 entries give 2 rows and 3 entries
		// give 2 rows.
		if(column_tree_list.size() % 2 == 0){
			count = column_tree_list.size() / 2;
		}else{
			count = column_tree_list.size() / 2 + 1;
		}
		
		item_height = (ScreenUtils.getScreenWidth(this) - DensityUtil
				.dip2px(this, 15)) / 4;
		int all_height = item_height * count;
		zh_parmas.height = all_height;
	}
	
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_image:
			// The avatar opens the login screen if either login flag is false, and opens the side
			// drawer only when both are true.
			if (!UserInfoManager.getInstance().isLogin() || !TApplocation.loginStatus) {
				startActivityForResult(new Intent(this, LoginActivity.class),
						USER_LOGIN);
			} else {
				mRlSlidingMenu.openDrawer(Gravity.LEFT);
			}
			break;
		case R.id.ll_city_choose:
			// Uses its own request code, so the result from the city screen does not run the
			// login branch in onActivityResult.
			startActivityForResult(new Intent(this, ChooseCityActivity.class),
					CHOOSE_CITY);
			break;
		case R.id.iv_saoyisao:
			startActivity(new Intent(this, CaptureActivity.class));
			break;
		case R.id.iv_kaquan:
		case R.id.rl_card_volume:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivity(new Intent(MainActivity.this, MyCardVolume.class));
			} else {
				MyToast();
			}
			break;
		case R.id.iv_youjixing:
		case R.id.rl_xing_bi:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivity(new Intent(MainActivity.this, WXEntryActivity.class));
			} else {
				MyToast();
			}
			break;
		case R.id.rl_tingchejilu:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				Intent intent = new Intent(this, AddUserCarActivity_JiLu.class);
				// Needs a selected car page, since currentCarView must be non-null; it passes that
				// car's tag with any hyphens removed.
				intent.putExtra("CarNo", currentCarView.getTag().toString()
						.replaceAll("-", ""));
				startActivity(intent);
			} else {
				MyToast();
			}
			break;
		case R.id.rl_cheliangtianjia:
		case R.id.rl_cheliang:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivityForResult(new Intent(this, AddUserCarActivity.class), ADD_CAR);
			} else {
				MyToast();
			}
			break;
		case R.id.rl_chekucaxun:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivity(new Intent(MainActivity.this, GarageSearchActivity.class));
			} else {
				MyToast();
			}
			break;
		case R.id.rl_shuaxin:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				downBindCar();
			} else {
				MyToast();
			}
			break;
			case R.id.iv_lanmu1:
				// The first two banners need at least two column entries and the third needs
				// three, the same thresholds UpDataLanMu uses to draw them.
				if (cteList.size() >= 2) {
					LanMuJump(cteList.get(0));
				}
				break;
			case R.id.iv_lanmu2:
				if (cteList.size() >= 2) {
					LanMuJump(cteList.get(1));
				}
				break;
			case R.id.iv_lanmu3:
				if (cteList.size() >= 3) {
					LanMuJump(cteList.get(2));
				}
				break;
			case R.id.tv_dy_more:
				Intent intent = new Intent(this, ProductHomeItemActivity.class);
				// The type values 0, 1 and 2 match the pheList indexes that getDefaultList uses
				// for these sections.
				intent.putExtra("type", 0);
				startActivity(intent);
				break;
			case R.id.tv_kf_more:
				Intent intent1 = new Intent(this, ProductHomeItemActivity.class);
				intent1.putExtra("type", 1);
				startActivity(intent1);
				break;
			case R.id.tv_tcq_more:
				Intent intent2 = new Intent(this, ProductHomeItemActivity.class);
				intent2.putExtra("type", 2);
				startActivity(intent2);
				break;
		case R.id.iv_bindorlogin:
			// Logged in, the prompt opens the add-car screen; logged out, it opens login directly
			// without the toast.
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivityForResult(new Intent(this, AddUserCarActivity.class), ADD_CAR);
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class),
						USER_LOGIN);
			}
			break;
		case R.id.rl_p:
			Intent intent3 = new Intent(MainActivity.this,
					GarageSearchActivity.class);
			startActivity(intent3);
			break;
		case R.id.rl_order:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivity(new Intent(MainActivity.this, MyOrderActivity.class));
			} else {
				MyToast();
			}
			break;
		case R.id.btn_user_image:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivityForResult(new Intent(this, UserInfoActivity.class),
						UPDATA_USER);
			} else {
				MyToast();
			}
			break;
		case R.id.ll_user:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivityForResult(new Intent(this, UserInfoActivity.class),
						UPDATA_USER);
			} else {
				MyToast();
			}
			break;
		case R.id.iv_message:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivityForResult(new Intent(this, MessageCenter.class),
						MESSAGE_READ);
			} else {
				MyToast();
			}
			break;
		case R.id.rl_online_seat_piao:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivity(new Intent(this, OnlineTicketActivity.class)
						.putExtra("userId", userInfoEnity.getUserId()));
			} else {
				MyToast();
			}
			break;
		case R.id.rl_my_card_issuing:
			// 我的发卡
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivity(new Intent(this, MyCardIssuingActivity.class));
			} else {
				MyToast();
			}
			break;
		case R.id.rl_fuli:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivity(new Intent(this, TongXunLu_WoDeFuLi.class).putExtra(
						"userId", userInfoEnity.getUserId()));
			} else {
				MyToast();
			}
			break;
		case R.id.rl_yijianfankui:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivity(new Intent(this, FeedbackAciivity.class));
			} else {
				MyToast();
			}
			break;
		case R.id.rl_fenxianghaoyou:
			// The share popup is built on first use and then reused for every later tap.
			if (sharePopupWindow == null) {
				appShare();
			}
			sharePopupWindow.showAtLocation(ll_sliding_menu, Gravity.BOTTOM, 0,
					0);
			break;
		case R.id.rl_more:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivity(new Intent(this, MoreActivity.class));
			} else {
				MyToast();
			}
			break;
		case R.id.rl_safesetting:
			if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
				startActivity(new Intent(this, SafeSettingActivity.class));
			} else {
				MyToast();
			}
			break;
		default:
			break;
		}
	}

	// Opens a category's target from its first child's ANDROID_DESC map, using the CLIENT_URL and
	// CLIENT_TYPE values. The child list must be non-empty and CLIENT_TYPE must be non-null. Types
	// other than "Native" and "H5" do nothing.
	private void LanMuJump(ColumnTreeEntity entity) {
		String url = (String) ((CLILD_TREE) entity.getCLILD_TREE_LIST().get(0)).getANDROID_DESC().get("CLIENT_URL");
		String type = (String) ((CLILD_TREE) entity.getCLILD_TREE_LIST().get(0)).getANDROID_DESC().get("CLIENT_TYPE");
		if (type.equals("Native")) {
			// For "Native", a URL of "1" shows the jin_qing_qi_dai toast instead of opening a
			// screen.
			if (url.equals("1")) {
				toastInfo(getResources().getString(R.string.jin_qing_qi_dai));
			} else {
				String tempUrl;
				String tempArg;
				try {
					// A URL such as "pkg.SomeActivity##{"prodCode":"P1"}" splits into a class name
					// and a JSON argument, and starts that class with prodCode "P1"; without "##"
					// the whole URL is the class name.
					if (url.contains("##")) {
						tempUrl = url.split("##")[0];
						tempArg = url.split("##")[1];
						JSONObject jo = new JSONObject(tempArg);
						String prodCode = null;
						if (jo.has("prodCode"))
							prodCode = jo.getString("prodCode");
						Intent intent;
						intent = new Intent(MainActivity.this,
								Class.forName(tempUrl));
						intent.putExtra("prodCode", prodCode);
						startActivity(intent);
					} else {
						Intent intent2;
						intent2 = new Intent(MainActivity.this,
								Class.forName(url));
						startActivity(intent2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (type.equals("H5")) {
			// H5 targets open in LanMuXiangQingActivity with the URL and Type 3.
			Intent intent = new Intent(MainActivity.this, LanMuXiangQingActivity.class);
			intent.putExtra("Url", url);
			intent.putExtra("Type", 3);
			startActivity(intent);
		}
	}

	// Shows the login-first toast and opens login under USER_LOGIN, so a successful login comes
	// back through the USER_LOGIN branch.
	private void MyToast() {
		Toast.makeText(MainActivity.this,
				getString(R.string.plz_login_first),
				Toast.LENGTH_SHORT).show();
		startActivityForResult(new Intent(MainActivity.this,
				LoginActivity.class), USER_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
		    // 登录成功
			case USER_LOGIN:
				// After login the user is saved and the status set first, because the calls that
				// follow each check TApplocation.loginStatus before doing anything.
				userInfoMan.saveUserInfo(userInfoEnity);
				TApplocation.loginStatus = true;
				downBindCar();
				updataUserInfoUI();
				getStar();
				Intent servcie = new Intent(this, PushDetailService.class);
				servcie.setAction("BindUserDeviceIdService");
				startService(servcie);
				break;
			case ADD_CAR:
				if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
					downBindCar();
				}
				break;
			case UPDATA_USER:
				// If the user logged out inside UserInfoActivity, the screen returns to the
				// logged-out state: default avatars, no car pages and the login prompt.
				if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
					updateUiInfo();
				} else {
					iv_user_image.setImageResource(R.drawable.user_info_image_background);
					btn_user_image.setImageResource(R.drawable.user_info_image_background);
					viewList.clear();
					mCarListsStatus = false;
					setWhichCarView();
				}
				break;
			case MESSAGE_READ:
				if (data != null) {
					// A missing READ_OK extra counts as read, which shows the xitongxiaoxi_wu
					// icon.
					boolean isRead = data.getBooleanExtra("READ_OK", true);
					if (isRead) {
						iv_message.setImageResource(R.drawable.xitongxiaoxi_wu);
					} else {
						iv_message.setImageResource(R.drawable.xitongxiaoxi_you);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	// Fills the drawer header from userInfoEnity, but only when both login flags are set. A field
	// holding null or the literal text "null" falls back to default strings, and a missing head
	// URL leaves the avatars unchanged.
	private void updataUserInfoUI() {
		if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
			tv_user_name.setText((userInfoEnity.getNickName() != null && !userInfoEnity
					.getNickName().equals("null")) ? userInfoEnity.getNickName()
					: getString(R.string.u_star_man));
			
			tv_phone_number.setText(userInfoEnity.getPhone() != null
					&& !userInfoEnity.getPhone().equals("null") 
						? " " + phoneFormat(userInfoEnity.getPhone())
						: " " + getString(R.string.telephone_number_2));


			// 头像显示
			if (userInfoEnity.getHeadUrl() != null
					&& !userInfoEnity.getHeadUrl().equals("null")) {
				ImageLoader.getInstance().displayImage(
						userInfoEnity.getHeadUrl(), btn_user_image);
				ImageLoader.getInstance().displayImage(
						userInfoEnity.getHeadUrl(), iv_user_image);
			}

			// 性别显示
			switch (userInfoEnity.getSex()) {
			case 0:
				iv_sex.setImageResource(R.drawable.user_info_man);
				break;
			case 1:
				iv_sex.setImageResource(R.drawable.user_info_man);
				break;
			case 2:
				iv_sex.setImageResource(R.drawable.user_info_woman);
				break;
			default:
				break;
			}
		}
	}
	
	// Masks the middle digits of a number that MatcherUtil.isMobileNO accepts, so "13812345678"
	// becomes "138****5678"; any other value is returned unchanged.
	private String phoneFormat(String temp){
		if (MatcherUtil.isMobileNO(temp)) {
			temp = (temp.substring(0, 3) + "****" + temp.substring(7, 11));
		}
		return temp;
	}

	// Unlike most checks here, this one tests only userInfoMan.isLogin, not
	// TApplocation.loginStatus.
	private void updateUiInfo() {
		if (userInfoMan.isLogin()) {
			downUserInfo();
		}
	}

	// Fetches the profile, saves it through userInfoMan, then redraws the header and sets the
	// issuing row's visibility. A parse failure or non-success code shows a toast and leaves the
	// screen unchanged.
	private void downUserInfo() {
		UserInfoDown params = new UserInfoDown();
		params.userId = userInfoEnity.getUserId();

		ProtocolUtil pro = new ProtocolUtil("getUserAction", params);

		new HttpNet(new HttpNet.ListenerBack() {
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
					Log.i("获取用户信息成功");
					try {
						userInfoMan.parseToSave(respone.getResult());
						updataUserInfoUI();
						if (userInfoEnity.getAcqAuthority() != null 
								&& (userInfoEnity.getAcqAuthority().equals("Y") 
								|| userInfoEnity.getFavAuthority().equals("Y"))) {
							rl_my_card_issuing.setVisibility(View.VISIBLE);
						} else {
							rl_my_card_issuing.setVisibility(View.GONE);
						}
					} catch (ParseUserDataException e) {
						toastInfo(getString(R.string.get_user_data_default));
						Log.exception(e);
					}
				} else {
					toastInfo(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();
	}

	// Reloads the bound cars when both login flags are set and does nothing otherwise. The loading
	// view is shown first, and initviewList or setWhichCarView replaces it when the reply arrives.
	private void downBindCar() {
		if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
			vp_car.setVisibility(View.GONE);
			loginAddCarview.setVisibility(View.GONE);
			Loadingview.setVisibility(View.VISIBLE);
			rl_car_info.setVisibility(View.GONE);

			GetCar getcar = new GetCar();
			getcar.userId = userInfoEnity.getUserId();
			ProtocolUtil pro = new ProtocolUtil("getUserCarAction", getcar);

			new HttpNet(new HttpNet.ListenerBack() {
				public void onRespone(ResultEnity respone) {
					boolean equals = "000000".equals(respone
							.getCode());

					try {
						if (equals) {
							// The shared list is cleared only after a success code, so a failed
							// request keeps the previous cars in mCarList.
							mCarList.clear();
							JSONArray ja = new JSONArray(respone.getResult());
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								CarInfoEntity carEntity = new CarInfoEntity();
								// Only this subset of fields is read per car; cost and timeout
								// fields come from getCarInfo.
								if (jo.has("acountNo"))
									carEntity.setAcountNo(jo
											.getString("acountNo"));
								if (jo.has("mediaNo"))
									carEntity
											.setMediaNo(jo.getString("mediaNo"));
								if (jo.has("inputTime"))
									carEntity.setInputTime(jo
											.getString("inputTime"));
								if (jo.has("currentTime"))
									carEntity.setCurrentTime(jo
											.getString("currentTime"));
								if (jo.has("timeCount"))
									carEntity.setTimeCount(jo
											.getString("timeCount"));
								if (jo.has("amount"))
									carEntity.setAmount(jo.getString("amount"));
								if (jo.has("discAmount"))
									carEntity.setDiscAmount(jo
											.getString("discAmount"));
								if (jo.has("paidAmount"))
									carEntity.setPaidAmount(jo
											.getString("paidAmount"));
								if (jo.has("settType"))
									carEntity.setSettType(jo
											.getString("settType"));
								if (jo.has("parkName"))
									carEntity.setParkName(jo
											.getString("parkName"));
								if (jo.has("parkNo"))
									carEntity.setParkNo(jo.getString("parkNo"));
								if (jo.has("phone"))
									carEntity.setPhone(jo.getString("phone"));
								if (jo.has("result"))
									carEntity
											.setResult(jo.getString("result"));
								if (jo.has("status"))
									carEntity.setStatus(jo.getString("status"));
								if (jo.has("id"))
									carEntity.setId(jo.getString("id"));
								if (jo.has("carNo"))
									carEntity.setCarNo(jo.getString("carNo"));
								if (jo.has("userId"))
									carEntity.setUserId(jo.getString("userId"));
								if (jo.has("createDate"))
									carEntity.setCreateDate(jo
											.getString("createDate"));
								mCarList.add(carEntity);
							}
							initviewList(mCarList);
						} else {
							// 下拉失败
							mCarListsStatus = false;
							setWhichCarView();
						}
					} catch (JSONException e) {
						mCarListsStatus = false;
						setWhichCarView();
					}

				};
			}).setData(pro.getJsonString()).start();
		}
	}

	// Fetches the user's point accounts and shows the marketValue of the last element in the
	// returned array; the other fields are read but not kept.
	private void getStar() {
		if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
			final XingJiFen xingJiFen = new XingJiFen();
			xingJiFen.userId = userInfoEnity.getUserId();
			ProtocolUtil pro = new ProtocolUtil("userPointAction", xingJiFen);
			HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
				public void onRespone(ResultEnity respone) {
					if ("000000".equals(respone.getCode())) {
						try {

							JSONArray ja = new JSONArray(respone.getResult());

							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								if (jo.has("acountNo"))
									jo.getString("acountNo");
								if (jo.has("acountName"))
									jo.getString("acountName");
								if (jo.has("exchangeRate"))
									jo.getString("exchangeRate");
								if (jo.has("timeliness"))
									jo.getString("timeliness");
								
								if (jo.has("marketValue"))
									xingjifenNum = jo.getString("marketValue");
								// 图标星币个数显示
								
								if(jo.isNull("marketValue") || xingjifenNum.length() == 0 || xingjifenNum == null ||
										xingjifenNum.equals("0"))
									xingbinum  ="0.00";
								else
									xingbinum = xingjifenNum;
								
								tv_xing_number.setText(xingbinum + " "+ getResources().getString(R.string.you_bi));

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// A non-success code only dismisses the hint dialog; the displayed balance
						// is kept.
						mHint.dismiss();
					}
				};
			});
			httpNet.setData(pro.getJsonString()).start();
		}
	}

	/** 是否退出 */
	private static Boolean isExit = false;

	// Returns false for every key without calling super, so the back key only drives exitBy2Click
	// here.
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	// A second back press within two seconds opens the exit dialog. For example, presses at 0 s
	// and 1.5 s show the dialog, but a second press at 2.5 s only starts a new window.
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			tExit = new Timer();
			// The reset runs on the Timer's own thread after 2000 ms.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒内未再次按下返回键则取消退出状态

		} else {
			exitLogin();
		}
	}

	// Asks before exiting: the positive button, labelled with the cancle string, only closes the
	// dialog, while the negative tuichu button ends the process.
	private void exitLogin() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.string_message));
		alert.setMessage(getString(R.string.is_or_not_cancle));
		alert.setPositiveButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.setNegativeButton(getString(R.string.tuichu),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Analytics is told about the kill first, so MobclickAgent can save its
						// session state before the process ends.
						MobclickAgent.onKillProcess(MainActivity.this);
						int pid = android.os.Process.myPid();
						android.os.Process.killProcess(pid);
					}
				});
		alert.show();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initReceiver.
		unregisterReceiver(receiver);
	}

	// The drawer is openable only while TApplocation.loginStatus is true, and it is re-checked
	// each time the screen resumes.
	protected void onResume() {
		super.onResume();
		if (TApplocation.loginStatus) {
			mRlSlidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} else {
			mRlSlidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	// When the screen comes back to the front it resets the header texts if logged out. If logged
	// in, it refreshes the points and, when system dialogs were closed meanwhile, reloads the cars
	// once.
	protected void onRestart() {
		super.onRestart();

		if (TApplocation.loginStatus) {
			mRlSlidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} else {
			mRlSlidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

		if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
			if (mCarList.size() > 0) {
				tv_binding_car_num.setText(mCarList.size() + "");
			} else {
				tv_binding_car_num.setText("0");
			}
		} else {
			tv_binding_car_num.setText("0");
			tv_user_name.setText(getString(R.string.u_star_man));
			tv_phone_number.setText(getString(R.string.no_bangding_phone));
			tv_binding_car_num.setText("0");
			tv_xing_number.setText(
					"0 " + getResources().getString(R.string.you_bi));
		}

		if (UserInfoManager.getInstance().isLogin() && TApplocation.loginStatus) {
			getStar();
			if (isDownBindCar) {
				isDownBindCar = false;
				downBindCar();
			}
		}
	}

	// Asks VersionUtil for update info; when the server answers with a success code and haveUpdate
	// is "Y" in any case, it sets the app-wide flag and shows the download hint.
	protected void appUpdate() {
		VersionUtil.getVersionUpdateInfo(new VersionUtil.VersionLister() {
			public void version(VersionParamEntity versionParam, ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
					if ("Y".equalsIgnoreCase(versionParam.haveUpdate)) {
						TApplocation.newVersionApp = true;
						VersionUtil.downHint(MainActivity.this, versionParam);
					}
				}
			}
		});
	}

	// Builds the share popup: a QR image plus buttons for WeChat friends, WeChat, QQ, SMS and
	// Weibo. It runs once from onClick, and the popup is then kept in sharePopupWindow.
	protected void appShare() {
		try {
			if (qrCodeBitmap == null) {
				// The QR is requested at 350 * 2 = 700 px and cached; if encoding fails the bitmap
				// stays null and the popup shows no image.
				qrCodeBitmap = EncodingHandler.createQRCode("http://www.download.example/down.html",
						(int) (350 * 2));
			}
		} catch (WriterException e1) {
			e1.printStackTrace();
		}
		View view = (View) LinearLayout.inflate(MainActivity.this,
				R.layout.share, null);
		ImageView iv_app_code = (ImageView) view.findViewById(R.id.iv_app_code);
		iv_app_code.setImageBitmap(qrCodeBitmap);

		view.findViewById(R.id.btn_firend_share).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						new WechatConst(MainActivity.this).share(1);
					}
				});

		view.findViewById(R.id.iv_close).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						sharePopupWindow.dismiss();
					}
				});

		view.findViewById(R.id.btn_wechat).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						new WechatConst(MainActivity.this).share(0);
					}
				});

		view.findViewById(R.id.btn_qq).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						new WechatConst(MainActivity.this).QQshare();
					}
				});

		view.findViewById(R.id.btn_msg).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						Uri smsToUri = Uri.parse("smsto:");
						Intent sendIntent = new Intent(Intent.ACTION_VIEW,
								smsToUri);

						// 设置短信内容
						sendIntent.putExtra("sms_body", getString(R.string.share_text) + "\n\t" + "http://www.download.example/down.html");

						// 设置短信类型
						sendIntent.setType("vnd.android-dir/mms-sms");
						// Request code 1002 is not in onActivityResult's switch, so the result
						// only reaches the share API forwarding.
						startActivityForResult(sendIntent, 1002);
					}
				});

		view.findViewById(R.id.btn_weibo).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						// Without Weibo authorization it authorizes first, and umAuthListener then
						// shares; with authorization it shares directly and toasts on success.
						if (!mShareAPI.isAuthorize(MainActivity.this,
								SHARE_MEDIA.SINA)) {
							mShareAPI.doOauthVerify(MainActivity.this,
									SHARE_MEDIA.SINA, umAuthListener);
						} else {
							mShareAPI.doShare(MainActivity.this, mShareAction,
									new UMShareListener() {
										@Override
										public void onResult(
												SHARE_MEDIA arg0) {
											toastInfo("微博分享成功");
										}

										@Override
										public void onError(SHARE_MEDIA arg0,
												Throwable arg1) {
										}

										@Override
										public void onCancel(SHARE_MEDIA arg0) {
										}
									});
						}
					}
				});
		// The popup is focusable, and its transparent background lets taps outside close it.
		sharePopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		sharePopupWindow.setOutsideTouchable(true);
		sharePopupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		sharePopupWindow
				.setAnimationStyle(R.style.PopupWindowVerticalAnimation);
	}

	// Shares mShareAction as soon as Weibo authorization completes; errors and cancels are
	// ignored.
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			mShareAPI
					.doShare(MainActivity.this, mShareAction, null);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	// Prepares the Weibo share content with the text, image, title and target URL; it must run
	// before the Weibo button or umAuthListener can use mShareAction.
	protected void startShare() {
		UMImage image = new UMImage(this, "http://media.share.example:10304/128.png");
		mShareAction = new ShareAction(this).setPlatform(SHARE_MEDIA.SINA);
		mShareAction.withText(getString(R.string.share_text));
		mShareAction.withMedia(image);
		mShareAction.withTitle("优积付");
		mShareAction.withTargetUrl("http://www.download.example/down.html");
	}

	public void onPageScrollStateChanged(int position) {
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	// Moves the highlight to the dot at the new position and makes that page the current car for
	// pay and records taps. The position must be valid in both daoHangviewList and viewList.
	public void onPageSelected(int position) {
		if (LastTimeView != null) {
			LastTimeView.setImageResource(R.drawable.gunye);
		}
		ImageView CurrentView = daoHangviewList.get(position);
		CurrentView.setImageResource(R.drawable.gunye_click);

		LastTimeView = CurrentView;
		currentCarView = viewList.get(position);
	}

	// Sizes the three product grids to their row counts, using the dy adapter's measured item
	// height for all three. Each list holds at most 4 items, so each grid is at most 2 rows: 3
	// items give 2 rows, or 2 * defaultHeight.
	protected void upDateAllGridView() {
		int defaultHeight = dyAdapter.getAdapterMeasuredHeight();
		int dycount;
		if(dy_list.size() % 2 == 0){
			dycount = dy_list.size()/2;
		}else{
			dycount = dy_list.size()/2 + 1;
		}
		int kfcount;
		if(kf_list.size() % 2 == 0){
			kfcount = kf_list.size()/2;
		}else{
			kfcount = kf_list.size()/2 + 1;
		}
		int tcqcount;
		if(tcq_list.size() % 2 == 0){
			tcqcount = tcq_list.size()/2;
		}else{
			tcqcount = tcq_list.size()/2 + 1;
		}
		tcq_parmas.height = tcqcount * defaultHeight;
		kf_parmas.height = kfcount * defaultHeight;
		dy_parmas.height = dycount * defaultHeight;
		dy_grid.requestLayout();
		kf_grid.requestLayout();
		tcq_grid.requestLayout();
		
	}
	// Copies up to four items from each of pheList's first three sections into dy_list, kf_list
	// and tcq_list, and sets the section titles. A section container is made visible when its list
	// is non-empty and is never hidden here. Entries past index 2 are ignored, and the input list
	// is returned unchanged.
	private ArrayList<ProductHomeEntity> getDefaultList(ArrayList<ProductHomeEntity> list) {
		for(int i = 0; i < list.size(); i++){
			ProductHomeEntity e1 = list.get(i);
			int j;
			switch (i) {
			case 0:		// 电影
				dy_list.clear();
				tv_product1.setText(e1.getName());
				ArrayList<ProductHomeItemEntity> dy_List = e1.getList();
				int dy_lenth = dy_List.size();
				if(dy_lenth > 0 && ll_dianying != null){
					ll_dianying.setVisibility(View.VISIBLE);
					// A source of 6 items keeps only its first 4.
					if(dy_List.size() > 4){
						for(j = 0; j < 4; j++){
							dy_list.add(dy_List.get(j));
						}
					}else{
						dy_list.addAll(dy_List);
					}
				}
				break;
			case 1:		// 咖啡
				kf_list.clear();
				tv_product2.setText(e1.getName());
				ArrayList<ProductHomeItemEntity> kf_List = e1.getList();
				int kf_lenth = kf_List.size();
				if(kf_lenth > 0 && ll_kafei != null){
					ll_kafei.setVisibility(View.VISIBLE);
					if(kf_List.size() > 4){
						for(j = 0; j < 4; j++){
							kf_list.add(kf_List.get(j));
						}
					}else{
						kf_list.addAll(kf_List);
					}
				}
				break;
			case 2:		// 停车券
				tcq_list.clear();
				tv_product3.setText(e1.getName());
				ArrayList<ProductHomeItemEntity> tcq_List = e1.getList();
				int tcq_lenth = tcq_List.size();
				if(tcq_lenth > 0 && ll_tingchequan != null){
					ll_tingchequan.setVisibility(View.VISIBLE);
					if(tcq_List.size() > 4){
						for(j = 0; j < 4; j++){
							tcq_list.add(tcq_List.get(j));
						}
					}else{
						tcq_list.addAll(tcq_List);
					}
				}
				break;
			default:
				break;
			}
		}
		return list;
	}
	
	// Called by ElasticScrollView on pull-to-refresh.
	@Override
	public void callbackdo() {
		GetAllAndUpdata();
	}

	// Shows the loading hint and starts StartUpService; the hint is dismissed by the receiver on
	// the downType_Success, GMGridAdapter or getColumnTree_Success actions.
	private void GetAllAndUpdata() {
		// 下拉刷新信息
		mHint.setMessage(getResources().getString(
				R.string.xlistview_header_hint_loading));
		mHint.show();
		Intent intent = new Intent(this, StartUpService.class);
		startService(intent);
	}

	// False until Change has run once, so the first connected report does not trigger a reload.
	private boolean ConnectionFlag;
	// The first call with status true only sets the flag, and later true calls reload everything
	// through GetAllAndUpdata. A false status shows mHintDialog and still sets the flag.
	public void Change(boolean status) {
		if (status) {
			if (ConnectionFlag) {
				GetAllAndUpdata();
			}
		} else {
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}
	// Grid position indexes column_tree_list, so position 0 is cteList entry 3. Entries without
	// children are ignored, and an empty or null CLIENT_URL shows the jin_qing_qi_dai toast
	// instead of calling LanMuJump.
	class ZhongHeGridItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ColumnTreeEntity entity = column_tree_list.get(position);
			if(entity.getCLILD_TREE_LIST().size() > 0) {
				String url = (String) ((CLILD_TREE) entity.getCLILD_TREE_LIST().get(0)).getANDROID_DESC().get("CLIENT_URL");
				if (null == url || url.isEmpty()){
					toastInfo(getString(R.string.jin_qing_qi_dai));
				} else {
					LanMuJump(entity);
				}
			}
		}
	}
}
