/*
 * Shows the user's welfare screen as two swipeable fragment pages, with a pair of tab titles and a
 * sliding underline. onCreate builds both fragments from the intent's userId and the shared hint
 * dialog, then binds the title bar and tab views. initViewPager then puts the fragments into the
 * ViewPager. Tapping a title selects its page, and the page-change listener recolours the titles
 * and animates the underline from the previously selected title (TvTitle) to the new one
 * (mTvTitle). Change reloads both fragments when the connection comes back.
 */
package cn.pridalio.youjifu;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.pridalio.youjifu.adapter.MyFragmentAdapter;
import cn.pridalio.youjifu.entity.MyFuLiEntity;
import cn.pridalio.youjifu.fragment.Fragment_FuLi_in;
import cn.pridalio.youjifu.fragment.Fragment_FuLi_out;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import java.util.ArrayList;

/**
 * 我的福利
 */
public class TongXunLu_WoDeFuLi extends BaseActivity implements View.OnClickListener {
    private MyTitleView title;
    private TextView mTvLine;
    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private ViewPager MyFuLiViewPager;
    private MyFragmentAdapter pagerAdapter;
    /**
     * Pages in adapter order: index 0 is the in fragment and index 1 the out fragment, which
     * matches the title click cases and the page-selection cases.
     */
    private ArrayList<Fragment> mLayoutList = new ArrayList<Fragment>();
    private ArrayList<MyFuLiEntity> data = new ArrayList<MyFuLiEntity>();
    private ArrayList<MyFuLiEntity> temp_data = new ArrayList<MyFuLiEntity>();
    protected TextView mTvTitle;
    /**
     * Title the underline currently sits under. The animation starts from its left edge, so it
     * must be set, first by the posted runnable, before a page is selected.
     */
    protected TextView TvTitle;
    private boolean ConnectionFlag;
    private Fragment_FuLi_in mFragment_FuLi_in;
    private Fragment_FuLi_out mFragment_FuLi_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fu_li);
        String userId = getIntent().getStringExtra("userId");
        // Both fragments must exist before initViewPager runs, because it adds them to the page
        // list.
        mFragment_FuLi_in = new Fragment_FuLi_in(userId, mHint);
        mFragment_FuLi_out = new Fragment_FuLi_out(userId, mHint);


        title = new MyTitleView(findViewById(R.id.top_in));
        title.setTitleText("我的福利");
        title.setTitleLeftButton(this);


        title.setTitleRightButton(this);

        if (Build.VERSION.SDK_INT >= 19) {//19为KitKat的版本号
            View mStatusBar = findViewById(R.id.view_status);
            ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
            params.height = ScreenUtils.getStatusHeight(this);
        }


        mTvLine = (TextView) findViewById(R.id.tv_line);
        mTvTitle1 = (TextView) findViewById(R.id.tv_title_1);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title_2);

        mTvTitle1.setOnClickListener(this);
        mTvTitle2.setOnClickListener(this);

        MyFuLiViewPager = (ViewPager) findViewById(R.id.vp_fuli);


        initViewPager();

    }


    /**
     * The first call only sets ConnectionFlag. Every later call with status true asks each
     * fragment to reload through welfareFuLiIn, and false shows the disconnection dialog.
     */
    @Override
    public void Change(boolean status) {
        if (status) {
            if (ConnectionFlag) {
                mFragment_FuLi_in.welfareFuLiIn();
                mFragment_FuLi_out.welfareFuLiIn();
            }
        } else {
            mHintDialog.show();
        }
        ConnectionFlag = true;

    }

    @SuppressWarnings("deprecation")
    private void initViewPager() {

            if (temp_data.size() <= 0) {
                temp_data.addAll(data);
        }

        mLayoutList.add(mFragment_FuLi_in);
        mLayoutList.add(mFragment_FuLi_out);

        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(),
                mLayoutList);

        MyFuLiViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        MyFuLiViewPager.setOffscreenPageLimit(2);
        MyFuLiViewPager.setCurrentItem(0);
        // Posted so it runs after layout, when mTvTitle1 has a real width and position; read
        // directly in onCreate they would still be 0.
        mTvLine.post(new Runnable() {
            @Override
            public void run() {
                mTvLine.setWidth(mTvTitle1.getWidth());
                mTvLine.setX(mTvTitle1.getX());
                TvTitle = mTvTitle1;
            }
        });

        MyFuLiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Both titles are greyed first, then only the selected one is turned blue.
                mTvTitle1.setTextColor(getResources().getColor(R.color.color_grey));
                mTvTitle2.setTextColor(getResources().getColor(R.color.color_grey));
                int width = 0;
                switch (position) {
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
                    // Only pages 0 and 1 exist; any other position would leave width at 0 and
                    // mTvTitle at its previous value.
                    default:
                        break;
                }
                mTvLine.setWidth(width);

                // Example: moving from page 0 to page 1 animates from mTvTitle1.getLeft() to
                // mTvTitle2.getLeft() over 700 ms, and setFillAfter keeps the line at the end
                // position.
                int toXDelta = mTvTitle.getLeft();
                int fromXDelta = TvTitle.getLeft();
                Animation TvLinetransAnimation = new TranslateAnimation(fromXDelta,
                        toXDelta, 0, 0);
                TvLinetransAnimation.setDuration(700);
                TvLinetransAnimation.setFillAfter(true);
                mTvLine.startAnimation(TvLinetransAnimation);

                // Recording the new title makes the next animation start where this one ended.
                TvTitle = mTvTitle;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // setCurrentItem triggers onPageSelected, so taps and swipes share the same recolour
            // and underline path.
            case R.id.tv_title_1:
                MyFuLiViewPager.setCurrentItem(0);
                break;
            case R.id.tv_title_2:
                MyFuLiViewPager.setCurrentItem(1);
                break;
        }
    }
}
