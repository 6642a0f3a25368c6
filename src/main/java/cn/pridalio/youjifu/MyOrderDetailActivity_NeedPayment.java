/*
 * Shows the details of one order, fetched by the id in the starting intent, and lets the user pay
 * it while it is unpaid. onCreate binds the views in setViews, then downOrderList posts a detail
 * query; a successful response fills the shared OrderEntity e and the attribute list. updataUI
 * then picks what to show from the order and payment status codes. balanceCondition and indentType
 * read e and list to fill the payment and product rows. For an unpaid order a background thread
 * ticks once a second and the handler redraws the remaining time from balaSecond, while the pay
 * button asks for a payment URL and opens it in CardVolumeMallDetailActivity_OrderPay.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.OrderEntity;
import cn.pridalio.youjifu.entity.Order_DianYing_Entity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.OrderListDetail;
import cn.pridalio.youjifu.protocol.entity.ProductOrderPay;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.LoadingView;
import cn.pridalio.youjifu.view.MyTitleView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面（待付款订单状态）
 * */
public class MyOrderDetailActivity_NeedPayment extends BaseActivity implements View.OnClickListener{
	/** 微信开放平台应用ID */
	private static final String APP_ID = "WECHAT_APP_ID";
	private MyTitleView title;
	/**
	 * Status codes parsed from their strings with the first character dropped: of in updataUI,
	 * subTypt and typt in indentType.
	 */
	private Byte of,subTypt,typt;
	private TextView tv_dingdanbianhao,xiadanshijian,price,tv_num,zhifufangshi;
	private LinearLayout ll_yingyuan,ll_dingdan,ll_0;
	private RelativeLayout ll_jiesuan,rl_order_det,rl_pay;
	private TextView tv_name,juan_dikou,u_dikou,tv_zhifu,tv_jiaofeitishi;
	private ImageView iv_ico,iv_jiaoyizhuangtai;
	private LoadingView loadview;
	/**
	 * Holds the last parsed order detail; written by the detail response and read by updataUI,
	 * balanceCondition's caller, indentType and the pay click through its order number.
	 */
	private OrderEntity e=new OrderEntity();
	//保存电影票相关信息
	private List<Order_DianYing_Entity> list=new ArrayList<Order_DianYing_Entity>();
	/**
	 * Created in onCreate; getOrderUrl uses it to tell the server whether WeChat is installed, so
	 * a pay click relies on it being set.
	 */
	private IWXAPI api;
	/**
	 * Seconds left to pay: set from the response, read by the countdown thread, decremented only
	 * by the handler, and zeroed in onDestroy.
	 */
	private Integer balaSecond;
	/**
	 * Kept so updataUI starts a new countdown only when no earlier thread is still alive.
	 */
	private Thread thread;
	/**
	 * Set in onDestroy so a response arriving later no longer starts the countdown.
	 */
	private boolean destroyed;
	/**
	 * False until the first Change call, so the first connected callback does not re-fetch what
	 * onCreate already requested; every later reconnect re-fetches.
	 */
	private boolean ConnectionFlag;
	/** 倒计时刷新消息 */
	private static final int UPDATA_TIME = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_detail_activity);
		list.clear();
		setViews();
		downOrderList();
		// Registration happens after the detail request has started; of the methods shown, only
		// getOrderUrl uses api.
		api=WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
	}
	/**
	 * Connectivity callback overriding BaseActivity; the flag is set after every call, whichever
	 * branch ran.
	 */
	@Override
	public void Change(boolean isConnected) {
		if(isConnected){
    		if(ConnectionFlag){
    			downOrderList();
    		}	
    	}else{
    		mHintDialog.show();
    	}
		ConnectionFlag = true;
	}
	/**订单详情*/
	public void downOrderList(){	
		OrderListDetail orderListDetail = new OrderListDetail();
		orderListDetail.userId = UserInfoManager.getInstance().getUserInfoEntity().getUserId();
		// The order id comes only from the intent extra "orderId"; if the extra is absent,
		// getStringExtra returns null and the request carries null.
		orderListDetail.orderId = getIntent().getStringExtra("orderId");
		ProtocolUtil pro = new ProtocolUtil("OrderDetailsQueryAction",orderListDetail);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Only the code compared here counts as success; any other response just dismisses
				// the hint and leaves the screen unchanged.
				boolean b = "000000".equals(respone.getCode());
				JSONObject jo;
				try {							
					if(b){			
						// Every key read below is required: getString throws JSONException for a
						// missing one, which skips the remaining fields, the dList loop and
						// updataUI.
						jo=new JSONObject(respone.getResult());
							//获得订单相关信息
							e.setCreateDateTime(jo.getString("createDateTime"));
							e.setEffeMinute(jo.getString("effeMinute"));
							e.setMembNum(jo.getString("membNum"));
							e.setOrderChannelNo(jo.getString("orderChannelNo"));
							e.setOrderFlag(jo.getString("orderFlag"));
							e.setOrderNo(jo.getString("orderNo"));
							e.setOtherSerialNo(jo.getString("otherSerialNo"));
							e.setPayFlag(jo.getString("payFlag"));
							e.setProdCode(jo.getString("prodCode"));
							e.setProdDesc(jo.getString("prodDesc"));
							e.setProdName(jo.getString("prodName"));
							e.setProdPrice(jo.getString("prodPrice"));
							e.setProdSubType(jo.getString("prodSubType"));
							e.setProdType(jo.getString("prodType"));
							e.setProdUrl(jo.getString("prodUrl"));
							e.setShopCode(jo.getString("shopCode"));
							e.setShopName(jo.getString("shopName"));
							e.setTransAmount(jo.getString("transAmount"));
							e.setTransMoney(jo.getString("transMoney"));				
							e.setBalaSecond(jo.getString("balaSecond"));
							// && binds tighter than ||, so dList is parsed when prodSubType is 2
							// and prodType is 0, or when payFlag and orderFlag are both 1.
							// Integer.valueOf parses the whole string, e.g. "02" gives 2.
							if(Integer.valueOf(jo.getString("prodSubType"))==2&&Integer.valueOf(jo.getString("prodType"))==0||Integer.valueOf(jo.getString("payFlag"))==1&&Integer.valueOf(jo.getString("orderFlag"))==1){
							JSONArray jsonArray=jo.getJSONArray("dList");
							// Entries are appended; list is cleared only in onCreate, so a reload
							// after a reconnect adds to the entries already there.
							for (int i = 0; i < jsonArray.length(); i++) {
								Order_DianYing_Entity dianYing_Entity=new Order_DianYing_Entity();							
								JSONObject object=jsonArray.getJSONObject(i);
								dianYing_Entity.setAttrSort(object.getString("attrSort"));//排序
								dianYing_Entity.setAttrType(object.getString("attrType"));//类型(固定值)
								dianYing_Entity.setAttrValue(object.getString("attrValue"));//值
								dianYing_Entity.setChAttrName(object.getString("chAttrName"));//中文名称（放映时间、影院名称、影厅名称）
								dianYing_Entity.setEnAttrName(object.getString("enAttrName"));//英文名称（ext_online_showTime、ext_online_cinemaName、ext_online_hallName）
								list.add(dianYing_Entity);
							}
							}
							// Reached only after e is fully filled; a parse failure stops before
							// it.
							updataUI();						
					   }

					}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).setData(pro.getJsonString()).start();
	}

	
	private void setViews() {
		// The loading hint shown here is dismissed by the detail response and again in updataUI.
		mHint.setMessage(getString(R.string.xlistview_header_hint_loading));
		mHint.show();
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.order_description));
		title.getLeftButton().setOnClickListener(this);
		title.setTitleRightButton(this);
		// From KITKAT on, the spacer above the title is sized to the status bar height by changing
		// its layout params in place before the first layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View mView_status=findViewById(R.id.view_status);
			ViewGroup.LayoutParams layoutParams = mView_status.getLayoutParams();
			layoutParams.height = ScreenUtils.getStatusHeight(this);
		}
		rl_order_det=(RelativeLayout) findViewById(R.id.rl_order_det);
		rl_order_det.setOnClickListener(this);
		 //影视订单类别图
		iv_ico=(ImageView) findViewById(R.id.iv_ico);
		//订单编号
		tv_dingdanbianhao=(TextView) findViewById(R.id.tv_dingdanbianhao);	
		//下单时间
		xiadanshijian=(TextView) findViewById(R.id.xiadanshijian);
		//价格
		price=(TextView) findViewById(R.id.price);
		//数量
		tv_num=(TextView) findViewById(R.id.tv_num);
		// The pay button keeps no field; onClick recognises it by its id.
		findViewById(R.id.bt_pay).setOnClickListener(this);
		//影院信息
		ll_yingyuan=(LinearLayout) findViewById(R.id.ll_yingyuan);
		//订单信息
		ll_dingdan=(LinearLayout) findViewById(R.id.ll_dingdan);
		//结算
		ll_jiesuan=(RelativeLayout) findViewById(R.id.ll_jiesuan);
		//卡卷
		ll_0=(LinearLayout) findViewById(R.id.ll_0);
		//实际支付
		tv_zhifu=(TextView) findViewById(R.id.tv_zhifu);
		//U币
		u_dikou=(TextView) findViewById(R.id.u_dikou);
		//支付方式
		zhifufangshi=(TextView) findViewById(R.id.zhifufangshi);
		//有待付款的状态
		 rl_pay=(RelativeLayout) findViewById(R.id.rl_pay);
		//类别名称显示
		tv_name=(TextView) findViewById(R.id.tv_name);
		//交易状态显示图片
		iv_jiaoyizhuangtai=(ImageView) findViewById(R.id.iv_jiaoyizhuangtai);
		//缴费倒计时提示
		tv_jiaofeitishi=(TextView) findViewById(R.id.tv_jiaofeitishi);
		
	}


	private void updataUI() {
		mHint.dismiss();
		//获得订单号
		tv_dingdanbianhao.setText(e.getOrderNo());	
		//获得下单时间
		String time=e.getCreateDateTime();
		// createDateTime needs at least 12 characters: 0-3 year, 4-5 month, 6-7 day, 8-9 hour,
		// 10-11 minute; a shorter value throws StringIndexOutOfBoundsException.
		xiadanshijian.setText(time.substring(0,4)+"年"+time.substring(4, 6)+"月"+time.substring(6, 8)+"日"+" "+time.substring(8, 10)+":"+time.substring(10,12));
		//订单信息可见
		ll_dingdan.setVisibility(View.VISIBLE);		
		//订单金额单位是分，所以要转化成元：
		float num =Float.valueOf(e.getTransMoney())/100;
		// The 0.00 pattern always keeps two decimals: "1250" / 100 = 12.5 shows as "12.50".
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数  
		String s=df.format(num);//返回的是字符串  		
		//获得订单金额
		price.setText(s);
		//获得订单数量
		tv_num.setText(e.getTransAmount());
		//标题可见
		rl_order_det.setVisibility(View.VISIBLE);
		//获得订单状态
		String orderFlag=e.getOrderFlag();
        // The first character of orderFlag is dropped and the rest parsed as a Byte, e.g. "01"
        // gives 1; values other than 1 and 2 match no case and leave the status views as laid out.
        of=Byte.valueOf(orderFlag.substring(1));
		switch(of){
		case 1: //待付款
			String payFlag=e.getPayFlag();
			// Same parsing rule for payFlag: the first character is dropped before the value is
			// parsed.
			byte pf =Byte.valueOf(payFlag.substring(1));
			switch(pf){
			case 0: //未付（要支付的状态）
				//提示缴费时间可见
				tv_jiaofeitishi.setVisibility(View.VISIBLE);
				//显示交费时间(付款时间转化成秒)
				if(destroyed){
					break;
				}
				// Reloaded on every call; if a countdown thread is still alive, no new one starts
				// and the running loop reads this field.
				balaSecond=Integer.valueOf(e.getBalaSecond());
				   // The thread only reads balaSecond. The handler decrements it on the main
				   // thread, so the loop ends once the handler reaches 0 or onDestroy sets it to
				   // 0. A new thread starts only when no countdown thread is running.
				   if(thread==null||!thread.isAlive()){
				   thread=new Thread(){
					public void run() {
						while(balaSecond>0){
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Each tick posts one UPDATA_TIME message; the handler, not this
							// thread, does the decrement.
							Message message = new Message();
							message.what = UPDATA_TIME;
							handler.sendMessage(message);
						}
					};
				};
				thread.start();
				   }
				//去支付可见
				rl_pay.setVisibility(View.VISIBLE);
				//查询出类别名称
				indentType();
				break;
			// Paid, code sent, ticket exchanged and completed (1, 3, 4, 5) run the same steps:
			// settlement rows plus product name and icon.
			case 1: //已付
				//支付状态显示
				ll_jiesuan.setVisibility(View.VISIBLE);
				//显示结算信息
				balanceCondition();
				//查询类别
				indentType();
				break;
			// A refunded order gets neither settlement amounts nor product name and icon, because
			// balanceCondition and indentType are not called here.
			case 2: //优惠券退款
				//支付状态显示
				ll_jiesuan.setVisibility(View.VISIBLE);
				//交易状态图片
				iv_jiaoyizhuangtai.setImageResource(R.drawable.zhifuchenggong_jiaoyishibai);
				//隐藏卡卷信息
				ll_0.setVisibility(View.GONE);
				break;
			case 3: //已发码
				//支付状态显示
				ll_jiesuan.setVisibility(View.VISIBLE);
				//显示结算信息
				balanceCondition();			
				//查询类别
				indentType();
				break;
			case 4: //已换票
				//支付状态显示
				ll_jiesuan.setVisibility(View.VISIBLE);
				//显示结算信息
				balanceCondition();
				//查询类别
				indentType();
				break;
			case 5: //已完成
				//支付状态显示
				ll_jiesuan.setVisibility(View.VISIBLE);
				//显示结算信息
				balanceCondition();
				//查询类别
				indentType();
				break;	
			// A failed trade also makes the status image visible, which the other paid states
			// leave as laid out.
			case 6://交易失败
				//支付状态显示
				ll_jiesuan.setVisibility(View.VISIBLE);
				//显示结算信息
				balanceCondition();
				//交易状态图片
				 iv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
				 iv_jiaoyizhuangtai.setImageResource(R.drawable.zhifuchenggong_jiaoyishibai);
				//查询类别
				indentType();
				break;
			default:				
			   break;
			}
		   break;
		// Expired orders hide the progress rows and lines with INVISIBLE, so they keep their
		// space, and show the expired image without filling settlement amounts.
		case 2: //已过期
			//支付状态显示
			ll_jiesuan.setVisibility(View.VISIBLE);
			//获得蓝色线的LinearLayout
			LinearLayout ll_1=(LinearLayout) findViewById(R.id.ll_1);
			LinearLayout ll_2=(LinearLayout) findViewById(R.id.ll_2);
			LinearLayout ll_3=(LinearLayout) findViewById(R.id.ll_3);
			LinearLayout ll_4=(LinearLayout) findViewById(R.id.ll_4);
			View line_1=findViewById(R.id.line_1);
			View line_2=findViewById(R.id.line_2);
			View line_3=findViewById(R.id.line_3);
			View line_4=findViewById(R.id.line_4);
			View line_0=findViewById(R.id.line_0);
			ll_1.setVisibility(View.INVISIBLE);
			ll_2.setVisibility(View.INVISIBLE);
			ll_3.setVisibility(View.INVISIBLE);
			ll_4.setVisibility(View.INVISIBLE);
			line_1.setVisibility(View.INVISIBLE);
			line_2.setVisibility(View.INVISIBLE);
			line_3.setVisibility(View.INVISIBLE);
			line_4.setVisibility(View.INVISIBLE);
			line_0.setVisibility(View.INVISIBLE);
			//隐藏卡卷信息
			ll_0.setVisibility(View.GONE);
			//交易状态图片
			 iv_jiaoyizhuangtai.setVisibility(View.VISIBLE);
			 iv_jiaoyizhuangtai.setImageResource(R.drawable.yiguoqi_weizhifu);
			//查询类别
			 indentType();
			break;
		}
	
	}
    /** 显示结算信息（卡卷、U币抵扣、实际支付、支付方式） */
	private void balanceCondition() {
		// Each entry is checked against every key separately, so a later entry with the same key
		// overwrites the text set by an earlier one.
		for (int i = 0; i < list.size(); i++) {
			Order_DianYing_Entity dianYing_Entity=list.get(i);
			if(dianYing_Entity.getEnAttrName().equals("ext_pay_cards")){
				//获取线上卡卷信息
				juan_dikou=(TextView) findViewById(R.id.juan_dikou);
				ll_0=(LinearLayout) findViewById(R.id.ll_0);
				String ext_pay_cards=dianYing_Entity.getAttrValue();
				// With "@", the amount is the text between the last "#" and the last "@", e.g.
				// "a#15@b" shows "15元"; without "@", the card row and its line are hidden.
				if(ext_pay_cards.contains("@")){
					String money=ext_pay_cards.substring(ext_pay_cards.lastIndexOf("#")+1,ext_pay_cards.lastIndexOf("@"));
				    juan_dikou.setText(money+"元");
				}else{
					View line_1=findViewById(R.id.line_1);
					line_1.setVisibility(View.GONE);
					ll_0.setVisibility(View.GONE);
				}
			}			
			 // Empty values are skipped and the layout text stays; amounts are in fen, so "350"
			 // shows "3.50元".
			 if(dianYing_Entity.getEnAttrName().equals("ext_pay_ubAmount")&&(!dianYing_Entity.getAttrValue().equals(""))){
				   //U币抵扣金额
				  float nu =Float.valueOf(dianYing_Entity.getAttrValue())/100;
				  DecimalFormat dff = new DecimalFormat("0.00");//格式化小数  
				  String ss=dff.format(nu);
				  u_dikou.setText(ss+"元");

			   }
			   if(dianYing_Entity.getEnAttrName().equals("ext_pay_cashMoney")&&(!dianYing_Entity.getAttrValue().equals(""))){
				   //获取实际支付
				  float nu =Float.valueOf(dianYing_Entity.getAttrValue())/100;
				  DecimalFormat dff = new DecimalFormat("0.00");//格式化小数  
				   String ss=dff.format(nu);
				  tv_zhifu.setText(ss+"元");
			   }
			   if(dianYing_Entity.getEnAttrName().equals("ext_pay_type")){	
				   //支付方式
				   Byte ext_pay_type_num=Byte.valueOf(dianYing_Entity.getAttrValue().substring(1));
				   switch(ext_pay_type_num){
				   case 1: //微信
					   zhifufangshi.setText(getString(R.string.weixin_pay));
					   break;
				   case 2: //银联
					   zhifufangshi.setText(getString(R.string.yinlian_pay));
					   break;
				   case 3: //支付宝
					   zhifufangshi.setText(getString(R.string.ali_pay));
					   break;
				   case 4: //U币
					   zhifufangshi.setText(getString(R.string.ubi_pay));
					   break;
				   case 5: //混合
					   zhifufangshi.setText(getString(R.string.mix_pay));
					   break;
				   case 6: //银联积分
					   zhifufangshi.setText(getString(R.string.yinlian_jifen_pay));
					   break;
				   case 7: //卡卷
					   zhifufangshi.setText(getString(R.string.kajuan_pay));
					   break;
				   case 8: //现金
					   zhifufangshi.setText(getString(R.string.xianjin_pay));
					   break;
				   case 9: //通卡
					   zhifufangshi.setText(getString(R.string.tongka_pay));
					   break;
				   case 10: //闪付
					   zhifufangshi.setText(getString(R.string.shanfu_pay));
					   break;
				   case 11:  //后付
					   zhifufangshi.setText(getString(R.string.hou_pay));
					   break;
				   case 12: //免费
					   zhifufangshi.setText(getString(R.string.mianfei_pay));
					   break;
				   }
				   
			   }
		}
	
	}


	/**查询类别*/
	private void indentType() {
		//获得这个商品的类别
		String ProdType=e.getProdType();
			// Same rule as the status codes. prodType 4, or anything above 5, matches no case and
			// sets neither icon nor name in this switch.
			typt=Byte.valueOf(ProdType.substring(1));
			switch(typt){
			case 0: //影视
				//商品名称
				tv_name.setText(e.getProdName());
				//子类别查询
				String prodSubType=e.getProdSubType();
				// This assigns the field subTypt; the check after the outer switch uses a local
				// variable of the same name.
				subTypt=Byte.valueOf(prodSubType.substring(1));
				switch(subTypt){
				case 0: //卡卷
					iv_ico.setImageResource(R.drawable.order_film_low_middle);
					break;
				case 1: //打包
					iv_ico.setImageResource(R.drawable.order_film_low_middle);
					break;
				case 2: //线上购票
					iv_ico.setImageResource(R.drawable.xuanzuodingpiao);
					//影院信息可见
					ll_yingyuan.setVisibility(View.VISIBLE);
					//获得影院信息(影院，影厅，座位，场次)
					String ext_online_cinemaName=null;
					String ext_online_hallName=null;
					String ext_online_seatNameColls=null;
					String ext_online_showTime="";
					String ext_online_planName="";
					//循环一遍取出影院相关信息
					for (int i = 0; i < list.size(); i++) {
						Order_DianYing_Entity dianYing_Entity=list.get(i);
						if(dianYing_Entity.getEnAttrName().equals("ext_online_cinemaName")){//影院中文名字
							ext_online_cinemaName=dianYing_Entity.getAttrValue();
							TextView tv_yingyuan=(TextView) findViewById(R.id.tv_yingyuan);
							tv_yingyuan.setText(ext_online_cinemaName);
						}
						if(dianYing_Entity.getEnAttrName().equals("ext_online_hallName")){//影厅名字
							ext_online_hallName=dianYing_Entity.getAttrValue();
							TextView tv_yingting=(TextView) findViewById(R.id.tv_yingting);
							tv_yingting.setText(ext_online_hallName);
						}
						if(dianYing_Entity.getEnAttrName().equals("ext_online_seatNameColls")){//座位
							ext_online_seatNameColls=dianYing_Entity.getAttrValue();
							TextView tv_weizhi=(TextView) findViewById(R.id.tv_weizhi);
							//把#转化转化为空格
							String zuoWei=ext_online_seatNameColls.replace("#", " ");
							tv_weizhi.setText(zuoWei);
						}
						if(dianYing_Entity.getEnAttrName().equals("ext_online_showTime")){//开场时间
							//取得开场时间
							String showTime=dianYing_Entity.getAttrValue();
							//时:分
							ext_online_showTime=showTime.substring(8, 10)+":"+showTime.substring(10, 12);
						}
						if(dianYing_Entity.getEnAttrName().equals("ext_online_planName")){//场次名称
							ext_online_planName=dianYing_Entity.getAttrValue();	
						}
					}
					//场次信息
					TextView tv_changci=(TextView) findViewById(R.id.tv_changci);
					tv_changci.setText(ext_online_planName+" "+ext_online_showTime);
				
					break;
				}				
				break;
			case 1: //咖啡
				iv_ico.setImageResource(R.drawable.order_coffee_middle);
				tv_name.setText(e.getProdName());
				break;
			case 2: //酒水
				iv_ico.setImageResource(R.drawable.order_sparking_middle);
				tv_name.setText(e.getProdName());
				break;
			case 3: //其他
				iv_ico.setImageResource(R.drawable.qitale_x);
				tv_name.setText(e.getProdName());
				break;
			case 5: //优惠活动
				iv_ico.setImageResource(R.drawable.youhuiquan_x);
				tv_name.setText(e.getProdName());
				break;
			}
			//子类别
	    	String ProdSubType=e.getProdSubType();
			// Runs after the type switch for every product type, so subtype 4 overrides any icon
			// and name set above.
			byte subTypt =Byte.valueOf(ProdSubType.substring(1));
			switch(subTypt){
			case 4: //优惠买单
	    		iv_ico.setImageResource(R.drawable.youhuimaidan_x);
	    		tv_name.setText(e.getProdName());
	    		break;
			}
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_pay: //去支付
			 // Uses the order number from e, so paying relies on the detail having loaded.
			 getOrderUrl(e.getOrderNo());
		   break;
		// Opens the order list explicitly instead of returning through the back stack, then
		// finishes this screen.
		case R.id.back:
		    	Intent intent=new Intent(this,MyOrderActivity.class);
				startActivity(intent);
				finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as the back click; super is not called, and false is returned for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent(this,MyOrderActivity.class);
			startActivity(intent);
			finish();
        }  
		return false;
	}
	
	private void getOrderUrl(String orderId) {
		ProductOrderPay productOrderPay=new ProductOrderPay();
		productOrderPay.orderId=orderId;
		// The user id comes from userInfoEnity here, while the detail request reads it from
		// UserInfoManager.
		productOrderPay.userId=userInfoEnity.getUserId();
		productOrderPay.versionno=getString(R.string.zhi_fu_ban_ben);
		// weixinFlag is "0" when WeChat is installed and "1" otherwise.
		if(api.isWXAppInstalled()){
			productOrderPay.weixinFlag="0";
		}else{
			productOrderPay.weixinFlag="1";	
		}		
		// The hint shown here is dismissed by the response whatever its code.
		mHint.show();
		ProtocolUtil pro = new ProtocolUtil("orderPayRequestAction",productOrderPay);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				boolean b = "000000".equals(respone.getCode());
				if(b){
					String payUrl = null;
					try {
						JSONObject json=new JSONObject(respone.getResult());
						// A result without "url" throws JSONException, so no payment screen opens.
						payUrl=json.getString("url");
						Intent intent =new Intent(MyOrderDetailActivity_NeedPayment.this,CardVolumeMallDetailActivity_OrderPay.class);
						intent.putExtra("payUrl", payUrl);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}).setData(pro.getJsonString()).start();
	}
	/** 付款倒计时 */
	private Handler handler = new Handler() {// 创建消息处理器对象
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case UPDATA_TIME://付款
				// Renders before decrementing, e.g. balaSecond 125 shows 2分5秒 and leaves 124; the
				// last tick shows 0分1秒 and brings the value to 0, which ends the thread's loop.
				int minute = balaSecond / 60;//分
				int second = balaSecond % 60;//秒
				tv_jiaofeitishi.setText(getString(R.string.order_will_be) +minute+"分"+second+"秒"+ getString(R.string.lose_efficacy));
				balaSecond--;
				Log.i("xxx", ""+String.valueOf(balaSecond));
				break;
			}
		
		}
	};
	@Override
	protected void onDestroy() {
		// destroyed stops a later updataUI from starting a countdown; zeroing balaSecond lets a
		// running thread leave its loop at its next check.
		destroyed=true;
		balaSecond=0;
		super.onDestroy();
	}
	
}
