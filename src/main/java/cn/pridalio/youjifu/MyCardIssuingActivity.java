/*
 * Shows one or two order-list pages in a ViewPager under two tab titles, with an underline view
 * that slides under the selected tab. Which pages exist depends on the two authority flags of the
 * logged-in user. A tab click and a page swipe both recolor the titles and animate the underline,
 * so either one keeps title, underline and page in step. onCreate runs initViews before
 * setListener because the listener needs the pager, and initViews builds the pager only after the
 * title views have been found.
 */
package cn.pridalio.youjifu;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.pridalio.youjifu.adapter.MyFragmentAdapter;
import cn.pridalio.youjifu.fragment.ChanPinShouDanFragment;
import cn.pridalio.youjifu.fragment.YouHuiMaiDanFragment;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import java.util.ArrayList;

public class MyCardIssuingActivity extends BaseActivity implements View.OnClickListener {
    private MyTitleView title;
    private TextView tv_line;
    private TextView tv_title_1;
    private TextView tv_title_2;
    private ViewPager vp_my_card_issuing;
    /**
     * The adapter is built over mLayoutList, so the order of this list gives the page indexes:
     * index 0 goes with tv_title_1 and index 1 with tv_title_2.
     */
    private MyFragmentAdapter pagerAdapter;
    private ArrayList<Fragment> mLayoutList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card_issuing);
        initViews();
        setListener();
    }

    private void initViews() {
        title = new MyTitleView(findViewById(R.id.top_in));
        title.setTitleText("我的收单");
        title.setTitleLeftButton(this);
        // On API 19 and above the title bar gets the status bar height from ScreenUtils.
        if ((Build.VERSION.SDK_INT >= 19))
            title.setHeight(ScreenUtils.getStatusHeight(this));

        tv_line = (TextView) findViewById(R.id.tv_line);
        tv_title_1 = (TextView) findViewById(R.id.tv_title_1);
        tv_title_1.setOnClickListener(this);
        tv_title_2 = (TextView) findViewById(R.id.tv_title_2);
        tv_title_2.setOnClickListener(this);
        // Posting defers this until after layout: before layout, getWidth and getX of tv_title_1
        // are still 0, so the underline would get zero width.
        tv_line.post(new Runnable() {
            @Override
            public void run() {
                tv_line.setWidth(tv_title_1.getWidth());
                tv_line.setX(tv_title_1.getX());
            }
        });
        vp_my_card_issuing = (ViewPager) findViewById(R.id.vp_my_card_issuing);
        initViewPager();
    }

    private void setListener() {
        vp_my_card_issuing.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the tab click branches, so a swipe looks the same as a tap. Positions
                // other than 0 and 1 are ignored.
                switch (position) {
                    case 0:
                        tv_title_1.setTextColor(Color.parseColor("#00A0EA"));
                        tv_title_2.setTextColor(Color.parseColor("#585858"));
                        starAnimation(tv_line, false);
                        break;
                    case 1:
                        tv_title_2.setTextColor(Color.parseColor("#00A0EA"));
                        tv_title_1.setTextColor(Color.parseColor("#585858"));
                        starAnimation(tv_line, true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPager() {
        // Both flags "Y" gives two pages and both tabs. A single "Y" gives one page at index 0,
        // and the other title is hidden. Any other pair of values adds nothing, so the pager has
        // no pages.
        if (userInfoEnity.getAcqAuthority().equals("Y") && userInfoEnity.getFavAuthority().equals("Y")) {
            mLayoutList.add(new ChanPinShouDanFragment(this, userInfoEnity.getUserId(), mHint));
            mLayoutList.add(new YouHuiMaiDanFragment(this, mHint, userInfoEnity.getUserId()));
        } else if (userInfoEnity.getAcqAuthority().equals("Y") && userInfoEnity.getFavAuthority().equals("N")) {
            mLayoutList.add(new ChanPinShouDanFragment(this, userInfoEnity.getUserId(), mHint));
            tv_title_1.setVisibility(View.VISIBLE);
            tv_title_2.setVisibility(View.GONE);
        } else if (userInfoEnity.getAcqAuthority().equals("N") && userInfoEnity.getFavAuthority().equals("Y")) {
            mLayoutList.add(new YouHuiMaiDanFragment(this, mHint, userInfoEnity.getUserId()));
            tv_title_1.setVisibility(View.GONE);
            tv_title_2.setVisibility(View.VISIBLE);
        }
        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), mLayoutList);
        vp_my_card_issuing.setAdapter(pagerAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_1:
                tv_title_1.setTextColor(Color.parseColor("#00A0EA"));
                tv_title_2.setTextColor(Color.parseColor("#585858"));
                starAnimation(tv_line, false);
                // When the page actually changes, setCurrentItem also fires onPageSelected, which
                // repeats the recoloring and the animation.
                vp_my_card_issuing.setCurrentItem(0);
                break;
            case R.id.tv_title_2:
                tv_title_2.setTextColor(Color.parseColor("#00A0EA"));
                tv_title_1.setTextColor(Color.parseColor("#585858"));
                starAnimation(tv_line, true);
                vp_my_card_issuing.setCurrentItem(1);
                break;
        }
    }

    /**
     * The animation runs from the toX offset to the startX offset. With isStart true and title
     * lefts 0 and 540, the underline slides 0 to 540 in 700 ms. With false it slides 540 to 0.
     * setFillAfter keeps it drawn at the end offset.
     */
    public void starAnimation(View view, boolean isStart) {
        int startX, toX;
        if (isStart) {
            startX = tv_title_2.getLeft();
            toX = tv_title_1.getLeft();
        } else {
            startX = tv_title_1.getLeft();
            toX = tv_title_2.getLeft();
        }
        TranslateAnimation mTrans = new TranslateAnimation(toX, startX, 0, 0);
        mTrans.setDuration(700);
        mTrans.setFillAfter(true);
        view.startAnimation(mTrans);
    }
}
