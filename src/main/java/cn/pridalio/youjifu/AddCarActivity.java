/*
 * Checks the plate number typed by the user and, when it has the expected shape, sends it with the
 * user id as an "addUserCarAction" request. The screen closes with RESULT_OK only when the reply
 * code is "000000"; any other code shows the server's message and keeps the screen open. The
 * progress hint is shown before the request, is given the HttpNet, and is dismissed in the reply
 * callback.
 */
package cn.pridalio.youjifu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.AddCar;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Binds a new car (by its plate number) to the user: "addUserCarAction"; RESULT_OK on success.
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener {

	/** a plate: one province character, a letter, then 5 or 6 letters or digits */
	private static final Pattern PLATE = Pattern.compile("[\u4e00-\u9fa5][A-Z][A-Z0-9]{5,6}");

	private EditText et_plate_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_car);
		MyTitleView title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(R.string.add_car);
		title.setTitleLeftButton(this);
		// From API 19 on, the placeholder view_status is given the status-bar height that
		// ScreenUtils reports.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		et_plate_number = (EditText) findViewById(R.id.et_plate_number);
		findViewById(R.id.bt_car).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.bt_car) {
			return;
		}
		// Trimming and upper-casing with Locale.ROOT make " 粤b12345 " become "粤B12345". The
		// pattern accepts that: one character in the range, the letter B, then five letters or
		// digits.
		String carNo = et_plate_number.getText().toString().trim().toUpperCase(Locale.ROOT);
		if (!PLATE.matcher(carNo).matches()) {
			toastInfo(getString(R.string.carnumbernotright));
			return;
		}
		AddCar addCar = new AddCar();
		addCar.carNo = carNo;
		addCar.userId = userInfoEnity.getUserId();
		ProtocolUtil pro = new ProtocolUtil("addUserCarAction", addCar);
		mHint.show();
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Only "000000" counts as success here.
				if ("000000".equals(respone.getCode())) {
					setResult(RESULT_OK);
					finish();
				} else {
					toastInfo(respone.getMessage());
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}
}
