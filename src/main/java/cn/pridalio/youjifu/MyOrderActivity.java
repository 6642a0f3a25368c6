/*
 * Hosts three order-list fragments in a ViewPager, with three title tabs above it and a line under
 * the selected tab that slides between them. Tab clicks set the pager page. Page selection
 * recolors the tabs and animates the line from the previously selected tab (TvTitle) to the new
 * one (mTvTitle). When a later connectivity callback reports the network up, each fragment reloads
 * its list.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.pridalio.youjifu.adapter.MyFragmentAdapter;
import cn.pridalio.youjifu.entity.OrderEntity;
import cn.pridalio.youjifu.fragment.MyOrderFragment_All;
import cn.pridalio.youjifu.fragment.MyOrderFragment_NoMoney;
import cn.pridalio.youjifu.fragment.MyOrderFragment_Success;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.HintView;
import cn.pridalio.youjifu.view.MyTitleView;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener{
	private ArrayList<Fragment> mLayoutList = new ArrayList<Fragment>();
	
	private MyTitleView title;
	/**
	 * mTvTitle is the tab just selected; TvTitle is the previous one, where the next animation
	 * starts.
	 */
	protected TextView mTvTitle;
	protected TextView TvTitle;
	private MyFragmentAdapter adapter;//适配器
	private ViewPager mOrderViewPager;//订单容器
	private TextView mTvTitle1;//选项1
	private TextView mTvTitle2;//选项2
	private TextView mTvTitle3;//选项3
	private TextView mTvLine;//line
	/**
	 * Added in this order as pages 0, 1 and 2, matching tv_title_1 to tv_title_3.
	 */
	private MyOrderFragment_All mAllOrder = new MyOrderFragment_All();
	private MyOrderFragment_Success SuccessOrder = new MyOrderFragment_Success();
	private MyOrderFragment_NoMoney NoMoneyOrder = new MyOrderFragment_NoMoney();
	/**
	 * False until the first Change call, so the first callback never triggers a reload.
	 */
	private boolean ConnectionFlag;
	
	/*
	 * 网络状态变化时刷新订单列表
	 */
	@Override
	public void Change(boolean status){
		// Later callbacks with status true make all three fragments reload; any false status shows
		// mHintDialog.
		if (status) {
			if (ConnectionFlag) {
				mAllOrder.downOrderList();
				SuccessOrder.downOrderList();
				NoMoneyOrder.downOrderList();
			}
		} else {
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		setupView();
		
	}
	   /**
     * 初始化viewpager的各个界面
     */
    private void initViewPager() {
       
        mLayoutList.add(mAllOrder);
        mLayoutList.add(SuccessOrder);
        mLayoutList.add(NoMoneyOrder);
        adapter = new MyFragmentAdapter(getSupportFragmentManager(),
                mLayoutList);
        mOrderViewPager.setAdapter(adapter);
        mOrderViewPager.setCurrentItem(0);
        // A limit of 3 keeps all three pages alive, so switching tabs does not rebuild a fragment.
        mOrderViewPager.setOffscreenPageLimit(3);
        TvTitle = mTvTitle1;
        // Runs after layout so the first tab's width and x are measured; before layout getWidth()
        // returns 0.
        mTvLine.post(new Runnable() {
			
			@Override
			public void run() {
		        mTvLine.setWidth(mTvTitle1.getWidth());
		        mTvLine.setX(mTvTitle1.getX());
		        TvTitle = mTvTitle1;
			}
		});

        mOrderViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            	int width = 0;
            	//非选中情况
            	mTvTitle1.setTextColor(getResources().getColor(R.color.color_grey));
            	mTvTitle2.setTextColor(getResources().getColor(R.color.color_grey));
            	mTvTitle3.setTextColor(getResources().getColor(R.color.color_grey));
            	switch (arg0) {
				case 0:
					width = mTvTitle1.getWidth();
                    mTvTitle = mTvTitle1;
                	mTvTitle1.setTextColor(getResources().getColor(R.color.color_bule));
					break;
				case 1:
					width = mTvTitle2.getWidth();
                    mTvTitle = mTvTitle2;
                	mTvTitle2.setTextColor(getResources().getColor(R.color.color_bule));
					break;
				case 2:
					width = mTvTitle3.getWidth();
                    mTvTitle = mTvTitle3;
                	mTvTitle3.setTextColor(getResources().getColor(R.color.color_bule));
					break;

				default:
					break;
				}
            	
            	mTvLine.setWidth(width);
            	// The translation is relative to the line's own position, set by setX to the first
            	// tab's x. e.g. with the first tab's left at 0, moving from tab 2 (left 240) to
            	// tab 3 (left 480) slides the line from offset 240 to 480.
            	int x1 = mTvTitle.getLeft();
            	int x2 = TvTitle.getLeft();
        		Animation anim = new TranslateAnimation(x2, x1,0,0);
        		anim.setDuration(700);
        		anim.setFillAfter(true); //不运动的时候保持最后一个状态下
        		mTvLine.startAnimation(anim);
        		// The new tab becomes the start point of the next animation.
        		TvTitle = mTvTitle;
            }
        });
        
    }
    /*
     * 获取控件
     */
    private void setupView() {
		mHint.setMessage(getResources().getString(R.string.xlistview_header_hint_loading));
		mHint.show();
    	mOrderViewPager = (ViewPager) findViewById(R.id.vp_order);
    	mTvTitle1 = (TextView) findViewById(R.id.tv_title_1);
    	mTvTitle2 = (TextView) findViewById(R.id.tv_title_2);
    	mTvTitle3 = (TextView) findViewById(R.id.tv_title_3);
    	mTvTitle1.setOnClickListener(this);
    	mTvTitle2.setOnClickListener(this);
    	mTvTitle3.setOnClickListener(this);
    	mTvLine = (TextView) findViewById(R.id.tv_line);
        title = new MyTitleView(findViewById(R.id.top_in));
        title.setTitleText(getString(R.string.my_order));
        title.setTitleLeftButton(this);
        if (Build.VERSION.SDK_INT >= 19) { //沉浸效果，防止应用上面空出来空白  
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
        }
        initViewPager();
	}
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.tv_title_1:
            mOrderViewPager.setCurrentItem(0);
			break;
		case R.id.tv_title_2:
            mOrderViewPager.setCurrentItem(1);
			break;
		case R.id.tv_title_3:
            mOrderViewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
    }
    /**
     * Opens the order detail screen, passing the order's number as "orderId".
     */
    public void ItemClick(OrderEntity temp) {
		Intent intent = new Intent(this, MyOrderDetailActivity_NeedPayment.class);
		intent.putExtra("orderId", temp.getOrderNo());
		startActivity(intent);
	}
 	public HintView getmHint() {
		return mHint;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is cleared after super.onDestroy.
		mLayoutList.clear();
	}
	
	
}
