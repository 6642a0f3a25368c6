/*
 * Seat selection for one screening passed in through the Intent as plan, cinema and film objects.
 * The hall's seat list comes from a SharedPreferences cache or, failing that, from a network
 * request, while a separate request fetches the sold seat ids. layoutSeats places seats into a row
 * by column table using 1-based coordinates and marks sold ones, then initViews hands that table
 * to SeatTableView. Selection callbacks from the view update the total price and slide the pay bar
 * in or out. Submitting locks the chosen seats with the user's phone, and a held lock turns back
 * into a release dialog.
 */
package cn.pridalio.youjifu.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.entity.CopyOfPlanEntity;
import cn.pridalio.youjifu.entity.filmEntity;
import cn.pridalio.youjifu.entity.lockSeatEntity;
import cn.pridalio.youjifu.listener.SeatSelectListener;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetLockSeatEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetReleaseLockSeatEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetSeatEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetSeatStatusEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetUnLockSeatEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.seatview.Seat;
import cn.pridalio.youjifu.view.seatview.SeatTableView;

import com.google.gson.Gson;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class SeatSelectionActivity extends BaseActivity implements View.OnClickListener, SeatSelectListener {

    /**
     * Screening data: ids, hall, times and the unit sale price used for every price shown.
     */
    CopyOfPlanEntity.PlanEntity planEntity;
    CinemaEntity cinemaEntity;
    filmEntity filmEntity;
    private ImageView backButton;
    private RelativeLayout.LayoutParams seatViewParams;
    ViewGroup.LayoutParams bottomBarParams;
    int bottomBarHeight;
    private TextView nameText;
    private TextView timeText;
    private TextView typeText;
    private TextView versionText;
    SeatTableView seatTableView;
    private LinearLayout rowView;
    private ImageView screenImage;
    LinearLayout payBar;
    private TextView priceText;
    private Button submitButton;
    TextView phoneText;
    private int marginPx;
    private LinearLayout.LayoutParams priceParams;

    /**
     * Flat list of hall seats, parsed from the cache here or filled by the network callback.
     */
    ArrayList<Seat> seats = new ArrayList<Seat>();
    /**
     * Indexed [xCoord-1][yCoord-1]; cells with no seat stay null.
     */
    private Seat[][] seatTable;

    /**
     * 已选座位集合
     */
    private List<Seat> selectedSeats;
    /**
     * 座位总数
     */
    int totalSeatCount;
    /**
     * Largest xCoord and yCoord seen; columnCount is recomputed in layoutSeats.
     */
    int rowCount;
    int columnCount;
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");

    /**
     * True while no seat is selected, so the pay bar is shown once on the first pick and hidden
     * once the last is removed.
     */
    boolean firstSelection = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seatseleciion);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = findViewById(R.id.view_status);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        }
        try {
            planEntity = (CopyOfPlanEntity.PlanEntity) getIntent().getSerializableExtra("PlanEntity");
            cinemaEntity = (CinemaEntity) getIntent().getSerializableExtra("CinemaEntity");
            filmEntity = (filmEntity) getIntent().getSerializableExtra("filmEntity");
            TitleBar topBar = new TitleBar(findViewById(R.id.top_in));
            topBar.setTitleText(filmEntity.getFilmName());
            backButton = (ImageView) findViewById(R.id.back);

            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            // Order matters: a cache hit lays the seats out synchronously inside loadSeats, before
            // the sold-seat query has answered.
            loadSeats(gson5);
            querySoldSeats();
            bindPlanInfo();
            registerRefreshReceiver();
        } catch (Exception e) {
            // Any failure, such as a missing extra, closes the screen.
            finish();
        }
    }

    /**
     * 已锁定的座位订单
     */
    protected lockSeatEntity lockedSeat;

    /**
     * 已售卖座位
     */
    String[] soldSeatIds;
    private BroadcastReceiver refreshReceiver;

    /**
     * Registered last, after the earlier steps succeed; onDestroy unregisters only if this ran.
     */
    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Notify refresh seat selection interface phone number");
        intentFilter.addAction("Successful login immediately refresh the data");
        refreshReceiver = new SeatRefreshReceiver(this);
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // onCreate may fail before the receiver is registered
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    /**
     * showVersion is shown in both the type label and the version label.
     */
    private void bindPlanInfo() {
        nameText = (TextView) findViewById(R.id.tv_name);
        nameText.setText(cinemaEntity.getShortName()
                + planEntity.hallName);
        timeText = (TextView) findViewById(R.id.tv_time);
        timeText.setText(planEntity.showTime);
        typeText = (TextView) findViewById(R.id.tv_type);
        typeText.setText(planEntity.language
                + planEntity.showVersion);
        versionText = (TextView) findViewById(R.id.tv_tvtype);
        versionText.setText(planEntity.showVersion);
    }

    /**
     * 解析数据
     */
    final void reloadSeats() {
        // The table must be built before initViews, which hands it to the seat view; safe to call
        // again when new sold ids arrive.
        layoutSeats(seats, soldSeatIds);
        initViews();
    }

    /**
     * Runs on every reload, so views are looked up and listeners set each time.
     */
    private void initViews() {
        bottomBarHeight = DensityUtil.dip2px(this, 150f);
        marginPx = DensityUtil.dip2px(this, 5f);
        priceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        priceParams.leftMargin = marginPx;
        priceText = (TextView) findViewById(R.id.tv_jiage);
        submitButton = (Button) findViewById(R.id.bt_sub);
        submitButton.setOnClickListener(this);
        screenImage = (ImageView) findViewById(R.id.iv);
        screenImage.bringToFront();
        payBar = (LinearLayout) findViewById(R.id.rl_jiezhang);
        bottomBarParams = payBar.getLayoutParams();
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setOnClickListener(this);
        // The phone label starts as the session user's number only when logged in.
        if (SessionManager.getInstance().isLoggedIn()) {
            phoneText.setText(SessionManager.getInstance().getUser().getTelphone());
        }
        rowView = (LinearLayout) findViewById(R.id.rowView);
        seatTableView = (SeatTableView) findViewById(R.id.seatviewcont);
        seatTableView.setSeatTable(seatTable);
        seatTableView.setRowSize(rowCount);
        seatTableView.setColumnSize(columnCount);
        seatTableView.setRowView(rowView);
        seatTableView.setYY(screenImage);
        seatTableView.setSeatSelectionClickListener(this);
        seatTableView.setClickable(true);
        seatTableView.invalidate();
        // Captured here, so showBottomBar and hideBottomBar work only after the first reload.
        seatViewParams = (RelativeLayout.LayoutParams) seatTableView
                .getLayoutParams();

    }

    /**
     * Builds seatTable from the seat list, marking any seat whose id is in ids as sold (status 1).
     */
    private void layoutSeats(ArrayList<Seat> seats, String[] ids) {
        ArrayList<String> soldIdList = null;
        if (ids != null && ids.length > 0) {
            soldIdList = new ArrayList<String>(
                    Arrays.asList(ids));
        }
        // Ceiling of seats per row, e.g. 95 seats over 10 rows: 9.5 > 9 gives 10 columns; 90 seats
        // gives exactly 9.
        if ((double) seats.size() / rowCount > (int) ((double) seats.size() / rowCount)) {
            columnCount = (int) ((double) seats.size() / rowCount)
                    + 1;
        } else {

            columnCount = (int) ((double) seats.size() / rowCount);
        }
        // Widened to the largest yCoord, so a seat at column 12 gives 12 even if the ceiling was
        // 10.
        for (Seat s : seats) {
            if (s.yCoord > columnCount) {
                columnCount = s.yCoord;
            }
        }
        seatTable = new Seat[rowCount][columnCount];
        // Iterates totalSeatCount entries, so totalSeatCount must not exceed seats.size().
        for (int i = 0; i < totalSeatCount; i++) {
            Seat seat = seats.get(i);
            if (ids != null && ids.length > 0) {
                // Each sold id is removed once matched, so later seats scan a shorter list; the
                // break right after the removal ends the for-each before its iterator sees the
                // change.
                for (String soldSeatId : soldIdList) {
                    if (soldSeatId.equals(seat.seatId)) {
                        seat.status = 1;
                        soldIdList.remove(seat.seatId);
                        break;
                    }
                }
            }

            // Coordinates are 1-based; a seat outside the table is skipped, with only a printed
            // stack trace.
            try {
                seatTable[seat.xCoord - 1][seat.yCoord - 1] = seat;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 封装数据去提交订单
     */

    public void lockSeats() {
        try {
            messageDialog.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the lock request; no request is sent if the phone is invalid, and the loading
        // dialog is dismissed.
        NetLockSeatEntity netEntity = new NetLockSeatEntity();
        netEntity.cinemaId = planEntity.cinemaId;
        netEntity.planId = planEntity.planId;
        netEntity.filmId = planEntity.filmId;
        netEntity.phone = getPhone();
        if (netEntity.phone.isEmpty()) {
            try {
                messageDialog.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Seat ids and names are sent as two '@'-joined lists in the same order.
        netEntity.seatIds = getSeatIds();
        netEntity.seatNames = getSeatNames();
        netEntity.balancePrice = planEntity.salePrice;
        netEntity.tokenId = SessionManager.getInstance().getUser().getToken();
        // When a lock already exists, its order number goes with the new request as oldOrderNo.
        if (lockedSeat != null) {
            netEntity.oldOrderNo = lockedSeat.getOrderNo();
        }
        HttpNet httpNet = new HttpNet(
                new LockSeatCallback(this, netEntity),
                "http://ws.paydemo.example:10611/webserver/api/film/lockSeat.htm");

        httpNet.Connect(httpNet.getJsonString(netEntity));

    }

    /**
     * Unlocks by order number, sending the session token too; UnlockSeatCallback handles the
     * answer.
     */
    public void unlockSeat(String orderNo) {
        NetUnLockSeatEntity netEntity = new NetUnLockSeatEntity();
        // 此处为需要解锁的订单号

        netEntity.tokenId = SessionManager.getInstance().getUser().getToken();
        netEntity.orderNo = orderNo;
        HttpNet httpNet = new HttpNet(new UnlockSeatCallback(this),
                "http://ws.paydemo.example:10611/webserver/api/film/unlockSeat.htm");
        httpNet.Connect(httpNet.getJsonString(netEntity));

    }


    private String getPhone() {
        String phone = phoneText.getText().toString();
        if (phone == null) {
            showToast("电话号码异常");
            phone = "";
        } else {
            // Only an 11-character value passes; otherwise a toast is shown and "" is returned,
            // which makes lockSeats stop.
            if (phone.length() != 11) {

                showToast("电话号码位数异常");
                phone = "";
            }
        }
        return phone;
    }

    /**
     * E.g. seats "a","b","c" give "a@b@c"; the trailing '@' is cut off, and no selection gives "".
     */
    private String getSeatIds() {
        if (selectedSeats.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (Seat seat : selectedSeats) {
                sb.append(seat.seatId).append("@");
            }
            return sb.substring(0, sb.length() - 1).toString();
        } else {
            return "";
        }

    }

    private String getSeatNames() {
        if (selectedSeats.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (Seat seat : selectedSeats) {
                sb.append(seat.seatName).append("@");
            }
            return sb.substring(0, sb.length() - 1).toString();
        } else {
            return "";
        }
    }

    /**
     * 释放之前的锁座
     */
    public void releaseLock() {
        // Requires lockedSeat to be set; unlike unlockSeat this sends only the order number.
        NetReleaseLockSeatEntity netEntity = new NetReleaseLockSeatEntity();
        netEntity.orderNo = lockedSeat.getOrderNo();
        HttpNet httpNet = new HttpNet(
                new ReleaseLockCallback(this),
                "http://ws.paydemo.example:10611/webserver/api/film/unlockSeat.htm");

        httpNet.Connect(httpNet.getJsonString(netEntity));
    }

    /**
     * 查询售出座位
     */
    public void querySoldSeats() {
        // Sold ids for the plan are fetched asynchronously; SoldSeatsCallback receives them.
        NetSeatStatusEntity netEntity = new NetSeatStatusEntity();
        netEntity.planId = planEntity.planId;
        HttpNet httpNet = new HttpNet(
                new SoldSeatsCallback(this),
                "http://ws.paydemo.example:10611/webserver/api/film/soldSeat.htm");

        httpNet.Connect(httpNet.getJsonString(netEntity));
    }

    /**
     * Cache first: a stored seat array and a non-zero stored count are both needed, otherwise the
     * hall list is requested.
     */
    private void loadSeats(Gson gson) {
        try {
            messageDialog.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetSeatEntity entity = new NetSeatEntity();
        entity.hallId = planEntity.hallId;
        // Cache keys: "hallId<id>" holds the JSON array and "hallId<id>totalCount" holds the seat
        // count.
        String cachePrefix = "hallId" + entity.hallId;
        SharedPreferences sp = getSharedPreferences("CacheCinema", MODE_PRIVATE);
        String data = sp.getString(cachePrefix, "");
        totalSeatCount = sp.getInt(cachePrefix + "totalCount", 0);
        boolean refreshData = false;
        // On a cache hit the loading dialog is closed at once, since no request is made.
        if (data.isEmpty() || totalSeatCount == 0) {
            refreshData = false;
        } else {
            refreshData = true;
            try {
                messageDialog.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (refreshData) {
            try {
                // Rows and columns are taken as the largest coordinates seen; an empty array lays
                // nothing out, and a parse error shows nothing.
                JSONArray array = new JSONArray(data);
                if (array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Seat seatItem = gson.fromJson(array
                                .getJSONObject(i).toString(), Seat.class);
                        if (seatItem.xCoord > rowCount) {
                            rowCount = seatItem.xCoord;
                        }
                        if (seatItem.yCoord > columnCount) {
                            columnCount = seatItem.yCoord;
                        }
                        seats.add(seatItem);
                    }
                    reloadSeats();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The callback receives the same Gson and cache prefix, so it can parse the response
            // and store it under these keys.
            HttpNet httpNet = new HttpNet(new HallSeatListCallback(this,
                    gson, cachePrefix), "http://ws.paydemo.example:10611/webserver/api/film/hallSeatList.htm");
            httpNet.Connect(httpNet.getJsonString(entity));
        }

    }

    public String readAssetFile(String fileName) {
        InputStream is = null;
        try {
            is = getResources().getAssets().open(fileName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 显示底部栏
     */
    protected void showBottomBar() {
        // The seat view's bottom margin is set to the 150dp bar height so the pay bar does not
        // cover seats, then ShowBarThread runs.
        seatViewParams.bottomMargin = bottomBarHeight;
        seatTableView.requestLayout();
        ShowBarThread thread = new ShowBarThread(this);
        thread.start();
    }

    /**
     * 隐藏底部栏
     */
    protected void hideBottomBar() {
        // Margin is reset to 0 before HideBarThread runs.
        seatViewParams.bottomMargin = 0;
        seatTableView.requestLayout();
        HideBarThread thread = new HideBarThread(this);
        thread.start();
    }

    @Override
    public void onSeatSelected(List<Seat> seatList, Seat selected) {
        // An empty list is ignored here; price is count times unit price, e.g. 3 seats at 35.5
        // give "￥106.50".
        if (seatList.size() > 0) {
            selectedSeats = seatList;
            int seatCount = seatList.size();
            priceText.setText("￥"
                    + priceFormat.format(seatCount * planEntity.salePrice));

            if (firstSelection) {
                firstSelection = false;
                showBottomBar();
            }
        }

    }

    @Override
    public void onSeatDeselected(List<Seat> seatList, Seat deselected) {
        // The price is refreshed even when it drops to 0, shown as "￥0.00".
        int seatCount = seatList.size();
        priceText.setText("￥"
                + priceFormat.format(seatCount * planEntity.salePrice));
        if (seatList.size() <= 0) {
            if (!firstSelection) {
                firstSelection = true;
                hideBottomBar();
            }
        }
    }

    /**
     * Back shows the release dialog while a lock is held, otherwise it finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lockedSeat != null) {
                showReleaseDialog(this);
            } else {
                finish();
            }

        }
        // Returns false for every key, including back after it is handled above.
        return false;
    }

    /**
     * Field initializers run at construction, before onCreate, so this is ready when onCreate
     * passes it to loadSeats.
     */
    Gson gson5 = new Gson();

    /**
     * 显示释放锁座的对话框
     *
     * @param context
     */
    public void showReleaseDialog(Context context) {

        AlertDialog myDialog;
        Window myWindow;
        myDialog = new AlertDialog.Builder(context).create();
        // show() comes first because an AlertDialog builds its own content when first shown;
        // setting the window content afterwards replaces it with the custom layout.
        myDialog.show();
        myWindow = myDialog.getWindow();
        View myView = View.inflate(context,
                R.layout.release_lock_seat_dialog, null);
        Button btExit = (Button) myView.findViewById(R.id.bt_exit);
        Button btPhone = (Button) myView.findViewById(R.id.bt_phone);
        // Both buttons receive the dialog so their listeners can close it.
        btExit.setOnClickListener(new ExitLockClickListener(this, myDialog));
        btPhone.setOnClickListener(new PhoneLockClickListener(this, myDialog));
        myWindow.setContentView(myView);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                if (lockedSeat != null) {
                    showReleaseDialog(this);
                } else {
                    finish();
                }
                break;

            // Tapping the phone label opens phone editing when logged in, otherwise login.
            case R.id.tv_phone:

                if (SessionManager.getInstance().isLoggedIn()) {
                    intent = new Intent(this, EditPhoneNumberActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, LogInActivity.class);
                    startActivity(intent);

                }
                break;
            // Submitting while logged out goes to login instead of locking seats.
            case R.id.bt_sub:
                if (SessionManager.getInstance().isLoggedIn()) {
                    lockSeats();

                } else {
                    intent = new Intent(this, LogInActivity.class);
                    startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

}
