/*
 * Shows one cinema on a Baidu map next to the device's live position, and hands driving directions
 * to an installed map app or to a web page. onCreate reads the CinemaEntity extra, sets up the map
 * and geocoder, starts the Baidu location client, requests runtime permissions and builds a
 * LocationHelper; any exception in that chain finishes the activity. Each accepted fix in
 * LocationReceiver updates the shared latitude, longitude, addrStr, city and myPosition fields,
 * drops the cinema marker and refreshes the my-location layer. The navigation methods later read
 * those fields together with destination and address, so they work only with values that callbacks
 * have already filled.
 */
package cn.pridalio.youjifu.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.util.LocationHelper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * 百度地图 定位跟踪
 */
public class FilmActivity_Baidu_Map extends BaseActivity implements OnClickListener, OnGetGeoCoderResultListener {

	/**
	 * Heading passed to MyLocationData on every fix; this class never assigns it, so within this
	 * class it stays 0.
	 */
	protected int direction;
	public float accuracy;
	private MapView mapView;
	private LocationClient locationClient;
	public double latitude;
	public double longitude;
	/**
	 * Rebuilt from latitude and longitude on each accepted fix and used as the route start in the
	 * web branch of launchNavigation, so it is null until the first fix.
	 */
	public LatLng myPosition;
	BaiduMap baiduMap;
	/**
	 * Recomputed from the cinema entity's string coordinates each time addCinemaMarker runs.
	 */
	LatLng cinemaPosition;
	/**
	 * Street address and city of the latest fix; openBaiduMap sends addrStr as origin and city as
	 * region, and the web link labels its start with addrStr.
	 */
	public String addrStr, city;
	GeoCoder geoCoder;
	/**
	 * Set only by onGetReverseGeoCodeResult and used as the destination name in all three
	 * navigation paths.
	 */
	private String address;
	InfoWindow infoWindow;
	CinemaEntity cinema;
	/**
	 * End point of the Amap and web routes; it goes through convertCoordinate, so it must hold a
	 * point before those paths run.
	 */
	protected LatLng destination;
	MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
	/**
	 * Lets only the first accepted fix recenter the map; the receiver sets it to false.
	 */
	public boolean firstFix = true;
	private LocationHelper locator;
	/**
	 * checkPermissions appends one line to this for each permission the user denied earlier.
	 */
	private String permissionMessage;
	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Loaded once per activity instance and reused for every cinema marker that addCinemaMarker
	 * adds.
	 */
	private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.movie_icon_cinemadetia);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_baidu_map);
		cinema = (CinemaEntity) getIntent().getSerializableExtra("CinemaEntity");
		// Order matters: initMap creates baiduMap, which the receiver registered in startLocation
		// writes to. Any exception from these four steps finishes the activity instead of leaving
		// a half-built screen.
		try {
			initMap();
			startLocation();
			checkPermissions();
			initLocator();
		} catch (Exception e) {
			finish();
		}
	}

	private void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// Zoom 14 is set before any fix; the first-fix animateMapStatus uses newLatLng, which
		// moves the centre and keeps this zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
		baiduMap.setMapStatus(msu);
		baiduMap.setMyLocationEnabled(true);
		// 地理编码
		geoCoder = GeoCoder.newInstance();
		// Reverse-geocode answers arrive in onGetReverseGeoCodeResult, which is the only place
		// address is set.
		geoCoder.setOnGetGeoCodeResultListener(this);
		// 点击影院标记
		baiduMap.setOnMarkerClickListener(new CinemaMarkerClickListener(this));
	}

	/**
	 * Inflates the popup body for a cinema marker: the label shows bean's address, and tapping the
	 * rl_menu row runs launchNavigation with whatever position fields are current at that moment.
	 */
	protected View buildInfoView(CinemaEntity bean) {
		View contentView = getLayoutInflater().inflate(R.layout.baidu_menu_cinema, null);

		TextView address = (TextView) contentView.findViewById(R.id.tv_address);
		address.setText(bean.getAddress());

		contentView.findViewById(R.id.rl_menu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				launchNavigation();
			}
		});
		return contentView;

	}

	@TargetApi(23)
	private void checkPermissions() {
		// Runtime permission checks exist only from API 23; on older versions this method requests
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayList<String> permissions = new ArrayList<>();
			// Android API23以上必要
			if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}

			// Android API23以上必要
			if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}

			// collectDeniedPermission queues every missing permission for the request and returns
			// true, which appends a message, only when the user denied it before.
			if (collectDeniedPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissionMessage += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
			}

			if (collectDeniedPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
				permissionMessage += "Manifest.permission.READ_PHONE_STATE Deny \n";
			}

			if (collectDeniedPermission(permissions, Manifest.permission.CAMERA)) {
				permissionMessage += "Manifest.permission.CAMERA Deny \n";
			}

			// A single request with code 127 covers every missing permission;
			// onRequestPermissionsResult only forwards the result to the superclass.
			if (permissions.size() > 0) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), 127);
			}
		}
	}

	@TargetApi(23)
	private boolean collectDeniedPermission(ArrayList<String> permissions, String permission) {
		if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			// 未拥有此项权限
			permissions.add(permission);
			return shouldShowRequestPermissionRationale(permission);
		}
		return false;
	}

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Picks a target by which apps are installed: with both Baidu Map and Amap a picker opens,
	 * with only one that app opens directly, and with neither the Amap mobile web page opens. Each
	 * branch prints and swallows its exception, so a failed launch leaves the screen unchanged.
	 */
	final void launchNavigation() {
		if (isAppInstalled("com.baidu.BaiduMap") && isAppInstalled("com.autonavi.minimap")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(FilmActivity_Baidu_Map.this);
			// Item 0 of choose_map opens Baidu Map and item 1 opens Amap; any other index matches
			// no case and does nothing.
			builder.setItems(R.array.choose_map, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						try {
							openBaiduMap();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							openAmap();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			});
			builder.show();
		} else if (isAppInstalled("com.baidu.BaiduMap")) {
			// 百度地图
			try {
				openBaiduMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (isAppInstalled("com.autonavi.minimap")) {
			// 高德地图
			try {
				openAmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 高德网页版本
			try {
				// Both ends are converted from bd09ll first; if myPosition or destination is still
				// null, the resulting exception is caught below and nothing opens.
				LatLng latLngStart = convertCoordinate(myPosition);
				LatLng latLngEnd = convertCoordinate(destination);
				// Example: converted start (39.909, 116.397), addrStr "A", converted end (39.90,
				// 116.30) and address "B" give
				// from=39.909,116.397(A)&to=39.9,116.3(B)&type=1&opt=1.
				String url = "http://m.amap.com/?" + "from=" + latLngStart.latitude + "," + latLngStart.longitude + "(" + addrStr
						+ ")" + "&to=" + latLngEnd.latitude + "," + latLngEnd.longitude + "(" + address + ")&type=1&opt=1";
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(webIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Asks Baidu Map for driving directions by address text instead of coordinates: origin is
	 * addrStr, destination is address and region is city, each passed through Uri.encode. When
	 * Baidu Map is absent it only shows a loading message.
	 */
	final void openBaiduMap() {

		if (isAppInstalled("com.baidu.BaiduMap")) {
			try {

				// Intent.getIntent parses an intent: URI; the #Intent;...;end suffix sets the
				// bdapp scheme and the Baidu Map package, so only that app receives it.
				Intent intent = Intent.getIntent(
						"intent://map/direction?" + "origin=" + Uri.encode(addrStr) + "&destination=" + Uri.encode(address) + "&mode=driving" + "&region=" + Uri.encode(city)
								+ "&referer=Autohome|GasStation" + "#Intent;" + "scheme=bdapp;" + "package=com.baidu.BaiduMap;"
								+ "end");
				startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			messageDialog.setLoadingMessage("正在加载导航");
			try {
				messageDialog.showLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Opens Amap's viewMap screen at destination, converted from bd09ll and labelled with address;
	 * it does nothing when Amap is absent. The conversion runs before the try, so a null
	 * destination throws out to the caller.
	 */
	final void openAmap() {

		LatLng endPoint = convertCoordinate(destination);

		try {
			if (isAppInstalled("com.autonavi.minimap")) {
				Intent intent = Intent.getIntent("androidamap://viewMap?" + "sourceApplication=示例应用&poiname=" + Uri.encode(address) + "&lat="
						+ endPoint.latitude + "&lon=" + endPoint.longitude + "&dev=0");
				startActivity(intent);
			}
		} catch (URISyntaxException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Shifts a bd09ll point (the coordinate type requested in startLocation) into the
	 * offset the Amap links use. Despite the local names, x comes from longitude and y from
	 * latitude, and the result is built as (latitude, longitude). Example: (39.915, 116.404)
	 * becomes roughly (39.909, 116.3975), i.e. about 0.006 and 0.0065 subtracted, plus tiny
	 * sin/cos corrections.
	 */
	LatLng convertCoordinate(LatLng point) {

		double dstlatitude = point.longitude;
		double dstlongitude = point.latitude;
		double x = dstlatitude - 0.0065, y = dstlongitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		dstlatitude = z * Math.cos(theta);
		dstlongitude = z * Math.sin(theta);

		return new LatLng(dstlongitude, dstlatitude);
	}

	private boolean isAppInstalled(String packageName) {
		// Checks whether an app is installed by asking the package manager.
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 注册百度地图SDK 位置监听
	 */
	public void startLocation() {
		// The client is bound to this activity and stopped in onDestroy; fixes arrive in the
		// registered LocationReceiver.
		locationClient = new LocationClient(this);
		LocationReceiver receiver = new LocationReceiver();
		locationClient.registerLocationListener(receiver);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// bd09ll设置返回值的坐标类型。
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);
		// High-accuracy mode with GPS open lets the client use both GPS and network; the receiver
		// accepts only those two result types.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationClient.setLocOption(option);
		// Fixes arrive asynchronously after start, so baiduMap must already exist, which onCreate
		// ensures by calling initMap first.
		locationClient.start();
	}

	/**
	 * 定位SDK监听函数
	 */
	class LocationReceiver implements BDLocationListener {

		/**
		 * Any location type other than network or GPS, failures included, only shows a toast
		 * asking the user to enable location permission.
		 */
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// 161: 网络定位成功, 61: GPS定位成功
			if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeGpsLocation) {

				latitude = bdLocation.getLatitude();
				longitude = bdLocation.getLongitude();
				addrStr = bdLocation.getAddrStr();
				city = bdLocation.getCity();
				// Runs on every fix of type 161 or 61, so each such fix adds the cinema overlay again.
				addCinemaMarker();
				myPosition = new LatLng(latitude, longitude);
				// map view 销毁后不在处理新接收的位置
				if (bdLocation == null || mapView == null)
					return;

				// The my-location layer takes the fix's radius as its accuracy circle and the
				// direction field, not a heading from bdLocation, as its bearing.
				MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(direction)
						.latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
				accuracy = bdLocation.getRadius();
				// 设置定位数据
				baiduMap.setMyLocationData(locData);
				latitude = bdLocation.getLatitude();
				longitude = bdLocation.getLongitude();
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
				// The configuration is rebuilt on every fix with locationMode (NORMAL unless
				// changed), direction enabled and the locked-GPS icon.
				MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, mCurrentMarker);
				baiduMap.setMyLocationConfigeration(config);
				if (firstFix) {
					// 首次定位时将地图移到当前位置
					firstFix = false;
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
					baiduMap.animateMapStatus(u);

					mapView.postDelayed(new Runnable() {

						@Override
						public void run() {

						}
					}, 1500);

				}
			} else {

				showToast("请检查手机是否开启定位权限");

			}

		}
	}

	/**
	 * 
	 * 构造地图的影院marker
	 */
	protected void addCinemaMarker() {
		// Parses the cinema's string coordinates on every call; bad numbers or a missing
		// CinemaEntity extra throw here inside the location callback, outside onCreate's try.
		cinemaPosition = new LatLng(Double.parseDouble(cinema.getLatitude()), Double.parseDouble(cinema.getLongitude()));
		// zIndex 9 draws the cinema icon above overlays with a lower z.
		MarkerOptions option = new MarkerOptions().position(cinemaPosition).icon(markerIcon).zIndex(9).draggable(true);
		// 掉下动画
		option.animateType(MarkerOptions.MarkerAnimateType.drop);
		baiduMap.addOverlay(option);
	}

	/**
	 * 
	 * 初始化定位
	 */
	private void initLocator() {
		locator = new LocationHelper(getApplicationContext());
		locator.setListener(new MapLocatorListener(this));

	}

	/**
	 * Removes every overlay, cinema markers included; the next accepted fix adds the cinema marker
	 * again.
	 */
	public void clearOverlay(View view) {
		baiduMap.clear();

	}

	/**
	 * Same effect as clearOverlay; nothing is added back here.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
	}

	/**
	 * MapView must follow the activity lifecycle, so pause and resume are forwarded to it.
	 */
	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The location client and geocoder are null-checked because an exception early in onCreate
		// can leave them unset; both are released before the MapView is destroyed.
		if (locationClient != null) {
			locationClient.stop();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Each reverse-geocode answer replaces the destination name that the navigation methods
		// use.
		address = result.getAddress();
	}
}
