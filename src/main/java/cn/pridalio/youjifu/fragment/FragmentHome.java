/*
 * Builds the app's home screen from a column tree of JSON that is fetched from a server and cached
 * in SharedPreferences. loadColumnTree renders any cached tree first, then posts a fresh query;
 * parseColumnTree turns JSON into treeData, and buildTemplates walks the top-level nodes,
 * inflating one section per node into homeContainer in the order the JSON lists them. The parking
 * section pages through the static carEntities list, asks the server for each car's park rate, and
 * can start a payment from it. All clicks go through onClick, or through TreeItemClickListener
 * into handleTreeItemClick, which opens a native activity or an H5 page. A broadcast receiver
 * lives from onCreate to onDestroy, while the advert auto-scroll timer runs between onResume and
 * onStop.
 */
package cn.pridalio.youjifu.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.activity.FilmAndCinemaActivity;
import cn.pridalio.youjifu.activity.GarageSearchActivity;
import cn.pridalio.youjifu.activity.LanMuJumpActivity;
import cn.pridalio.youjifu.activity.LogInActivity;
import cn.pridalio.youjifu.activity.MainActivity;
import cn.pridalio.youjifu.activity.MyCarActivity;
import cn.pridalio.youjifu.activity.MyCardActivity;
import cn.pridalio.youjifu.activity.MyContactsActivity_2;
import cn.pridalio.youjifu.activity.MyQRCodeActivity;
import cn.pridalio.youjifu.activity.TingCheJiluActivity;
import cn.pridalio.youjifu.adapter.FilmPagerAdapter;
import cn.pridalio.youjifu.entity.CLILD_TREE;
import cn.pridalio.youjifu.entity.CLILD_TREE1;
import cn.pridalio.youjifu.entity.CLILD_TREE2;
import cn.pridalio.youjifu.entity.CLILD_TREE3;
import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetColumnQueryEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetGetCarsEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetGetParkRateEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetReddotEntity;
import cn.pridalio.youjifu.receiver.mAliReceiver;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CommonUtil;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.MyViewPager;
import cn.pridalio.youjifu.view.contactlist.CitySelectActivity;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout.OnRefreshListener;
import cn.pridalio.youjifu.view.pullableview.PullableScrollView.OnScrollListener;
import cn.pridalio.youjifu.view.zxing.CaptureActivity;
import cn.pridalio.youjifu.wxapi.WXPayEntryActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One fragment instance is the click, pull-to-refresh and scroll listener for every view it
 * builds, so onClick tells callers apart only by view id.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentHome extends Fragment implements OnClickListener,
		OnRefreshListener, OnScrollListener {

	/**
	 * Highlighted dot of the column pager; buildLanmuDots points it at the first dot.
	 */
	ImageView firstNavDot;
	/**
	 * Highlighted car dot; buildCarDots sets it to the first dot and CarPageListener moves it on
	 * each page change.
	 */
	private ImageView firstCarDot;
	/**
	 * Inflated once and kept for the fragment's whole life; later onCreateView calls detach it
	 * from its old parent and return it again.
	 */
	View rootView;
	
	
	/**
	 * 生活服务
	 */
	private ImageButton contactsButton;// 联系人
	TextView addressText;// 城市 
	
	private ImageButton addButton;// 添加
	/**
	 * Set in onCreate, so it always refers to the most recently created instance.
	 */
	public static FragmentHome sInstance;
	/**
	 * The same object must be passed to unregisterReceiver in onDestroy, so it is kept in a field.
	 */
	private BroadcastReceiver dataReceiver;
	private View titleBackground;//标题背景
	/**
	 * Rebuilt on each onCreateView by initPopup and shown under the plus button.
	 */
	private PopupWindow morePopup;// 加号按钮弹出菜单
	/**
	 * 功能排列
	 */
	private LinearLayout refundLayout;//退税
	private LinearLayout specialLayout;//特惠商品
	private LinearLayout movieLayout;//电影票
	/***
	 * 优惠抵令
	 */
	private LinearLayout scanButtonLayout;//扫一扫
	private LinearLayout couponLayout;//卡券
	private LinearLayout walletLayout;//优币钱包
	ImageView redDot;//卡券钱包是否显示红点
	ImageView walletRedDot;//钱包是否显示红点
	/**
	 * 停车功能排列
	 */
	private Button noBindCarButton;// 未绑定车辆时的绑定按钮
	LinearLayout carLayout;//停车模板的布局
	private ImageButton addCarLayout;//添加车辆的按鈕
	private TextView carNumText;//车牌号
	private LinearLayout parkingContent;//除车牌外，停车布局
	private RelativeLayout parkingImage;//车辆图片
	private LinearLayout carDotContainer;//车跳转的小圆点
	/**
	 * Only assigned in showBoundCars when hasBoundCars holds; refreshCarInfo dereferences it, so
	 * that method needs showBoundCars to have run first.
	 */
	MyViewPager carPager;//车辆切换
	private FilmPagerAdapter carAdapter;//车辆切换适配器
	/**
	 * One page per carEntities entry in the same order, so currentCarIndex picks matching items
	 * from both lists.
	 */
	List<View> carPages = new ArrayList<View>();//所有车辆
	private LayoutInflater inflater;//动态控件解析对象
	protected static boolean flagged;
	/**
	 * Reset to 0 by showBoundCars and set by CarPageListener; it picks the entity, the page and
	 * the views refreshCarInfo updates.
	 */
	int currentCarIndex;//当前位置
	/**
	 * Static, so every instance shares it; showBoundCars builds one pager page for each entry.
	 */
	public static ArrayList<CarInfoEntity> carEntities = new ArrayList<CarInfoEntity>();//车辆信息
	/**
	 * Also used as the view whose message queue runs the delayed ParkingDelayTask in
	 * refreshCarInfo.
	 */
	ImageButton refreshButton;//停车刷新时间费用按钮
	/**
	 * Built by buildCarDots; the index of each dot matches the index of its car page.
	 */
	private ArrayList<ImageView> carDots = new ArrayList<ImageView>();//车辆轮播小圆点
	private ImageView currentCarDot;

	/**
	 * 轮播广告
	 */
	private MyViewPager sliderPager;// 轮播广告
	private FilmPagerAdapter sliderAdapter;// 轮播广告适配器
	private List<View> sliderPages = new ArrayList<View>();// 轮播广告数据

	/**
	 * 顶部图片
	 */
	ImageView topBanner;// 顶部图片

	/**
	 * 栏目导航小圆点
	 */
	ArrayList<ImageView> navDots = new ArrayList<ImageView>();

	/**
	 * 栏目导航
	 */
	private MyViewPager lanmuPager;// 栏目导航
	private FilmPagerAdapter lanmuAdapter;// 栏目导航适配器
	private List<View> lanmuPages = new ArrayList<View>();// 栏目导航图
	private LinearLayout navDotContainer;// 点的容器

	/**
	 * 最下面大广告
	 */
	MyViewPager cadPager;// 大广告轮播
	private FilmPagerAdapter cadAdapter;// 导航广告适配器
	List<View> cadPages = new ArrayList<View>();// 大广告页面
	private ImageView currentCadDot;// 当前的小圆点
	private LinearLayout cadLayout;// 导航跳转模板
	private LinearLayout cadDotContainer;// 跳转的小圆点集合
	ArrayList<ImageView> cadDots = new ArrayList<ImageView>();

	/**
	 * 活动广告
	 */
	private LinearLayout activityContainer;// 活动广告容器
	private ImageView activityImage1;// 活动广告1
	private ImageView activityImage2;// 活动广告2
	private ImageView activityImage3;// 活动广告3

	/**
	 * 热门圈子图片
	 */
	private LinearLayout proContainer;// 对应控件

	/**
	 * 拼接导航列表
	 */
	private LinearLayout homeContainer;// 模板容器

	/**
	 * 是否首次滚动
	 */
	private boolean firstScroll = true;
	/**
	 * Stays 0 until a cached tree's version has been parsed; loadColumnTree renders the cache only
	 * while it is still 0.
	 */
	int treeVersion;
	/**
	 * 请求码
	 */
	public static final int REQUEST_CODE_CAR = 1;
	/**
	 * Has the same value as REQUEST_CODE_CAR, so onActivityResult handles results for both
	 * requests in one case.
	 */
	public static final int REQUEST_CODE_ACTIVITY = 1;
	protected boolean loaded;
	private Toast toast;
	protected int pageGap;
	protected int pageCount;

	com.google.gson.Gson gson = new com.google.gson.Gson();
	/**
	 * Filled by parseColumnTree and walked by buildTemplates; its CLILD_TREE list holds one node
	 * per home-screen section.
	 */
	CLILD_TREE treeData = new CLILD_TREE();

	/**
	 * 滚动广告
	 */
	private final static int DEFAULT_SCROLL_SECONDS = 3;
	/**
	 * Set for each node inside the buildTemplates loop: 1 to 6 for the numbered templates, 101 to
	 * 103 for the named ones, 0 for anything unknown.
	 */
	private int templateType;// 模版类型
	/**
	 * Flat copy of the column entries; the entry for a cell is (page - 1) * 8 + row * 4 + column.
	 */
	private ArrayList<CLILD_TREE2> lanmuItems = new ArrayList<CLILD_TREE2>();// 栏目类型
	/**
	 * Created by addCadTemplate only when the bottom advert has more than one page; onResume
	 * starts it and onStop cancels it.
	 */
	CountDownTimer autoScrollTimer;// 定时器
	/**
	 * Cleared after a refresh tap starts the spin animation, so later taps do nothing until
	 * something sets it back to true.
	 */
	boolean canRotate = true;// 是否可以刷新
	private int autoScrollSeconds = DEFAULT_SCROLL_SECONDS;// 滚动时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration happens here rather than in onCreateView, so the receiver follows the
		// fragment's lifetime and not its view's.
		super.onCreate(savedInstanceState);
		// sInstance is set before the receiver is registered, so broadcasts that arrive afterwards
		// can reach this instance through it.
		sInstance = this;
		registerReceiver2();
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver2() {
		// Listens for five app-defined action strings; each matching broadcast goes to
		// DataUpdateReceiver, which is handed this fragment.
		IntentFilter filter = new IntentFilter();
		filter.addAction("Server not responding");
		filter.addAction("Successful login immediately refresh the data");
		filter.addAction("City address inconsistencies detected");
		filter.addAction("Toll success");
		filter.addAction("the push message has been accepted requesting a refresh");
		// Registered on the host activity, which is attached by the time onCreate runs, so
		// getActivity() is non-null here.
		getActivity().registerReceiver(
				dataReceiver = new DataUpdateReceiver(FragmentHome.this),
				filter);
	}

	@Override
	public void onDestroy() {
		// Must unregister from the same activity and receiver object used in registerReceiver2,
		// otherwise Android throws IllegalArgumentException.
		getActivity().unregisterReceiver(dataReceiver);
		super.onDestroy();
	}

	/**
	 * 初始化模版
	 */
	final void loadColumnTree() {
		// 是否有模版缓存
		if (readColumnCache().length() >= 50) {
			// 解析模版json
			parseColumnTree(readColumnCache());
			// 解析模版
			if (treeVersion == 0) {
				// A cached string shorter than 50 characters, including the empty default, is not
				// rendered; a longer one is parsed (and written back to the cache) but built into
				// views only on the first load while treeVersion is still 0.
				buildTemplates();
			}
			// 最新模版版本
			try {
				// If TREE_VERSION is missing or not a number, parseInt throws, the exception is
				// logged, and treeVersion keeps its previous value.
				treeVersion = Integer.parseInt((treeData.TREE_VERSION));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A fresh tree is always requested, with or without a cache; the reply goes to
		// ColumnQueryCallback, which is given this fragment.
		NetColumnQueryEntity netColumnQueryEntity = new NetColumnQueryEntity();
		ColumnQueryCallback columnQueryCallback = new ColumnQueryCallback(
				FragmentHome.this);
		HttpNet httpNet = new HttpNet(columnQueryCallback,
				"http://ws.service.example:10611/webserver/api/column/columnQuery.htm");
		String postString = httpNet.getJsonString(netColumnQueryEntity);
		// getJsonString serializes the empty query entity, and Connect posts it; the callback
		// receives the result later.
		httpNet.Connect(postString);
	}

	/**
	 * 解析模版json
	 */
	void parseColumnTree(String data) {
		// Clearing first keeps repeated parses from appending duplicate sections; it also means a
		// parse failure leaves treeData empty.
		if (treeData.CLILD_TREE.size() > 0) {
			treeData.CLILD_TREE.clear();
		}
		try {
			// Malformed JSON throws here and lands in the catch at the end, so the cache is not
			// overwritten with bad data.
			JSONObject json1 = new JSONObject(data);

			// An empty object returns early, leaving treeData empty and the cache unchanged.
			if (json1.length() == 0)
				return;
			if (json1.has("TREE_VERSION")) {
				treeData.TREE_VERSION = json1.getString("TREE_VERSION");
			}
			if (json1.has("CLILD_TREE")) {
				// Nested arrays are read as text and parsed again; getString on an array value
				// returns its JSON text.
				JSONArray array1 = new JSONArray(json1.getString("CLILD_TREE"));
				for (int i = 0; i < array1.length(); i++) {
					JSONObject json2 = array1.getJSONObject(i);
					// Level one is a template section; each may hold level-two items, which may
					// hold level-three actions.
					CLILD_TREE1 tree1 = new CLILD_TREE1();
					if (json2.has("COLUMN_CODE"))
						tree1.COLUMN_CODE = json2.getString("COLUMN_CODE");
					if (json2.has("COLUMN_NAME"))
						tree1.COLUMN_NAME = json2.getString("COLUMN_NAME");
					if (json2.has("COLUMN_NAME_EN"))
						tree1.COLUMN_NAME_EN = json2.getString("COLUMN_NAME_EN");
					if (json2.has("ID"))
						tree1.ID = json2.getString("ID");
					if (json2.has("LOGO"))
						tree1.LOGO = json2.getString("LOGO");
					if (json2.has("ORDERNUM"))
						tree1.ORDERNUM = json2.getString("ORDERNUM");
					if (json2.has("PID"))
						tree1.PID = json2.getString("PID");
					if (json2.has("TYPE"))
						tree1.TYPE = json2.getString("TYPE");

					if (json2.has("CLILD_TREE")) {
						JSONArray array2 = new JSONArray(
								json2.getString("CLILD_TREE"));
						for (int j = 0; j < array2.length(); j++) {
							JSONObject json3 = array2.getJSONObject(j);
							// Level-two items are the clickable tiles, images and adverts that the
							// template builders show.
							CLILD_TREE2 tree2 = new CLILD_TREE2();
							if (json3.has("COLUMN_CODE"))
								tree2.COLUMN_CODE = json3
										.getString("COLUMN_CODE");
							if (json3.has("COLUMN_NAME"))
								tree2.COLUMN_NAME = json3
										.getString("COLUMN_NAME");
							if (json3.has("COLUMN_NAME_EN"))
								tree2.COLUMN_NAME_EN = json3
										.getString("COLUMN_NAME_EN");
							if (json3.has("ID"))
								tree2.ID = json3.getString("ID");
							if (json3.has("LOGO"))
								tree2.LOGO = json3.getString("LOGO");
							if (json3.has("ORDERNUM"))
								tree2.ORDERNUM = json3.getString("ORDERNUM");
							if (json3.has("PID"))
								tree2.PID = json3.getString("PID");
							if (json3.has("TYPE"))
								tree2.TYPE = json3.getString("TYPE");

							if (json3.has("CLILD_TREE")) {
								JSONArray array3 = new JSONArray(
										json3.getString("CLILD_TREE"));
								for (int k = 0; k < array3.length(); k++) {
									JSONObject json4 = array3.getJSONObject(k);
									// Level-three entries carry the action; handleTreeItemClick
									// reads only the first one of each item.
									CLILD_TREE3 tree3 = new CLILD_TREE3();
									if (json4.has("APPCODE"))
										tree3.APPCODE = json4
												.getString("APPCODE");
									// The key includes a trailing space, so only a key spelled
									// exactly that way is read.
									if (json4.has("APPNAME "))
										tree3.APPNAME = json4
												.getString("APPNAME ");
									if (json4.has("APPCODE"))
										tree3.APPCODE = json4
												.getString("APPCODE");
									if (json4.has("IOS_DESC"))
										tree3.IOS_DESC = json4
												.getString("IOS_DESC");
									if (json4.has("REMARK"))
										tree3.REMARK = json4
												.getString("REMARK");
									if (json4.has("TYPE"))
										tree3.TYPE = json4.getString("TYPE");
									// ANDROID_DESC arrives as a nested object whose CLIENT_TYPE
									// and CLIENT_URL later decide where a click goes.
									if (json4.has("ANDROID_DESC")) {
										JSONObject json5 = new JSONObject(
												json4.getString("ANDROID_DESC"));
										if (json5.has("CLIENT_LOGO"))
											tree3.ANDROID_DESC.CLIENT_LOGO = json5
													.getString("CLIENT_LOGO");
										if (json5.has("CLIENT_TYPE"))
											tree3.ANDROID_DESC.CLIENT_TYPE = json5
													.getString("CLIENT_TYPE");
										if (json5.has("CLIENT_URL"))
											tree3.ANDROID_DESC.CLIENT_URL = json5
													.getString("CLIENT_URL");
									}
									tree2.CLILD_TREE.add(tree3);
								}
								// An item is added to its section only when it has its own
								// CLILD_TREE array, so items without one are left out of treeData.
								tree1.CLILD_TREE.add(tree2);
							}
						}
					}
					// Sections are added even when they have no items; the template builders then
					// see an empty list.
					treeData.CLILD_TREE.add(tree1);
				}
			}
			// The raw string is saved only after a full parse succeeds, so the cache always holds
			// the last data that parsed.
			saveColumnCache(data);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because the template builders inflate views later, including after network
		// callbacks.
		this.inflater = inflater;
		try {
			// First creation: initViews must run before loadColumnTree, because buildTemplates
			// adds sections to the homeContainer that initViews looks up.
			if (rootView == null) {
				// Inflated without a parent so the same view can be attached to a new container on
				// later calls.
				rootView = inflater.inflate(R.layout.fragment_home, null);
				initRefreshView();
				initViews();
				loadColumnTree();
			} else {
				// 缓存的rootView需要判断是否已经被加入到parent中，如果有则需要移除
				ViewGroup parent = (ViewGroup) rootView.getParent();
				if (parent != null) {
					// Detaches the kept rootView from its old container; returning a view that
					// still has a parent makes Android throw.
					parent.removeAllViews();
					// On re-attach the car list and red dots are reloaded for a logged-in user,
					// and the parking content is hidden for a guest.
					if (SessionManager.getInstance().isLogin()) {
						requestBoundCars();// 加载我的车辆
						refreshAll();// 我的卡劵标记
					} else {
						hideParkingContent();
					}
				}
			}
			// The popup is built again each time, using the inflater of the current call.
			initPopup(inflater);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	/**
	 * 拼接模版
	 */
	final void buildTemplates() {
		// 删除已有的控件
		homeContainer.removeAllViews();
		// Each top-level node's COLUMN_NAME picks its template, and sections appear in the
		// container in node order.
		for (int i = 0; i < treeData.CLILD_TREE.size(); i++) {
			CLILD_TREE1 tree = treeData.CLILD_TREE.get(i);
			// 拿到模版类型
			if (tree.COLUMN_NAME.equals("模板一"))
				templateType = 1;
			else if (tree.COLUMN_NAME.equals("模板二"))
				templateType = 2;
			else if (tree.COLUMN_NAME.equals("模板三"))
				templateType = 3;
			else if (tree.COLUMN_NAME.equals("模板四"))
				templateType = 4;
			else if (tree.COLUMN_NAME.equals("模板五"))
				templateType = 5;
			else if (tree.COLUMN_NAME.equals("模板六"))
				templateType = 6;
			else if (tree.COLUMN_NAME.equals("顶部广告"))
				templateType = 101;
			else if (tree.COLUMN_NAME.equals("八大栏目"))
				templateType = 102;
			else if (tree.COLUMN_NAME.equals("停车区域"))
				templateType = 103;
			else
				templateType = 0;
			// 开始拼装
			switch (templateType) {
			case 1:// 轮播广告
				addSliderTemplate(tree);
				break;
			case 2:// 活动广告
				addActivityTemplate(tree);
				break;
			case 3:// 热门圈子
				addProTemplate(tree);
				break;
			case 4:// 最下面的大图片
				addCadTemplate(tree);
				break;
			case 5:// 退税 特惠商品 电影票
				addShortcutTemplate(tree);
				break;
			case 6:// 未添加
				break;
			case 101:// 顶部广告
				addTopBannerTemplate(tree);
				break;
			case 102:// 栏目导航
				addLanmuTemplate(tree);
				break;
			// Parking section: it fetches cars when the user is logged in and either no car cache
			// exists or SessionManager.needRefreshCars is set; otherwise it shows carEntities as
			// held, which for a guest hides the content because hasBoundCars requires login.
			case 103:
				addParkingTemplate(tree);
				if (SessionManager.getInstance().isLogin() && !CommonUtil.hasCarCache()) {
					requestBoundCars();
				} else if (SessionManager.getInstance().isLogin() && SessionManager.needRefreshCars) {
					requestBoundCars();
				} else {
					showBoundCars();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 加号菜单
	 */
	private void initPopup(LayoutInflater inflater) {
		// The popup offers scan, my QR code and help, each handled by id in onClick.
		View contentView = inflater.inflate(R.layout.item_home_pop, null);
		contentView.findViewById(R.id.tv_sys).setOnClickListener(this);
		contentView.findViewById(R.id.tv_ewm).setOnClickListener(this);
		contentView.findViewById(R.id.tv_help).setOnClickListener(this);
		morePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable together with setFocusable(true) lets a touch outside the popup or
		// the back key dismiss it.
		morePopup.setBackgroundDrawable(new ColorDrawable(0));
		// 设置动画
		morePopup.setAnimationStyle(R.style.PopupWindowAnimation);
		morePopup.setFocusable(true);
	}

	/**
	 * 功能排列 退税 特惠商品 电影票
	 */
	private void addShortcutTemplate(CLILD_TREE1 tree) {
		// The three shortcuts are fixed in the layout, so the node's items are ignored, and their
		// clicks go to onClick by id.
		LinearLayout itemContainer = (LinearLayout) inflater.inflate(
				R.layout.moban_5, null);
		homeContainer.addView(itemContainer);
		refundLayout = (LinearLayout) itemContainer.findViewById(R.id.ll_tuishui);
		refundLayout.setOnClickListener(this);
		specialLayout = (LinearLayout) itemContainer.findViewById(R.id.ll_thsp);
		specialLayout.setOnClickListener(this);
		movieLayout = (LinearLayout) itemContainer.findViewById(R.id.ll_yingpiao);
		movieLayout.setOnClickListener(this);

	}

	/**
	 * 模板三热门圈子
	 */
	private void addProTemplate(CLILD_TREE1 tree) {
		LinearLayout itemContainer = (LinearLayout) inflater.inflate(
				R.layout.moban_3, null);
		homeContainer.addView(itemContainer);
		ArrayList<CLILD_TREE2> hotList = tree.CLILD_TREE;
		int size = hotList.size();
		// Two images per row, rounded up: 5 items give 3 rows, and the last row shows only its
		// left image.
		int rows = size % 2 == 0 ? size / 2 : (size / 2 + 1);
		proContainer = (LinearLayout) itemContainer.findViewById(R.id.ll_pro);
		// Row height is 12% of the screen height, cast to int before multiplying: a 1920 px screen
		// gives 230 px per row and 690 px for 3 rows; an empty list gives height 0.
		proContainer.getLayoutParams().height = (int) (ScreenUtil
				.getScreenHeight(MainActivity.instance) * 0.12)
				* rows;
		for (int i = 0; i < rows; i++) {
			RelativeLayout proItem = (RelativeLayout) inflater.inflate(
					R.layout.item_main_pro, null);
			ImageView image1 = (ImageView) proItem.findViewById(R.id.image_1);
			ImageView image2 = (ImageView) proItem.findViewById(R.id.image_2);
			ImageLoader.getInstance().displayImage(hotList.get(i * 2).LOGO, image1);
			image1.setOnClickListener(new TreeItemClickListener(hotList
					.get(i * 2)));
			// The right image is loaded and made clickable only when a partner item exists;
			// otherwise it stays blank.
			if (i * 2 + 1 < size) {
				image2.setOnClickListener(new TreeItemClickListener(hotList
						.get(i * 2 + 1)));
				ImageLoader.getInstance().displayImage(hotList.get(i * 2 + 1).LOGO, image2);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					(int) (ScreenUtil.getScreenHeight(MainActivity.instance) * 0.12));
			proContainer.addView(proItem, params);
		}
		proContainer.requestLayout();
	}

	/**
	 * 模版二活动广告
	 */
	private void addActivityTemplate(CLILD_TREE1 tree) {
		LinearLayout itemContainer = (LinearLayout) inflater.inflate(
				R.layout.moban_2, null);
		homeContainer.addView(itemContainer);
		activityContainer = (LinearLayout) itemContainer
				.findViewById(R.id.ll_hd);
		// The strip is 19% of the screen height and expects at least three items; fewer makes
		// get(1) or get(2) throw.
		activityContainer.getLayoutParams().height = (int) (ScreenUtil
				.getScreenHeight(MainActivity.instance) * 0.19);
		activityImage1 = (ImageView) itemContainer.findViewById(R.id.iv_hd1);
		activityImage2 = (ImageView) itemContainer.findViewById(R.id.iv_hd2);
		activityImage3 = (ImageView) itemContainer.findViewById(R.id.iv_hd3);
		ArrayList<CLILD_TREE2> activityList = tree.CLILD_TREE;
		// A slot whose LOGO is empty is left blank and gets no click listener.
		if (!activityList.get(0).LOGO.isEmpty()) {
			ImageLoader.getInstance().displayImage(activityList.get(0).LOGO, activityImage1);
			activityImage1
					.setOnClickListener(new TreeItemClickListener(activityList
							.get(0)));
		}
		if (!activityList.get(1).LOGO.isEmpty()) {
			ImageLoader.getInstance().displayImage(activityList.get(1).LOGO, activityImage2);
			activityImage2
					.setOnClickListener(new TreeItemClickListener(activityList
							.get(1)));
		}
		if (!activityList.get(2).LOGO.isEmpty()) {
			ImageLoader.getInstance().displayImage(activityList.get(2).LOGO, activityImage3);
			activityImage3
					.setOnClickListener(new TreeItemClickListener(activityList
							.get(2)));
		}
	}

	/**
	 * 轮播广告
	 */
	private void addSliderTemplate(CLILD_TREE1 tree) {
		// Pages are cleared first so rebuilding the section does not keep the previous pages.
		sliderPages.clear();
		LinearLayout itemContainer = (LinearLayout) inflater.inflate(
				R.layout.moban_1, null);
		homeContainer.addView(itemContainer);
		sliderPager = (MyViewPager) itemContainer.findViewById(R.id.vp_test3);
		// The slider is 10% of the screen height and uses the same two-per-page rule as the
		// hot-circle grid.
		sliderPager.getLayoutParams().height = (int) (ScreenUtil
				.getScreenHeight(MainActivity.instance) * 0.1);
		ArrayList<CLILD_TREE2> arrayList = tree.CLILD_TREE;
		int size = arrayList.size();
		int rows = size % 2 == 0 ? size / 2 : (size / 2 + 1);
		for (int i = 0; i < rows; i++) {
			RelativeLayout proItem = (RelativeLayout) inflater.inflate(
					R.layout.item_main_pro, null);
			ImageView image1 = (ImageView) proItem.findViewById(R.id.image_1);
			ImageView image2 = (ImageView) proItem.findViewById(R.id.image_2);
			// 每页两张图片
			ImageLoader.getInstance().displayImage(arrayList.get(i * 2).LOGO, image1);
			image1.setOnClickListener(new TreeItemClickListener(arrayList
					.get(i * 2)));
			if (i * 2 + 1 < size) {
				ImageLoader.getInstance().displayImage(arrayList.get(i * 2 + 1).LOGO, image2);
				image2.setOnClickListener(new TreeItemClickListener(arrayList
						.get(i * 2 + 1)));
			}
			sliderPages.add(proItem);
		}
		sliderAdapter = new FilmPagerAdapter(MainActivity.instance, sliderPages);
		sliderPager.setAdapter(sliderAdapter);
	}

	/**
	 * 添加栏目 8个为一页 超过8个可以滚动
	 */
	private void addLanmuTemplate(CLILD_TREE1 tree) {
		lanmuPages.clear();
		lanmuItems.clear();
		lanmuItems.addAll(tree.CLILD_TREE);
		// Eight columns per page, rounded up: 10 items give 2 pages.
		int totalPages = lanmuItems.size() % 8 == 0 ? lanmuItems.size() / 8
				: lanmuItems.size() / 8 + 1;
		// 创建已有的页数
		for (int page = 1; page <= totalPages; page++) {
			LinearLayout pageContent = (LinearLayout) inflater.inflate(
					R.layout.item_main_viewpager, null);
			/** 设置栏目内容 */
			for (int m = 0; m < pageContent.getChildCount(); m++) {
				LinearLayout firstRow = (LinearLayout) pageContent
						.getChildAt(m);
				for (int n = 0; n < firstRow.getChildCount(); n++) {
					int count = 0;
					// 栏目数据
					LinearLayout item = (LinearLayout) firstRow.getChildAt(n);
					ImageView image = (ImageView) item.getChildAt(0);
					TextView name = (TextView) item.getChildAt(1);
					// 第一行
					if (m == 0) {
						// Top-row cells take indices (page - 1) * 8 + n, and bottom-row cells take
						// the four indices after them; on page 2 of 10 items, the top row shows
						// items 8 and 9.
						count = (page - 1) * 8 + n;
					}
					// 第二行
					if (m == 1) {
						count = (page - 1) * 8 + 4 + n;
					}
					// Cells past the end are made INVISIBLE rather than GONE, so the remaining
					// cells keep their grid positions.
					if (count >= lanmuItems.size()) {
						item.setVisibility(View.INVISIBLE);
						continue;
					}
					// 展示栏目
					name.setText(lanmuItems.get(count).COLUMN_NAME);
					ImageLoader.getInstance().displayImage(lanmuItems.get(count).LOGO, image);
					item.setOnClickListener(new TreeItemClickListener(
							lanmuItems.get(count)));
				}
			}
			lanmuPages.add(pageContent);
		}
		// 创建栏目导航
		LinearLayout itemContainer = (LinearLayout) inflater.inflate(
				R.layout.moban_lanmu, null);
		homeContainer.addView(itemContainer);
		// 导航点容器
		navDotContainer = (LinearLayout) itemContainer
				.findViewById(R.id.ll_daohangdian);
		lanmuPager = (MyViewPager) itemContainer.findViewById(R.id.vp_test1);
		// The pager height is half the screen width.
		lanmuPager.getLayoutParams().height = MainActivity.screenWidth / 2;
		lanmuPager.setOnPageChangeListener(new LanmuPageListener(
				FragmentHome.this));
		lanmuAdapter = new FilmPagerAdapter(MainActivity.instance, lanmuPages);
		lanmuPager.setAdapter(lanmuAdapter);
		// Builds one dot per page; with a single page the dots are removed.
		buildLanmuDots(totalPages);
	}

	/**
	 * 最下方的大广告
	 */
	private void addCadTemplate(CLILD_TREE1 tree) {
		// Clears the old pages; each item becomes one full-width page, and CadImageCallback is
		// given the target image.
		cadPages.clear();
		// 创建模板四导航图，右下方的小圆点
		cadLayout = (LinearLayout) inflater
				.inflate(R.layout.moban_4, null);
		homeContainer.addView(cadLayout);
		cadPager = (MyViewPager) cadLayout.findViewById(R.id.vp_test4);
		cadPager.setOnPageChangeListener(new CadPageListener());
		ArrayList<CLILD_TREE2> tree2s = tree.CLILD_TREE;
		int size = tree2s.size();
		for (int i = 0; i < size; i++) {
			RelativeLayout cadItem = (RelativeLayout) inflater.inflate(
					R.layout.item_main_cad, null);
			ImageView img = (ImageView) cadItem.findViewById(R.id.image_cad);
			img.setOnClickListener(new TreeItemClickListener(tree2s.get(i)));
			ImageLoader.getInstance().displayImage(tree2s.get(i).LOGO, img,
					new CadImageCallback(FragmentHome.this,img));
			// 添加到页面
			cadPages.add(cadItem);
		}
		// 创建导航跳转小圆点
		cadAdapter = new FilmPagerAdapter(MainActivity.instance, cadPages);
		cadPager.setAdapter(cadAdapter);
		buildCadDots(cadPages.size());

		// Auto-scroll is set up only for two or more pages; the timer runs 3 × 1000 ms with a 1000
		// ms tick and is started in onResume, not here; with one page any older timer is
		// cancelled.
		if (cadPages.size() > 1) {
			autoScrollTimer =  new CadAutoScrollTimer(FragmentHome.this, autoScrollSeconds * 1000,
					1000L);
		} else {
			if (autoScrollTimer != null)
				autoScrollTimer.cancel();
		}
	}

	/**
	 * 创建最下方广告的导航跳转小圆点
	 */
	private void buildCadDots(int count) {
		// 创建导航跳转小圆点
		cadDotContainer = (LinearLayout) cadLayout
				.findViewById(R.id.ll_daohangdian_cad);
		if (cadDotContainer != null)
			cadDotContainer.removeAllViews();
		cadDots.clear();
		// 创建所有的小圆点
		for (int i = 0; i < count; i++) {
			ImageView view = new ImageView(MainActivity.instance);
			view.setImageResource(R.drawable.gunye);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = DensityUtil.dip2px(MainActivity.instance, 5.0F);
			layoutParams.rightMargin = DensityUtil.dip2px(MainActivity.instance, 5.0F);
			cadDotContainer.addView(view, layoutParams);
			cadDots.add(view);
		}
		// The first dot starts highlighted, matching page 0.
		if (cadDots.size() > 0) {
			currentCadDot = cadDots.get(0);
			currentCadDot.setImageResource(R.drawable.gunye_click);
		}
		// With only one page the dots are taken off screen, but cadDots still holds that dot, so
		// CadPageListener can still index it.
		if (count == 1)
			cadDotContainer.removeAllViews();
	}

	@Override
	public void onResume() {
		// CountDownTimer.start restarts the full countdown, so each return to the screen begins a
		// fresh interval.
		if (autoScrollTimer != null)
			autoScrollTimer.start();
		// Red-dot failures here are ignored so that onResume always reaches super.onResume().
		try {
			updateRedDot();
			MainActivity.instance.updateRedDot();
		} catch (Exception e) {

		}
		super.onResume();

	}

	@Override
	public void onStop() {
		// Cancelling here stops auto-scroll while the screen is hidden.
		if (autoScrollTimer != null)
			autoScrollTimer.cancel();
		super.onStop();
	}

	/**
	 * 顶部图片
	 */
	private void addTopBannerTemplate(CLILD_TREE1 tree) {
		LinearLayout itemContainer = (LinearLayout) inflater.inflate(
				R.layout.moban_dingbuguanggao, null);
		homeContainer.addView(itemContainer);
		topBanner = (ImageView) itemContainer.findViewById(R.id.iv_home_top_bg);
		// Only the node's first item is used; an empty list makes get(0) throw.
		String imageUrl = tree.CLILD_TREE.get(0).LOGO;
		topBanner.setOnClickListener(new TreeItemClickListener(
				tree.CLILD_TREE.get(0)));
		ImageLoader.getInstance().displayImage(imageUrl, topBanner,new TopBannerImageCallback(FragmentHome.this));
	}

	/**
	 * 如果已经登录, 刷新车辆
	 */
	public void refreshIfLoggedIn() {
		// Lets other code trigger a car reload without checking login itself.
		if (SessionManager.getInstance().isLogin()) {
			requestBoundCars();
		}
	}

	private void initRefreshView() {
		PullToRefreshLayout ptrl = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
	}

	/**
	 * 初始化生活服务
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		// On KitKat and later, the spacer view is given the status bar's height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View statusBar = rootView.findViewById(R.id.view_status);
			statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(MainActivity.instance);
		}
		// Keeps the title bar drawn above the scrolling content.
		rootView.findViewById(R.id.rl_title).bringToFront();
		titleBackground = rootView.findViewById(R.id.view_bg);//标题背景
		contactsButton = (ImageButton) rootView.findViewById(R.id.ib_contacts);//联系人
		contactsButton.setOnClickListener(this);
		addressText = (TextView) rootView.findViewById(R.id.tv_address);
		addressText.setOnClickListener(this);
		SharedPreferences sp = MainActivity.instance.getSharedPreferences(
				"Save_City", Context.MODE_PRIVATE);
		// Uses the same file and key that onActivityResult writes; "重庆" is shown until a city has
		// been chosen.
		addressText.setText(sp.getString("city", "重庆"));
		addButton = (ImageButton) rootView.findViewById(R.id.ib_tianjia);//+号
		addButton.setOnClickListener(this);
		// The title background starts fully transparent, and updateTitleAlpha fades it in as the
		// page scrolls.
		titleBackground.setAlpha(0f);

		homeContainer = (LinearLayout) rootView.findViewById(R.id.ll_home);

		// These entries belong to the fixed layout rather than a template, so they exist whatever
		// tree arrives.
		scanButtonLayout = (LinearLayout) rootView.findViewById(R.id.ll_sys);//扫一扫
		scanButtonLayout.setOnClickListener(this);
		couponLayout = (LinearLayout) rootView.findViewById(R.id.ll_kaquan);//卡券
		couponLayout.setOnClickListener(this);
		walletLayout = (LinearLayout) rootView.findViewById(R.id.ll_ub);//优币钱包
		walletLayout.setOnClickListener(this);
		redDot = (ImageView) rootView.findViewById(R.id.iv_red);//卡券钱包是否显示红点
		walletRedDot = (ImageView) rootView.findViewById(R.id.iv_red2);//钱包是否显示红点
	}

	/**
	 * 停车
	 */
	private void addParkingTemplate(CLILD_TREE1 tree) {
		// Must run before showBoundCars or hideParkingContent, which use parkingContent,
		// parkingImage and noBindCarButton found here.
		carLayout = (LinearLayout) inflater.inflate(R.layout.moban_tingche,
				null);
		homeContainer.addView(carLayout);
		carNumText = (TextView) carLayout.findViewById(R.id.tv_car_num_1);//车牌号
		parkingContent = (LinearLayout) carLayout.findViewById(R.id.ll_tcgn);//除车牌外，停车布局
		parkingImage = (RelativeLayout) carLayout.findViewById(R.id.rl_tcimg);//车辆图片
		noBindCarButton = (Button) carLayout.findViewById(R.id.view_no_bind_car);
		carLayout.findViewById(R.id.ib_tcjl).setOnClickListener(this);//停车记录
		parkingRedDot = (ImageView) carLayout.findViewById(R.id.iv_red3);//停车记录红点
		carLayout.findViewById(R.id.ib_tcc).setOnClickListener(this);//停车场
		carLayout.findViewById(R.id.ib_tjcl).setOnClickListener(this);//添加车辆
		refreshButton = (ImageButton) carLayout.findViewById(R.id.ib_sxcl);
		refreshButton.setOnClickListener(this);
		noBindCarButton.setOnClickListener(this);
	}

	private boolean hasBoundCars() {
		// All three must hold; carPages is filled at the start of showBoundCars, so there the
		// check sees the pages just built.
		return SessionManager.getInstance().isLogin() && carEntities.size() > 0&& carPages.size() > 0;
	}

	ImageView parkingRedDot;

	/**
	 * 获取车辆信息
	 */
	final void requestBoundCars() {
		// If the session has no user info, reading the token throws; the user then sees an
		// expired-login toast and no request is sent.
		NetGetCarsEntity loadCarsEntity = new NetGetCarsEntity();
		try {
			loadCarsEntity.tokenId = SessionManager.getInstance().getUserInfo()
					.getToken();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("您的登录信息已过期，请重新登录");
			return;
		}

		BoundMediasCallback boundMediasCallback = new BoundMediasCallback(
				FragmentHome.this);
		// The bound-car reply goes to BoundMediasCallback, which is given this fragment.
		HttpNet httpNet = new HttpNet(boundMediasCallback,
				"http://ws.service.example:10611/webserver/api/members/findBindMedias.htm");
		String postString = httpNet.getJsonString(loadCarsEntity);
		httpNet.Connect(postString);
	}

	/**
	 * 更新小红点
	 */
	final void refreshAll() {
		// Updates this fragment's red dots and then the host activity's.
		updateRedDot();
		MainActivity.instance.updateRedDot();
	}

	private void cancelRedDot() {
		NetReddotEntity netReddotEntity = new NetReddotEntity();
		try {
			netReddotEntity.tokenId = SessionManager.getInstance().getUserInfo()
					.getToken();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("您的登录信息已过期，请重新登录");
			return;
		}

		// Sends only the token; the reply goes to RedDotCallback with this fragment.
		RedDotCallback redDotCallback = new RedDotCallback(FragmentHome.this);
		HttpNet httpNet = new HttpNet(redDotCallback,
				"http://ws.service.example:10611/webserver/api/memberMessage/cancelReddotByReddotType.htm");
		String postString = httpNet.getJsonString(netReddotEntity);
		httpNet.Connect(postString);
	}

	/**
	 * 付款
	 */
	void startPayment(CarInfoEntity entity, String parkRate) {

		// A null or non-numeric amount leaves zhi at 0, so no payment starts; "12.50" gives 12.5
		// and opens the payment screen with PayType 3 and the park-rate JSON.
		String urlPad = entity.getPaidAmount();
		float zhi = 0f;
		try {
			zhi = Float.parseFloat(urlPad);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (zhi > 0f) {
			Intent intent = new Intent(MainActivity.instance,
					WXPayEntryActivity.class);
			intent.putExtra("carInfoEntity", entity);
			intent.putExtra("PayType", 3);
			intent.putExtra("TCFJSON", parkRate);
			startActivity(intent);
		} else {
			showToast("无需缴费");
		}
	}

	/**
	 * 停车时间转换
	 */
	String formatParkDuration(String parkDuration) {
		try {
			// Input is in seconds; each partial minute rounds up, so 125 gives "3分" and 3599 gives
			// "60分".
			int total = Integer.parseInt(parkDuration);
			if (total < 60) {
				parkDuration = total + "秒";
			} else if (total >= 60 && total < 3600) {
				total = (total % 60 == 0) ? (total / 60) : (total / 60 + 1);
				parkDuration = total + "分";
			} else if (total >= 3600 && total < 86400) {
				// Hours plus rounded-up minutes: 3725 gives hour 1, with 125 seconds left over
				// becoming 3, so "1小时3分".
				int hour = total / 3600;
				int leave = total % 3600;
				total = (leave % 60 == 0) ? (leave / 60) : (leave / 60 + 1);
				parkDuration = hour + "小时" + total + "分";
			} else if (total >= 86400) {
				// 90061 gives day 1, (90061 % 86400) / 3600 = 1 hour, and 61 seconds rounding up
				// to 2, so "1天1小时2分".
				int day = total / 86400;
				int leave = (total % 86400) / 3600;
				int small = total % 3600;
				small = (small % 60 == 0) ? (small / 60) : (small / 60 + 1);
				parkDuration = day + "天" + leave + "小时" + small + "分";
			} else {
				parkDuration = "";
			}
		} catch (Exception e) {
			// A null or empty value becomes the no-data text; any other non-numeric string is
			// returned unchanged.
			if (parkDuration == null || parkDuration.isEmpty())
				parkDuration = "暂无停车信息";
		}
		// A zero duration is shown as no parking data instead of "0秒".
		if (parkDuration.equals("0秒"))
			parkDuration = "暂无停车信息";
		return parkDuration;
	}

	/**
	 * 更新停车信息
	 */
	final void refreshCarInfo(final CarInfoEntity entity, boolean useCached,
			final boolean payIfNeeded) {
		// 加载时禁止切换车辆
		carPager.setScrollable(false);
		// 加载进度
		final ProgressBar progressBar = (ProgressBar) carPages
				.get(currentCarIndex).findViewById(R.id.progressBar1);
		// The progress bar is on the page at currentCarIndex, which may differ from the index of
		// the entity passed in.
		progressBar.setVisibility(View.VISIBLE);
		// 延时加载任务
		refreshButton.postDelayed(new ParkingDelayTask(FragmentHome.this), 4000);
		String mediaNo = carEntities.get(currentCarIndex).getMediaNo();
		// 车号格式化
		if (mediaNo.length() >= 7) {
			carNumText.setText(mediaNo.substring(0, 2) + "-"
					+ mediaNo.substring(2, 7));
		}
		final TextView timeText = (TextView) carPages.get(currentCarIndex)
				.findViewById(R.id.tv_time);//停车时间
		final TextView feeText = (TextView) carPages.get(currentCarIndex)
				.findViewById(R.id.tv_bepay);//停车费用
		// The stored values are used only when both are present and the caller allows it; then
		// swiping is turned back on and the bar hidden at once.
		if (entity.getTimeCount() != null && entity.getPaidAmount() != null
				&& useCached) {
			timeText.setText(formatParkDuration(entity.getTimeCount()));
			// 超出显示 将字体缩小
			if (measureTextWidth(timeText) > timeText.getWidth()) {
				timeText.setTextSize(10);
			}
			feeText.setText(CommonUtil.formatMoney(entity.getPaidAmount()));
			carPager.setScrollable(true);
			progressBar.setVisibility(View.GONE);
		} else {
			// Otherwise the park rate is requested for this car's mediaNo, and ParkRateCallback
			// gets the views to update and the payIfNeeded flag.
			NetGetParkRateEntity netGetParkRateEntity = new NetGetParkRateEntity();
			try {
				netGetParkRateEntity.tokenId = SessionManager.getInstance()
						.getUserInfo().getToken();
			} catch (Exception e) {
				e.printStackTrace();
				showToast("您的登录信息已过期，请重新登录");
				return;
			}
			netGetParkRateEntity.mediaNo = entity.getMediaNo();

			ParkRateCallback parkRateCallback = new ParkRateCallback(
					FragmentHome.this, progressBar, entity, timeText, feeText,
					payIfNeeded);
			HttpNet httpNet = new HttpNet(parkRateCallback,
					"http://ws.service.example:10611/webserver/api/park/parkRateQuery.htm");
			String postString = httpNet.getJsonString(netGetParkRateEntity);
			httpNet.Connect(postString);
		}
	}

	/**
	 * 计算文本的宽度
	 */
	public float measureTextWidth(TextView parent) {
		// Makes a new Paint each call and copies only the view's text size, so the result ignores
		// typeface and other text styling.
		Paint paint = null;
		// 得到使用的paint
		if (paint == null) {
			paint = new Paint();
		}
		paint.setTextSize(parent.getTextSize());
		float textSize = paint.measureText("" + parent.getText());
		return textSize;
	}

	/**
	 * 创建车辆轮播切换小圆点
	 */
	private void buildCarDots(int count) {
		// Old dots are removed so a rebuild does not stack new dots after the old ones.
		if (carDotContainer != null)
			carDotContainer.removeAllViews();
		carDots.clear();
		for (int i = 0; i < count; i++) {
			ImageView view = new ImageView(MainActivity.instance);
			view.setImageResource(R.drawable.gunye);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = DensityUtil.dip2px(MainActivity.instance, 5.0F);
			layoutParams.rightMargin = DensityUtil.dip2px(MainActivity.instance, 5.0F);
			carDotContainer.addView(view, layoutParams);
			carDots.add(view);
		}
		if (carDots.size() > 0) {
			firstCarDot = carDots.get(0);
			// 默认第一个图片选中
			firstCarDot.setImageResource(R.drawable.gunye_click);
		}
		// A single car has nothing to switch to, so its dot row is cleared while carDots keeps the
		// one dot.
		if (count == 1)
			carDotContainer.removeAllViews();
	}

	/**
	 * 显示绑定的车辆信息
	 */
	protected void showBoundCars() {
		// 遍历多少辆车
		carPages.clear();
		// The car image and the pay button both refresh that car with payIfNeeded set, through
		// CarPayClickListener.
		for (int i = 0; i < carEntities.size(); i++) {
			View view = inflater.inflate(R.layout.item_main_cars, null);
			// 设置图片的点击事件
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_car);
			imageView.setOnClickListener(new CarPayClickListener(carEntities
					.get(i)));
			Button payButton = (Button) view.findViewById(R.id.bt_lijijiaofei);
			payButton.setOnClickListener(new CarPayClickListener(carEntities
					.get(i)));
			// 加入集合中
			carPages.add(view);
		}
		// 判断是否有绑定的车辆
		if (hasBoundCars()) {
			addBoundCarsHeader();
			// The dot row, pager and adapter are looked up and rebuilt on each call, so the pager
			// always reflects the current carPages.
			carDotContainer = (LinearLayout) carLayout
					.findViewById(R.id.ll_daohangdian_car);
			// 切换车辆
			carPager = (MyViewPager) carLayout.findViewById(R.id.vp_test2);
			carPager.getLayoutParams().height = (int) (ScreenUtil
					.getScreenHeight(MainActivity.instance) * 0.13);
			carPager.setOnPageChangeListener(new CarPageListener());
			carAdapter = new FilmPagerAdapter(MainActivity.instance, carPages);
			carPager.setAdapter(carAdapter);
			// Always returns to the first car and fetches fresh data for it, ignoring any cached
			// values.
			currentCarIndex = 0;
			refreshCarInfo(carEntities.get(currentCarIndex), false, false);
			buildCarDots(carEntities.size());
		} else {
			hideParkingContent();
		}
	}

	/**
	 * 存在车辆
	 */
	private void addBoundCarsHeader() {
		parkingContent.setVisibility(View.VISIBLE);
		parkingImage.setVisibility(View.VISIBLE);
		noBindCarButton.setVisibility(View.GONE);
	}

	/**
	 * 未绑定车辆
	 */
	final void hideParkingContent() {
		parkingContent.setVisibility(View.GONE);
		parkingImage.setVisibility(View.GONE);
		noBindCarButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 判断是否显示车辆
	 */
	private void openCarList() {
		// A guest goes to login; a logged-in user goes to the car list, whose RESULT_OK rebuilds
		// the car pages.
		if (SessionManager.getInstance().isLogin()) {
			startActivityForResult(new Intent(MainActivity.instance,
					MyCarActivity.class), REQUEST_CODE_CAR);
		} else {
			startActivity(new Intent(MainActivity.instance, LogInActivity.class));
		}
	}

	/**
	 * 保存模版到缓存中
	 */
	protected void saveColumnCache(String data) {
		// commit() writes synchronously, and the application context lets this work without an
		// attached activity.
		SharedPreferences sp = Mapplication.appContext.getSharedPreferences(
				"saveMainUI", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("saveMainUI", data);
		editor.commit();
	}

	/**
	 * 读取缓存的模版
	 */
	protected String readColumnCache() {
		SharedPreferences sp = Mapplication.appContext.getSharedPreferences(
				"saveMainUI", Context.MODE_PRIVATE);
		// Returns "" when nothing is stored, which fails the 50-character check in loadColumnTree.
		return sp.getString("saveMainUI", "");
	}

	/**
	 * 创建栏目导航图
	 */
	private void buildLanmuDots(int count) {
		// Same rules as buildCadDots: the first dot is highlighted, and a single dot is taken off
		// screen.
		if (navDotContainer != null) {
			navDotContainer.removeAllViews();
		}
		navDots.clear();
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(MainActivity.instance);
			image.setImageResource(R.drawable.gunye);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 间距是5dp
			params.leftMargin = DensityUtil.dip2px(MainActivity.instance, 5.0F);
			params.rightMargin = DensityUtil.dip2px(MainActivity.instance, 5.0F);
			navDotContainer.addView(image, params);
			navDots.add(image);
		}
		if (navDots.size() > 0) {
			firstNavDot = navDots.get(0);
			firstNavDot.setImageResource(R.drawable.gunye_click);
		}
		if (count == 1)
			navDotContainer.removeAllViews();
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new PullDownRefreshHandler(FragmentHome.this, pullToRefreshLayout)
				.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new PullUpRefreshHandler(FragmentHome.this, pullToRefreshLayout)
				.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// Covers the fixed views, the popup entries, the shortcut template and the parking
		// template, all of which registered this fragment.
		switch (view.getId()) {
		case R.id.tv_address:// 选择城市
			// Request code 3 is the city picker, handled by the matching case in onActivityResult.
			startActivityForResult(new Intent(getActivity(),
					CitySelectActivity.class), 3);
			break;
		case R.id.ib_contacts:// 联系人
			startActivityForResult(new Intent(getActivity(),
					MyContactsActivity_2.class), REQUEST_CODE_ACTIVITY);
			break;
		case R.id.ib_tianjia:// 加号菜单
			morePopup.showAsDropDown(view);
			break;
		case R.id.ll_sys:// 扫一扫
			startActivity(new Intent(MainActivity.instance,
					CaptureActivity.class));
			MainActivity.instance.overridePendingTransition(R.anim.zoomin,
					R.anim.zoomout);
			break;
		case R.id.ll_kaquan:// 卡券
			if (SessionManager.getInstance().isLogin()) {
				startActivity(new Intent(MainActivity.instance,
						MyCardActivity.class));
			} else {
				startActivity(new Intent(MainActivity.instance,
						LogInActivity.class));
			}
			break;
		case R.id.ll_ub:// 优币钱包
			if (SessionManager.getInstance().isLogin()) {
				// The wallet dot is cleared both through mAliReceiver and locally before the H5
				// wallet page opens.
				if (walletRedDot.getVisibility() == View.VISIBLE) {
					mAliReceiver.clearRedDot(MainActivity.instance, "TS00003",
							null);
					walletRedDot.setVisibility(View.GONE);
				}
				Intent intent = new Intent(MainActivity.instance,
						LanMuJumpActivity.class);
				intent.putExtra("Url",
						"http://h5.service.example:12202/appweb/web/home/wallet/wallet_value_u.jsp");
				startActivity(intent);
			} else {
				startActivity(new Intent(MainActivity.instance,
						LogInActivity.class));
			}
			break;
		case R.id.tv_sys:// 二维码识别
			startActivity(new Intent(MainActivity.instance,
					CaptureActivity.class));
			MainActivity.instance.overridePendingTransition(R.anim.zoomin,
					R.anim.zoomout);
			// Popup entries dismiss the popup after acting.
			morePopup.dismiss();
			break;
		case R.id.tv_ewm:// 我的二维码
			if (SessionManager.getInstance().isLogin()) {
				startActivity(new Intent(MainActivity.instance,
						MyQRCodeActivity.class));
			} else {
				startActivity(new Intent(MainActivity.instance,
						LogInActivity.class));
			}
			morePopup.dismiss();
			break;
		case R.id.tv_help:// 帮助
			MainActivity.instance.showToast("敬请期待");
			morePopup.dismiss();
			break;
		case R.id.ll_tuishui:// 退税
			Intent intent = new Intent(MainActivity.instance,
					LanMuJumpActivity.class);
			intent.putExtra("Url",
					"http://h5.service.example:12202/appweb/web/drawback/drawback_page.jsp?headFlag=N");
			startActivity(intent);
			break;
		case R.id.ll_thsp:// 特惠商品
			Intent intent2 = new Intent(MainActivity.instance,
					LanMuJumpActivity.class);
			intent2.putExtra("Url",
					"http://h5.service.example:12202/appweb/web/special/special_page.jsp");
			startActivity(intent2);
			break;
		case R.id.ll_yingpiao:// 电影票
			startActivity(new Intent(MainActivity.instance,
					FilmAndCinemaActivity.class));
			break;
		case R.id.ib_tcjl:// 停车记录
			// Without bound cars the tap opens the car list (or login) instead of the records.
			if (!hasBoundCars()) {
				openCarList();
				break;
			}
			if (parkingRedDot.getVisibility() == View.VISIBLE) {
				mAliReceiver.clearRedDot(MainActivity.instance, "TS00004",
						null);
				parkingRedDot.setVisibility(View.GONE);
			}

			Intent intent3 = new Intent(MainActivity.instance,
					TingCheJiluActivity.class);
			// Records are opened for the car currently shown in the pager.
			intent3.putExtra("mediaNo",
					carEntities.get(currentCarIndex).getMediaNo());
			startActivity(intent3);
			break;
		case R.id.ib_tcc:// 无车查车场
			startActivity(new Intent(MainActivity.instance,
					GarageSearchActivity.class));
			break;
		case R.id.ib_tjcl:// 添加车辆
			startActivityForResult(new Intent(MainActivity.instance,
					MyCarActivity.class), REQUEST_CODE_CAR);
			break;
		case R.id.ib_sxcl:// 刷新状态
			if (!hasBoundCars()) {
				openCarList();
			} else if (canRotate) {
				refreshCarInfo(carEntities.get(currentCarIndex), false, false);
				ObjectAnimator animator = ObjectAnimator.ofFloat(view,
						"rotation", 0f, 360f * 10);
				animator.setDuration(2000).start();
				canRotate = false;
			}
			break;
		case R.id.view_no_bind_car:// 未绑定车辆
			openCarList();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled results change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAR:// 添加车辆列表
				// The car pages are rebuilt from carEntities as held at this moment.
				carPages.clear();
				showBoundCars();
				break;
			case 3:// 城市选择
				// The chosen city is saved to the preferences that initViews reads, so it survives
				// the next launch.
				String city = data.getStringExtra("city");
				SharedPreferences sp = MainActivity.instance
						.getSharedPreferences("Save_City",
								Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("city", city);
				editor.commit();
				addressText.setText(city);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 滚动刷新头部
	 */
	@Override
	public void onScrollChanged(View view, int l, int t, int oldl, int oldt) {
		if (firstScroll) {
			firstScroll = false;
		}
		// Only the vertical offset affects the title.
		updateTitleAlpha(oldt, t);
	}

	/**
	 * 透明度变化
	 */
	@SuppressLint("NewApi")
	private void updateTitleAlpha(int oldt, int t) {
		// The fade is linear over the first 800 px: t = 200 gives alpha 0.25, and 800 or more is
		// fully opaque.
		if (t < 800) {
			titleBackground.setAlpha(t / 800f);
		} else {
			titleBackground.setAlpha(1f);
		}
	}

	/**
	 * 点击处理
	 */
	public void handleTreeItemClick(CLILD_TREE2 item) {
		// The first level-three entry's ANDROID_DESC decides the action; if it is missing, the
		// click does nothing.
		String clientUrl = "";
		String clientType = "";
		try {
			clientUrl = item.CLILD_TREE.get(0).ANDROID_DESC.CLIENT_URL;
			clientType = item.CLILD_TREE.get(0).ANDROID_DESC.CLIENT_TYPE;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (clientType.equals("Native")) {// 原生页面
			// A native URL of "1" means the feature is not available yet and shows a toast.
			if (clientUrl.equals("1")) {
				showToast("敬请期待");
			} else {
				try {
					// 点击图片跳转时包含拼接参数
					if (clientUrl.contains("##")) {
						// Format is a fully qualified activity class, "##", then a JSON object
						// whose keys become string extras; for example, "a.b.Page##{\"id\":\"5\"}"
						// opens Page with extra id = "5".
						String className = clientUrl.split("##")[0];
						String params = clientUrl.split("##")[1];
						Intent intent = new Intent(MainActivity.instance,
								Class.forName(className));
						// 判断参数是否存在
						JSONObject jsonObject = new JSONObject(params);
						Iterator<?> keys = jsonObject.keys();
						while (keys.hasNext()) {
							String next = keys.next().toString();
							// 如果key存在
							if (next != null && !next.isEmpty()) {
								String value = jsonObject.getString(next);
								intent.putExtra(next, value);
							}
						}
						startActivity(intent);
					} else {// 无拼接参数
						startActivity(new Intent(MainActivity.instance, Class
								.forName(clientUrl)));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (clientType.equals("H5")) {// 如果是H5
			Intent intent = new Intent(MainActivity.instance,
					LanMuJumpActivity.class);
			intent.putExtra("Url", clientUrl);
			startActivity(intent);

		}
	}

	/**
	 * 更新小红点
	 */
	final void updateRedDot() {
		if (SessionManager.getInstance().isLogin()) {
			// new Handler() uses the calling thread's Looper, so this needs a thread that has one,
			// such as the main thread.
			new Handler().post(new RedDotHandler(FragmentHome.this));
		} else {
			// For a guest, the coupon dot is looked up again from rootView and hidden.
			redDot = (ImageView) rootView.findViewById(R.id.iv_red);
			redDot.setVisibility(View.GONE);
		}
	}

	/**
	 * 提示信息
	 */
	public void showToast(String msg) {
		// A single Toast is reused, so quick messages replace each other instead of queueing.
		if (toast != null) {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast = Toast.makeText(Mapplication.appContext, msg,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 车辆切换
	 */
	class CarPageListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// 判断车辆
			if (arg0 < carEntities.size()) {
				currentCarIndex = arg0;
				// Swiping shows the stored time and fee when both exist, and asks the server only
				// when they are missing.
				refreshCarInfo(carEntities.get(currentCarIndex), true, false);
				if (firstCarDot != null) {
					// 上一个位置更换背景
					firstCarDot.setImageResource(R.drawable.gunye);
				}
				// Un-highlights the previous dot and records the new one for the next change.
				ImageView imageView = carDots.get(arg0);
				// 点击后更换背景
				imageView.setImageResource(R.drawable.gunye_click);
				// 把当前点保存下来，用于和下一个翻页点做比较
				firstCarDot = imageView;
			}
		}
	}

	/**
	 * 广告点切换
	 */
	class CadPageListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// Moves the highlight to the dot of the selected advert page.
			if (arg0 < cadPages.size()) {
				if (currentCadDot != null) {
					currentCadDot.setImageResource(R.drawable.gunye);
				}
				ImageView imageView = cadDots.get(arg0);
				imageView.setImageResource(R.drawable.gunye_click);
				// 把当前的点保存下来，用于和下一个翻页点做比较
				currentCadDot = imageView;
			}
		}
	}

	/**
	 * 模版点击事件
	 */
	class TreeItemClickListener implements OnClickListener {
		/**
		 * The item captured when the view was built; each click passes it to handleTreeItemClick.
		 */
		private CLILD_TREE2 treeItem;

		public TreeItemClickListener(CLILD_TREE2 treeItem) {
			this.treeItem = treeItem;
		}

		@Override
		public void onClick(View view) {
			handleTreeItemClick(treeItem);
		}
	}

	/**
	 * 车辆点击交费事件
	 */
	class CarPayClickListener implements OnClickListener {
		/**
		 * The car captured when its page was built, so each click acts on that car and not on
		 * currentCarIndex.
		 */
		private CarInfoEntity carInfo;

		public CarPayClickListener(CarInfoEntity carInfo) {
			this.carInfo = carInfo;
		}
		@Override
		public void onClick(View view) {
			// 刷新车辆属性
			refreshCarInfo(carInfo, false, true);
		}
	}
}
