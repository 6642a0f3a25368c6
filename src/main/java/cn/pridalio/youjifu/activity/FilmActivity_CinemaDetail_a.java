/*
 * Shows a cinema's full details (name, address, phone, route and introduction) from the
 * CinemaEntity extra. Tapping the address row opens the map screen with the same entity, and
 * tapping the phone row dials the cinema through CommonUtil.callPhone. Any error while building
 * the views closes the screen.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CinemaEntity;
import cn.pridalio.youjifu.util.CommonUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

/**
 * 影院详情
 */
public class FilmActivity_CinemaDetail_a extends BaseActivity implements View.OnClickListener {
	private TitleBar topBar;
	private TextView cinemaNameText;
	private TextView addressText;
	private TextView phoneText;
	private TextView carLineText;
	private TextView introText;
	private CinemaEntity cinema;
	private LinearLayout phoneLayout;
	private LinearLayout addressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinema_detail_a);
		cinema = (CinemaEntity) getIntent().getSerializableExtra("CinemaEntity");
		try {
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		// From API 19 on, a placeholder view is sized to the status bar height so the title bar
		// sits below it.
		if(Build.VERSION.SDK_INT>=19){
			findViewById(R.id.view_status).getLayoutParams().height=ScreenUtil.getStatusBarHeight(this);
		}
		topBar=new TitleBar(findViewById(R.id.top_in));
		// The title bar is bound to this activity and titled here.
		topBar.bindActivity(this);
		topBar.setTitle("影院详情");
		// With no cinema, the layout's default texts stay and no row gets a click listener, so
		// neither map nor phone can be reached.
		if(cinema!=null){
			cinemaNameText=(TextView) findViewById(R.id.tv_cinema_name);
			cinemaNameText.setText(cinema.getCinemaName());
			addressText=(TextView) findViewById(R.id.tv_address);
			addressLayout=(LinearLayout) findViewById(R.id.ll_address);
			addressLayout.setOnClickListener(this);
			addressText.setText(cinema.getAddress());
			phoneText=(TextView) findViewById(R.id.tv_phone);
			phoneText.setText(cinema.getPhone());
			phoneLayout=(LinearLayout) findViewById(R.id.ll_phone);
			phoneLayout.setOnClickListener(this);
			carLineText=(TextView) findViewById(R.id.tv_xianlu);
			// onClick has no case for the route text, so taps on it fall to the default branch and
			// do nothing.
			carLineText.setOnClickListener(this);
			carLineText.setText(cinema.getCarLine());
			introText=(TextView) findViewById(R.id.tv_content);
			introText.setText(cinema.getIntroduction());
		}
	}

	@Override
	public void onClick(View v) {
		// Both cases read cinema, and they are only reachable when cinema was non-null, because
		// the listeners are set inside that block.
		switch (v.getId()) {
		case R.id.ll_address:
			Intent d=new Intent(this,FilmActivity_Baidu_Map.class);
			d.putExtra("CinemaEntity",cinema);
			startActivity(d);
			break;
		case R.id.ll_phone:
			CommonUtil.callPhone(this, cinema.getPhone());
			break;
		default:
			break;
		}
	}
}
