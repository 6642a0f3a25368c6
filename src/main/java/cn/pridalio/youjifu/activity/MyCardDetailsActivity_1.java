/*
 * Lets the user transfer a chosen number of a voucher to another phone number. onCreate reads the
 * CardVolumeEntity extra and parses the remaining count, leaving it 0 if parsing fails. It then
 * builds the views, requests a gift QR and the details, and asks for contacts permission. The
 * phone number is typed in or picked from MyContactsActivity_2, whose result is cleaned into the
 * edit field. Confirming validates the phone and count and opens a dialog whose buttons get this
 * activity; giveCode posts the transfer. The gift QR is re-requested on restart, throttled manual
 * refresh, count change and timer finish.
 */
package cn.pridalio.youjifu.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetFindCardNumEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetGiveCodeEntity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.PhoneValidator;
import cn.pridalio.youjifu.util.QrCodeUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.wheel.NumberWheel;

import com.google.zxing.WriterException;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyCardDetailsActivity_1 extends BaseActivity implements View.OnClickListener,NumberWheel.OnNumberChangeListener{

	protected String title;
	protected String invalidDataText = "无效数据";
	
	
	private ImageView contactButton;
	/**
	 * Request code for the contact picker; onActivityResult handles only this one.
	 */
	public static final int REQUEST_PICK_CONTACT = 1;
	
	private ImageButton backButton;
	
	
	ImageView qrCodeImage;
	
	
	
    
    TextView countText;
    
    private EditText phoneEdit;
    
    TextView remainText;
    NumberWheel numberWheel;
    
    
	@SuppressWarnings("unused")
	private String permissionLog;
    
    CardVolumeEntity cardVolume;
    
    protected RefreshTimer refreshTimer;

    boolean refreshEnabled = true;
    private TextView refreshText;
    
    /**
     * Stays 0 if the number string cannot be parsed; that 0 then becomes the wheel's maximum.
     */
    int remainCount;
    private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard_details_1);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		// Any failure outside the inner parse, such as a missing extra, ends the activity without
		// logging.
		try{
			cardVolume = (CardVolumeEntity) getIntent().getSerializableExtra("CardVolumeEntity");
			try {
				this.remainCount = Integer.parseInt(cardVolume.getNumber());
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			numberWheel = new NumberWheel(this);
			numberWheel.setOnNumberChangeListener(this);
			numberWheel.setMaxNumber(remainCount);
			// initViews must come before createZsQrCode, because buildZsParams reads countText.
			initViews();
			refreshTimer = new RefreshTimer(55*1000, 1000);
			createZsQrCode();
    		loadDetails();
    		
    		requestContactsPermission();
		} catch (Exception e) {
			this.finish();
		}
	}
	
	private static final int REQUEST_CODE_READ_CONTACTS = 127;
	
	@TargetApi(Build.VERSION_CODES.M)
	private void requestContactsPermission() {
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			ArrayList<String> neededPermissions = new ArrayList<String>();
			if (addDeniedPermission(neededPermissions, Manifest.permission.READ_CONTACTS))
				permissionLog += "Manifest.permission.READ_CONTACTS Deny \n";
			if (neededPermissions.size() > 0) {
				// 如果有需要且可以申请的权限
				requestPermissions(
						neededPermissions.toArray(new String[neededPermissions.size()]),
						REQUEST_CODE_READ_CONTACTS);
			}
		}
	}
	
	@TargetApi(23)
	private boolean addDeniedPermission(ArrayList<String> deniedPermissions,
			String permission) {
		// Adds the permission to the list when it is not granted. It returns true only when a
		// rationale should be shown, so the list, not the return value, decides what is requested.
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			deniedPermissions.add(permission);
			return shouldShowRequestPermissionRationale(permission);
		} else {
			return false;
		}
	}
	
	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the countdown so no QR request fires while stopped.
		this.refreshTimer.cancel();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		createZsQrCode();
	};
	
	private void initViews() {
		contactButton =(ImageView) findViewById(R.id.iv_lxr);
		contactButton.setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		phoneEdit.clearFocus();
		phoneEdit.setSelected(false);
		
		this.confirmButton = (Button)findViewById(R.id.bt_ok);
		this.confirmButton.setOnClickListener(this);
		
		this.qrCodeImage = (ImageView) findViewById(R.id.shop_qr_code);
		try {
			// Placeholder QR at 4/5 of screen width in integer math, e.g. 1080 * 4 / 5 = 864.
			this.qrCodeImage.setImageBitmap(QrCodeUtil.createQrBitmap(
					invalidDataText, ScreenUtil.getScreenWidth(this) * 4 / 5));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		this.remainText = (TextView) findViewById(R.id.tv_sy_num);
		this.remainText.setText("剩余" + this.remainCount + "张");
		
		
		this.countText = (TextView) findViewById(R.id.tv_num);
		this.countText.setOnClickListener(this);
		
		this.backButton = (ImageButton) findViewById(R.id.ib_back);
		this.backButton.setOnClickListener(this);
		
		
		refreshText = (TextView) findViewById(R.id.tv_sx);
		refreshText.setOnClickListener(this);
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        }
    
    private void createZsQrCode() {
		HttpNet http = new HttpNet(new CreateZsCallback(this),"http://ws.service.example:10611/webserver/api/bill/createZSQRCode.htm");//URL地址
		http.Connect(buildZsParams());
	}
	
	private String buildZsParams(){
		// giftPhone is the logged-in user's own phone. Exceptions are logged and the partial JSON
		// is still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tokenId", SessionManager.getInstance().getUser().getToken());
			jsonObject.put("params['merchandiseId']", cardVolume.getMerchandiseId());
			jsonObject.put("params['count']", Integer.parseInt(countText.getText().toString()));
			jsonObject.put("params['giftPhone']", SessionManager.getInstance().getUser().getTelphone());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	private void loadDetails(){
		NetFindCardNumEntity request = new NetFindCardNumEntity();
		request.tokenId = SessionManager.getInstance().getUser().getToken();
		request.merchandiseId = cardVolume.getMerchandiseId();
		HttpNet net = new HttpNet(new ZsDetailsCallback(this), "http://ws.service.example:10611/webserver/api/bill/findDetailsByMerchandiseId.htm");
		String data = net.getJsonString(request);
		net.Connect(data);
	}
	
	final void giveCode(){
		
		// messageDialog comes from BaseActivity; if showing it fails, the error is logged and the
		// request is still sent.
		messageDialog.setMessage("加载中，请稍候");
		try{
		messageDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		NetGiveCodeEntity request = new NetGiveCodeEntity();
		request.tokenId = SessionManager.getInstance().getUser().getToken();
		request.merchandiseId = cardVolume.getMerchandiseId();
		// getPhone is the recipient from the edit field, and giftPhone is the sender from the
		// session. count is the raw text of countText.
		request.getPhone = phoneEdit.getText().toString();
		request.giftPhone = SessionManager.getInstance().getUser().getTelphone();
		request.count = countText.getText().toString();
		
		HttpNet net = new HttpNet(new GiveCodeCallback(this), "http://ws.service.example:10611/webserver/api/bill/givecode.htm");
		String data = net.getJsonString(request);
		
		net.Connect(data);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_num:
				this.numberWheel.show();
				break;
			case R.id.tv_sx:
				if(this.refreshEnabled){
					this.refreshEnabled = false;
					this.refreshText.postDelayed(new ResetRefreshTaskZs(this), 3000);
					createZsQrCode();
				}
				break;
			case R.id.ib_back:
				finish();
				break;
			case R.id.iv_lxr:{
				startActivityForResult(new Intent(MyCardDetailsActivity_1.this,MyContactsActivity_2.class), REQUEST_PICK_CONTACT); 
			}
				break;
			case R.id.bt_ok:{
				// A valid phone is checked first. A count that fails to parse becomes 0 and shows
				// the no-cards toast instead of the dialog.
				if(PhoneValidator.isValid(phoneEdit.getText().toString())){
					int giveCount = 0;
					try {
						giveCount = Integer.parseInt(countText.getText().toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(giveCount > 0){
						StringBuffer sbText = new StringBuffer();
						sbText.append("转赠").append(giveCount).append("张“").append(cardVolume.getMerchandiseName()).append("”给").append(phoneEdit.getText().toString());
						showConfirmDialog(this, sbText.toString());
					}else{
						showToast("已经没有卡券了");
					}
				}else{
					showToast(getString(R.string.phone_num_prompt));
				}
				
			}
				break;
			default:
				break;
		}
	}
	
	
	public void showConfirmDialog(Context context,String text){
		// The dialog is shown before its window content is replaced, and the custom view is set on
		// the window only after show(). The text size is spToPx(5), applied as pixels.
		AlertDialog phoneDialog = new AlertDialog.Builder(context).create();
		phoneDialog.show();
		Window window = phoneDialog.getWindow();
		View view = View.inflate(context, R.layout.phone_alert_dialog, null);
		TextView tvPhone = (TextView)view.findViewById(R.id.tv_phone);
		tvPhone.setText(text);
		tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.spToPx(context, 5));
		
		Button btExit = (Button) view.findViewById(R.id.bt_exit);
		Button btPhone = (Button) view.findViewById(R.id.bt_phone);
		btPhone.setText("确定");
		btExit.setOnClickListener(new CancelClickListener(this, phoneDialog));
		btPhone.setOnClickListener(new ConfirmClickListener(this, phoneDialog));
		window.setContentView(view);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_CONTACT:
				String phoneNumber;
				phoneNumber = data.getStringExtra("telPhone");
				// A leading "+" drops the first three characters, then all spaces are removed; for
				// example "+12 345 678" becomes " 345 678" and then "345678".
				if(phoneNumber.startsWith("+")){
					phoneNumber = phoneNumber.substring(3, phoneNumber.length());
				}
				phoneNumber = phoneNumber.replaceAll(" ", "");
				phoneEdit.setText(phoneNumber);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Countdown that only requests a new gift QR when it finishes.
	 */
	class RefreshTimer extends CountDownTimer{

		public RefreshTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			createZsQrCode();
		}

		@Override
		public void onTick(long arg0) {
		}
		
	}
	
	@Override
	public void onNumberChanged(int num) {
		String numText = countText.getText().toString();
		// Values below 1 are clamped to 1, and a gift QR is requested only when the shown count
		// text changes.
		int temp = num;
		if(num < 1)
			temp = 1;
		String newText = new StringBuilder().append(temp).toString();
		if(!numText.equals(newText)){
			countText.setText(newText);
			createZsQrCode();
		}
	}
	
	
}
