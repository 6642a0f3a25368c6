/*
 * Shows the products of one category, picked by an index into MainActivity.pheList. onCreate reads
 * that category's code and name, builds the title and the list, then sends one request for page 1
 * with up to 30 rows. The response's dList entries are copied field by field into
 * ProductHomeItemEntity objects in phieList. The adapter holds that same list, so it is redrawn
 * through notifyDataSetChanged. Pull-to-refresh and load-more only stop the list's indicators and
 * never fetch again.
 */
package cn.pridalio.youjifu;

import android.os.Build;
import android.os.Bundle;

import cn.pridalio.youjifu.adapter.ProductMoreAdapter;
import cn.pridalio.youjifu.entity.ProductHomeItemEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ProductMore;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductHomeItemActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private MyTitleView title;
	/**
	 * Index into MainActivity.pheList taken from the "type" intent extra; defaults to 0 when the
	 * extra is absent.
	 */
	private int type = 0;
	private String titleName;
	private String prodType;
	/**
	 * Set from the response's dCount only when that key is present, otherwise it keeps its
	 * previous value, 0 at start.
	 */
	protected int dCount;
	private XListView Xlist;
	private ProductMoreAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so it must be changed in place and followed
	 * by notifyDataSetChanged, never replaced.
	 */
	private ArrayList<ProductHomeItemEntity> phieList = new ArrayList<ProductHomeItemEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_home_item_activity);
		// initData must run before setupView because the title and the adapter both read
		// titleName.
		initData();
		setupView();
		downType();
	}

	private void initData() {
		type = getIntent().getIntExtra("type", 0);
		// type must be a valid index into pheList, otherwise get throws IndexOutOfBoundsException
		// and creation fails.
		prodType = MainActivity.pheList.get(type).getCode();
		titleName = MainActivity.pheList.get(type).getName();
	}
	
	private void setupView() {
		// From API 19 the placeholder view is sized to the status bar height so the title starts
		// below it.
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(titleName);
		title.setTitleLeftButton(this);
		
		Xlist = (XListView) findViewById(R.id.Xlist);
		Xlist.setXListViewListener(this);
		// Load-more is off because downType only ever asks for page 1.
		Xlist.setPullLoadEnable(false);
		adapter = new ProductMoreAdapter(this, phieList, titleName);
		Xlist.setAdapter(adapter);
	}

	// 加载
	private void downType() {
		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		ProductMore mProductMore = new ProductMore();
		// At most 30 products are requested, on page 1 only.
		mProductMore.rows = 30;
		mProductMore.page = 1;
		mProductMore.prodType = prodType;
		ProtocolUtil pro = new ProtocolUtil("Transparent", mProductMore);
		HttpNet mHttpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Either "000000" or "0000" counts as success; any other code only dismisses the
				// hint and leaves the list and screen unchanged, with no message.
				if("000000".equals(respone.getCode()) || "0000".equals(respone.getCode())){
					try {
						JSONObject jo = new JSONObject(respone.getResult());
						if (jo.has("dCount")) 
							dCount = jo.getInt("dCount");
						if (jo.has("dList")){
							// The old items are cleared only when dList is present, so a success
							// response without dList keeps the previous items.
							phieList.clear();
							JSONArray ja = new JSONArray(jo.getString("dList"));
							for (int j = 0; j < ja.length(); j++) {
								JSONObject jo1 = ja.getJSONObject(j);
								ProductHomeItemEntity phie = new ProductHomeItemEntity();
								// Each field is copied only if its key exists; a missing key
								// leaves that entity property at its default.
								if(jo1.has("prodCode"))
									phie.setProdCode(jo1.getString("prodCode"));
								if(jo1.has("prodName"))
									phie.setProdName(jo1.getString("prodName"));
								if(jo1.has("prodType"))
									phie.setProdType(jo1.getString("prodType"));
								if(jo1.has("prodSubType"))
									phie.setProdSubType(jo1.getString("prodSubType"));
								if(jo1.has("origPrice"))
									phie.setOrigPrice(jo1.getString("origPrice"));
								if(jo1.has("curentPrice"))
									phie.setCurentPrice(jo1.getString("curentPrice"));
								if(jo1.has("score"))
									phie.setScore(jo1.getString("score"));
								if(jo1.has("soldAmount"))
									phie.setSoldAmount(jo1.getString("soldAmount"));
								if(jo1.has("totalAmount"))
									phie.setTotalAmount(jo1.getString("totalAmount"));
								if(jo1.has("limitUseAmount"))
									phie.setLimitUseAmount(jo1.getString("limitUseAmount"));
								if(jo1.has("limitBuyAmount"))
									phie.setLimitBuyAmount(jo1.getString("limitBuyAmount"));
								if(jo1.has("onlineStartDateTime"))
									phie.setOnlineStartDateTime(jo1.getString("onlineStartDateTime"));
								if(jo1.has("onlineEndDateTime"))
									phie.setOnlineEndDateTime(jo1.getString("onlineEndDateTime"));
								if(jo1.has("expireStartTime"))
									phie.setExpireStartTime(jo1.getString("expireStartTime"));
								if(jo1.has("expireEndTime"))
									phie.setExpireEndTime(jo1.getString("expireEndTime"));
								if(jo1.has("descript"))
									phie.setDescript(jo1.getString("descript"));
								if(jo1.has("prodUrl"))
									phie.setProdUrl(jo1.getString("prodUrl"));
								if(jo1.has("isGift"))
									phie.setIsGift(jo1.getString("isGift"));
								phieList.add(phie);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// Runs even after a JSONException partway through dList, so items parsed
						// before the bad entry are still shown.
						adapter.notifyDataSetChanged();		
					}
				}
			}
		});
		mHint.setHttpNet(mHttpNet);
		mHttpNet.setData(pro.getJsonString()).start();
	}
	
	@Override
	public void onRefresh() {
		// A pull only resets the header and stamps the time; the data is not reloaded.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	private void onLoad() {
		Xlist.stopRefresh();
		Xlist.stopLoadMore();
		Xlist.setRefreshTime(getString(R.string.just_now));
	}
}
