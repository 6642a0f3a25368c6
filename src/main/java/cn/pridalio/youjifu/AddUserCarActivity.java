/*
 * Lists the user's vehicles as pages of a ViewPager, with previous and next arrows, a row of
 * position dots and the plate number of the car shown. The car list lives in the static
 * MainActivity.mCarList. downBindCar reloads it from the server with "getUserCarAction", and its
 * reply handler then rebuilds the visibility, pages, dots and arrow states in that order. Deleting
 * sends "delUserCarAction" for the current page's car and reloads the list on success. Adding
 * launches AddCarActivity; once that returns RESULT_OK, this screen sets MainActivity.isAddCarOK
 * and finishes with RESULT_OK.
 */
package cn.pridalio.youjifu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pridalio.youjifu.adapter.ViewPagerAdapter;
import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.DelCar;
import cn.pridalio.youjifu.protocol.entity.GetCar;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通工具管理Activity
 */
public class AddUserCarActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener
{
	public static final int EDIT_CAR = 0x01;
	/**
	 * Request code for AddCarActivity, matched in onActivityResult.
	 */
	public static final int ADD_CAR = 0x02;
	private HttpNet httpNet;
	private ViewPagerAdapter pagerAdapter;
	private ViewPager vp_AddUserCar;
	private ArrayList<View> mLayoutList = new ArrayList<View>();
	private MyTitleView title;
	private ImageView iv_syl, iv_xyl;
	protected int i = -1;
	protected int j;
	protected boolean addDecelerationFlag;
	protected boolean falg;
	/**
	 * False until the first Change call, so only later calls with a true status reload the car
	 * list.
	 */
	private boolean ConnectionFlag;
	private LinearLayout ll_daohangdian;
	private ArrayList<ImageView> daoHangviewList = new ArrayList<ImageView>();
	private Button bt_car_num;
	/**
	 * Index of the page shown, updated in onPageSelected and read by panduan_weizhi.
	 */
	private int nowposition=0;
	/**
	 * Dot currently highlighted, so onPageSelected can reset it before highlighting the new one.
	 */
	private ImageView LastTimeView;
	private ImageView iv_del;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_user_car_activity);
		setViews();
		setListeners();
		downBindCar();
		// The reply handler in downBindCar calls panduan_weizhi again after the list is reloaded.
		panduan_weizhi();
	}
	@Override
	public void Change(boolean status)
	{
		if (status)
		{
			if(ConnectionFlag){
				downBindCar();
			}
		}
		else
		{
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}
	
	/**
	 * Sets the arrows' clickability and images from nowposition and the car count: with one car at
	 * page 0 both arrows are disabled; with three cars, page 0 disables only the left arrow and
	 * page 2 disables only the right one.
	 */
	private void panduan_weizhi()
	{
		if(nowposition == 0)//当前页面就是左边第一个页面就左边图标不可点
		{
			iv_syl.setClickable(false);
			iv_syl.setImageResource(R.drawable.cheliangqiehuan_left_1);
			
			if(MainActivity.mCarList.size()==1)//要是只有一辆车的话右边图标也不可点
			{
				iv_xyl.setClickable(false);
				iv_xyl.setImageResource(R.drawable.cheliangqiehuan_right_1);
			}else
			{
				iv_xyl.setClickable(true);
				iv_xyl.setImageResource(R.drawable.btn_xiayiliang);
			}
		}else//否则根据当前位置设置左右两侧图标
		{
			if(nowposition == 0)
			{
				iv_syl.setClickable(false);
				iv_syl.setImageResource(R.drawable.cheliangqiehuan_left_1);
			}else//当前页位置不是左边第一个页，要是点击左边图标可以滑动到上一个页面
			{
				iv_syl.setClickable(true);
				iv_syl.setImageResource(R.drawable.btn_shangyiliang);
			}
			if(nowposition == MainActivity.mCarList.size()-1)
			{
				iv_xyl.setClickable(false);
				iv_xyl.setImageResource(R.drawable.cheliangqiehuan_right_1);
			}else//当前页不是最后一个页面，右边图标可点击
			{
				iv_xyl.setClickable(true);
				iv_xyl.setImageResource(R.drawable.btn_xiayiliang);
			}
		}
	}
	
	private void setListeners()
	{
		vp_AddUserCar = (ViewPager) findViewById(R.id.vp_AddUserCar);
		// Keeps up to four pages on each side of the current one in memory.
		vp_AddUserCar.setOffscreenPageLimit(4);
		vp_AddUserCar.setCurrentItem(0);
		vp_AddUserCar.setOnPageChangeListener(this);
		setAdapter();
	}
	
	/**
	 * Creates the adapter over mLayoutList once; later calls only notify it, so mLayoutList must
	 * be changed in place rather than replaced.
	 */
	private void setAdapter()
	{
		if (pagerAdapter == null)
		{
			pagerAdapter = new ViewPagerAdapter(mLayoutList);
			vp_AddUserCar.setAdapter(pagerAdapter);
		}
		else
		{
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	private void setViews()
	{
		title = new MyTitleView(findViewById(R.id.top_in));
        title.setTitleText(getString(R.string.car_manage));
        if (Build.VERSION.SDK_INT >= 19) {
  		  this.findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
  		}
		// Both add buttons, the back button and the three image buttons below all go through
		// onClick.
		findViewById(R.id.bt_add_car).setOnClickListener(this);
		findViewById(R.id.bt_add_car_a).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		iv_syl = (ImageView) findViewById(R.id.iv_syl);
		iv_syl.setOnClickListener(this);
		iv_syl.bringToFront();
		iv_xyl = (ImageView) findViewById(R.id.iv_xyl);
		iv_xyl.setOnClickListener(this);
		iv_xyl.bringToFront();
		ll_daohangdian = (LinearLayout) findViewById(R.id.ll_daohangdian);
		bt_car_num = (Button) findViewById(R.id.bt_car_num);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		iv_del.setOnClickListener(this);
	}
	
	/**
	 * Rebuilds one dot per page in mLayoutList, with 5dp margins on each side, and highlights the
	 * first. It must run after fillLayoutList so the dot count matches the page count that
	 * onPageSelected indexes into.
	 */
	private void initDaoHangDian()
	{
		if(ll_daohangdian!=null)
		{
			ll_daohangdian.removeAllViews();
		}
		daoHangviewList.clear();
		for(int i = 0;i<mLayoutList.size();i++)
		{
			ImageView iv  = new ImageView(this);
			iv.setImageResource(R.drawable.gunye);
			LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			parmas.leftMargin = DensityUtil.dip2px(this, 5);
			parmas.rightMargin = DensityUtil.dip2px(this, 5);
			ll_daohangdian.addView(iv,parmas);
			daoHangviewList.add(iv);
		}
		if(daoHangviewList.size()>0)
		{
			LastTimeView = daoHangviewList.get(0);
			LastTimeView.setImageResource(R.drawable.gunye_click);
		}
	}
	
	/**
	 * Shows the car layout with the first car's plate when any car exists; otherwise shows the
	 * no-car layout.
	 */
	private void showWitch()
	{
		if(MainActivity.mCarList.size() > 0)
		{
			findViewById(R.id.rl_hascar).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_nocar).setVisibility(View.GONE);
			findViewById(R.id.rl_null).setVisibility(View.GONE);
			
			bt_car_num.setText(MainActivity.mCarList.get(0).getCarNo());
		}else
		{
			findViewById(R.id.rl_hascar).setVisibility(View.GONE);
			findViewById(R.id.ll_nocar).setVisibility(View.VISIBLE);
			ImageView image_nocar = (ImageView) findViewById(R.id.image_nocar);
			// The square side is the screen width minus 200dp: if dip2px gives 600px for 200dp on
			// a 1080px-wide screen, the image is 480 by 480.
			int width = ScreenUtils.getScreenWidth(this)-DensityUtil.dip2px(this, 200);
			image_nocar.setLayoutParams(new LinearLayout.LayoutParams(width,width));
			findViewById(R.id.rl_null).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_syl:
				// Moves one page back only when not already on the first page.
				if(vp_AddUserCar.getCurrentItem() > 0)
				{
					vp_AddUserCar.setCurrentItem(vp_AddUserCar.getCurrentItem()-1);
				}
				break;
			case R.id.iv_xyl:
				if(vp_AddUserCar.getCurrentItem() < vp_AddUserCar.getChildCount())
				{
					vp_AddUserCar.setCurrentItem(vp_AddUserCar.getCurrentItem()+1);
				}
				break;
			case R.id.iv_del:
				reminderDeleteCar();
				break;

			case R.id.bt_add_car:
				// Adding is allowed while at most two cars are listed; with three or more, a toast
				// is shown instead.
				if (MainActivity.mCarList.size() <=2)
				{
					Intent intent = new Intent(this, AddCarActivity.class);
					startActivityForResult(intent, ADD_CAR);
				}
				else
				{
					Toast.makeText(this, getString(R.string.car_is_full), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.bt_add_car_a:
				// This button opens AddCarActivity without the car-count check.
				Intent intent = new Intent(this, AddCarActivity.class);
				startActivityForResult(intent, ADD_CAR);
				break;
			case R.id.back:
				// Returns RESULT_OK to the caller before closing.
				Intent intent1 = new Intent(this, MainActivity.class);
				this.setResult(RESULT_OK, intent1);
				finish();
				break;
		}
	}
	
	private void reminderDeleteCar()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.string_message)).setMessage(getString(R.string.is_or_not_delete));
		// The positive button is labelled cancel and does nothing; the negative one, labelled
		// delete, runs DelCurrentCar.
		builder.setPositiveButton(getString(R.string.cancle), null);
		builder.setNegativeButton(getString(R.string.delete), new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				DelCurrentCar();
			}
		});
		builder.show();
	}
	
	/**
	 * Deletes the car on the current page. It needs at least one page and a non-empty id, and
	 * shows mHint while the request runs. On success it reloads the list so pages, dots and arrows
	 * are rebuilt; on failure it shows the server's message.
	 */
	private void DelCurrentCar()
	{
		CarInfoEntity entity=null;
		if(vp_AddUserCar.getChildCount() > 0)
		{
			int temp=vp_AddUserCar.getCurrentItem();
			if(MainActivity.mCarList.size() > 0 && MainActivity.mCarList.get(temp)!=null){//获取当前页车牌信息
				entity = MainActivity.mCarList.get(vp_AddUserCar.getCurrentItem());
			}
			if(entity!=null)
			{
				DelCar delcar = new DelCar();
				delcar.ids = entity.getId();
				if(!entity.getId().isEmpty())
				{
					mHint.setMessage(getResources().getString(R.string.default_prompt_gm));
					mHint.show();
					ProtocolUtil pro = new ProtocolUtil("delUserCarAction", delcar);
					httpNet = new HttpNet(new HttpNet.ListenerBack()
					{
						@Override
						public void onRespone(ResultEnity respone)
						{
							mHint.dismiss();
							// Code "000000" is treated as success here and in downBindCar.
							if ("000000".equals(respone.getCode()))
							{
								downBindCar();
							}
							else
							{
								toastInfo(respone.getMessage());
							}
						}
					});
					mHint.setHttpNet(httpNet);
					httpNet.setData(pro.getJsonString()).start();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful add is handled: the flag tells MainActivity a car was added, and this
		// screen closes with RESULT_OK.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case ADD_CAR:
                        MainActivity.isAddCarOK=true;
                        setResult(RESULT_OK);
                        finish();
					break;
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Set before super so the result is in place when the activity finishes.
		this.setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	/**
	 * Requests this user's cars and, on success, replaces MainActivity.mCarList with them, copying
	 * each field only when it is present in the JSON object. Any other reply code only dismisses
	 * the hint.
	 */
	private void downBindCar()
	{
		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		GetCar getcar = new GetCar();
		getcar.userId = userInfoEnity.getUserId();
		ProtocolUtil pro = new ProtocolUtil("getUserCarAction", getcar);
		httpNet = new HttpNet(new HttpNet.ListenerBack()
		{
			@SuppressWarnings("finally")
			@Override
			public void onRespone(ResultEnity respone)
			{
				mHint.dismiss();
				if ("000000".equals(respone.getCode()))
				{
					try
					{
						// The list is cleared before parsing, so a JSONException leaves it holding
						// only the cars parsed so far.
						MainActivity.mCarList.clear();
						JSONArray ja = new JSONArray(respone.getResult());
						for (int i = 0; i < ja.length(); i++)
						{
							JSONObject jo = ja.getJSONObject(i);
							CarInfoEntity carEntity = new CarInfoEntity();
							if (jo.has("acountNo"))
								carEntity.setAcountNo(jo.getString("acountNo"));
							if (jo.has("mediaNo"))
								carEntity.setMediaNo(jo.getString("mediaNo"));
							if (jo.has("inputTime"))
								carEntity.setInputTime(jo.getString("inputTime"));
							if (jo.has("currentTime"))
								carEntity.setCurrentTime(jo.getString("currentTime"));
							if (jo.has("timeCount"))
								carEntity.setTimeCount(jo.getString("timeCount"));
							if (jo.has("amount"))
								carEntity.setAmount(jo.getString("amount"));
							if (jo.has("discAmount"))
								carEntity.setDiscAmount(jo.getString("discAmount"));
							if (jo.has("paidAmount"))
								carEntity.setPaidAmount(jo.getString("paidAmount"));
							if (jo.has("settType"))
								carEntity.setSettType(jo.getString("settType"));
							if (jo.has("parkName"))
								carEntity.setParkName(jo.getString("parkName"));
							if (jo.has("parkNo"))
								carEntity.setParkNo(jo.getString("parkNo"));
							if (jo.has("phone"))
								carEntity.setPhone(jo.getString("phone"));
							if (jo.has("result"))
								carEntity.setResult(jo.getString("result"));
							if (jo.has("status"))
								carEntity.setStatus(jo.getString("status"));
							if (jo.has("id"))
								carEntity.setId(jo.getString("id"));
							if (jo.has("carNo"))
								carEntity.setCarNo(jo.getString("carNo"));
							if (jo.has("userId"))
								carEntity.setUserId(jo.getString("userId"));
							if (jo.has("createDate"))
								carEntity.setCreateDate(jo.getString("createDate"));
							MainActivity.mCarList.add(carEntity);
						}
						// Order matters: fillLayoutList builds the pages that initDaoHangDian
						// counts dots for, and panduan_weizhi reads the new list size.
						showWitch();
                        fillLayoutList();
                        initDaoHangDian();
                        panduan_weizhi();
                        vp_AddUserCar.setCurrentItem(0);
						// The finally block still runs after this return, so setAdapter refreshes
						// the pager both on success and on a parse failure.
						return;
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					finally
					{
						setAdapter();
					}
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}
	
	/**
	 * Inflates one page per car, replacing the old pages; with no cars it leaves mLayoutList as it
	 * was.
	 */
	protected void fillLayoutList()
	{
		if(MainActivity.mCarList.size() > 0 )
		{
			mLayoutList.clear();
			for(int i = 0;i<MainActivity.mCarList.size();i++)
			{
				View viewItem = getLayoutInflater().inflate(R.layout.add_user_car_item, null);
	            mLayoutList.add(viewItem);
			}
			setAdapter();
			vp_AddUserCar.setCurrentItem(0);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}
	
	@Override
	public void onPageSelected(int position)
	{
		nowposition=position;
		if(position==0)//当为第一张车牌页显示左键为无效点击
		{
			iv_syl.setClickable(false);
			iv_syl.setImageResource(R.drawable.cheliangqiehuan_left_1);
		}else
		{
			iv_syl.setClickable(true);
			iv_syl.setImageResource(R.drawable.btn_shangyiliang);
		}
		// On the last page the next arrow is disabled; with one car, page 0 is both first and
		// last, so both arrows end up disabled.
		if(position==MainActivity.mCarList.size()-1)
		{
			iv_xyl.setClickable(false);
			iv_xyl.setImageResource(R.drawable.cheliangqiehuan_right_1);
		}else{
			iv_xyl.setClickable(true);
			iv_xyl.setImageResource(R.drawable.btn_xiayiliang);
		}
		if(LastTimeView!=null)
		{
			LastTimeView.setImageResource(R.drawable.gunye);
		}
		ImageView CurrentView = daoHangviewList.get(position);
		CurrentView.setImageResource(R.drawable.gunye_click);
		LastTimeView = CurrentView;
		
		bt_car_num.setText(MainActivity.mCarList.get(position).getCarNo());
	}
}
