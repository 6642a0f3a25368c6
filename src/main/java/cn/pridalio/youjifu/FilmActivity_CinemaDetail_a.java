/*
 * Shows the address, phone, route and description of one cinema, passed in the intent as
 * "CinemaInfoEntity". setViews fills the views and attaches click listeners only when that entity
 * is present. In onClick, tapping the address row opens GarageSearchActivity_Cinema with the same
 * entity, and tapping the phone row starts a call to the cinema's number.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CinemaInfoEntity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

public class FilmActivity_CinemaDetail_a extends BaseActivity implements
		View.OnClickListener {

	private MyTitleView title; // 引入标题栏
	private TextView tv_address; // 地址
	private TextView tv_phone; // 电话
	private TextView tv_xianlu; // 乘车路线
	private TextView tv_content; // 详细介绍
	private LinearLayout ll_address; // 点击跳转至地址
	private LinearLayout ll_phone; // 点击跳转至打电话

	private CinemaInfoEntity minfoEntity; // 电影院详情实体

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinema_detail_a);
		minfoEntity = (CinemaInfoEntity) getIntent().getSerializableExtra(
				"CinemaInfoEntity");
		setViews();
	}

	private void setViews() {
		if (Build.VERSION.SDK_INT >= 19)
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.cinema_description));
		title.setTitleLeftButton(this);

		// If the extra is missing, the views keep their layout contents and neither row gets a
		// click listener.
		if (minfoEntity != null) {
			tv_address = (TextView) findViewById(R.id.tv_address);
			ll_address = (LinearLayout) findViewById(R.id.ll_address);
			// A null address shows as empty text.
			tv_address.setText(minfoEntity.getShopAdrr() != null ? minfoEntity
					.getShopAdrr() : ""); // 设置地址
			ll_address.setOnClickListener(this);

			tv_phone = (TextView) findViewById(R.id.tv_phone);
			ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
			tv_phone.setText(minfoEntity.getPhone()); // 设置电话
			ll_phone.setOnClickListener(this);

			tv_xianlu = (TextView) findViewById(R.id.tv_xianlu);
			tv_xianlu.setText(minfoEntity.getCarLine()); // 设置乘车路线
			tv_xianlu.setOnClickListener(this);

			tv_content = (TextView) findViewById(R.id.tv_content);

			// 替换或去除HTML实体
			tv_content.setText((minfoEntity.getDescript() != null ? minfoEntity
					.getDescript() : "")
					.replaceAll("&nbsp;", " ").replaceAll("&middot;", ".")
					.replaceAll("&ldquo;", "").replaceAll("&rdquo;", "")
					.replaceAll("&mdash;", "").replaceAll("&hellip;", "")
					.replaceAll("&hellip;", ""));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_address:
			// Forwards the whole entity under the same extra key.
			Intent intent = new Intent(this, GarageSearchActivity_Cinema.class);
			intent.putExtra("CinemaInfoEntity", minfoEntity);
			startActivity(intent);
			break;
		case R.id.ll_phone:
			// ACTION_CALL places the call directly, which on Android requires the CALL_PHONE
			// permission.
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ minfoEntity.getPhone()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
