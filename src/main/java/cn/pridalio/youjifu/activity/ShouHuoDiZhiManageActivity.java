/*
 * Lists the user's addresses fetched from a remote service. onCreate sends the request, then sets
 * up the title bar with a 新增 button, the empty-data layouts and a bt_cxjz button, and attaches an
 * item-click listener; onRestart and bt_cxjz send the same request again. Each request is a JSON
 * body of client, device, location and session fields, handed to HttpNet along with an
 * AddressListCallback that holds this activity. refreshList puts addressList into an
 * AddressAdapter, creating and attaching it on the first call and only notifying it on later
 * calls.
 */
package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.AddressAdapter;
import cn.pridalio.youjifu.entity.ShouHuoAddressEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetBaseEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShouHuoDiZhiManageActivity extends BaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;
	private ListView listView;
	/* 适配器 */
	AddressAdapter adapter;
	List<ShouHuoAddressEntity> addressList = new ArrayList<ShouHuoAddressEntity>();

	private DbUtils dbUtils = Mapplication.dbUtils;
	private Button queryButton;
	LinearLayout noDataLayout;
	LinearLayout noDataAltLayout;
	private static final int REQUEST_CODE = 100;
	/**
	 * Sent unchanged as the page field; the shown code never moves it off 1.
	 */
	private int page = 1;// 第page从1开始计

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shou_huo_di_zhi_manage);

		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View view = findViewById(R.id.view_status);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = ScreenUtil.getStatusBarHeight(this);
		}
		// Any exception from building the request or finding the views, such as a null current
		// user, ends the activity.
		try {
			loadAddressList();
			initViews();
			bindListListener();

		} catch (Exception e) {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		// Sends the request again each time the activity comes back from the stopped state, so
		// changes made meanwhile show up.
		loadAddressList();
		super.onRestart();
	}

	private void loadAddressList() {
		HttpNet netServer = new HttpNet(new AddressListCallback(this),
				"http://api.example:10611/webserver/api/members/allDeliveryAddress.htm");
		// The body is the JSON string from buildRequestParams; results are delivered through
		// AddressListCallback, not returned here.
		netServer.Connect(buildRequestParams());
	}

	/** 构建请求参数 */
	private String buildRequestParams() {
		JSONObject obj = new JSONObject();
		// An exception while filling the object, such as a null current user at tokenId, is only
		// printed; keys added before it stay, and the partial object is still returned.
		try {
			obj.put("channelNo", "104");
			obj.put("clientVersion", NetBaseEntity.getVersion());
			obj.put("deviceId", NetBaseEntity.getDeviceId());
			String deviceSysVersion = Build.MODEL + " " + Build.VERSION.RELEASE;
			obj.put("deviceSysVersion", deviceSysVersion);
			obj.put("longitude", String.valueOf(Mapplication.longitude));
			obj.put("latitude", String.valueOf(Mapplication.latitude));
			obj.put("releaseChannel", "001");
			obj.put("tokenId", SessionManager.getInstance().getCurrentUser().getToken());
			obj.put("clientSystem", "android");
			// Paging fields: the page from the field above and a fixed 20 rows per request.
			obj.put("page", page);
			obj.put("rows", 20);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	private void initViews() {

		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("收货地址管理");
		titleBar.setBackActivity((Activity) this);
		titleBar.setRightButton(new AddAddressClickListener(this), "新增");
		titleBar.setRightTextColor(Color.WHITE);
		listView = (ListView) findViewById(R.id.lv_di_zhi_manage);
		// 空数据布局
		noDataLayout = (LinearLayout) findViewById(R.id.rl_nodata);
		noDataAltLayout = (LinearLayout) findViewById(R.id.rl_nodata_a);
		queryButton = (Button) findViewById(R.id.bt_cxjz);
		queryButton.setOnClickListener(this);
	}

	/** 绑定列表控件响应事件 */
	private void bindListListener() {
		listView.setOnItemClickListener(new AddressItemClickListener(this));

	}

	/** 通知刷新列表 */
	final void refreshList() {
		// The first call creates the adapter over addressList and attaches it; later calls only
		// notify, so addressList has to be updated before calling.
		if (adapter == null) {
			adapter = new AddressAdapter(addressList, this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// bt_cxjz resends the list request with the same parameters.
		case R.id.bt_cxjz:
			loadAddressList();
			break;
		default:
			break;
		}
	}

}
