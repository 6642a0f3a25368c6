/*
 * Builds the "My" tab: for a logged-in user it shows the avatar, member level and masked phone
 * number, and for a logged-out user it shows the logged-out layout. Each clickable entry checks
 * SessionManager first and opens LogInActivity when nobody is logged in; otherwise it opens a web
 * page in LanMuJumpActivity through its "Url" extra, or a native settings, profile or car
 * activity. The inflated root view is cached in rootView, and later onCreateView calls detach it
 * from its old parent and re-apply the login state. A receiver registered in onCreate and
 * unregistered in onDestroy listens for logout, login and push broadcasts. onResume refreshes the
 * red dots, and an entry whose dot is visible clears the matching push mark before it navigates.
 */
package cn.pridalio.youjifu.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.activity.LanMuJumpActivity;
import cn.pridalio.youjifu.activity.LogInActivity;
import cn.pridalio.youjifu.activity.MainActivity;
import cn.pridalio.youjifu.activity.MyBasicInformationActivity;
import cn.pridalio.youjifu.activity.MyCarActivity;
import cn.pridalio.youjifu.activity.SetUpAppActivity;
import cn.pridalio.youjifu.entity.BagEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetBaseEntity;
import cn.pridalio.youjifu.receiver.mAliReceiver;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的界面
 *
 */
public class FragmentMy extends Fragment implements View.OnClickListener {

    private RelativeLayout infoLayout;// 顶部个人信息
    private LinearLayout payLayout;// 待付款
    private LinearLayout doneLayout;// 交易完成
    private LinearLayout refundLayout;// 退款单
    private LinearLayout orderLayout;// 我的订单
    private RelativeLayout walletLayout;// 我的钱包
    private RelativeLayout bindCarLayout;// 绑定车辆
    private RelativeLayout movieLayout;// 我的电影票
    private RelativeLayout loveLayout;// 我喜欢的
    private RelativeLayout feedbackLayout;// 我要反馈
    private ImageButton settingsButton;// 设置按钮
    private TextView billText;

    /**
     * The red-dot views are package-private, so other classes in this package can reach them;
     * initViews looks up five of them from rootView.
     */
    ImageView billRedDot; // 我的消费账单小红点
    ImageView orderRedDot; // 我的订单小红点
    ImageView movieRedDot; // 我的电影票小红点
    ImageView loveRedDot; // 我喜欢的小红点
    ImageView feedbackRedDot; // 我要反馈小红点
    /**
     * Not looked up in initViews; this class assigns it only in the logged-out branch of
     * updateRedDots.
     */
    protected ImageView walletRedDot; // 我的钱包小红点
    CircleImageView avatarView;
    private TextView levelText;
    private ImageView levelIcon;
    private TextView phoneText;
    TextView payPendingText; // 待付款数量显示

    /**
     * Exactly one of these two layouts is visible; initViews and the reuse branch of onCreateView
     * switch them on SessionManager.isLogin().
     */
    RelativeLayout loggedInLayout;// 已登陆布局
    RelativeLayout loggedOutLayout;// 未登录布局
    /**
     * Created with this fragment and registered on the host activity in onCreate; onDestroy must
     * unregister the same instance.
     */
    private BroadcastReceiver logoutReceiver;// 登录状态及推送广播接收者

    View rootView;

    protected int cartCount;
    protected BagEntity bagEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册用户注销、登录及推送消息的广播
        registerLogoutReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // First call: inflate once with no parent and keep the view in rootView, so later
            // calls return the same view and its state instead of inflating again.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_my, null);
                // Android 4.4 及以上设置状态栏占位高度
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 获得状态栏高度
                    int statusBarHeight = ScreenUtil.getStatusBarHeight(MainActivity.instance);
                    // 动态改变状态栏
                    View layoutParams = rootView
                            .findViewById(R.id.view_status);
                    // Resizes the placeholder view to the measured status-bar height, so the
                    // content below it starts under the status bar on KitKat and later.
                    layoutParams.getLayoutParams().height = statusBarHeight;
                }
                // initViews must run before bindClickListeners, because the listeners are set on
                // the fields that initViews fills.
                initViews();
                bindClickListeners();

                // The request reads the logged-in user's token, so it only runs when a session
                // exists.
                if (SessionManager.getInstance().isLogin()) {
                    // 用户登录了，查询待付款订单数量
                    loadPayingOrderCount();
                }
            } else {

                // Reuse branch: the cached view may still be attached to the container it was
                // returned to before. It is removed from that parent before it is returned again,
                // since a view can have only one parent. Note that removeAllViews clears every
                // child of that parent.
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeAllViews();

                    // The login state may have changed while the view was off screen, so
                    // visibility, pending count, avatar, level and phone are applied again. This
                    // happens only when the cached view still had a parent.
                    if (SessionManager.getInstance().isLogin()) {
                        // 用户已登录，显示用户信息
                        loggedInLayout.setVisibility(View.VISIBLE);
                        loggedOutLayout.setVisibility(View.GONE);
                        // 查询待付款订单数量
                        loadPayingOrderCount();

                        // 加载头像
                        ImageLoader imageLoader = ImageLoader
                                .getInstance();

                        imageLoader.displayImage(
                                SessionManager.getInstance().getUser().getHeadUrl(),
                                avatarView);

                        // 显示会员等级
                        showMemberLevel();

                        // 显示号码（脱敏）
                        showMaskedPhone();

                    } else {
                        loggedInLayout.setVisibility(View.GONE);
                        loggedOutLayout.setVisibility(View.VISIBLE);
                        // Resets the avatar to the default drawable, so an earlier user's picture
                        // does not stay after logout.
                        avatarView.setImageResource(R.drawable.mrtx_ico);
                    }

                }
            }
        }catch(Exception e){
            // Any failure during inflation or setup is printed and swallowed. rootView is returned
            // as it stands, which may be null if the first inflation failed.
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Short toast on the host activity.
     */
    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 注册注销、登录及推送消息广播接收者
     */
    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        // These actions are plain custom strings; a sender must broadcast exactly the same text
        // for LoginStateReceiver to be called.
        filter.addAction("The user has logged out");
        filter.addAction("Successful login immediately refresh the data");
        //收到新推送消息广播
        filter.addAction("the push message has been accepted requesting a refresh");

        // The receiver gets this fragment, so it can call back into its views and methods.
        logoutReceiver = new LoginStateReceiver(this);
        // Uses getActivity(), so it relies on onCreate running after the fragment is attached.
        getActivity().registerReceiver(logoutReceiver, filter);
    }

    /**
     * Pairs with registerLogoutReceiver: the receiver is removed from the same host activity
     * before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        // 注销广播接收者
        getActivity().unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * 显示脱敏手机号码
     */
    final void showMaskedPhone() {

        // Masks digits 4 to 7 of numbers with at least 11 characters: "13812345678" gives "138" +
        // "****" + "5678" = "138****5678". Characters after the eleventh are dropped, so
        // "138123456789" also shows "138****5678".
        String tel = SessionManager.getInstance().getUser().getTelphone();
        // Null or shorter values are passed to the TextView unchanged.
        if (tel != null && tel.length() >= 11) {
            tel = tel.substring(0, 3) + "****" + tel.substring(7, 11);
        }
        // getUser() is dereferenced without a check, so this must only run when the user is logged
        // in, as both callers ensure.
        phoneText.setText(tel);
    }

    /**
     * 查询用户待付款订单数量
     */
    protected void loadPayingOrderCount() {

        // Only the token is set; the request body is this entity turned into JSON by
        // HttpNet.getJsonString.
        NetBaseEntity reqParam = new NetBaseEntity();
        reqParam.tokenId = SessionManager.getInstance().getUser().getToken();
        // The reply is handled asynchronously by PayingOrderCallback, which holds this fragment;
        // this method itself returns nothing and changes no view.
        HttpNet http = new HttpNet(new PayingOrderCallback(this),
                "http://ws.shop.example:10611/webserver/api/orders/getPayingOrderNumber.htm");
        String content = http.getJsonString(reqParam);
        http.Connect(content);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Looks up every view field from rootView; it must run before bindClickListeners and
        // before any method that touches these fields.
        infoLayout = (RelativeLayout) rootView.findViewById(R.id.ll_top_xin_xi);
        loggedInLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yidenglu);
        loggedOutLayout = (RelativeLayout) rootView.findViewById(R.id.rl_weidenglu);
        payLayout = (LinearLayout) rootView.findViewById(R.id.ll_dai_fu_kuan);
        doneLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_jiao_yi_wan_cheng);
        refundLayout = (LinearLayout) rootView.findViewById(R.id.ll_tui_kuan_dan);
        orderLayout = (LinearLayout) rootView.findViewById(R.id.ll_wo_de_ding_dan);
        walletLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_wo_de_qian_bao);
        bindCarLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_bang_ding_che_liang);
        movieLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_wo_de_dian_ying);
        loveLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wo_xi_huan);
        feedbackLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_wo_yao_fan_kui);
        billRedDot = (ImageView) rootView.findViewById(R.id.iv_red4);
        orderRedDot = (ImageView) rootView.findViewById(R.id.iv_red5);
        movieRedDot = (ImageView) rootView.findViewById(R.id.iv_red6);
        loveRedDot = (ImageView) rootView.findViewById(R.id.iv_red7);
        feedbackRedDot = (ImageView) rootView.findViewById(R.id.iv_red8);
        settingsButton = (ImageButton) rootView.findViewById(R.id.ib_set);
        billText = (TextView) rootView.findViewById(R.id.tv_zhangdan);
        avatarView = (CircleImageView) rootView.findViewById(R.id.my_icon);
        levelText = (TextView) rootView.findViewById(R.id.tv_level);
        levelIcon = (ImageView) rootView.findViewById(R.id.iv_level);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        payPendingText = (TextView) rootView.findViewById(R.id.tv_dfk);

        // Same login-dependent display as the reuse branch of onCreateView, except that the
        // logged-out branch does not reset the avatar drawable.
        if (SessionManager.getInstance().isLogin()) {
            // 用户已登录，显示用户信息
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);

            // 加载头像
            ImageLoader imageLoader = ImageLoader
                    .getInstance();

            // ImageLoader loads the head image URL into the circular avatar view.
            imageLoader.displayImage(SessionManager.getInstance().getUser().getHeadUrl(),
                    avatarView);

            // 显示会员等级
            showMemberLevel();

            // 显示号码（脱敏）
            showMaskedPhone();

        } else {
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {

        // Errors from either update are ignored without logging, so super.onResume still runs.
        try {
            // 更新小红点
            updateRedDots();
            // 显示或隐藏首页小红点
            MainActivity.instance.updateRedDot();
        }catch (Exception e){

        }
        super.onResume();
    }

    /**
     * 更新小红点
     */
    final void updateRedDots() {
        // Logged in: the refresh is posted to a Handler bound to the calling thread's looper, so
        // RedDotUpdater runs after the current message instead of inside onResume.
        if (SessionManager.getInstance().isLogin()) {

            new Handler().post(new RedDotUpdater(this));

        } else {
            try {
                // Logged out: each dot is looked up again from rootView and hidden, including the
                // wallet dot iv_red9 that initViews does not look up.
                billRedDot = (ImageView) rootView.findViewById(R.id.iv_red4);
                billRedDot.setVisibility(View.GONE);
                orderRedDot = (ImageView) rootView.findViewById(R.id.iv_red5);
                orderRedDot.setVisibility(View.GONE);
                movieRedDot = (ImageView) rootView.findViewById(R.id.iv_red6);
                movieRedDot.setVisibility(View.GONE);
                loveRedDot = (ImageView) rootView.findViewById(R.id.iv_red7);
                loveRedDot.setVisibility(View.GONE);
                feedbackRedDot = (ImageView) rootView.findViewById(R.id.iv_red8);
                feedbackRedDot.setVisibility(View.GONE);
                walletRedDot = (ImageView) rootView.findViewById(R.id.iv_red9);
                walletRedDot.setVisibility(View.GONE);
            }catch(Exception e){
                // A failed lookup, for example a null rootView, is printed and leaves the
                // remaining dots untouched.
                e.printStackTrace();
            }

        }
    }

    /**
     * 显示会员等级
     */
    final void showMemberLevel() {

        // Defaults to level 1 (普通会员) when the stored level is null or not a number.
        int level = 1;
        try {
            // 解析失败时按普通会员处理
            String levelStr = SessionManager.getInstance().getUser().getLevel();
            // For example "3" parses to 3 and shows 铂金会员 with the bjhy_ico icon.
            level = Integer.parseInt(levelStr);
        } catch (Exception e) {
            e.printStackTrace();
            level = 1;
        }

        // Values outside 1 to 4 match no case and leave the level text and icon as they were.
        switch (level) {
            case 1: // 普通
                levelText.setText("普通会员");
                levelIcon.setImageResource(R.drawable.dzhy_ico);
                break;
            case 2: // 黄金
                levelText.setText("黄金会员");
                levelIcon.setImageResource(R.drawable.hjhy_ico);
                break;
            case 3: // 铂金
                levelText.setText("铂金会员");
                levelIcon.setImageResource(R.drawable.bjhy_ico);
                break;
            case 4: // 钻石
                levelText.setText("钻石会员");
                levelIcon.setImageResource(R.drawable.zshy_ico);
                break;
        }
    }

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners() {
        // Every listener is this fragment; onClick dispatches on the view id.
        infoLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        refundLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        bindCarLayout.setOnClickListener(this);
        movieLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        billText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same rule: not logged in opens LogInActivity, logged in opens the
        // target.
        switch (v.getId()) {

            case R.id.tv_zhangdan:
                // The bill entry is the only case that keeps its logged-in check inside the
                // visible-dot test's outer block, together with the navigation.
                if (SessionManager.getInstance().isLogin()) {
                    // 如果有新的未查看账单消息，清除小红点
                    if (billRedDot.getVisibility() == View.VISIBLE) {
                        // Clears the stored push mark for this entry only when its dot is showing,
                        // then hides the dot so the next updateRedDots does not show it again.
                        mAliReceiver.clearPushMark(MainActivity.instance,"TS00005",null);
                        billRedDot.setVisibility(View.GONE);
                    }

                    // 已登录
                    Intent toBill = new Intent(MainActivity.instance,
                            LanMuJumpActivity.class);
                    // LanMuJumpActivity receives the page address through the "Url" extra; every
                    // web entry below uses the same key.
                    toBill.putExtra("Url",
                            "http://h5.shop.example:12202/appweb/web/home/member_bill.jsp");
                    startActivity(toBill);
                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;

            case R.id.ib_set: // 设置按钮
                if (SessionManager.getInstance().isLogin()) {
                    startActivity(new Intent(MainActivity.instance,
                            SetUpAppActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;

            case R.id.ll_top_xin_xi: // 顶部个人信息
                if (SessionManager.getInstance().isLogin()) {
                    startActivity(new Intent(MainActivity.instance,
                            MyBasicInformationActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;


            case R.id.ll_dai_fu_kuan: // 待付款
                if (SessionManager.getInstance().isLogin()) {
                    Intent toPay = new Intent(MainActivity.instance, LanMuJumpActivity.class); // 待付款
                    // The flag and headFlag query values select which order list the page shows;
                    // only the flag differs between the pending, completed, refund and all-orders
                    // entries.
                    toPay.putExtra("Url",
                            "http://h5.shop.example:12202/appweb/web/home/member_order_page_dfk.jsp?flag=dfk&headFlag=N");
                    startActivity(toPay);

                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;

            case R.id.ll_jiao_yi_wan_cheng: // 交易完成
                if (SessionManager.getInstance().isLogin()) {
                    Intent toPay = new Intent(MainActivity.instance, LanMuJumpActivity.class);
                    toPay.putExtra("Url",
                            "http://h5.shop.example:12202/appweb/web/home/member_order_page_jywc.jsp?flag=jywc&headFlag=N");
                    startActivity(toPay);
                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;

            case R.id.ll_tui_kuan_dan: // 退款单
                if (SessionManager.getInstance().isLogin()) {
                    Intent toPay = new Intent(MainActivity.instance, LanMuJumpActivity.class);
                    toPay.putExtra("Url",
                            "http://h5.shop.example:12202/appweb/web/home/member_order_page_tkd.jsp?flag=tkd&headFlag=N");
                    startActivity(toPay);
                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;
            case R.id.ll_wo_de_ding_dan: // 我的订单
                if (SessionManager.getInstance().isLogin()) {
                    // 如果有新的未查看订单消息，清除小红点
                    if (orderRedDot.getVisibility() == View.VISIBLE) {
                        // Same clear-then-navigate rule as the bill entry, with this entry's own
                        // push-mark key.
                        mAliReceiver.clearPushMark(MainActivity.instance,"TS00006",null);
                        orderRedDot.setVisibility(View.GONE);
                    }

                    // 已登录
                    Intent toOrder = new Intent(MainActivity.instance,
                            LanMuJumpActivity.class);
                    toOrder.putExtra("Url",
                            "http://h5.shop.example:12202/appweb/web/home/member_order_page_all.jsp?flag=all&headFlag=N");
                    startActivity(toOrder);
                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;

            case R.id.rl_wo_de_qian_bao: // 我的钱包
                if (SessionManager.getInstance().isLogin()) {
                    // 如果有新的未查看钱包消息，清除小红点
                    if (walletRedDot.getVisibility() == View.VISIBLE) {
                        // Reads walletRedDot, which this class assigns only in the logged-out
                        // branch of updateRedDots.
                        mAliReceiver.clearPushMark(MainActivity.instance,"TS00003",null);
                        walletRedDot.setVisibility(View.GONE);
                    }

                    // 已登录
                    Intent fromQianbao = new Intent(MainActivity.instance,
                            LanMuJumpActivity.class);
                    fromQianbao.putExtra("Url",
                            "http://h5.shop.example:12202/appweb/web/home/wallet/wallet_value_u.jsp");
                    startActivity(fromQianbao);
                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;

            case R.id.rl_bang_ding_che_liang: // 绑定车辆
                if (SessionManager.getInstance().isLogin()) {
                    // Car binding opens a native activity rather than a web page.
                    startActivity(new Intent(MainActivity.instance,
                            MyCarActivity.class));

                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;
            case R.id.rl_wo_de_dian_ying: // 我的电影票
                if (SessionManager.getInstance().isLogin()) {
                    // 如果有新的未查看电影消息，清除小红点
                    if (movieRedDot.getVisibility() == View.VISIBLE) {
                        // Movie tickets clear their own push mark, then open the movie page.
                        mAliReceiver.clearPushMark(MainActivity.instance,"TS00007",null);
                        movieRedDot.setVisibility(View.GONE);
                    }

                    // 已登录
                    Intent toOrder = new Intent(MainActivity.instance,
                            LanMuJumpActivity.class);
                    toOrder.putExtra("Url",
                            "http://h5.shop.example:12202/appweb/web/home/member_movie_page.jsp?flag=jywc");
                    startActivity(toOrder);

                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;

            case R.id.rl_wo_xi_huan: // 我喜欢的
                if (SessionManager.getInstance().isLogin()) {
                    // 如果有新的喜欢未查看消息，清除小红点
                    if (loveRedDot.getVisibility() == View.VISIBLE) {
                        // Favourites clear their own push mark, then open the favourites page.
                        mAliReceiver.clearPushMark(MainActivity.instance,"TS00008",null);
                        loveRedDot.setVisibility(View.GONE);
                    }

                    // 已登录
                    Intent toOrder = new Intent(MainActivity.instance,
                            LanMuJumpActivity.class);
                    toOrder.putExtra("Url",
                            "http://h5.shop.example:12202/appweb/web/home/member_love.jsp?headFlag=N");
                    startActivity(toOrder);
                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;

            case R.id.rl_wo_yao_fan_kui: // 我要反馈
                if (SessionManager.getInstance().isLogin()) {
                    // 如果有新的未查看反馈消息，清除小红点
                    if (feedbackRedDot.getVisibility() == View.VISIBLE) {
                        // Feedback clears its own push mark, then opens the feedback page.
                        mAliReceiver.clearPushMark(MainActivity.instance,"TS00009",null);
                        feedbackRedDot.setVisibility(View.GONE);
                    }

                    // 已登录
                    Intent fromfankui = new Intent(MainActivity.instance,
                            LanMuJumpActivity.class); // 我要反馈
                    fromfankui.putExtra("Url",
                            "http://h5.shop.example:12202/appweb/web/home/feedback.jsp");
                    startActivity(fromfankui);
                } else {
                    startActivity(new Intent(MainActivity.instance, LogInActivity.class));
                }
                break;
            default:
                break;
        }
    }

}
