/*
 * Shows one cinema, passed in the intent extra "CinemaInfoEntity", on a map beside the device's
 * live position and heading, and hands its route to a navigation app or web map. onCreate builds
 * the views and configures the location client and orientation listener, onStart starts both and
 * onStop stops them. Each network or GPS fix updates the start fields and the shared static
 * coordinates, adds the cinema marker once and redraws the position icon. Tapping the marker
 * reverse-geocodes it into the destination fields and opens an info window whose menu starts
 * navigation. The orientation callback redraws the same icon from the shared fields, so location
 * and heading updates interleave.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CinemaInfoEntity;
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

/**
 * 地图查询电影院
 */
public class GarageSearchActivity_Cinema extends BaseActivity implements OnGetGeoCoderResultListener,View.OnClickListener {

	/**
	 * Icon for the cinema marker; onDestroy recycles it, so it must not be used after that.
	 */
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.movie_icon_cinemadetia);
	protected boolean marker_flag = true;	
	private LayoutInflater Inflater;
	private RelativeLayout fl_garage_search;
	/**
	 * endLatLng is the cinema position, set once by AddParkMarkToMap and read by the delayed
	 * camera move; end_LatLng is the last tapped marker position, null until a tap, and is the
	 * navigation destination.
	 */
	private LatLng endLatLng,end_LatLng;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private MyTitleView title;
	private MyOrientationListener myOrientationListener;
	/**
	 * Radius of the last handled fix, reused by the orientation callback so the accuracy circle
	 * keeps its size between fixes.
	 */
	public float mCurrentAccracy;	
	protected int totalCount;
	protected InfoWindow mInfoWindow;
	protected GeoCoder mSearch;
	protected String authinfo;
	/**
	 * These are static, so every instance of this activity shares them. Both are 0 until the first
	 * network or GPS fix.
	 */
	public static double longitude,latitude;
    public LatLng start_LatLng;
	/**
	 * Heading in whole degrees, truncated from the orientation listener's float, e.g. 87.9 becomes
	 * 87; both location-data builders use it.
	 */
	protected int mXDirection;

//Mode	
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
//LocationClitent
	private LocationClient mLocationClient;
	private CinemaInfoEntity minfoEntity;
	/**
	 * Stays true until the first handled fix, which clears it and runs the one-time camera
	 * sequence.
	 */
	public boolean isFristLocation=true;
	/**
	 * Address and city of the latest handled fix, used as the origin in the Baidu and web
	 * navigation requests; null before the first fix.
	 */
	public String start_AddrStr,start_City;
	/**
	 * Set only when a reverse-geocode result arrives after a marker tap, so it can still be null
	 * if navigation starts before that.
	 */
	private String end_AddrStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map_garage_search);
		// AddParkMarkToMap and CreatInfoView dereference this without a null check, so the extra
		// is required.
		minfoEntity=(CinemaInfoEntity) getIntent().getSerializableExtra("CinemaInfoEntity");
		
		Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// setViews must run before setListeners, which uses fl_garage_search; both init calls must
		// precede onStart, which starts the objects they create.
		setViews();
		setListeners();
		
		initBaiduMap();
		initOritationListener();
	}
	
	/**
	 * 添加影院标记
	 */
	protected void AddParkMarkToMap() {
			// Called on every fix; this guard limits it to one marker.
			if (endLatLng != null)
				return;
			// Pointy is taken as latitude and Pointx as longitude; a missing or non-numeric value
			// makes parseDouble throw.
			endLatLng=new LatLng(Double.parseDouble(minfoEntity.getPointy()),
					Double.parseDouble(minfoEntity.getPointx()));
			// Because the marker is draggable, a later tap reads its current position into
			// end_LatLng, which can differ from endLatLng.
			MarkerOptions mo = new MarkerOptions().position(endLatLng).icon(bdA)
													.zIndex(9).draggable(true);
			mBaiduMap.addOverlay(mo);
	}

	/**
	 * 初始化视图
	 */
	private void setViews() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.look_for_cinema));
		title.setTitleLeftButton(this);
		//状态栏透明
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			View statusView=findViewById(R.id.view_status);
			// On KitKat and later the placeholder view is sized to the status bar height.
			statusView.getLayoutParams().height=ScreenUtils.getStatusHeight(this);
		}
		fl_garage_search = (RelativeLayout) findViewById(R.id.fl_garage_search);
		// The panel starts hidden, though setListeners still attaches the click handler.
		fl_garage_search.setVisibility(View.GONE);
		
		isFristLocation=true;
		mMapView = (MapView) findViewById(R.id.id_bmapView);
		mBaiduMap = mMapView.getMap();
		// 放大地图到15个级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latlng) {
				// 点击地图
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

		});
		
		//初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		/*--------------添加设置标记点击事件--------------*/
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Reverse geocoding is asynchronous; the address arrives later in
				// onGetReverseGeoCodeResult, while end_LatLng is assigned here at once.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(end_LatLng = marker.getPosition()));
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(end_LatLng);
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
				// The y offset of -47 lifts the window above the marker icon; mInfoWindow being
				// non-null tells onKeyDown a window is open.
				mInfoWindow = new InfoWindow(CreatInfoView(
						minfoEntity),
						end_LatLng, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				
				// Returning true consumes the tap.
				return true;
			}
		});

	}
	
	/**
	 * Builds the info window from the entity's shop address; tapping its rl_menu row opens the
	 * navigation choice in CreatDialog.
	 */
	protected View CreatInfoView(CinemaInfoEntity pkEntity) {
		View view = Inflater.inflate(R.layout.baidu_menu_cinema, null);
		((TextView) (view.findViewById(R.id.tv_address))).setText(pkEntity
				.getShopAdrr());
		view.findViewById(R.id.rl_menu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CreatDialog();
					}
				});
		return view;
	}
	
	// 注册监听事件
	private void setListeners() {
		fl_garage_search.setOnClickListener(this);
	}
//初始化定位
	public void initBaiduMap() {
		mLocationClient = new LocationClient(this.getApplicationContext()); // 声明LocationClient类
		MyLocationListener mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		// While started, the client delivers a fix about every 10000 ms.
		option.setScanSpan(10000);
		option.setOpenGps(true);// 打开gps
		// bd09ll means fixes are in BD-09 coordinates, which bd_decrypt converts before handing
		// points to the com.autonavi.minimap app or web map.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度模式
		mLocationClient.setLocOption(option);
	}
//定位结果回调
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only network and GPS fixes are handled. Other fix types leave the map and the stored
			// coordinates unchanged.
			if (location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeGpsLocation) {
				latitude=location.getLatitude();
				longitude=location.getLongitude();
				start_AddrStr = location.getAddrStr();
				start_City= location.getCity();
				
				// This runs on every network or GPS fix, roughly every 10 s; only the first adds the
				// cinema marker. It sets endLatLng, which the delayed camera move below reads.
				AddParkMarkToMap();
				// Kept as the web-map origin in CreatDialog.
				start_LatLng=new LatLng(latitude,longitude);
				if (location == null || mMapView == null)
					return;
				com.baidu.mapapi.map.MyLocationData data = new com.baidu.mapapi.map.MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(mXDirection)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude())
						.build();
				// Stored for the orientation callback, which has no fix of its own.
				mCurrentAccracy=location.getRadius();
				mBaiduMap.setMyLocationData(data);
				latitude=location.getLatitude();
				longitude=location.getLongitude();
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
						.fromResource(R.drawable.navi_map_gps_locked);
				com.baidu.mapapi.map.MyLocationConfiguration config = new com.baidu.mapapi.map.MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker);
				mBaiduMap.setMyLocationConfigeration(config);
				// Only the first handled fix moves the camera, so later fixes leave the user's
				// panning alone.
				if(isFristLocation)
				{
					isFristLocation=false;
					
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					
					// 先定位到当前位置，再移动到影院
					mMapView.postDelayed(new Runnable() {
							public void run() {
								MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(endLatLng);
								mBaiduMap.animateMapStatus(u);
							}
					}, 1500);
				}

			}
		}
	}
	// 地理编码结果回调
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed lookup leaves end_AddrStr at its previous value.
		if (result == null || result.getLocation() == null)
			return;
		double gcjLon = result.getLocation().longitude;
		double gcjLat = result.getLocation().latitude;
		end_AddrStr = result.getAddress();
	}

	// 所有的点击事件都放在这
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_right:
			startActivityForResult(new Intent(this, GarageSearchActivity_table.class), 1);
			break;
		case R.id.fl_garage_search:
			//跳转到详情页面处理
			startActivityForResult(new Intent(this, GarageSearchActivity_table.class), 1);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// mHint is shared with BaseActivity; dismissing it here clears the message startBaiduMap
		// may have shown before leaving the screen.
		mHint.dismiss();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		mHint.dismiss();
	};
	/**
	 * 启动定位
	 */
	@Override
	protected void onStart() {
		// The isStarted check avoids a second start; since onStop stops everything, fixes and
		// heading updates arrive only while the activity is visible.
		mBaiduMap.setMyLocationEnabled(true);
		if (!mLocationClient.isStarted())
			mLocationClient.start();
		myOrientationListener.start();
		super.onStart();
	}
	@Override
	protected void onStop() {
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop();
		myOrientationListener.stop();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// The geocoder and map are released before the marker icon is recycled.
		mSearch.destroy();
		mMapView.onDestroy();
		bdA.recycle();
		super.onDestroy();
	}
	
	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						// Each heading change rebuilds location data from the last stored fix with
						// the new direction, so the icon rotates between the 10 s fixes.
						mXDirection = (int) x;
						// 构造定位数据
						MyLocationData locData = new com.baidu.mapapi.map.MyLocationData.Builder()
								.accuracy(mCurrentAccracy).direction(mXDirection)
								.latitude(latitude).longitude(longitude)
								.build();
						// 设置定位数据
						mBaiduMap.setMyLocationData(locData);
						// 设置自定义图标
						BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
								.fromResource(R.drawable.navi_map_gps_locked);

						com.baidu.mapapi.map.MyLocationConfiguration config = new com.baidu.mapapi.map.MyLocationConfiguration(
								mCurrentMode, true, mCurrentMarker);
						mBaiduMap.setMyLocationConfigeration(config);
					}
				});

	}


	 /**
	  * The first back press only closes an open info window; a press with none open finishes the
	  * activity.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    	if(keyCode==KeyEvent.KEYCODE_BACK)
	    	{
	    		if (mInfoWindow == null) {
					finish();
				} else {
					mBaiduMap.hideInfoWindow();
					mInfoWindow = null;
				}
	    	}
		return false;  
	    	
	    }
	 
	 
	 private boolean isInstallByread(String packageName) {  
		    // An app counts as installed when the package manager knows it.
		    try {
		    	getPackageManager().getPackageInfo(packageName, 0);
		    	return true;
		    } catch (PackageManager.NameNotFoundException e) {
		    	return false;
		    }
		}
	 
	 private void startBaiduMap(){
		 // Builds an intent: URI for the bdapp scheme with driving mode, start and end addresses,
		 // and the start city as region.
		 if (isInstallByread("com.baidu.BaiduMap") ) {
			 try {  
					Intent intent = Intent  
							.getIntent("intent://map/direction?"
									+ "origin="
									+Uri.encode(start_AddrStr)+"&destination="+Uri.encode(end_AddrStr)
									+ "&mode=driving"
									+ "&region="+Uri.encode(start_City)
									+ "&referer=Autohome|GasStation#Intent;scheme=bdapp;"
									+ "package=com.baidu.BaiduMap;" + "end");  
					startActivity(intent); 
				} catch (URISyntaxException e) {  
					e.printStackTrace();  
				} 
		} else {
			mHint.setMessage(getString(R.string.is_navigationing));
			mHint.show();
		}
	 }
	 
	 //选择导航方式，未安装地图应用时打开高德网页版
	 private void CreatDialog(){
		 // With both apps installed a list dialog from R.array.choose_map appears, index 0
		 // launching Baidu and 1 the other app; with one installed that app opens directly.
		 if (isInstallByread("com.baidu.BaiduMap") && isInstallByread("com.autonavi.minimap"))
		 {
			 new AlertDialog.Builder(this).setItems(R.array.choose_map, new DialogInterface.OnClickListener() {
				 
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(which==0)
						{
							startBaiduMap();
						}
						else if(which==1)
						{
							openGaoDeMap();
						}
					}
				}).show();	
		 }else if(isInstallByread("com.baidu.BaiduMap"))
		 {
			 startBaiduMap();
		 }else if(isInstallByread("com.autonavi.minimap"))
		 {
			 openGaoDeMap();
		 }else
		 {
	 		// With neither app present, a web map opens in LanMuXiangQingActivity. This needs a
	 		// network or GPS fix for start_LatLng and a marker click for end_LatLng. bd_decrypt on a null
	 		// point throws.
	 		LatLng start_gdLatLng=bd_decrypt(start_LatLng);
	 		LatLng end_gdLatLng=bd_decrypt(end_LatLng);
	    	Intent intent=new Intent(this, LanMuXiangQingActivity.class);
	    	// The from and to points are GCJ-02 latitude,longitude pairs, each followed by its
	    	// address in parentheses; Type 2 goes to LanMuXiangQingActivity with the URL.
	    	String url="http://m.amap.com/?from="+start_gdLatLng.latitude
	    			+","+start_gdLatLng.longitude+"("+start_AddrStr+")"
	    			+"&to="+end_gdLatLng.latitude+","+end_gdLatLng.longitude+"("+
	    			end_AddrStr+")&type=1&opt=1";
	    	intent.putExtra("Url", url);
	    	intent.putExtra("Type", 2);
	    	startActivity(intent);
		 }
	 }
	 private void openGaoDeMap(){
		 // Converts the tapped marker position; the intent only fires when com.autonavi.minimap is
		 // installed, passing the destination address and converted coordinates.
		 LatLng gdLatLng=bd_decrypt(end_LatLng);
	     try {  
	            if (isInstallByread("com.autonavi.minimap") ) {  
	            Intent intent = Intent  
                              .getIntent("androidamap://viewMap?sourceApplication="
                        		  +"优积付"+"&poiname="
                                      +Uri.encode(end_AddrStr)+"&lat="+gdLatLng.latitude+"&lon="+gdLatLng.longitude+"&dev=0");  
                               //调用高德地图  
                              startActivity(intent);   //启动调用  
              
        } 
	        } catch (URISyntaxException e) {  
	            e.printStackTrace();  
	        } 
	 }
	 
	/**
	 * Subtracts fixed offsets from longitude and latitude, turns the result into a radius and
	 * angle, nudges each by a small sine or cosine term and converts back to longitude and
	 * latitude. Example: longitude 0.0065 and latitude 0.006 give x = y = 0, so z = 0 and theta =
	 * -0.000003; both outputs are 0, giving LatLng(0, 0). The result is constructed as (latitude,
	 * longitude).
	 */
	LatLng bd_decrypt(LatLng bdLatLng)	 //百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换算法 将 BD-09 坐标转换成GCJ-02 坐标

	{

	double x = bdLatLng.longitude - 0.0065, y = bdLatLng.latitude - 0.006;

	double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);

	double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);

	double gg_lon = z * Math.cos(theta);

	double gg_lat = z * Math.sin(theta);
	LatLng gdLatLng=new LatLng(gg_lat, gg_lon);
	return gdLatLng;


	} 	 
	 
}
