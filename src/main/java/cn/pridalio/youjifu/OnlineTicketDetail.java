/*
 * Shows the details of one online ticket order passed in as an OnlineTicketEntity: film, cinema,
 * hall and seats, show time, pickup and verification codes, and cinema address. Most text comes
 * straight from the entity. A detail query by order number fetches only the cinema phone number,
 * which the call button dials. The ticket code is split into a six-character pickup number and a
 * verification code when it contains "@". Without "@", the pickup row is hidden and a single code
 * line is shown instead.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.OnlineTicketEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.OnlineTicket;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线订单详情页
 */
public class OnlineTicketDetail extends BaseActivity implements View.OnClickListener {

	private MyTitleView title;
	/**
	 * Labels for film, cinema, seats, time, pickup number, verification code and address, plus the
	 * line used when the code has no "@".
	 */
	private TextView movieName, yingYuanName, zuoWeiHaoName, shijian, qupiaohao,
			yanzhengma, yingyuandizhi, xiangxidizhi,yanzhengmaLine;
	private ImageView yingyuanPhone,youjifuPhone;
	private boolean ConnectionFlag;
	private RelativeLayout qupiaomaLayout;
	/** 由订单详情查询返回 */
	private String cinemaPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_ticket_detail);
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.online_ticket_description));
		title.setTitleLeftButton(this);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		
		
		// The entity must be in the intent before prepareData and initView run, because both read
		// it at once.
		entity = (OnlineTicketEntity) getIntent().getSerializableExtra("onlineticketentity");
		prepareData();
		initView();
	}
	
	private OnlineTicketEntity entity;

	/**
	 * Same connectivity handling as the list screen: each true status after the first repeats the
	 * detail query.
	 */
	public void Change(boolean status) {
		if (status) {
			if (ConnectionFlag)
				prepareData();
		} else {
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}

	/**
	 * Queries order details by the entity's order number; the only value taken from the reply is
	 * the cinema phone.
	 */
	private void prepareData() {
		OnlineTicket ticket = new OnlineTicket();
		ticket.orderId = entity.getOrderNo();
		
		ProtocolUtil pro = new ProtocolUtil("OrderDetailsQueryAction", ticket);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())
						|| "0000".equals(respone.getCode())) {
					try {
						JSONArray jar = new JSONObject(respone.getResult())
								.getJSONArray("dList");
						for (int i = 0; i < jar.length(); i++) {
							JSONObject jo = jar.getJSONObject(i);
							if(jo.has("enAttrName")){
								if (jo.getString("enAttrName").equals("ext_online_cinemaPhone")) {
									cinemaPhone = jo.getString("attrValue");
									// Stops at the first ext_online_cinemaPhone pair, so later
									// duplicates are ignored.
									return;
								}
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).setData(pro.getJsonString()).start();
	}

	/**
	 * yanzhengmaLine and qupiaomaLayout are looked up first because stringFormatYanzhegng, called
	 * while the labels are filled, changes their visibility.
	 */
	private void initView() {
		yanzhengmaLine= (TextView) findViewById(R.id.yanzhengmaLine);
		qupiaomaLayout = (RelativeLayout) findViewById(R.id.qupiaomaLayout);
		movieName = (TextView) findViewById(R.id.movieName);
		movieName.setText(entity.getExt_online_movieName());
		
		yingYuanName = (TextView) findViewById(R.id.yingYuanName);
		yingYuanName.setText(entity.getExt_online_cinemaName());
		
		zuoWeiHaoName = (TextView) findViewById(R.id.zuoWeiHaoName);
		zuoWeiHaoName.setText(entity.getExt_online_hallName()+" "+stringFormatZuoWei(entity.getExt_online_seatNameColls())
				);
		
		shijian = (TextView) findViewById(R.id.shijian);
		shijian.setText(stringFormat(entity.getExt_online_planName(),entity.getExt_online_showTime(),entity.getExt_online_endTime()));
		
		qupiaohao = (TextView) findViewById(R.id.qupiaohao);
		// Needs a code of at least six characters; with "123456@7890" the formatted code is
		// "1234567890" and the pickup number is "123456".
		qupiaohao.setText(getString(R.string.qu_piao_hao)+stringFormatYanzhegng(entity.getExt_pay_ypcode()).subSequence(0, 6)
				);
		
		yanzhengma = (TextView) findViewById(R.id.yanzhengma);
		// With "@", the verification code is what follows the first six characters, "7890" in the
		// example above; without "@", the whole code is shown.
		yanzhengma.setText(getString(R.string.yan_zheng_ma)+(entity.getExt_pay_ypcode().contains("@")?stringFormatYanzhegng(entity.getExt_pay_ypcode()).substring(6):stringFormatYanzhegng(entity.getExt_pay_ypcode())));
		
		yingyuandizhi = (TextView) findViewById(R.id.yingyuandizhi);
		yingyuandizhi.setText(entity.getExt_online_cinemaName());
		
		xiangxidizhi = (TextView) findViewById(R.id.xiangxidizhi);
		xiangxidizhi.setText(entity.getExt_online_cinemaAdrr());
		
		yingyuanPhone = (ImageView) findViewById(R.id.yingyuanPhone);
		yingyuanPhone.setOnClickListener(this);
		youjifuPhone = (ImageView) findViewById(R.id.youjifuPhone);
		youjifuPhone .setOnClickListener(this);
	}

	/**
	 * Turns '#'-separated seat names into a space-separated list, e.g. "A1#A2#A3" becomes "A1 A2
	 * A3"; input with no '#' comes back unchanged.
	 */
	private String stringFormatZuoWei(String str){
		String zuowei ="";
		if(str.contains("#")){
			while(str.contains("#")){
				zuowei += str.substring(0,str.indexOf("#"))+" ";
				str = str.substring(str.indexOf("#")+1);
			}
			if(!str.contains("#")){
				zuowei+=str;
			}
		}else{
			zuowei=str;
		}
		return zuowei;
	}
	
	/**
	 * With "@", drops the character at index 6; otherwise hides the pickup row and shows the
	 * single code line, so calling it also changes the view.
	 */
	private String stringFormatYanzhegng(String string){
		if(string.contains("@")){
			string = string.substring(0,6)+string.substring(7);
		}else{
			qupiaomaLayout.setVisibility(View.GONE);
			yanzhengmaLine.setVisibility(View.VISIBLE);
		}
		return string;
	}
	
	/**
	 * Reads times as digit strings YYYYMMDDhhmm and builds "YYYY.MM.DD <plan name from index 6>
	 * hh:mm-hh:mm"; both times need at least 12 characters and the plan name at least 6.
	 */
	private CharSequence stringFormat(String ext_online_planName,
			String ext_online_showTime, String ext_online_endTime) {
		String star = ext_online_showTime.substring(8,10)+":"+ext_online_showTime.substring(10,12);
		String end = ext_online_endTime.substring(8,10)+":"+ext_online_endTime.substring(10,12);
		return ext_online_showTime.substring(0,4)+"."+ext_online_showTime.substring(4,6)
				+"."+ext_online_showTime.substring(6,8)+" "+ext_online_planName.substring(6)
				+" "+star+"-"+end;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.yingyuanPhone:
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission; before
				// the detail response gives a number, no call is placed.
				if (cinemaPhone == null) {
					break;
				}
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+cinemaPhone));
				startActivity(intent);
				break;
			case R.id.youjifuPhone:
				// Dials the fixed number in the phone_num string resource and does not depend on
				// the detail query.
				Intent intent1=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+getString(R.string.phone_num)));
				startActivity(intent1);
				break;
		}
	}

}
