/*
 * Lets a user redeem a 12-character exchange code and shows a paged list of benefits already
 * received, loaded from a server. onCreate sizes the status bar spacer and calls setView, which
 * wires the views and fires the first page query. Redemption chains two requests: getBao checks
 * the code, and only a reply of type "1003" goes on to getInterest, which claims the returned
 * package and opens the success screen. queryInterest shares list, totalCount, currentPageIndex
 * and the two flags with the refresh and load-more callbacks, which set them before each call.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.adapter.GetInterestListAdapter;
import cn.pridalio.youjifu.entity.GetInterestRequestEntity;
import cn.pridalio.youjifu.entity.QueryInterestRequestEntity;
import cn.pridalio.youjifu.entity.QueryInterestResultEntity;
import cn.pridalio.youjifu.entity.ScanQRcodeSuccessEntity;
import cn.pridalio.youjifu.entity.ScanQRcodeSuccessResultEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* 类名称：GetInterestActivity   
* 类描述：领取券   
*
 */
public class GetInterestActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener{
	private MyTitleView title;
	private GetInterestListAdapter adapter;
	private RelativeLayout have;
	private ImageView no_shuju;
	private Button bt_lingqu;
	private EditText et_CDKEY;
	private XListView lv_details;
	/**
	 * Total record count taken from the server's dCount; onLoadMore derives the last page from it,
	 * and it stays 0 until a non-zero count arrives.
	 */
	private int totalCount;
	/**
	 * When true, the next query response is appended to list; when false it replaces it. Load-more
	 * sets it, refresh clears it, and it starts false so the first load replaces.
	 */
	private boolean mListFlag;
	/**
	 * One-based page number sent as the request's page field.
	 */
	private int currentPageIndex = 1;
	private int pageSizeIndex = 10;
	/**
	 * Starts false so only the first query shows the loading dialog; refresh and load-more set it,
	 * and later queries skip the dialog.
	 */
	private boolean mFlag;
	/**
	 * Handed to the adapter once; later loads change it in place and only notify.
	 */
	private List<QueryInterestResultEntity> list = new ArrayList<QueryInterestResultEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_interest);
		// From API 19 the spacer view is sized to the status bar height.
		if (Build.VERSION.SDK_INT >= 19) {
			int statusbarHeight = ScreenUtils.getStatusHeight(this);
			View view = findViewById(R.id.view_status);
			view.getLayoutParams().height = statusbarHeight;
		}
		list.clear();
		setView();
	}
	
	/**
	 * 设置View
	 */
	private void setView() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText("领取权益");
		title.setTitleLeftButton(this);
		et_CDKEY = (EditText) findViewById(R.id.et_CDKEY);
		lv_details = (XListView) findViewById(R.id.lv_details);
		lv_details.setXListViewListener(this);
		lv_details.setPullLoadEnable(true);
		lv_details.setPullRefreshEnable(true);
		have = (RelativeLayout) findViewById(R.id.have);
		no_shuju = (ImageView) findViewById(R.id.no_shuju);
		bt_lingqu = (Button) findViewById(R.id.bt_lingqu);
		bt_lingqu.setOnClickListener(this);
		
		// The empty-state image is a square of screen width minus 160dp. On a 1080px-wide screen
		// where 160dp is 480px, it is 600px on each side.
		int sreenWidth = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 160.0F);
		no_shuju.getLayoutParams().height = sreenWidth;
		no_shuju.getLayoutParams().width = sreenWidth;
		
		// First load of page 1, with mFlag still false, so the dialog shows.
		queryInterest();
	}
	
	/**
	 * 设置adapter
	 */
	private void SetAdapter() {
		// The adapter is created on the first call only; later calls just notify it.
		if (adapter == null) {
			adapter = new GetInterestListAdapter(list, this);
			lv_details.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 验证兑换码
	 * @param exchageCode
	 */
	protected void verifyCDKEY(String exchageCode) {
		// Requires exactly 12 ASCII letters or digits. "ABC123def456" passes; 11 characters or any
		// symbol fails with a toast.
		String regex = "^([a-z]|[A-Z]|[0-9]){12}$";
		if (exchageCode.matches(regex)) {
			StringBuilder builder = new StringBuilder(exchageCode);
			getBao(builder);
		} else {
			toastInfo("请输入12位兑换码");
		}
	}
	
	/**
	 * 领取券
	 * @param builder
	 */
	private void getBao(final StringBuilder builder) {
		ScanQRcodeSuccessEntity SQSE = new ScanQRcodeSuccessEntity();
		SQSE.scanerNum = userInfoEnity.getUserId();
		SQSE.traceCode = "02200683";
		SQSE.callType = "3";
		SQSE.scanerType = "02";
		SQSE.exchageCode = String.valueOf(builder);
		
		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();

		ProtocolUtil protocolUtil = new ProtocolUtil("Transparent", SQSE);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// Only a "0000" code with result type "1003" continues. The dialog is left open
				// for getInterest to close; any other reply dismisses it and shows the server's
				// message.
				if ("0000".equals(respone.getCode())) {
					try {
						JSONObject jo = new JSONObject(respone.getResult());
						if (jo.getString("type").equals("1003")) {
							ScanQRcodeSuccessResultEntity entity = new ScanQRcodeSuccessResultEntity();
							entity.prodName = jo.getString("packageName");
							entity.prodCode = jo.getString("packCode");
							entity.description = jo.getString("description");
							
							getInterest(entity, jo.getJSONArray("dList"), String.valueOf(builder));
						} else {
							mHint.dismiss();
							toastInfo(respone.getMessage());
						}
					} catch (JSONException e) {
						// A malformed result closes the dialog without telling the user.
						e.printStackTrace();
						mHint.dismiss();
					}
				} else {
					mHint.dismiss();
					toastInfo(respone.getMessage());
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(protocolUtil.getJsonString()).start();
	}
	
	/**
	 * 获取权益
	 * @param entity
	 * @param traceCode 兑换码
	 */
	protected void getInterest(final ScanQRcodeSuccessResultEntity entity, JSONArray dList, String traceCode) {
		GetInterestRequestEntity GIRE = new GetInterestRequestEntity();
		GIRE.membNum = userInfoEnity.getUserId();
		GIRE.setValue(dList);
		GIRE.traceCode = "02200481";
		GIRE.callType = "3";
		GIRE.payType = "15";
		GIRE.exchageCode = traceCode;
		
		ProtocolUtil protocolUtil = new ProtocolUtil("Transparent", GIRE);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// Closes the dialog that getBao left open. On success the package entity from
				// getBao is sent to the success screen, and this screen stays on the back stack.
				mHint.dismiss();
				if ("0000".equals(respone.getCode())) {
					try {
						Intent intent = new Intent(GetInterestActivity.this, ScanPresentSuccessActivity.class);
						intent.setAction("COMMODITY");
						intent.putExtra("COMMODITY", entity);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mHint.dismiss();
					toastInfo(respone.getMessage());
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(protocolUtil.getJsonString()).start();
	}
	
	/**
	 * 查询权益
	 */
	private void queryInterest() {
		QueryInterestRequestEntity QIREnity = new QueryInterestRequestEntity();
		QIREnity.membNum = userInfoEnity.getUserId();
		QIREnity.traceCode = "02200688";
		QIREnity.callType = "3";
		// Page and page size travel as strings.
		QIREnity.page = currentPageIndex + "";
		QIREnity.rows = pageSizeIndex + "";
		
		mHint.setMessage(getString(R.string.is_loading));
		if (!mFlag) {
			mHint.show();
		}

		ProtocolUtil protocolUtil = new ProtocolUtil("Transparent", QIREnity);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("0000".equals(respone.getCode())) {
					try {
						// A refresh or the first load clears old rows; load-more keeps them.
						if (!mListFlag) {
							list.clear();
						}
						JSONObject jo = new JSONObject(respone.getResult());
						QueryInterestResultEntity QIREntity = null;
						// A count of "0" shows the empty image and hides the list container. It
						// leaves list and totalCount unchanged.
						if (!jo.getString("dCount").equals("0")) {
							JSONArray ja = jo.getJSONArray("dList");
							totalCount = Integer.valueOf(jo.getString("dCount"));
							for(int i = 0; i < ja.length(); i++) {
								QIREntity = new QueryInterestResultEntity();
								JSONObject jsonObject = ja.getJSONObject(i);
								QIREntity.expireEndTime = jsonObject.getString("expireEndTime");
								QIREntity.expireStartTime = jsonObject.getString("expireStartTime");
								QIREntity.prodName = jsonObject.getString("prodName");
								QIREntity.transAmount = jsonObject.getString("transAmount");
								QIREntity.transMoney = jsonObject.getString("transMoney");
								list.add(QIREntity);
							}
							SetAdapter();
							lv_details.stopRefresh();
							lv_details.stopLoadMore();
						} else {
							no_shuju.setVisibility(View.VISIBLE);
							have.setVisibility(View.GONE);
							lv_details.stopRefresh();
							lv_details.stopLoadMore();
						}
						
					} catch (JSONException e) {
						// Rows parsed before the failure stay in list and are still shown.
						e.printStackTrace();
						SetAdapter();
						lv_details.stopRefresh();
						lv_details.stopLoadMore();
					}
				} else {
					// On an error code, the empty state appears only when nothing has loaded yet,
					// so rows already shown are kept.
					if (list.isEmpty()) {
						no_shuju.setVisibility(View.VISIBLE);
						have.setVisibility(View.GONE);
					}
					lv_details.stopRefresh();
					lv_details.stopLoadMore();
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(protocolUtil.getJsonString()).start();
	}

	@Override
	public void onRefresh() {
		// Restarts from page 1 in replace mode.
		currentPageIndex = 1;
		mListFlag = false;
		mFlag = true;
		queryInterest();
	}

	@Override
	public void onLoadMore() {
		currentPageIndex++;
		mListFlag = true;
		mFlag = true;
		// Pages are ceil(totalCount / 10). With 25 records that is 3, so asking for page 4 stops
		// with the last-page footer text. With totalCount 0 every load-more stops here, and the
		// page index stays past the end until a refresh resets it.
		if (currentPageIndex > (int) Math.ceil((double) totalCount / (double) pageSizeIndex)) {
			lv_details.stopLoadMore();
			lv_details.mFooterView.mHintView.setText(getString(R.string.is_last_one_message));
		} else {
			queryInterest();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_lingqu:
			// The code is trimmed before it is checked, so spaces around it are ignored.
			String exchageCode = et_CDKEY.getText().toString().trim();
			verifyCDKEY(exchageCode);
			break;

		default:
			break;
		}
	}
}
