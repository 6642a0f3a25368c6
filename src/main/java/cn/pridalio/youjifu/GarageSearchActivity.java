/*
 * Shows parking lots near the device's position on a map and lets the user get directions to a lot
 * or phone it. Each handled location fix from the location client (started in onStart, stopped in
 * onStop) stores the position, requests the first page of lots from the server and redraws one
 * marker per lot. parkList and markerList are kept index-aligned so that a tapped marker can find
 * its lot. A marker tap, or a lot chosen on the list screen and returned through onActivityResult,
 * centres the map, reverse-geocodes the point into end_AddrStr and shows an info window whose
 * buttons lead to CreatDialog or the phone dialer. The orientation sensor keeps the heading of the
 * location layer current.
 */
package cn.pridalio.youjifu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.ParkingEntity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ParkingListQuy;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.MyOrientationListener;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarageSearchActivity extends BaseActivity implements OnGetGeoCoderResultListener,View.OnClickListener{

	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	public static final String TAG = "NaviSDkDemo";
	/**
	 * Static, so every instance shares these. Each handled fix writes them, and getParkingList and
	 * the orientation callback read them. They stay 0 until the first handled fix.
	 */
	public static double latitude;
	public static double longitude;
	protected String authinfo;
	private LayoutInflater Inflater;
	private MyTitleView title;
	/**
	 * bdA marks lots whose surplusSpace is "0" or empty, and bdB marks all other lots.
	 */
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.marking_ico);
	private BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.marking_a_ico);
	protected boolean marker_flag = true;
	//停车场列表实体
	private ParkingEntity parkingEntity;
	private BaiduMap mBaiduMap;
	private MapView mMapView; // 声明地图对象
	protected int mXDirection;// 当前的手机方向
	private LocationClient mLocationClient; // 百度地图定位客户端对象
	private MyOrientationListener myOrientationListener;
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	public float mCurrentAccracy;// 当前精确要
	public boolean isFristLocation = true;//是否是第一次定位
	private RelativeLayout fl_garage_search;
	/**
	 * Index i of markerList is the marker drawn for index i of parkList, because AddParkMarkToMap
	 * adds them in the same order. The marker click listener depends on this.
	 */
	private ArrayList<ParkingEntity> parkList = new ArrayList<ParkingEntity>();
	private ArrayList<Marker> markerList = new ArrayList<Marker>();
	/**
	 * Taken from the "totalCount" field of the page object in the last successful list response.
	 */
	protected int totalCount;
	protected InfoWindow mInfoWindow;
	protected GeoCoder mSearch;
	/**
	 * end_AddrStr is filled later by onGetReverseGeoCodeResult, so until that reply arrives it can
	 * still hold the address of the previously chosen lot, or null.
	 */
	private String end_AddrStr;
	public String start_AddrStr;
	/**
	 * Destination set by a marker tap or a list result. CreatDialog, startBaiduMap and
	 * openGaoDeMap read it when building routes.
	 */
	private LatLng end_LatLng;
	public LatLng start_LatLng;
	public String start_City;
	/**
	 * Replaced on each CreatInfoView call, so the handler always animates the most recently
	 * created info window.
	 */
	private View view;//弹出选中店铺窗口的布局
	//动画
	private ScaleAnimation animation1;
	private ScaleAnimation animation2;                      //X中心点为中心 ,Y中心点为中心
	private ScaleAnimation animation3;
	private ScaleAnimation animation4;
	private final int ANIMATION =100;
	/**
	 * The worker thread in onMarkerClick sends step 1 to 4, and the handler advances the step. The
	 * loop ends once the step reaches 5.
	 */
	private int animationStep;//当前动画的帧
	/**
	 * Created during activity construction, so it handles messages on the main thread. That makes
	 * it the only place where the worker thread's animations are allowed to touch the view.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ANIMATION:
				Animation animation = (Animation) msg.obj;
				view.startAnimation(animation);
				animationStep = animationStep+1;
				
				break;
			default:
				break;
			}
		}
		
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setViews must run before setListeners because it looks up fl_garage_search. initBaiduMap
		// and initOritationListener create the objects that onStart and onStop use, so they must
		// run here first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map_garage_search);
		Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		setViews();
		setListeners();
		initBaiduMap();
		initOritationListener();
	}
	/**
	 * 请求停车场列表
	 */
	private void getParkingList() {
		ParkingListQuy Query = new ParkingListQuy();
		Query.srcNo = UserInfoManager.getInstance().getUserInfoEntity().getUserId();
		Query.longitude = String.valueOf(longitude);
		Query.latitude = String.valueOf(latitude);
		Query.pageNo = 1;
		Query.pageSize = 10;
		ProtocolUtil pro = new ProtocolUtil("QuyParkingListAction",Query);
		
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				// Only code "000000" counts as success. Any other code leaves parkList and the
				// markers as they were.
				boolean equals = "000000".equals(respone.getCode());
				try {
					if (equals) {
						// The page object is parsed before parkList is cleared. If it fails to
						// parse, the catch leaves the previous list untouched.
						JSONObject jsonObject = new JSONObject(respone.getPage());
						totalCount = jsonObject.getInt("totalCount");
						
						JSONArray ja = new JSONArray(respone.getResult());
						parkList.clear();
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							ParkingEntity e = new ParkingEntity();
							// Each field is copied only when the key is present, so a missing key
							// leaves the entity's own default.
							if (jo.has("parkNo")) {
								e.setParkNo(jo.getString("parkNo"));
							}
							if (jo.has("parkName")) {
								e.setParkName(jo.getString("parkName"));
							}
							if (jo.has("addr")) {
								e.setAddr(jo.getString("addr"));
							}
							if (jo.has("totalSpace")) {
								e.setTotalSpace(jo.getString("totalSpace"));
							}
							if (jo.has("surplusSpace")) {
								e.setSurplusSpace(jo.getString("surplusSpace"));
							}
							if (jo.has("payTimeout")) {
								e.setPayTimeout(jo.getString("payTimeout"));
							}
							if (jo.has("outTimeout")) {
								e.setOutTimeout(jo.getString("outTimeout"));
							}
							if (jo.has("limitLong")) {
								e.setLimitLong(jo.getString("limitLong"));
							}
							if (jo.has("limitWide")) {
								e.setLimitWide(jo.getString("limitWide"));
							}
							if (jo.has("limitHigh")) {
								e.setLimitHigh(jo.getString("limitHigh"));
							}
							if (jo.has("billRule")) {
								e.setBillRule(jo.getString("billRule"));
							}
							if (jo.has("maintainphone")) {
								e.setMaintainphone(jo.getString("maintainphone"));
							}
							if (jo.has("longitude")) {
								e.setLongitude(jo.getString("longitude"));
							}
							if (jo.has("latitude")) {
								e.setLatitude(jo.getString("latitude"));
							}
							if (jo.has("distance")) {
							e.setDistance(jo.getString("distance"));
							}
							parkList.add(e);
						}
						// Markers are redrawn only when at least one lot came back.
						if (parkList.size()>0) {
							//添加红点到地图上
							AddParkMarkToMap();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		httpNet.setData(pro.getJsonString()).start();	
	}
	//添加停车点到地图上
	protected void AddParkMarkToMap() {
		for (Marker oldMarker : markerList) {
			oldMarker.remove();
		}
		markerList.clear();
		for (int i = 0; i < parkList.size(); i++) {
			ParkingEntity entity = parkList.get(i);
			LatLng oLatLng = new LatLng(Double.parseDouble(entity.getLatitude()), Double.parseDouble(entity.getLongitude()));
			MarkerOptions oo;
			// For example, surplusSpace "0" or "" gets icon bdA, and "12" gets icon bdB.
			if (entity.getSurplusSpace().equals("0")||entity.getSurplusSpace().isEmpty()) {
				 oo = new MarkerOptions().position(oLatLng)//定位图标
					.icon(bdA)//定位图标
					.zIndex(9)//定位图标显示的z轴位置
					.draggable(true);//是否可拖拽
			}else{
				oo = new MarkerOptions().position(oLatLng)//定位图标
				.icon(bdB)//定位图标
				.zIndex(9)//定位图标显示的z轴位置
				.draggable(true);//是否可拖拽
			}
			Marker mMarkerO = (Marker) mBaiduMap.addOverlay(oo);
			markerList.add(mMarkerO);
		}
		
	}
	/**
	 * Builds the title bar, sizes the status-bar spacer, sets zoom 15, creates the geocoder and
	 * installs the marker tap handler.
	 */
	private void setViews() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.lookfor_cheku));
		title.getRightImage().setVisibility(View.VISIBLE);
		title.setTitleLeftButton(this);
		title.setTitleRightButton(this);
		// From KitKat on, the spacer view is given the status bar's height.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
			// 修正状态栏颜色
			findViewById(R.id.view_status).getLayoutParams().height=ScreenUtils.getStatusHeight(this);
		}
		fl_garage_search = (RelativeLayout) findViewById(R.id.fl_garage_search);
		
		isFristLocation = true;
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.id_bmapView);
		mBaiduMap = mMapView.getMap(); //获取地图
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng latLng) {
			}
		});
        
        mSearch = GeoCoder.newInstance();
		// Reverse-geocode replies come back to this activity's onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				ParkingEntity pkEntity = null;
				for (int i = 0; i < markerList.size(); i++) {
					if (markerList.get(i)== marker) {
						pkEntity = parkList.get(i);
						break;
					}
				}
				if (pkEntity!= null) {
					// end_LatLng is assigned inside the argument, so the geocode request, the
					// camera move and the info window all use the tapped point.
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(end_LatLng = marker.getPosition()));
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(end_LatLng);
					mBaiduMap.animateMapStatus(mMapStatusUpdate);
					mInfoWindow = new InfoWindow(CreatInfoView(pkEntity), end_LatLng, -47);
					mBaiduMap.showInfoWindow(mInfoWindow);
					// Starts the bounce. Every 100 ms the worker posts the animation for the
					// current step. The handler plays it and increments the step. Steps 1 to 4
					// scale the window 1→1.4, 1.4→0.8, 0.8→1.2 and 1.2→1, and the loop exits at
					// step 5.
					animationStep=1;
					new Thread(){
						@Override
						public void run() {
							while (animationStep<5) {
								try {
									sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message message = new Message();
								message.what = ANIMATION;
								// 控制放大情况
								switch (animationStep) {
								case 1:
									message.obj = animation1;
									handler.sendMessage(message);
									break;
								case 2:
									message.obj = animation2;
									handler.sendMessage(message);
									break;
								case 3:
									message.obj = animation3;
									handler.sendMessage(message);
									
									break;
								case 4:
									message.obj = animation4;
									handler.sendMessage(message);
									
									break;
								}
								
							}
						};
					}.start();
					
				}
				
				return true;
			}
		});
	}
	
	
	/**
	 * Four 100 ms, non-repeating scales around the view's centre (0.5, 0.5 relative to itself).
	 * Played in order they form a bounce that starts and ends at normal size.
	 */
	private void initAnimation() {
		animation1= new ScaleAnimation(1f,1.4f, 1f,1.4f, 
				Animation.RELATIVE_TO_SELF,0.5f, 
				Animation.RELATIVE_TO_SELF,0.5f);
		animation2= new ScaleAnimation(1.4f,0.8f, 1.4f,0.8f, 
			Animation.RELATIVE_TO_SELF,0.5f, 
			Animation.RELATIVE_TO_SELF,0.5f);
		animation3= new ScaleAnimation(0.8f,1.2f, 0.8f,1.2f, 
			Animation.RELATIVE_TO_SELF,0.5f, 
			Animation.RELATIVE_TO_SELF,0.5f);
		animation4= new ScaleAnimation(1.2f,1f, 1.2f,1f, 
			Animation.RELATIVE_TO_SELF,0.5f, 
			Animation.RELATIVE_TO_SELF,0.5f);
		animation1.setDuration(100);//设置动画持续时间
	    animation1.setRepeatCount(0);//设置重复次数
		animation2.setDuration(100);//设置动画持续时间
	    animation2.setRepeatCount(0);//设置重复次数
		animation3.setDuration(100);//设置动画持续时间
	    animation3.setRepeatCount(0);//设置重复次数
		animation4.setDuration(100);//设置动画持续时间
	    animation4.setRepeatCount(0);//设置重复次数
	}

	/**
	 * Rebuilds the animations and inflates a new info-window view on every call. The view field is
	 * then pointed at this latest window.
	 */
	protected View CreatInfoView(final ParkingEntity pkEntity) {
		//初始化动画效果
		initAnimation();
		

		view = Inflater.inflate(R.layout.baidu_menu, null);
		TextView tv_addr = (TextView)view.findViewById(R.id.tv_num);
		// The label is the "remaining" string followed by the raw surplusSpace text, for example
		// the label plus "12".
		tv_addr.setText(getString(R.string.shengyu)+pkEntity.getSurplusSpace());
		TextView tv_name = (TextView)view.findViewById(R.id.tv_address);
		tv_name.setText(pkEntity.getParkName());
		View bt1 = view.findViewById(R.id.bt_daohang);
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreatDialog();
			}


		});
		View bt2 =  view.findViewById(R.id.bt_dianhua);
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first. ACTION_DIAL opens the dialer with the lot's
				// maintainphone filled in, and the user still places the call.
				AlertDialog.Builder ad = new AlertDialog.Builder(GarageSearchActivity.this);
				ad.setMessage(getString(R.string.telephone_number));
				ad.setNegativeButton(getString(R.string.call), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+pkEntity.getMaintainphone()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				ad.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ad.show();
			}
		});
		
		return view;
	}
	/**
	 * Choice order: if both map apps are installed, a chooser shows; index 0 runs startBaiduMap
	 * and index 1 runs openGaoDeMap. If only one is installed, that app opens directly. If neither
	 * is, a web route opens in LanMuXiangQingActivity.
	 */
	private void CreatDialog() {
		if (isInstallByread("com.baidu.BaiduMap")&&isInstallByread("com.autonavi.minimap")) {
			new AlertDialog.Builder(this)
			.setItems(R.array.choose_map, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (which==0) {//百度地图
						startBaiduMap();
					}else if (which==1) {
						openGaoDeMap();
					}
				}
			}).show();
		}else if (isInstallByread("com.baidu.BaiduMap")) {//是否安装了百度地图
			startBaiduMap();
		}else if (isInstallByread("com.autonavi.minimap")) {//是否安装了高德地图,自启动app
			openGaoDeMap();
		}else if (start_LatLng != null) {//两个地图都没有安装，选择webview
			Intent intent = new Intent(this,
					LanMuXiangQingActivity.class);
			// Builds a web route from start_LatLng and end_LatLng. start_LatLng is only set after
			// the first handled fix; until then no web page is opened.
			String url =  "http://m.amap.com/?from=" + start_LatLng.latitude+","+start_LatLng.longitude
					+ "(" +start_AddrStr + ")"
					+ "&to="+ end_LatLng.latitude+","+ end_LatLng.longitude
					+ "(" + end_AddrStr + ")"
					+ "&type=1&opt=1";
			intent.putExtra("Url", url);
			intent.putExtra("Type", 2);
			startActivity(intent);
		}
		
	}


	/**
	 * Only the search bar is wired here; setViews already routes the title's right button to
	 * onClick.
	 */
	private void setListeners() {
		fl_garage_search.setOnClickListener(this);
	}
	/**
	 * ====================== 百度地图 ===============================
	 */
	public void initBaiduMap() {
		// LocationClientOption.class - 配置定位SDK参数的类
		// LocationClient - 百度地图定位客户端对象类
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		MyLocationListener mMyLocationListener = new MyLocationListener();// 注册位置监听器
		mLocationClient.registerLocationListener(mMyLocationListener);
		// LocationClientOption - 百度定位客户端配置对象
		LocationClientOption option = new LocationClientOption();// 配置定位SDK各配置参数
		option.setAddrType("all");// 地址信息，设置为全部
		option.setScanSpan(5000);// 定位请求的间隔时间，默认为0(即一次性定位)
		option.setOpenGps(true);// 打开GPS
		// bd09ll is the coordinate system of these fixes, which is why openGaoDeMap converts the
		// destination with bd_decrypt before handing it on.
		option.setCoorType("bd09ll");// 设置坐标系类型
		option.setIsNeedAddress(true);// 是否需要地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式，高精度模式，低功耗模式，仅设备模式
		mLocationClient.setLocOption(option);// 将配置文件对象赋值给定位客户端对象
	}

	/**
	 * Receives fixes from mLocationClient for as long as the client is running.
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location){
			// Only network and GPS fixes are handled; fixes of any other type leave position, markers
			// and the map unchanged.
			if (location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeGpsLocation) {
				latitude = location.getLatitude();
				longitude =location.getLongitude();
				start_AddrStr=location.getAddrStr();
				start_City = location.getCity();
				// The request reads the static latitude and longitude that were just assigned,
				// before start_LatLng is built.
				getParkingList();
				start_LatLng = new LatLng(latitude, longitude);
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null)
					return;
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(mXDirection)
				.latitude(location.getLatitude())// 设置纬度
				.longitude(location.getLongitude()) // 设置经度
				.build();
				mCurrentAccracy = location.getRadius();// 获取定位精度 默认值0.0f
				mBaiduMap.setMyLocationData(locData);// 设置定位数据
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				// 设置自定义图标
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
				// 配置定位图层显示方式,三个参数的构造器
				MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
				// 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效，参见 setMyLocationEnabled(boolean)
				mBaiduMap.setMyLocationConfigeration(config);
				
				// 判断是否为第一次定位,是的话需要定位到用户当前位置
				if (isFristLocation){
					isFristLocation = false;
					// 设置地图中心点
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
			}
		}
	}
	/***
	 * 每当建立地址编码或者检索返回结果，会调用此方法
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	/****
	 * 每当建立位置描述或者检索返回结果，会调用此方法
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		double	longitude=result.getLocation().longitude;
		double	latitude=result.getLocation().latitude;	
		end_AddrStr = result.getAddress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_garage_search:
		case R.id.rl_title_right:
			startActivityForResult(new Intent(this,GarageSearchActivity_table.class), 1);
			break;
			

		default:
			break;
		}
		
	}
	@Override
	protected void onRestart() {
		// Hides the hint that startBaiduMap can show, when the user comes back to this screen.
		super.onRestart();
		mHint.dismiss();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				parkingEntity = (ParkingEntity) data.getSerializableExtra("ParkingEntity");
				if (parkingEntity!= null) {
					LatLng LatLng1 = new LatLng(Double.parseDouble(parkingEntity.getLatitude()), Double.parseDouble(parkingEntity.getLongitude()));
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(end_LatLng = LatLng1));
					//将地图移动至此
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(LatLng1);
					mBaiduMap.animateMapStatus(u);
					//显示气泡
					mInfoWindow = new InfoWindow(CreatInfoView(parkingEntity), end_LatLng, -47);
					mBaiduMap.showInfoWindow(mInfoWindow);
					
					
				}
				break;

			default:
				break;
			}
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		mHint.dismiss();
	}
	// ========== 百度地图生命周期管理
	// ===========================================================
	/**
	 * 管理地图生命周期
	 */
	@Override
	protected void onStart() {
		// 允许百度地图图层显示
		mBaiduMap.setMyLocationEnabled(true);
		// 判断客户端定位是否启动,如果没有启动就启动
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();// 启动定位
		}
		myOrientationListener.start();// 开启方向传感器
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 禁止百度地图图层显示
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop();
		myOrientationListener.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	// 初始化方向传感器
	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(getApplicationContext());
		myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
			@Override
			public void onOrientationChanged(float x) {
				// Until the first handled fix, latitude and longitude are still 0, so the location
				// layer is placed at 0,0.
				mXDirection = (int) x;
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(mCurrentAccracy)
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(mXDirection).latitude(latitude)
				.longitude(longitude).build();
				mBaiduMap.setMyLocationData(locData);
				// 设置自定义图标
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
				// 配置定位图层显示方式,三个参数的构造器
				MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
				// 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效
				mBaiduMap.setMyLocationConfigeration(config);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mInfoWindow==null){
				finish();
			}else {
				mBaiduMap.hideInfoWindow();
				mInfoWindow = null;
			}
		}
		return false;
	}
	/***
	 * 判断是否安装了百度或高德地图
	 * @param packageName
	 * @return
	 */
	private boolean isInstallByread(String packageName) {
		// Counts a package as installed when the package manager knows it.
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * 启动百度地图
	 */
	private void startBaiduMap() {
		if (start_LatLng == null)
			return;
		Intent intent = null;
		if (isInstallByread("com.baidu.BaiduMap")) {
			try {
				intent = Intent.getIntent("intent://map/marker?" +
						"location="+ start_LatLng.latitude+","+start_LatLng.longitude+"&title=我的位置&"
						+"content="+Uri.encode(end_AddrStr)+"&src=示例公司|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			// When the app is not installed, a hint is shown instead. onRestart and onResume hide
			// it again.
			mHint.setMessage(getString(R.string.is_navigationing));
			mHint.show();
		}
	}
	/**
	 * 打开高德地图
	 */
	private void openGaoDeMap() {
		Intent intent;
		LatLng gdLatLng = bd_decrypt(end_LatLng);
		try {
			if (isInstallByread("com.autonavi.minimap")) {

				// poiname --- 终点名字
				// lat ；lon---- 纬度，经度
				intent = Intent.getIntent("androidamap://viewMap?sourceApplication="
						+ "示例应用" +
						"&poiname=" + Uri.encode(end_AddrStr)+
						"&lat=" +gdLatLng.latitude + 
						"&lon=" +gdLatLng.longitude+
						"&dev=0");

				startActivity(intent); // 启动调用
			} 
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	/* 百度地图坐标(BD-09)转高德地图坐标(GCJ-02)
	 */
	LatLng bd_decrypt(LatLng bdLatLng) {
		double x = bdLatLng.longitude - 0.0065, y = bdLatLng.latitude - 0.006; 
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y*Math.PI*3000.0/180.0); 
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x*Math.PI*3000.0/180.0); 
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		LatLng gdLatLng = new LatLng(gg_lat,gg_lon);
		return gdLatLng;
	}
}
