/*
 * Lists the user's bound cars from FragmentHome.carEntities as swipeable MenuView rows. It binds a
 * new car picked in a WheelPickerDialog and unbinds a car after a confirmation dialog. Both server
 * calls send the session token and the car's media number, and their responses go to callbacks
 * that hold this activity. refreshCarMenus rebuilds every row from the shared list, so that list
 * must already reflect a change before the rows are redrawn. Leaving the screen by the back button
 * or the back key always returns RESULT_OK.
 */
package cn.pridalio.youjifu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.fragment.FragmentHome;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetAddCarEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.MenuView;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.wheel.WheelPickerDialog;

import java.util.ArrayList;

public class MyCarActivity extends BaseActivity implements DialogInterface.OnDismissListener,
		View.OnClickListener, MenuView.SwipeCallback, WheelPickerDialog.WheelSelectListener {

	private LinearLayout addContainer; // 我的车
	private ImageButton addButton;

	private WheelPickerDialog wheelDialog2;

	private TitleBar titleBar;

	/**
	 * Holds the rows currently on screen, in the same order as carEntities; swipe handling and
	 * collapsing walk this list.
	 */
	private ArrayList<MenuView> menuViews = new ArrayList<MenuView>();
	private LinearLayout allLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_add);
		try {
			initViews();
			addCarMenus();
		} catch (Exception e) {
			finish();
		}

	}

	/**
	 * Posts the media number to the unbinding endpoint; UnbindCarCallback receives the response.
	 */
	final void unbindCar(final String mediaNo) {

		NetAddCarEntity netAddCarEntity = new NetAddCarEntity();
		netAddCarEntity.tokenId = SessionManager.getInstance().getUser().getToken();
		netAddCarEntity.mediaNo = mediaNo;
		HttpNet httpNet = new HttpNet(new UnbindCarCallback(this),
				"http://ws.shop.example:10611/webserver/api/members/updateBindingMeBedia.htm");
		String json = httpNet.getJsonString(netAddCarEntity);
		httpNet.Connect(json);

	}

	private void addBindingMedia(String mediaNo) {
		NetAddCarEntity netAddCarEntity = new NetAddCarEntity();
		netAddCarEntity.tokenId = SessionManager.getInstance().getUser().getToken();
		netAddCarEntity.mediaNo = mediaNo;
		HttpNet httpNet = new HttpNet(new AddCarCallback(this),
				"http://ws.shop.example:10611/webserver/api/members/addBindingMedia.htm");
		String json = httpNet.getJsonString(netAddCarEntity);
		httpNet.Connect(json);

	}

	/**
	 * Adds two children to the container for each car: a 1 px by 40 dp grey line, then a 40 dp
	 * tall row. Two cars give four children in the order line, row, line, row.
	 */
	private void addCarMenus() {
		for (int i = 0; i < FragmentHome.carEntities.size(); i++) {
			MenuView view = new MenuView(this,
					FragmentHome.carEntities.get(i).getMediaNo());
			view.setMenuCallBack(this);

			LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dipToPx(this, 40));
			LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(
					1, DensityUtil.dipToPx(this, 40));
			View lineView = new View(this);
			lineView.setBackgroundColor(0xFFA3A3A3);

			addContainer.addView(lineView, line_params);
			addContainer.addView(view, view_params);
			menuViews.add(view);
		}

	}

	private void initViews() {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View view = findViewById(R.id.view_status);
			view.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("绑定车辆");
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.back).setOnClickListener(this);
		addContainer = (LinearLayout) findViewById(R.id.ll_add);
		allLayout = (LinearLayout) findViewById(R.id.ll_all);
		allLayout.setOnClickListener(this);

		addButton = (ImageButton) findViewById(R.id.ib_add_car);
		addButton.setOnClickListener(this);

		wheelDialog2 = new WheelPickerDialog(this);
		wheelDialog2.setOnDismissListener(this);
		wheelDialog2.setWheelSelectListener(this);
	}

	/**
	 * Keeps only the swiped row open by collapsing every other expanded row, matched by car
	 * number. Two rows with the same number would both stay open.
	 */
	@Override
	public void onSwipeOpen(String carNo) {
		for (int i = 0; i < menuViews.size(); i++) {
			if (!menuViews.get(i).getCarNo().equals(carNo)) {
				if (menuViews.get(i).isExpanded()) {
					menuViews.get(i).collapse();
				}
			}
		}
	}

	@Override
	public void onUnbind(String carNo) {
		showUnbindDialog(MyCarActivity.this, "解绑后，与车牌号" + carNo
				+ "相关数据都将失去，真的要解绑吗?", carNo);
	}

	/**
	 * The phone argument carries the message text. The dialog is shown before setContentView is
	 * called on its window, so the inflated layout replaces the dialog's own content. Confirming
	 * dismisses the dialog and then calls unbindCar with the given car number.
	 */
	public void showUnbindDialog(final Context context, String phone,
			final String mCarNo) {

		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();

		View view = View.inflate(context, R.layout.phone_alert_dialog, null);

		TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setText(phone);
		tv_phone.setTextSize(DensityUtil.toTextSize(context, 5));

		Button bt_exit = (Button) view.findViewById(R.id.bt_exit);
		bt_exit.setText("不解绑");
		Button bt_phone = (Button) view.findViewById(R.id.bt_phone);
		bt_phone.setText("解绑");
		bt_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		bt_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				unbindCar(mCarNo);

			}
		});
		window.setContentView(view);

	}

	/**
	 * Views and the row list are cleared together so that menuViews never holds rows that are no
	 * longer in the container.
	 */
	final void refreshCarMenus() {
		addContainer.removeAllViews();
		menuViews.clear();
		addCarMenus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.ll_all:
			closeOpenMenus();
			break;

		case R.id.ib_add_car:
			// Once three or more cars are bound, a toast is shown instead of the picker. Opening
			// the picker also collapses any open row.
			if (FragmentHome.carEntities.size() >= 3) {
				showToast("不能绑定更多了");
			} else {
				wheelDialog2.show();
				closeOpenMenus();
			}
			break;
		}
	}

	private void closeOpenMenus() {
		for (int i = 0; i < menuViews.size(); i++) {
			if (menuViews.get(i).isExpanded()) {
				menuViews.get(i).collapse();
			}
		}
	}

	/**
	 * Sets RESULT_OK on the system back path as well, matching the title bar back button.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Resets the wheel to its first item without animation, so the next time the picker opens it
	 * starts from the top.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		wheelDialog2.getWheelView().setCurrentItem(0, false);
	}

	@Override
	public void onBindRequested(String mediaNo) {
		addBindingMedia(mediaNo);
	}

}
