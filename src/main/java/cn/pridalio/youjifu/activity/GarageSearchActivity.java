/*
 * Shows a map screen that finds the user's position, asks a server for nearby garages and marks
 * them on the map, and lets the user call a chosen garage or navigate to it. onCreate builds the
 * views, map and geocoder, requests runtime permissions and prepares the location helper. onStart
 * then starts location updates, and LocationReceiver stores each fix in the static
 * myLatitude/myLongitude fields and sends a garage request built from them. A garage picked on
 * another screen comes back through onActivityResult, which sets destPt, starts a reverse geocode
 * that later fills destAddr, and opens an info window whose buttons lead to calling or to the
 * navigation chooser. The navigation methods read destPt, destAddr and cityName, so they rely on
 * those steps having run first.
 */
package cn.pridalio.youjifu.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.ParkingEntity;
import cn.pridalio.youjifu.location.DataManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.ParkingRequest;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.LocationHelper;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class GarageSearchActivity extends BaseActivity implements
        OnClickListener, OnGetGeoCoderResultListener {
    /**
     * Icon for garages whose remaining space is "0" or empty; mMarkerA below is used for every
     * other garage. Both descriptors are loaded once, when the activity object is built.
     */
    private BitmapDescriptor mMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.marking_ico);
    private BitmapDescriptor mMarkerA = BitmapDescriptorFactory
            .fromResource(R.drawable.marking_a_ico);
    // UI相关
    private RelativeLayout garageLayout;
    private MapView mMapView;
    private Button button_my;
    protected boolean locateEnabled = true;
    private LayoutInflater inflater;// 布局文件解析类
    // 定位相关
    private DataManager locationClient;
    /**
     * Created anew in each onStart and kept here so that onStop unregisters the same instance that
     * was registered.
     */
    private LocationReceiver locationReceiver;
    /* LocationMode.NORMAL 普通模式 */
    LocationMode mCurrentMode = LocationMode.NORMAL;
    /**
     * Radius of the latest GPS or network fix, copied from the location result.
     */
    public float mCurrentAccracy;
    /**
     * 当前位置
     */
    public LatLng currentPt;
    /**
     * 当前方向
     */
    protected int mXDirection;
    protected int reserved;
    /**
     * 百度地图对象
     */
    BaiduMap mBaiduMap;
    /**
     * 是否首次定位
     */
    public boolean needCenter = true;
    /**
     * 当前地址
     */
    public String cityName, city;
    /**
     * 车库List
     */
    ArrayList<ParkingEntity> parkingList = new ArrayList<ParkingEntity>();
    /**
     * 车位标注list
     */
    ArrayList<Marker> markerList = new ArrayList<Marker>();
    private String permissionInfo;
    protected GeoCoder mSearch;
    LatLng destPt;
    protected String defaultCity;
    private String destAddr;
    public static final String ROUTE_NODE_KEY = "routePlanNode";
    public static final String NAVI_DEMO_TAG = "NaviSDkDemo";
    private ParkingEntity selectedParking;
    private LocationHelper locationHelper;
    private TitleBar titleBar;
    protected InfoWindow mInfoWindow;
    private View vInfo;
    /**
     * Coordinates of the last accepted fix. They are static, so every instance shares them, and
     * 0.0 means no fix yet. onClick checks for that before recentring, but requestParkingList
     * sends whatever is stored, including 0.0.
     */
    public static double myLatitude = 0.0;
    public static double myLongitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_map_garage_search);
        // Any exception thrown during setup closes the activity. initLocationHelper must succeed
        // here because onStart calls locationHelper.start().
        try {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 取得XMLObject解析
            initViews();// 初始化控件
            bindClickListeners();// 设置监听
            requestLocationPermissions();
            initLocationHelper();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Collects each location, storage, phone-state and camera permission not yet granted and asks
     * for all of them in one request on Android 6.0 and later; below that no request is made. The
     * result goes to onRequestPermissionsResult, which only passes it to the superclass.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> arrayList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // permissionInfo grows only for permissions where a rationale should be shown, but the
            // permission is queued either way.
            if (addPermissionIfDenied(arrayList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermissionIfDenied(arrayList, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            if (addPermissionIfDenied(arrayList, Manifest.permission.CAMERA)) {
                permissionInfo += "Manifest.permission.CAMERA Deny \n";
            }
            if (arrayList.size() > 0) {
                requestPermissions(arrayList.toArray(new String[arrayList.size()]), 0x7f);
            }
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. Returns true only when it is
     * missing and shouldShowRequestPermissionRationale is true, typically after an earlier
     * refusal, and false when it is granted or no rationale is called for.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermissionIfDenied(ArrayList<String> permissionList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionList.add(permission);
                return true;
            } else {
                permissionList.add(permission);
                return false;
            }
        } else {
            return false;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 向服务端请求车库list
     */
    private void requestParkingList() {
        // Builds a request for the first page of at most ten garages near the stored position;
        // userId is set only when a user is logged in. Coordinates are sent as decimal strings, so
        // 106.568699 becomes "106.568699".
        ParkingRequest json = new ParkingRequest();
        if (SessionManager.getInstance().getUser() != null) {
            json.userId = SessionManager.getInstance().getUser().getUserId();
        }
        json.longitude = String.valueOf(myLongitude);
        json.latitude = String.valueOf(myLatitude);
        json.pageIndex = 1;
        json.pageSize = 10;

        HttpNet http = new HttpNet(
                new ParkingListCallback(this),
                "http://api.parkservice.example:10611/webserver/api/park/parkList.htm");
        // HttpNet sends the request and hands the reply to ParkingListCallback, not back to this
        // method.
        http.Connect(http.getJsonString(json));
    }

    /**
     * 根据车库list的信息显示地图上的标注
     */
    protected void addParkingMarkers() {
        markerList.clear();
        // Each garage is handled in its own try block. A bad coordinate string makes
        // Double.parseDouble throw, which skips only that garage while the loop goes on.
        for (int i = 0; i < parkingList.size(); i++) {
            try {
                ParkingEntity parking = parkingList.get(i);
                LatLng latLng = new LatLng(
                        Double.parseDouble(parking.getLatitude()),
                        Double.parseDouble(parking.getLongitude()));
                OverlayOptions oo;
                // Remaining space "0" or "" gets the plain icon, and any other value gets
                // mMarkerA, so "3" shows mMarkerA. If getSurplusSpace returns null, equals throws
                // and the catch skips that garage.
                if (parking.getSurplusSpace().equals("0")
                        || parking.getSurplusSpace().isEmpty()) {
                    oo = new MarkerOptions().position(latLng).icon(mMarker)
                            .zIndex(9).draggable(true);
                } else {
                    oo = new MarkerOptions().position(latLng).icon(mMarkerA)
                            .zIndex(9).draggable(true);
                }
                Marker mMarker = (Marker) mBaiduMap.addOverlay(oo);
                // Markers keep the order of parkingList, so index i in markerList matches garage i
                // only while no entry was skipped.
                markerList.add(mMarker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        titleBar = new TitleBar(findViewById(R.id.top_in));
        titleBar.setTitle("查看车库");
        titleBar.getRightLayout().setVisibility(View.VISIBLE);
        titleBar.bindActivity(this);
        titleBar.setOnClickListener(this);

        // On Android 4.4 and later, the placeholder view above the title is given the status bar
        // height through its layout params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarTintView = findViewById(R.id.view_status);
            ViewGroup.LayoutParams localLayoutParams = statusBarTintView
                    .getLayoutParams();
            localLayoutParams.height = ScreenUtil
                    .getStatusBarHeight(this);
        }

        garageLayout = (RelativeLayout) findViewById(R.id.fl_garage_search);
        button_my = (Button) findViewById(R.id.bt_my);
        needCenter = true;
        mMapView = (MapView) findViewById(R.id.id_bmapView);
        mBaiduMap = mMapView.getMap();
        /**
         * 初始化地图为重庆市中心
         */
        LatLng cenpt = new LatLng(29.560096, 106.568699);
        // The map starts on fixed coordinates at zoom 13 until the first accepted fix in
        // LocationReceiver moves it.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(13)
                .build();
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        // 改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        mBaiduMap.setOnMapClickListener(new MapClickListener(this));
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Reverse geocoding results come back to this activity's onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);

        // 标记点击监听
        mBaiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
    }

    /**
     * 创建定位层的子布局View
     *
     * @param paring
     * @return
     */
    protected View buildInfoView(final ParkingEntity paring) {
        // Inflates a fresh view on every call and also keeps it in vInfo, so the field holds the
        // last window built.
        vInfo = inflater.inflate(R.layout.baidu_menu, null);
        ((TextView) vInfo.findViewById(R.id.tv_num)).setText("剩余："
                + paring.getSurplusSpace());
        ((TextView) vInfo.findViewById(R.id.tv_address)).setText(paring
                .getParkName());

        final Button btnNavi = (Button) vInfo.findViewById(R.id.bt_daohang);
        btnNavi.setOnClickListener(new NavigateClickListener(this));

        Button btnCall = (Button) vInfo.findViewById(R.id.bt_dianhua);
        // The call button's listener receives the garage passed in here, while the navigation
        // button's listener gets only the activity.
        btnCall.setOnClickListener(new CallClickListener(this, paring));
        return vInfo;
    }

    void showCallDialog(String phoneNum) {
        // The dialog is shown first so its window exists, and then the custom layout with the
        // number and two buttons replaces the window content. Both buttons get the dialog so their
        // listeners can close it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        View view = View.inflate(this, R.layout.phone_alert_dialog, null);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvPhone.setText(phoneNum);
        Button btnExit = (Button) view.findViewById(R.id.bt_exit);
        Button btnPhone = (Button) view.findViewById(R.id.bt_phone);
        btnExit.setOnClickListener(new DialogExitListener(this, alertDialog));
        btnPhone.setOnClickListener(new DialogCallListener(this, alertDialog,
                phoneNum));
        // 设置要显示的xml对话框样式
        window.setContentView(view);
    }

    /**
     * 选择导航方式
     */
    final void openNavigationChooser() {
        // If both map apps are installed, the user picks one from R.array.choose_map. If only one
        // is installed, it opens directly. If neither is installed, a wait message appears until a
        // fix has set currentPt. After that, ProtocolActivity opens a web route page from the
        // current point and cityName to destPt and destAddr.
        if (isAppInstalled("com.baidu.BaiduMap")
                && isAppInstalled("com.autonavi.minimap")) {
            new AlertDialog.Builder(this)
                    .setItems(R.array.choose_map, new MapChoiceListener(this))
                    .show();
        } else if (isAppInstalled("com.baidu.BaiduMap")) {
            openBaiduMap();
        } else if (isAppInstalled("com.autonavi.minimap")) {
            openAmap();
        } else if (currentPt == null) {
            showToast("正在定位，请稍候");
        } else {
            Intent intent = new Intent(this, ProtocolActivity.class);
            intent.putExtra("Url", "http://m.amap.com/?from=" + currentPt.latitude + "," + currentPt.longitude
                    + "(" + cityName + ")&to="
                    + destPt.latitude + ","
                    + destPt.longitude
                    + "(" + destAddr + ")&type=1&opt=1");
            intent.putExtra("Type", 2);
            startActivity(intent);
        }
    }

    private void bindClickListeners() {
        // The search area and the my-location button share onClick with the title bar.
        garageLayout.setOnClickListener(this);
        button_my.setOnClickListener(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    /**
     * 由经纬度获取地址
     *
     * @param result
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed or empty lookup clears destAddr, so the navigation methods do not reuse an
        // earlier garage's address.
        if (result == null || result.getLocation() == null) {
            destAddr = "";
            return;
        }
        double longitude = result.getLocation().longitude;
        double latitude = result.getLocation().latitude;
        destAddr = result.getAddress();
    }

    @Override
    public void onClick(View view) {
        // 将地图移到到最后一次定位的位置
        switch (view.getId()) {
            // Recentres only when both coordinates are non-zero, which happens once
            // LocationReceiver has stored a fix. A fix lying exactly on latitude 0.0 or longitude
            // 0.0 is also ignored.
            case R.id.bt_my:
                if (myLatitude != 0.0 && myLongitude != 0.0) {
                    MapStatusUpdate myLatLng = MapStatusUpdateFactory
                            .newLatLng(new LatLng(myLatitude, myLongitude));
                    mBaiduMap.animateMapStatus(myLatLng);
                }
                break;
            case R.id.fl_garage_search:
            // The search area and the title bar's right button only show a not-yet-available
            // toast.
            case R.id.rl_title_right:
                showToast("尚未开发");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Dismisses the message dialog that openBaiduMap may have shown. Any exception is only
        // printed.
        try {
            messageDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only request code 1 with RESULT_OK is handled. The returned garage's coordinates are
            // parsed from strings, and a bad string throws out of this method.
            switch (requestCode) {
                case 1:// 显示搜索结果
                    selectedParking = (ParkingEntity) data
                            .getSerializableExtra("ParkingEntity");
                    if (selectedParking != null) {
                        LatLng latLng = new LatLng(
                                Double.parseDouble(selectedParking.getLatitude()),
                                Double.parseDouble(selectedParking.getLongitude()));
                        // destPt is assigned inside this call. The lookup is asynchronous, so
                        // destAddr is set later by onGetReverseGeoCodeResult, and navigating
                        // before then uses the previous or empty address.
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(destPt = latLng));
                        MapStatusUpdate myLatLng = MapStatusUpdateFactory
                                .newLatLng(latLng);
                        mBaiduMap.animateMapStatus(myLatLng);

                        // The window is anchored at destPt with a y offset of -47 and is stored in
                        // mInfoWindow, which onKeyDown checks.
                        mInfoWindow = new InfoWindow(buildInfoView(selectedParking),
                                destPt, -47);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs its own lifecycle calls: it resumes after the activity here and pauses
        // before it in onPause.
        mMapView.onResume();
        try {
            messageDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover an onCreate that failed before these fields were set.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Relies on mBaiduMap and locationHelper from onCreate. The receiver is registered before
        // start(), so the first fix reaches LocationReceiver.
        mBaiduMap.setMyLocationEnabled(true);
        locationClient = ((Mapplication) getApplication()).appManager;
        locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver);
        locationClient.setLocationOption(locationClient.getLocationOption());
        locationClient.start();
        locationHelper.start();
        super.onStart();
    }

    /**
     * 结束GPS定位
     */
    @Override
    protected void onStop() {
        // Undoes onStart: it unregisters the receiver created there, then stops both location
        // sources.
        locationClient.unregisterLocationListener(locationReceiver);
        locationClient.stop();
        locationHelper.stop();
        super.onStop();
    }

    private void initLocationHelper() {
        locationHelper = new LocationHelper(getApplicationContext());
        locationHelper.setListener(new LocationCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open info window and clears mInfoWindow. Only a press with no
        // window open finishes the activity. Every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInfoWindow == null) {
                finish();
            } else {
                mBaiduMap.hideInfoWindow();
                mInfoWindow = null;
            }
        }
        return false;
    }

    private boolean isAppInstalled(String uri) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false.
            getPackageManager().getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    final void openBaiduMap() {
        if (isAppInstalled("com.baidu.BaiduMap")) {
            try {
                // Builds an intent URI that opens a marker at destPt, titled with the encoded
                // cityName and described by the encoded destAddr. A malformed URI is only printed.
                // If the app is absent, a loading message dialog is shown instead.
                Intent i1 = Intent.getIntent("intent://map/marker?"
                        + "location="
                        + destPt.latitude
                        + ","
                        + destPt.longitude + "&" + "title="
                        + Uri.encode(cityName)
                        + "&" + "content="
                        + Uri.encode(destAddr) + "&"
                        + "src=示例支付|示例应用#"
                        + "Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(i1);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            messageDialog.setMessage("加载地图中");
            try {
                messageDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void openAmap() {
        // The point is converted before the URI is built, so this app receives the converted
        // latitude and longitude. Nothing is launched when the app is not installed.
        LatLng latLng = convertCoordinate(destPt);
        try {
            if (isAppInstalled("com.autonavi.minimap")) {
                Intent i2 = Intent.getIntent("androidamap://viewMap?"
                        + "sourceApplication=示例应用"
                        + "&poiname=" + Uri.encode(destAddr)
                        + "&lat=" + latLng.latitude + "&lon="
                        + latLng.longitude
                        + "&dev=0");

                startActivity(i2);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    // 百度坐标转换为高德坐标
    LatLng convertCoordinate(LatLng destPt) {
        // Shifts the point by fixed offsets, turns it into a radius z and an angle theta, nudges
        // each by a small sine or cosine term, and converts back. For example, latitude 0.006 and
        // longitude 0.0065 give x = y = 0, z = 0 and theta = -0.000003, so the result is (0, 0).
        // LatLng takes latitude first, so desty is passed first.
        double x = destPt.longitude - 0.0065;
        double y = destPt.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double destx = z * Math.cos(theta);
        double desty = z * Math.sin(theta);
        return new LatLng(desty, destx);
    }

    /**
     * 定位回调类
     */
    class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // 得到当前位置信息
            if (location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeGpsLocation) {
                myLatitude = location.getLatitude();
                myLongitude = location.getLongitude();
                cityName = location.getAddrStr();
                city = location.getCity();
                // A garage request is sent on every accepted fix, before currentPt and the
                // location layer are updated.
                requestParkingList();
                currentPt = new LatLng(myLatitude, myLongitude);
                // map view销毁后不在处理新接收的位置

                if (location == null || mMapView == null) {
                    return;
                }
                // The fix radius becomes the accuracy circle, and the heading is whatever
                // mXDirection holds.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mCurrentAccracy = location.getRadius();
                mBaiduMap.setMyLocationData(locData);
                myLatitude = location.getLatitude();
                myLongitude = location.getLongitude();

                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.navi_map_gps_locked);
                MyLocationConfiguration config = new MyLocationConfiguration(
                        mCurrentMode, true, mCurrentMarker);
                // A new icon descriptor and location configuration are built on every accepted
                // fix.
                mBaiduMap.setMyLocationConfigeration(config);
                // 是否首次定位
                if (needCenter) {
                    needCenter = false;

                    MapStatusUpdate myLatLng = MapStatusUpdateFactory
                            .newLatLng(new LatLng(location.getLatitude(), location
                                    .getLongitude()));
                    mBaiduMap.animateMapStatus(myLatLng);
                }
            } else {
                requestParkingList();
            }
        }
    }

}
