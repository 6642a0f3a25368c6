/*
 * Runs the app's main tabbed screen, with a splash advertisement overlay on top and a set of
 * startup checks behind it. onCreate drops a duplicate launcher instance, marks the first launch,
 * clears a stored session whose token cannot be read and requests runtime permissions. It then
 * wires the tabs, a connectivity receiver and location, builds the ad overlay and its countdown,
 * fetches the ad list and starts the countdown, sometimes after showing a gesture-password dialog
 * first. The ad settings stored in the "lastLoginId" preferences are written by the network reply
 * and the image loader and read on the next launch. The static tab fields are shared: onClick sets
 * selectedTab, switchFragment records currentFragmentTab, and onResume and onKeyDown read it.
 */
package cn.pridalio.youjifu.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.callback.GestureCallback;
import cn.pridalio.youjifu.fragment.FragmentCard;
import cn.pridalio.youjifu.fragment.FragmentHome;
import cn.pridalio.youjifu.fragment.FragmentMy;
import cn.pridalio.youjifu.fragment.FragmentQy;
import cn.pridalio.youjifu.location.DataManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetADlistEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetLoginGesturePWDEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetPassGesturePWDEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CommonUtil;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;
import cn.pridalio.youjifu.util.NetworkMonitor;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.wheel.WheelPickerDialog2;
import cn.pridalio.youjifu.view.zxing.CaptureActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements OnClickListener {
    /**
     * Bottom-bar labels; each shows its icon as a top compound drawable, which setTabIcon and
     * resetTabIcons swap between the on and off images.
     */
    private TextView homeTab;
    private TextView cardTab;
    private TextView sysTab;
    private TextView qyTab;
    private TextView myTab;

    /**
     * Created in initTabs; the other three fragments are created by switchFragment when their tab
     * is chosen.
     */
    private FragmentHome homeFragment;
    protected FragmentCard cardFragment;
    protected FragmentQy qyFragment;
    protected FragmentMy myFragment;

    /**
     * Serves both as the SharedPreferences file name and as the boolean key inside that file.
     */
    private static final String firstStartKey = "first_start";
    /**
     * Re-found and hidden by updateRedDot when no user is logged in.
     */
    protected ImageView redDotImage;
    protected int unusedCounter;
    static final int defaultFlag = 0;
    /**
     * Set in onCreate and used as the Context by openUrl and by the location and dismiss callbacks
     * when they read the "Save_City" preferences.
     */
    public static MainActivity instance;
    private DataManager locationService;
    private LocationReceiver locationReceiver;
    private RelativeLayout myLayout;
    /**
     * Tab whose content is in the container: 1 home, 2 card, 4 qy, 5 my. Tab 3 is never stored
     * because it opens a separate scanner activity, so onResume falls back to highlighting the
     * last real tab.
     */
    public static int currentFragmentTab = 1;
    /**
     * Last tab the user tapped, read by switchFragment; it differs from currentFragmentTab when
     * tab 3 is chosen or when tab 2 redirects to login.
     */
    public static int selectedTab = 1;
    /**
     * Cleared after the first usable location fix, so the city comparison in LocationReceiver runs
     * at most once per activity instance.
     */
    public boolean firstLocation = true;
    /**
     * True for 2000 ms after a first back press; a Timer thread sets it back to false.
     */
    boolean backPressedOnce;
    /**
     * Gets one line appended for each permission whose rationale check returns true in
     * checkAndRequestPermissions.
     */
    private String deniedPermissions;

    /**
     * The "lastLoginId" preferences file, holding the keys playTime, adImgUrl and jumpAndriod that
     * drive the ad overlay.
     */
    SharedPreferences lastLoginPrefs;
    ImageView adImage;
    TextView jumpButton;
    private TextView goButton;
    String adImageUrl;
    RelativeLayout adLayout;
    /**
     * Countdown length in seconds, read from the preferences saved by an earlier launch.
     */
    private int adPlayTime;
    CountDownTimer countDownTimer;// 广告图片倒计时
    /**
     * Read once in initAdViews, so a tap on the ad opens the value saved by an earlier launch;
     * loadAdList writes the newly fetched value only to preferences.
     */
    private String adJumpUrl;
    /**
     * Filled from ScreenUtil in onCreate and public and static so that other classes can read it.
     */
    public static int screenWidth;

    /**
     * Setup runs in a fixed order: duplicate check, first-start flags, session check, permissions,
     * then the UI and services. The ad views must exist before loadAdList and countDownTimer.start
     * use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // remove duplicated instance
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // When the activity is not the task root and was opened by a launcher MAIN intent, the
            // app's task is already running underneath, so this extra copy finishes instead of
            // stacking a second main screen.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // isFirstStart returns true while the key is absent, so this block runs once per install:
        // the flag is stored as false and the gesture switch is turned on.
        if (isFirstStart()) {
            setFirstStart(false);
            // enable gesture
            setGestureTrackSwitch(true);
        }
        // check if the local saved token is available
        try {
            // Reading the token only tests the stored session; if getUser() returns null the call
            // throws, and the catch resets the session so later isLogin() checks report logged
            // out.
            SessionManager.getInstance().getUser().getToken();
        } catch (Exception e) {
            SessionManager.getInstance().clearUser();
            SessionManager.getInstance().setLogin(false);
        }

        // The permission request is asynchronous and nothing below waits for its result.
        checkAndRequestPermissions();
        // Assigned before initLocation starts the location service, because LocationReceiver reads
        // preferences through this field.
        instance = this;

        screenWidth = ScreenUtil.getScreenWidth(this);
        // Any exception thrown during setup finishes the activity rather than leaving a half-built
        // screen.
        try {
            initTabs();
            registerConnectionReceiver();
            initLocation();
            initAdViews();
            loadAdList();

            // Every branch starts the ad countdown. With a logged-in session,
            // SessionManager.loginFlag false and gesture password enabled, the verification dialog
            // is shown as well; dismissing it runs CityCheckDismissListener, and each gesture
            // entered goes to loginByTouchPassword.
            if (!SessionManager.loginFlag && SessionManager.getInstance().isLogin()) {
                if (CommonUtil.isGesturePasswordEnabled()) {// 如果满足开启手势密码条件，先显示手势密码验证
                    showWheelDialogWithCallback(WheelPickerDialog2.VERIFY, new CityCheckDismissListener(), new LoginDialogListener());
                    countDownTimer.start();
                } else { // 如果不满足手势密码验证，直接启动广告倒计时
                    countDownTimer.start();
                }
            } else {
                countDownTimer.start();
            }

        } catch (Exception e) {
            finish();
        }
    }


    /**
     * 修改第一次登陆状态
     */
    private void setFirstStart(boolean b) {
        SharedPreferences.Editor edit = getSharedPreferences(firstStartKey, Context.MODE_PRIVATE).edit();
        edit.putBoolean(firstStartKey, b);
        edit.commit();
    }

    /**
     * 查询是否是第一次打开
     */
    private boolean isFirstStart() {
        return getSharedPreferences(firstStartKey, Context.MODE_PRIVATE).getBoolean(firstStartKey, true);
    }

    /**
     * 设置手势密码开启状态
     */
    private void setGestureTrackSwitch(boolean isopen) {
        SharedPreferences.Editor edit = getSharedPreferences("gesturepassword", Context.MODE_PRIVATE).edit();
        edit.putBoolean("switchtrack", isopen);
        edit.commit();
    }

    /**
     * Builds the ad overlay from values saved by earlier runs and wires its three clickable views
     * to onClick. The image shown at start is the last one that loaded successfully.
     */
    private void initAdViews() {
        lastLoginPrefs = getSharedPreferences("lastLoginId", MODE_PRIVATE);
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
        adImage = (ImageView) findViewById(R.id.iv_ad);
        goButton = (TextView) findViewById(R.id.tv_go);
        jumpButton = (TextView) findViewById(R.id.tv_jump);

        goButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
        adLayout.setOnClickListener(this);

        // 根据图片滚动时间计算倒计时器时间
        adPlayTime = lastLoginPrefs.getInt("playTime", 0);
        adImageUrl = lastLoginPrefs.getString("adImgUrl", "");
        adJumpUrl = lastLoginPrefs.getString("jumpAndriod", "");
        // 加载广告图片
        ImageLoader.getInstance().displayImage(adImageUrl, adImage);
        // The duration comes from the saved play time in seconds: 5 gives 5000 ms, ticking every
        // 1000 ms, and onFinish hides the overlay after about five seconds. With no saved value
        // the duration is 0 and the overlay hides as soon as the timer starts.
        countDownTimer = new CountDownTimer(adPlayTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Hiding an overlay that a tap already hid has no further effect, so the timer is
                // left running after clicks.
                adLayout.setVisibility(View.GONE);
            }
        };
    }

    /**
     * 广告图片动画
     *
     * @param view
     */
    public void rotateyAnimRun(final View view) {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(view, "zhy", new float[]{0.5F, 1F})
                .setDuration(1000);
        rotateAnim.start();
        // 添加监听事件
        rotateAnim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                view.setRotationY(360 * scale);
                if (scale < 0.5) {
                    view.setScaleX(scale);
                } else {
                    view.setZ(scale);
                }
            }
        });
    }

    /**
     * 获取广告列表
     */
    private void loadAdList() {
        NetADlistEntity netADlistEntity = new NetADlistEntity();

        HttpNet rpn = new HttpNet(new INetConnectListenner() {
            @Override
            public void onReceiveFinished(HttpNet netBase) {
                NetADlistEntity entity = (NetADlistEntity) netBase.getNetEntityBase();
                if (entity != null && entity.status) {
                    SharedPreferences.Editor editor = lastLoginPrefs.edit();
                    editor.putInt("playTime", entity.playTime);
                    editor.putString("jumpAndriod", entity.jumpAndriod);
                    editor.commit();
                    // 异步加载广告图片，并动画
                    AdImageLoadListener adlistener = new AdImageLoadListener(entity.image);
                    ImageLoader.getInstance().displayImage(entity.image, adImage, adlistener);
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }

        }, "http://service.example:10611/webserver/api/adv/advList.htm");
        // Sends the entity as JSON; the listener above receives the parsed NetADlistEntity or
        // null.
        rpn.Connect(rpn.getJsonString(netADlistEntity));
    }

    /**
     * Reacts to the loading of the freshly fetched ad image: on success it remembers the URL and
     * plays the rotation, and on failure it wipes the ad settings and hides the overlay.
     */
    class AdImageLoadListener implements ImageLoadingListener {
        private String imageUrl;

        public AdImageLoadListener(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // 保存广告图片url
            SharedPreferences.Editor editor = lastLoginPrefs.edit();
            editor.putString("adImgUrl", imageUrl);
            editor.commit();

            rotateyAnimRun(view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // clear() removes every key in lastLoginPrefs, including the playTime and jumpAndriod
            // just written, so the next launch starts with a zero countdown.
            lastLoginPrefs.edit().clear().commit();
            adLayout.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    // 6.0 权限验证
    private final int permissionRequestCode = 127;

    /**
     * Below API 23 permissions are granted at install, so nothing is requested. Otherwise every
     * missing permission is gathered into a single system request, and no dialog appears when all
     * are granted. The location permissions are checked directly; the others go through
     * addPermissionToRequest, which also reports their rationale state.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (addPermissionToRequest(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                deniedPermissions += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermissionToRequest(permissions, Manifest.permission.READ_PHONE_STATE)) {
                deniedPermissions += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            if (addPermissionToRequest(permissions, Manifest.permission.CAMERA)) {
                deniedPermissions += "Manifest.permission.CAMERA Deny \n";
            }
            if (addPermissionToRequest(permissions, Manifest.permission.READ_CONTACTS)) {
                deniedPermissions += "Manifest.permission.READ_CONTACTS Deny \n";
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), permissionRequestCode);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermissionToRequest(ArrayList<String> permissions, String permissionName) {
        if (checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permissionName);
            return shouldShowRequestPermissionRationale(permissionName);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Creates a new ConnectionReceiver on each call and hands it to NetworkMonitor.
     */
    protected void registerConnectionReceiver() {
        NetworkMonitor.register(new ConnectionReceiver());
    }


    /**
     * 检查本地保存的token是否可用
     */
    private void checkTokenAvailable() {
        if (SessionManager.getInstance().getUser() != null) {
            NetPassGesturePWDEntity netPassGesturePWDEntity = new NetPassGesturePWDEntity();
            netPassGesturePWDEntity.tokenId = SessionManager.getInstance().getUser().getToken();
            HttpNet rpn = new HttpNet(new INetConnectListenner() {
                @Override
                public void onReceiveFinished(HttpNet netBase) {
                    NetPassGesturePWDEntity netEntity = (NetPassGesturePWDEntity) netBase.getNetEntityBase();

                    if (netEntity != null && netEntity.status) {
                        if (netEntity.data.available == 1) {// 可用
                            showWheelDialogWithCallback(WheelPickerDialog2.VERIFY, new CityCheckDismissListener(), new LoginDialogListener());
                        } else {//还原为非登陆状态
                            SessionManager.getInstance().clearUser();
                            SessionManager.getInstance().setLogin(false);
                        }
                    }
                }
            }, "http://service.example:10611/webserver/api/member/tokenAvailable.htm");
            rpn.Connect(rpn.getJsonString(netPassGesturePWDEntity));
        }
    }

    /**
     * Of the three callbacks, only onPasswordEntered does anything; it passes the gesture to
     * loginByTouchPassword and ignores errorCount.
     */
    class LoginDialogListener implements GestureCallback {
        @Override
        public void onFinish(Dialog dialog, String password) {
        }

        @Override
        public void onPasswordEntered(Dialog dialog, String password, int errorCount) {
            loginByTouchPassword(dialog, password);
        }

        @Override
        public void onOtherOption(Dialog dialog, String isNotLogin, String isforgetGesturePass) {

        }
    }

    /**
     * 手势密码登陆
     *
     * @param checkgesturepassWordDialog 手势密码对话框
     * @param password
     */
    public void loginByTouchPassword(Dialog checkgesturepassWordDialog, String password) {
        try {
            LoadingDialog.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetLoginGesturePWDEntity entity = new NetLoginGesturePWDEntity();
        // getUser() is dereferenced without a check, so this may be called only while a user is
        // stored.
        entity.userId = SessionManager.getInstance().getUser().getUserId();
        try {
            entity.password = CryptoUtil.encode(CryptoUtil.encrypt(password.getBytes(),
                    CryptoKeys.KEY)).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("加密错误");
        }
        HttpNet rpn = new HttpNet(new INetConnectListenner() {
            @Override
            public void onReceiveFinished(HttpNet netBase) {
                NetLoginGesturePWDEntity entity = (NetLoginGesturePWDEntity) netBase.getNetEntityBase();
                if (entity != null && entity.status) {
                    SessionManager.getInstance().setLogin(true);
                    checkgesturepassWordDialog.dismiss();
                } else {
                    if (entity != null && entity.errlist != null) {
                        showToast(entity.errlist.errMsg);
                    }
                }
            }

        }, "http://service.example:10611/webserver/api/security/loginByTouchPassword.htm");
        rpn.Connect(rpn.getJsonString(entity));
    }

    /**
     * 网络可用且已登录时检查token
     */
    protected class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                if (SessionManager.getInstance().isLogin()) {
                    checkTokenAvailable();
                }
            }

        }
    }


    /**
     * The home fragment fills the container at once. The my tab's listener sits on its surrounding
     * layout rl_my rather than on the label, which is why onClick matches R.id.rl_my.
     */
    private void initTabs() {
        homeFragment = new FragmentHome();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, homeFragment).commit();

        homeTab = (TextView) findViewById(R.id.rb_home);
        homeTab.setOnClickListener(this);

        cardTab = (TextView) findViewById(R.id.rb_kq);
        cardTab.setOnClickListener(this);

        sysTab = (TextView) findViewById(R.id.rb_sys);
        sysTab.setOnClickListener(this);

        qyTab = (TextView) findViewById(R.id.rb_qy);
        qyTab.setOnClickListener(this);

        myTab = (TextView) findViewById(R.id.rb_my);
        myLayout = (RelativeLayout) findViewById(R.id.rl_my);
        myLayout.setOnClickListener(this);

        redDotImage = (ImageView) findViewById(R.id.iv_red1);
    }

    /**
     * Re-highlights the tab whose content is shown. Returning from the scanner, which onClick
     * highlighted, resets all icons and lights currentFragmentTab again, for example home when it
     * is 1.
     */
    @Override
    protected void onResume() {
        super.onResume();

        resetTabIcons();

        switch (currentFragmentTab) {
            case 1: {
                setTabIcon(homeTab, R.drawable.main_on);
                break;
            }
            case 2: {
                setTabIcon(cardTab, R.drawable.card_on);
                break;
            }

            case 4: {
                setTabIcon(qyTab, R.drawable.qy_on);
                break;
            }
            case 5: {
                setTabIcon(myTab, R.drawable.mine_on);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 点击返回监听事件 ，判断当前页面是哪一个Fragment
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragmentTab == 4) {
                if (qyFragment != null) {
                    if (qyFragment.getWebView().canGoBack()) {
                        if (qyFragment.getUrl().contains("backflag")) {
                            qyFragment.getWebView().loadUrl("javascript:a_back()");
                        } else {
                            qyFragment.getWebView().goBack();
                        }
                    } else {
                        handleBackPress();
                    }
                }
            } else {// 其他分页点击返回直接提示退出应用
                handleBackPress();
            }
        }
        return false;
    }

    /**
     * The first press arms a 2000 ms window; a second press inside it opens the confirm dialog
     * rather than exiting directly. For example, presses at 0 s and 1.5 s show the dialog, while a
     * press at 2.5 s only re-arms the window.
     */
    private void handleBackPress() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            showExitDialog();
        }
    }

    /**
     * show() runs first so the dialog's window is built before setContentView replaces its
     * contents with the custom layout. The bt_exit button only dismisses, and the bt_phone button,
     * relabelled, finishes this activity.
     */
    private void showExitDialog() {
        final AlertDialog dlgCancel = new AlertDialog.Builder(this).create();
        dlgCancel.show();
        Window window = dlgCancel.getWindow();

        View view = View.inflate(this, R.layout.phone_alert_dialog, null);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_phone.setText(getString(R.string.is_or_not_cancle));
        Button btnCancel = (Button) view.findViewById(R.id.bt_exit);
        Button btnOk = (Button) view.findViewById(R.id.bt_phone);
        btnOk.setText("确定");

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgCancel.dismiss();
            }
        });
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
            }
        });
        window.setContentView(view);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        locationService = ((Mapplication) getApplication()).appManager;
        locationReceiver = new LocationReceiver();
        locationService.registerListener(locationReceiver);
        locationService.setLocationOption(locationService.getDefaultLocationOption());
        locationService.start();
    }

    /**
     * 定位监听：定位成功后检查当前城市是否与保存的城市一致
     */
    class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeGpsLocation) {// 网络定位或GPS定位
                Mapplication.latitude = location.getLatitude();
                Mapplication.longitude = location.getLongitude();
                Mapplication.address = location.getAddrStr();
                Mapplication.city = location.getCity();
                // Cuts the city name at its first "市", so "重庆市" becomes "重庆" and matches saved
                // names stored without that suffix.
                if (Mapplication.city != null && Mapplication.city.contains("市")) {
                    Mapplication.city = Mapplication.city.substring(0, Mapplication.city.indexOf("市"));
                }
                locationService.unregisterListener(locationReceiver);
                locationService.stop();

                if (firstLocation) {
                    // 首次定位时检查城市
                    firstLocation = false;
                    // With gesture password enabled, the comparison is left to
                    // CityCheckDismissListener, which runs after verification. The match works by
                    // containment in either direction, with "重庆" used when no city is saved: a
                    // saved "重庆" against "重庆" sends nothing, while a saved "成都" broadcasts the
                    // mismatch action.
                    if (!CommonUtil.isGesturePasswordEnabled() && Mapplication.city != null) {
                        SharedPreferences pre = instance.getSharedPreferences("Save_City",
                                instance.MODE_PRIVATE);
                        String string = pre.getString("city", "重庆");
                        if (Mapplication.city.contains(string) || string.contains(Mapplication.city)) {
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("City address inconsistencies detected");
                            sendBroadcast(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs whenever the gesture dialog is dismissed, including after a successful gesture login:
     * it refreshes the home fragment, then repeats the city comparison if a location has already
     * arrived.
     */
    class CityCheckDismissListener implements OnDismissListener {

        @Override
        public void onDismiss(DialogInterface arg0) {
            if (homeFragment != null) {
                homeFragment.refreshIfLoggedIn();
            }
            if (Mapplication.city != null) {
                SharedPreferences pre = instance.getSharedPreferences("Save_City", instance.MODE_PRIVATE);
                String string = pre.getString("city", "重庆");
                if (Mapplication.city.contains(string) || string.contains(Mapplication.city)) {

                } else {
                    Intent intent=new Intent();
                    intent.setAction("City address inconsistencies detected");
                    sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * A tab tap resets all icons, records selectedTab, lights the tapped tab and calls
     * switchFragment. The icon changes even when no fragment follows, as when tab 2 is tapped
     * while logged out. Tapping the overlay or the go button opens adJumpUrl and hides the
     * overlay, with failures caught; the jump button only hides it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_home: {
                resetTabIcons();
                selectedTab = 1;
                setTabIcon(homeTab, R.drawable.main_on);
                switchFragment();
                break;
            }

            case R.id.rb_kq: {
                resetTabIcons();
                selectedTab = 2;
                setTabIcon(cardTab, R.drawable.card_on);
                switchFragment();
                break;
            }

            case R.id.rb_sys: {
                resetTabIcons();
                selectedTab = 3;
                setTabIcon(sysTab, R.drawable.sys_on);
                switchFragment();
                break;
            }

            case R.id.rb_qy: {
                resetTabIcons();
                selectedTab = 4;
                setTabIcon(qyTab, R.drawable.qy_on);
                switchFragment();
                break;
            }

            case R.id.rl_my: {
                resetTabIcons();
                selectedTab = 5;
                setTabIcon(myTab, R.drawable.mine_on);
                switchFragment();
                break;
            }
            case R.id.rl_ad:
                try {
                    openUrl(adJumpUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_jump:// 隐藏动画图片
                adLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_go:
                try {
                    openUrl(adJumpUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * H5或原生页面跳转
     */
    public void openUrl(String url) {
        String type;

        if (!url.isEmpty()) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                type = "H5";
            } else {
                type = "Native";
            }
            if (type.equals("Native")) {
                if (url.equals("1")) {
                    showToast("敬请期待");
                } else {
                    try {
                        Intent intent;
                        // For example "com.example.DetailActivity##{\"id\":7}" starts
                        // DetailActivity with extra id set to "7", because getString turns the
                        // number into text. Text after a second "##" is ignored, and an unknown
                        // class or bad JSON is caught and only printed.
                        if (url.contains("##")) {// 有参数
                            String className = url.split("##")[0];
                            String paramsJson = url.split("##")[1];

                            intent = new Intent(MainActivity.instance, Class.forName(className));

                            JSONObject jsonObject = new JSONObject(paramsJson);
                            Iterator nameItr = jsonObject.keys();
                            String name;
                            while (nameItr.hasNext()) {
                                name = nameItr.next().toString();
                                if (name != null && !name.isEmpty()) {
                                    intent.putExtra(name, jsonObject.getString(name));
                                }
                            }
                            startActivity(intent);
                        } else {// 无参数
                            intent = new Intent(MainActivity.instance, Class.forName(url));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (type.equals("H5")) {
                Intent intent = new Intent(MainActivity.instance, LanMuJumpActivity.class);
                intent.putExtra("Url", url);
                startActivity(intent);
            }
        }
    }

    /**
     * 显示或隐藏fragment
     */
    private void switchFragment() {
        try {
            switch (selectedTab) {
                case 1: {
                    if (homeFragment != null) {
                        if (homeFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().show(homeFragment).commit();

                        } else {
                            getSupportFragmentManager().beginTransaction().remove(homeFragment).commit();
                            homeFragment = new FragmentHome();
                            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, homeFragment).commit();
                        }
                    } else {
                        homeFragment = new FragmentHome();
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, homeFragment).commit();
                    }
                    currentFragmentTab = 1;
                    break;
                }

                case 2: {
                    if (!SessionManager.getInstance().isLogin()) {
                        startActivity(new Intent(this, LogInActivity.class));
                        break;
                    }
                    // Unlike tabs 1, 4 and 5, the card tab builds a new fragment on every visit,
                    // even when one already exists.
                    cardFragment = new FragmentCard();
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cardFragment).commit();
                    currentFragmentTab = 2;
                    break;
                }

                case 3: {
                    startActivity(new Intent(this, CaptureActivity.class));
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    break;
                }

                case 4: {
                    if (qyFragment != null) {
                        if (qyFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().show(qyFragment).commit();

                        } else {
                            getSupportFragmentManager().beginTransaction().remove(qyFragment).commit();
                            qyFragment = new FragmentQy();
                            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, qyFragment).commit();
                        }
                    } else {
                        qyFragment = new FragmentQy();
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, qyFragment).commit();
                    }
                    currentFragmentTab = 4;
                    break;
                }

                case 5: {
                    if (myFragment != null) {
                        if (myFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().show(myFragment).commit();

                        } else {
                            getSupportFragmentManager().beginTransaction().remove(myFragment).commit();
                            myFragment = new FragmentMy();
                            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, myFragment).commit();
                        }
                    } else {
                        myFragment = new FragmentMy();
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, myFragment).commit();
                    }
                    currentFragmentTab = 5;
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to its own
     * minimum size first.
     */
    private void setTabIcon(TextView tabTextView, int resId) {
        final Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tabTextView.setCompoundDrawables(null, drawable, null, null);
        tabTextView.setTextColor(getResources().getColor(R.color.StatusBar));
    }

    /**
     * Sets all five tabs to their off icon and grey text, loading fresh drawables each time so
     * that no two tabs share one drawable.
     */
    private void resetTabIcons() {
        final Drawable drawable1 = getResources().getDrawable(R.drawable.main_off);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        final Drawable drawable2 = getResources().getDrawable(R.drawable.card_off);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        final Drawable drawable3 = getResources().getDrawable(R.drawable.sys_off);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        final Drawable drawable4 = getResources().getDrawable(R.drawable.qy_off);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
        final Drawable drawable5 = getResources().getDrawable(R.drawable.mine_off);
        drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());

        homeTab.setCompoundDrawables(null, drawable1, null, null);
        cardTab.setCompoundDrawables(null, drawable2, null, null);
        sysTab.setCompoundDrawables(null, drawable3, null, null);
        qyTab.setCompoundDrawables(null, drawable4, null, null);
        myTab.setCompoundDrawables(null, drawable5, null, null);

        homeTab.setTextColor(getResources().getColor(R.color.text_color_7F7F7F));
        cardTab.setTextColor(getResources().getColor(R.color.text_color_7F7F7F));
        sysTab.setTextColor(getResources().getColor(R.color.text_color_7F7F7F));
        qyTab.setTextColor(getResources().getColor(R.color.text_color_7F7F7F));
        myTab.setTextColor(getResources().getColor(R.color.text_color_7F7F7F));
    }

    /**
     * 更新小红点的状态
     */
    public void updateRedDot() {
        if (SessionManager.getInstance().isLogin()) {
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                }
            });
        } else {
            try {
                redDotImage = (ImageView) findViewById(R.id.iv_red1);
                redDotImage.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
