/*
 * Shows a paged product list loaded from the server, with two slide-down wheel pickers that filter
 * it by district or business area and change its sort order. onCreate binds the views, requests
 * the area tree (initData) that fills the district and place wheels, and requests the first
 * product page. Turning a wheel only stages cityCode and orderType. The confirm buttons copy those
 * into confirmedCityCode and confirmedOrderType, reset to page 1 and reload, because
 * initShangPinData sends only the confirmed values. Pull-to-refresh and load-more move
 * currentPageIndex and set teHuiListFlag, which decides whether a response replaces or extends
 * teHuiList, the list the adapter displays.
 */
package cn.pridalio.youjifu;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.adapter.TeHuiShangPinAdapter;
import cn.pridalio.youjifu.entity.ShangQuChildEntity;
import cn.pridalio.youjifu.entity.ShangQuEntity;
import cn.pridalio.youjifu.entity.TeHuiShangPinEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.CityEntity;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.TeHuiShangPinQingQiuEntity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.XListView.XListView;
import cn.pridalio.youjifu.view.wheel.widget.adapters.AbstractWheelTextAdapter;
import cn.pridalio.youjifu.view.wheel.widget.views.OnWheelChangedListener;
import cn.pridalio.youjifu.view.wheel.widget.views.OnWheelScrollListener;
import cn.pridalio.youjifu.view.wheel.widget.views.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, wheel changes, wheel scrolling and list pulls, so
 * each callback dispatches on the id of the view that fired it.
 */
public class TeHuiActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener, XListView.IXListViewListener{
	
	/**
	 * Created on the first product response and bound to teHuiList itself, so later responses only
	 * mutate that list and call notifyDataSetChanged.
	 */
	private TeHuiShangPinAdapter adapter; // 特惠商品adapter
	private XListView xl_product_list ;

	// 布局
	private RelativeLayout rl_nodata; // 没有数据是显示的布局
	private ImageView iv_nodata; // 没有数据时显示的图片
	private MyTitleView title; // 标题
	private TextView btn_myinfo_cancel; // 区域取消
	private TextView btn_myinfo_sure; // 区域确定
	private TextView tv_paiqu_cancle; // 排序取消
	private TextView tv_paixu_sure; // 排序确定
	private TextView tv_choose_shangqu; // 商区
	private TextView tv_choose_paixu; // 排序
	private WheelView wv_address_district;// 城市
	private WheelView wv_address_place;// 商区
	/**
	 * rl_quanbu_shangqu and rl_moren_paixu are the tabs that toggle the pickers. rl_choose_shangqu
	 * and rl_choose_paixu are the overlays whose visibility shows a picker as open.
	 * ll_choose_shangqu and ll_choose_paixu are the panels inside them that slide.
	 */
	private RelativeLayout rl_quanbu_shangqu;
	private RelativeLayout rl_choose_shangqu;
	private RelativeLayout rl_moren_paixu;
	private RelativeLayout rl_choose_paixu;
	private LinearLayout ll_choose_paixu;
	private LinearLayout ll_choose_shangqu;
	private WheelView wl_paixu;// 排序

	// data
	private AddressTextAdapter districtAdapter, placeAdapter;
	/**
	 * Read by position against shangquList: the district wheel's current index is used directly as
	 * a shangquList index.
	 */
	private ArrayList<String> districtList = new ArrayList<String>();// 区数据
	/**
	 * Rebuilt by witchPlaceForDistrict for the current district, so entry i is read as
	 * getdList().get(i) of that district.
	 */
	private ArrayList<String> placetList = new ArrayList<String>();// 商区数据
	private ArrayList<String> paixuList = new ArrayList<String>();// 排序数据
	/**
	 * District tree filled once by initData; each entry may carry its child places in dList.
	 */
	private ArrayList<ShangQuEntity> shangquList = new ArrayList<ShangQuEntity>();
	private ArrayList<TeHuiShangPinEntity> teHuiList = new ArrayList<TeHuiShangPinEntity>(); // 特惠商品数据

	
	private boolean isShowChooseShangQu = false; // 控制商区
	private boolean isShowChoosePaiXu = false; // 控制排序
	/**
	 * True makes the next "0000" response clear teHuiList before adding items (refresh or new
	 * filter). False appends a page, and on a failed response it also rolls the page number back.
	 */
	private boolean teHuiListFlag; // 是否先清空列表再加载
	/**
	 * Taken from dCount of the last parsed response and used to work out the last page number.
	 */
	private int totalCount; // 商品总条数
	private int currentPageIndex = 1; // 第几页，从1开始
	private int pageSizeIndex = 13; // 每页的条数
	/**
	 * Set to true by both pull gestures and never set back, so after the first pull the loading
	 * dialog is no longer shown.
	 */
	private boolean mFlag;
	private AddressTextAdapter paixuAdapter;
	public static final String AREACODE = "all";
	/**
	 * Staged area choice. It is sent only after btn_myinfo_sure copies it into confirmedCityCode.
	 */
	private String cityCode = AREACODE; // 区域编码，默认all
	private String confirmedCityCode = AREACODE; // 已确认的区域编码
	/**
	 * Staged sort key; an empty string is the default order. It is sent only once copied into
	 * confirmedOrderType.
	 */
	private String orderType = "";
	private String confirmedOrderType = ""; // 已确认的排序
	private String orderName;
	/**
	 * Index of the staged sort entry in paixuList.
	 */
	private int switchPaixu;
	/**
	 * Index into shangquList of the staged district; 0 is read as all areas on confirm.
	 */
	private int switchCity = 0;
	private int statusWight;
	private int statusHeight;
	private int animationMove = 0;
	/**
	 * Index into the chosen district's dList. It is reset to 0 whenever the district changes, and
	 * 0 means the whole district on confirm.
	 */
	private int switchPlace = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews has to run before both requests, because their callbacks touch the list, the
		// wheels and the no-data views it binds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_te_hui);
		initViews();
		initData();
		initShangPinData();
	}
	
	/**
	 * 处理商品的网络请求
	 */
	private void initShangPinData(){

		// Built from the confirmed values, so a picker that is open but not confirmed has no
		// effect on refresh or paging.
		TeHuiShangPinQingQiuEntity entity = new TeHuiShangPinQingQiuEntity();
		entity.areaCode = confirmedCityCode;
		entity.orderType = confirmedOrderType;
		entity.traceCode = "02200686" ;
		entity.page = currentPageIndex;
		entity.rows = pageSizeIndex;
		
        // The request entity is wrapped as a "Transparent" protocol message, and its JSON string
        // is what HttpNet sends.
        ProtocolUtil pro = new ProtocolUtil("Transparent", entity);

		mHint.setMessage(getString(R.string.is_loading));
		// The dialog is shown only before any pull gesture has set mFlag, but it is dismissed at
		// the start of every response.
		if (!mFlag) {
			mHint.show();
		}
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Any code other than "0000" leaves teHuiList as it was.
				if ("0000".equals(respone.getCode())) {
					// Clearing happens only inside the "0000" branch, so a failed refresh keeps
					// the old items on screen.
					if (teHuiListFlag) {
						teHuiList.clear();
					}
					try {
						// A missing dCount throws at this point, after the list may already have
						// been cleared, so the finally block shows the empty state. The result
						// string is parsed again on each of these lines.
						totalCount = new JSONObject(respone.getResult()).getInt("dCount");
						// With no dList the page adds nothing, which is how an empty result
						// arrives.
						if (new JSONObject(respone.getResult()).has("dList")) {
							JSONArray ary = new JSONObject(respone.getResult()).getJSONArray("dList");
							for (int i = 0; i < ary.length(); i++) {
								JSONObject obj = ary.getJSONObject(i);
								TeHuiShangPinEntity entity = new TeHuiShangPinEntity();

								// Each field is copied only when its key is present. Absent keys
								// leave the entity's setter uncalled.
								if (obj.has("limitUseAmount")) {
									entity.setLimitUseAmount(obj.getString("limitUseAmount"));
								}
								if (obj.has("onlineStartDateTime")) {
									entity.setOnlineStartDateTime(obj.getString("onlineStartDateTime"));
								}
								if (obj.has("status")) {
									entity.setStatus(obj.getString("status"));
								}
								if (obj.has("prodCode")) {
									entity.setProdCode(obj.getString("prodCode"));
								}
								if (obj.has("score")) {
									entity.setScore(obj.getString("score"));
								}
								if (obj.has("descript")) {
									entity.setDescript(obj.getString("descript"));
								}
								if (obj.has("origPrice")) {
									entity.setOrigPrice(obj.getString("origPrice"));
								}
								if (obj.has("operDateTime")) {
									entity.setOperDateTime(obj.getString("operDateTime"));
								}
								if (obj.has("prodSubType")) {
									entity.setProdSubType(obj.getString("prodSubType"));
								}
								if (obj.has("expireEndTime")) {
									entity.setExpireEndTime(obj.getString("expireEndTime"));
								}
								if (obj.has("id")) {
									entity.setId(obj.getString("id"));
								}
								if (obj.has("expireStartTime")) {
									entity.setExpireStartTime(obj.getString("expireStartTime"));
								}
								if (obj.has("prodName")) {
									entity.setProdName(obj.getString("prodName"));
								}
								if (obj.has("soldAmount")) {
									entity.setSoldAmount(obj.getString("soldAmount"));
								}
								if (obj.has("prodType")) {
									entity.setProdType(obj.getString("prodType"));
								}
								if (obj.has("curentPrice")) {
									entity.setCurentPrice(obj.getString("curentPrice"));
								}
								if (obj.has("totalAmount")) {
									entity.setTotalAmount(obj.getString("totalAmount"));
								}
								if (obj.has("propType")) {
									entity.setPropType(obj.getString("propType"));
								}
								if (obj.has("operid")) {
									entity.setOperid(obj.getString("operid"));
								}
								if (obj.has("limitBuyAmount")) {
									entity.setLimitBuyAmount(obj.getString("limitBuyAmount"));
								}
								if (obj.has("onlineEndDateTime")) {
									entity.setOnlineEndDateTime(obj.getString("onlineEndDateTime"));
								}
								if (obj.has("prodUrl")) {
									entity.setProdUrl(obj.getString("prodUrl"));
								}
								teHuiList.add(entity);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						// The finally block runs whether parsing finished or not, so every "0000"
						// response refreshes the adapter and ends both list indicators.
						setXListViewAdapter();
						xl_product_list.stopRefresh();
						xl_product_list.stopLoadMore();
						// An empty list shows the no-data image at 40% of the screen width and 30%
						// of its height. For example, 1080×1920 gives 432×576 px.
						if (teHuiList.size()< 1) {
							int iconWidth = (int) (statusWight * 0.4);
							int iconHeight = (int) (statusHeight * 0.3);
							iv_nodata.getLayoutParams().width = iconWidth;
							iv_nodata.getLayoutParams().height = iconHeight;
							rl_nodata.setVisibility(View.VISIBLE);
							xl_product_list.setVisibility(View.GONE);
						} else {
							xl_product_list.setVisibility(View.VISIBLE);
							rl_nodata.setVisibility(View.GONE);
						}
					}
				} else {
					// Both indicators are stopped even on failure so that the pull header and
					// footer do not stay busy.
					xl_product_list.stopRefresh();
					xl_product_list.stopLoadMore();
					// A failed load-more undoes the increment from onLoadMore, so the same page is
					// asked for next time; for example, a failure on page 3 goes back to 2.
					if (!teHuiListFlag) {
						currentPageIndex--;
					}
				}
			}
		}).setData(pro.getJsonString()).start();
	
	}
	
	private void setXListViewAdapter() {
		if (adapter == null) {
			adapter = new TeHuiShangPinAdapter(this, teHuiList);
			xl_product_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initData(){
		
		// Requests the area tree for the fixed cityCode "023", with no loading dialog and no
		// failure handling.
		CityEntity entity = new CityEntity();
		// 城市编号固定
		entity.cityCode = "023";
		entity.traceCode = "02200685";
		
		ProtocolUtil pro = new ProtocolUtil("Transparent", entity);
		
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if ("0000".equals(respone.getCode())) {
					try {
						// The top-level dList holds districts, and each district's own dList holds
						// its places.
						JSONArray ary = new JSONObject(respone.getResult()).getJSONArray("dList");
						for (int i = 0; i < ary.length(); i++) {
							ShangQuEntity entity = new ShangQuEntity();
							JSONObject obj = ary.getJSONObject(i);
							if(obj.has("pointx")){
								entity.setPointx(obj.getString("pointx"));
							}
							if(obj.has("pointy")){
								entity.setPointy(obj.getString("pointy"));
							}
							if(obj.has("post")){
								entity.setPost(obj.getString("post"));
							}
							if(obj.has("cityCode")){
								entity.setCityCode(obj.getString("cityCode"));
							}
							if(obj.has("parentid")){
								entity.setParentid(obj.getString("parentid"));
							}
							if(obj.has("shopCount")){
								entity.setShopCount(obj.getString("shopCount"));
							}
							if(obj.has("dList")){
								JSONArray aryList = obj.getJSONArray("dList");
								ArrayList<ShangQuChildEntity> shangquChildList = new ArrayList<ShangQuChildEntity>();
								for(int j =0;j<aryList.length();j++){
									ShangQuChildEntity entityChild = new ShangQuChildEntity();
									JSONObject obj2 = aryList.getJSONObject(j);
									if(obj2.has("pointx")){
										entityChild.setPointx(obj2.getString("pointx"));
									}
									if(obj2.has("pointy")){
										entityChild.setPointy(obj2.getString("pointy"));
									}
									if(obj2.has("post")){
										entityChild.setPost(obj2.getString("post"));
									}
									if(obj2.has("cityName")){
										entityChild.setCityName(obj2.getString("cityName"));
									}
									if(obj2.has("cityCode")){
										entityChild.setCityCode(obj2.getString("cityCode"));
									}
									if(obj2.has("parentid")){
										entityChild.setParentid(obj2.getString("parentid"));
									}
									if(obj2.has("shopCount")){
										entityChild.setShopCount(obj2.getString("shopCount"));
									}
									shangquChildList.add(entityChild);
								}
								entity.setdList(shangquChildList);
							}
							// The entity is added to shangquList even without a cityName. Only
							// districts that have a name get a wheel label, formatted
							// "name(shopCount)" when a count is present.
							shangquList.add(entity);
							if(obj.has("cityName")){
								entity.setCityName(obj.getString("cityName"));
								if(obj.has("shopCount")){
									districtList.add(entity.getCityName()+"("+obj.getString("shopCount")+")");
								}else{
									districtList.add(entity.getCityName());
								}
							}
						}
						// Once the whole array has parsed, the district wheel is built and the
						// place wheel is filled for district 0.
						setDistrictAdapter();
						witchPlaceForDistrict(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).setData(pro.getJsonString()).start();
		
	}

	private void initViews(){
		statusWight = ScreenUtils.getScreenWidth(this);
		statusHeight = ScreenUtils.getScreenHeight(this);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
		xl_product_list = (XListView) findViewById(R.id.xl_product_list);
		xl_product_list.setXListViewListener(this);
		xl_product_list.setPullLoadEnable(true);
		xl_product_list.setPullRefreshEnable(true);
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText("特惠商品");
		title.setTitleLeftButton(this);
		// On API 19 and above, the title view's height is set from ScreenUtils.getStatusHeight.
		if (Build.VERSION.SDK_INT >= 19) {
			title.setHeight(ScreenUtils.getStatusHeight(this));
		}
        // 区域
		
		
		btn_myinfo_cancel = (TextView) findViewById(R.id.btn_myinfo_cancel);
		btn_myinfo_cancel.setOnClickListener(this);
		btn_myinfo_sure = (TextView) findViewById(R.id.btn_myinfo_sure);
		btn_myinfo_sure.setOnClickListener(this);
		
		// 排序
		tv_paiqu_cancle = (TextView) findViewById(R.id.tv_paiqu_cancle);
		tv_paiqu_cancle.setOnClickListener(this);
		tv_paixu_sure =  (TextView) findViewById(R.id.tv_paixu_sure);
		tv_paixu_sure.setOnClickListener(this);
		// 商区
		tv_choose_shangqu = (TextView) findViewById(R.id.tv_choose_shangqu);
		// 排序
		tv_choose_paixu= (TextView) findViewById(R.id.tv_choose_paixu);
		
		wv_address_district = (WheelView) findViewById(R.id.wv_address_district);// 城市
		wv_address_district.addChangingListener(this);
		wv_address_district.addScrollingListener(this);
		
		wv_address_place = (WheelView) findViewById(R.id.wv_address_place);// 商区
		wv_address_place.addChangingListener(this);
		wv_address_place.addScrollingListener(this);
		
		rl_quanbu_shangqu = (RelativeLayout) findViewById(R.id.rl_quanbu_shangqu);
		rl_quanbu_shangqu.setOnClickListener(this);
		rl_choose_shangqu = (RelativeLayout) findViewById(R.id.rl_choose_shangqu);
		rl_choose_shangqu.setOnClickListener(this);
		rl_choose_shangqu.setVisibility(View.GONE);
		
		rl_moren_paixu = (RelativeLayout) findViewById(R.id.rl_moren_paixu);
		rl_moren_paixu.setOnClickListener(this);
		rl_choose_paixu = (RelativeLayout) findViewById(R.id.rl_choose_paixu);
		rl_choose_paixu.setOnClickListener(this);
		
		ll_choose_paixu = (LinearLayout) findViewById(R.id.ll_choose_paixu);
		ll_choose_shangqu = (LinearLayout) findViewById(R.id.ll_choose_shangqu);
		
		// 210 dp converted to pixels is the slide distance used for both picker panels.
		animationMove = DensityUtil.dip2px(this, 210);
		
		wl_paixu = (WheelView) findViewById(R.id.wl_paixu);
		wl_paixu.addChangingListener(this);
		wl_paixu.addScrollingListener(this);
		
		// The order here must match the index cases in onChanged, which map positions 0–4 to order
		// keys.
		paixuList.add("默认排序");
		paixuList.add("最新发布");
		paixuList.add("销量优先");
		paixuList.add("价格最低");
		paixuList.add("价格最高");
		
		paixuAdapter = new AddressTextAdapter(this, paixuList, 0, 20, 14); 
		wl_paixu.setVisibleItems(5);
		wl_paixu.setCurrentItem(0);
		wl_paixu.setViewAdapter(paixuAdapter);
		
	}
	
	// s 为 true 时从上方移入，false 时向上移出
	private void startAnimation(View view,boolean s){
		
		// Entering moves from animationMove px above its place down to 0. Leaving moves from 0 up
		// by the same amount.
		Animation move = null;
		if(s){
			move = new TranslateAnimation(0, 0, -animationMove, 0);
		}else{
			move = new TranslateAnimation(0, 0, 0, -animationMove);	
		}
		move.setDuration(100);
		// fillAfter keeps the panel at the end position of the 100 ms slide after the animation
		// ends.
		move.setFillAfter(true);
		view.startAnimation(move);
		
	}
    
	private void setDistrictAdapter(){
		
		// Builds a new adapter and resets the district wheel to item 0.
		districtAdapter = new AddressTextAdapter(this, districtList, 0, 20, 14); 
		wv_address_district.setVisibleItems(5);
		wv_address_district.setCurrentItem(0);
		wv_address_district.setViewAdapter(districtAdapter);
		
	}
	
	private void setAdapter(){
		
		// Unlike setDistrictAdapter, this does not reset the place wheel's current item.
		placeAdapter = new AddressTextAdapter(this, placetList, 0, 20, 14); 
		wv_address_place.setVisibleItems(5);
		wv_address_place.setViewAdapter(placeAdapter);
		
	}
	
	/**
	 * Fills placetList from the district's children. The first child is labelled by name only, the
	 * rest as "name(shopCount)". A district without children leaves the place wheel empty.
	 */
	private void witchPlaceForDistrict(int position){
		placetList.clear();
		List<ShangQuChildEntity> shangquChildList = shangquList.get(position).getdList();
		if(shangquChildList != null){
			for(int i =0;i<shangquChildList.size();i++){
				if(i == 0){
					placetList.add(shangquChildList.get(i).getCityName());
				}else{
					placetList.add(shangquChildList.get(i).getCityName()+"("+shangquChildList.get(i).getShopCount()+")");
				}
			}
			setAdapter();
		}else{
			setAdapter();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		
		case R.id.wl_paixu:
			
			switchPaixu = wheel.getCurrentItem();
			// orderName is the label later written to the sort tab when the choice is confirmed.
			orderName = paixuList.get(switchPaixu);
			switch (switchPaixu) {
			case 0:
				orderType = "";
				break;
			case 1:
				orderType = "newPub";
				break;
			case 2:
				orderType = "soldMax";
				break;
			case 3:
				orderType = "priceMin";
				break;
			case 4:
				orderType = "priceMax";
				break;
			default:
				break;
			}
			
			break;
		case R.id.wv_address_district:
			
			String currentText = (String) districtAdapter.getItemText(wheel.getCurrentItem());
			// The place list is refilled for the new district before switchPlace is reset, because
			// the old place index no longer applies.
			setTextviewSize(currentText, districtAdapter);
			witchPlaceForDistrict(wheel.getCurrentItem());
			
			switchCity = wheel.getCurrentItem();
			switchPlace = 0;
			
			break;
			
		case R.id.wv_address_place:
			
			String currentText1 = (String) placeAdapter.getItemText(wheel.getCurrentItem());
			setTextviewSize(currentText1, placeAdapter);
			// The staged code comes from the child at the place wheel's index in the current
			// district's dList.
			cityCode = shangquList.get(switchCity).getdList().get(wheel.getCurrentItem()).getCityCode();
			switchPlace = wheel.getCurrentItem();
			break;

		default:
			break;
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		
		switch (wheel.getId()) {
		
		case R.id.wl_paixu:
			
			String currentText2 = (String) paixuAdapter.getItemText(wheel.getCurrentItem());
			setTextviewSize(currentText2, paixuAdapter);
			break;
			
		case R.id.wv_address_district:
			
			String currentText = (String) districtAdapter.getItemText(wheel.getCurrentItem());
			setTextviewSize(currentText, districtAdapter);
			break;
			
		case R.id.wv_address_place:
			
			String currentText1 = (String) placeAdapter.getItemText(wheel.getCurrentItem());
			setTextviewSize(currentText1, placeAdapter);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rl_quanbu_shangqu:
			// Opening either picker closes the other one, so at most one overlay is visible.
			if (!isShowChooseShangQu) {
				// The area code stays empty until the selection is confirmed. A refresh or load
				// more in the meantime still sends the last confirmed areaCode.
				cityCode =""; // 清空区域编码
				rl_choose_shangqu.setVisibility(View.VISIBLE);
				isShowChooseShangQu = true;
				rl_choose_paixu.setVisibility(View.GONE);
				isShowChoosePaiXu = false;
				startAnimation(ll_choose_shangqu,true);
			} else {
				rl_choose_shangqu.setVisibility(View.GONE);
				isShowChooseShangQu = false;
				startAnimation(ll_choose_shangqu,false);
			}
			break;
		case R.id.rl_moren_paixu:
			if (!isShowChoosePaiXu) {
				rl_choose_paixu.setVisibility(View.VISIBLE);
				isShowChoosePaiXu = true;
				rl_choose_shangqu.setVisibility(View.GONE);
				isShowChooseShangQu = false;
				startAnimation(ll_choose_paixu,true);
			} else {
				rl_choose_paixu.setVisibility(View.GONE);
				isShowChoosePaiXu = false;
				startAnimation(ll_choose_paixu,false);
			}
			break;
		// Tapping the overlay closes the sort picker without confirming. The staged orderType
		// stays staged until the next confirm.
		case R.id.rl_choose_paixu:
			startAnimation(ll_choose_paixu, false);
			isShowChoosePaiXu = false;
			rl_choose_paixu.setVisibility(View.GONE);
			break;
		case R.id.tv_paiqu_cancle:
			// 取消排序
			startAnimation(ll_choose_paixu, false);
			rl_choose_paixu.setVisibility(View.GONE);
			isShowChoosePaiXu = false;
			break;
		case R.id.tv_paixu_sure:
			
			tv_choose_paixu.setText(orderName);
			// Confirming sort reloads from page 1 and replaces the list (teHuiListFlag true).
			confirmedOrderType = orderType;
			isShowChoosePaiXu = false; // 点击排序确定时隐藏
			teHuiListFlag = true; // 点击排序条件进行刷新
			startAnimation(ll_choose_paixu, false);
			currentPageIndex = 1;
			initShangPinData();
			rl_choose_paixu.setVisibility(View.GONE);
			
			break;
		case R.id.rl_choose_shangqu:
			// Closing by the overlay or by cancel keeps the staged cityCode, so the confirmed area
			// still drives paging.
			startAnimation(ll_choose_shangqu, false);
			isShowChooseShangQu = false;
			rl_choose_shangqu.setVisibility(View.GONE);
			break;
			
		case R.id.btn_myinfo_cancel:
			isShowChooseShangQu = false;
			startAnimation(ll_choose_shangqu, false);
			rl_choose_shangqu.setVisibility(View.GONE);
			break;
		case R.id.btn_myinfo_sure:
			
			// District 0 maps to AREACODE, place 0 to the district's own code, and anything else
			// to the child's code. For example, district 2 with place 3 uses
			// shangquList[2].dList[3].cityCode.
			if (switchCity ==0) {
				cityCode = AREACODE;
				tv_choose_shangqu.setText("全部商区");
			} else {
				if (switchPlace == 0) {
					cityCode = shangquList.get(switchCity).getCityCode();
					tv_choose_shangqu.setText(shangquList.get(switchCity).getCityName());
				} else {
					cityCode = shangquList.get(switchCity).getdList().get(switchPlace).getCityCode();
					tv_choose_shangqu.setText(shangquList.get(switchCity).getdList().get(switchPlace).getCityName());
				}
			}
			
			// Confirming area reloads from page 1 and replaces the list.
			confirmedCityCode = cityCode;
			currentPageIndex = 1;
            teHuiListFlag = true;
			initShangPinData();
			rl_choose_shangqu.setVisibility(View.GONE);
			// 重置商区列表
			witchPlaceForDistrict(switchCity);
			isShowChooseShangQu = false;
			startAnimation(ll_choose_shangqu,false);
			break;

		default:
			break;
		}
	}
	
    // 设置选中项与其他项的文字大小和颜色
 	public void setTextviewSize(String curriteItemText,AddressTextAdapter adapter) {
 		// Only item views the adapter currently holds are restyled. Matching is by text, so every
 		// view whose text equals the given item gets the large style.
 		ArrayList<View> arrayList = adapter.getTestViews();
 		int size = arrayList.size();
 		// 当前项字号20、颜色#585858，其他项字号14、颜色#a3a3a3
 		String currentText;
 		for (int i = 0; i < size; i++) {
 			TextView textvew = (TextView) arrayList.get(i);
 			currentText = textvew.getText().toString();
 			if (curriteItemText.equals(currentText)) {
 				textvew.setTextSize(20);
 				textvew.setTextColor(Color.parseColor("#585858"));
 			} else {
 				textvew.setTextSize(14);
 				textvew.setTextColor(Color.parseColor("#a3a3a3"));
 			}
 		}
 	}
	
	/**
	 * Wraps a string list without copying it, so clearing and refilling placetList changes what
	 * the place wheel shows once its adapter is set again.
	 */
	private class AddressTextAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> list;

		protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {

			// An empty list yields "" for any index instead of reading the list.
			return list.size() == 0 ? "" : list.get(index) + "";
		}
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts at page 1 and replaces the list; mFlag keeps the loading dialog
		// hidden.
		currentPageIndex =1;
		teHuiListFlag = true;
		mFlag = true;
		// The page count is ceil(totalCount / pageSizeIndex). With 30 items and 13 per page that
		// is ceil(2.31) = 3. When totalCount is 0 it is 0 pages, but refresh still requests
		// page 1 so that new data can appear.
		if (totalCount > 0 && currentPageIndex> (int)Math.ceil((double)totalCount/pageSizeIndex)) {
			xl_product_list.stopRefresh();
			xl_product_list.mFooterView.mHintView.setText(getString(R.string.is_last_one_message));
		} else {
			initShangPinData();
		}
		
		
	}
	
	@Override
	public void onLoadMore() {
		// The page number is advanced before the check. For example, with totalCount 30 there are
		// 3 pages, so moving from page 3 to 4 stops and shows the last-page hint without a
		// request. With totalCount 0 every load-more stops.
		currentPageIndex++;
		teHuiListFlag = false;
		mFlag = true;
		if (currentPageIndex> (int)Math.ceil((double)totalCount/pageSizeIndex)) {
			xl_product_list.stopLoadMore();
			xl_product_list.mFooterView.mHintView.setText(getString(R.string.is_last_one_message));
		} else {
			initShangPinData();
		}
	}

}
