/*
 * Shows one voucher of the current user: a QR code for redeeming a chosen count of it, a paged
 * list of right codes, and buttons for usage notes, transfer, film booking and a store page.
 * onCreate reads the CardVolumeEntity extra and caps the count wheel at the voucher's number. It
 * then builds the views and fires three HTTP requests (QR creation, first right-code page,
 * details), each answered by a separate callback object that is given this activity. The QR is
 * requested again on restart, on a throttled manual refresh, when the wheel count changes and when
 * RefreshTimer finishes. Pulling down swaps the QR scroll panel for the share panel with an
 * overshoot slide, and the close button slides it back.
 */
package cn.pridalio.youjifu.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.adapter.RightCodeAdapter;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.entity.RightCodeEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetFindCardNumEntity;
import cn.pridalio.youjifu.protocol.netEntity.NetFindRightCodeEntity;
import cn.pridalio.youjifu.receiver.mAliReceiver;
import cn.pridalio.youjifu.util.QrCodeUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.ElasticScrollView;
import cn.pridalio.youjifu.view.TitleBar;
import cn.pridalio.youjifu.view.pullableview.PullToRefreshLayout;
import cn.pridalio.youjifu.view.pullableview.PullableListView;
import cn.pridalio.youjifu.view.wheel.NumberWheel;

import com.google.zxing.WriterException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的卡券详情
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MyCardDetailsActivity extends BaseActivity implements View.OnClickListener,
	ElasticScrollView.OnElasticScrollListener,PullToRefreshLayout.OnRefreshListener,NumberWheel.OnNumberChangeListener {

	protected String title;
	/**
	 * Text encoded into the placeholder QR bitmap that initViews shows before any server response.
	 */
	protected String invalidDataText = "无效数据";
	
	private PullableListView listView;
	PullToRefreshLayout refreshLayout;
	private ElasticScrollView scrollView;
	
	private RelativeLayout headView;
	private RelativeLayout loadMoreView;
	private TextView stateText;
	private TextView loadStateText;
	
    private TextView refreshText;
	
	TextView qrCodeNumText;
	ImageView qrCodeImage;

	/**
	 * Pixel distance added to both slide animations, so each panel travels relative to the
	 * measured scroll position plus this offset.
	 */
	private float slideOffset = 200;
	private RelativeLayout codeLayout;
	private RelativeLayout shareLayout;
	private ImageView closeImage;
	
	TitleBar topBar;
	
	private LinearLayout qrCodeLayout;
	
	private LinearLayout filmLayout;
	private Button filmButton;
	
	private LinearLayout transferLayout;
	private Button transferButton;
	
	private LinearLayout viewStoreLayout;
	private Button viewStoreButton;
	
	private LinearLayout useLayout;
	private Button useButton;
	TextView totalNumText;
    
    private TextView countText;
    NumberWheel numberWheel;
    
    /**
     * Height of the shop_qr_code_close drawable, read in onCreate; initViews sets the close
     * image's bottom margin to twice this, so it must be set first.
     */
    private int bitmapHeight;
    
	/**
	 * Backing list handed to RightCodeAdapter in initViews; it starts empty.
	 */
	ArrayList<RightCodeEntity> rightCodeList = new ArrayList<RightCodeEntity>();
    RightCodeAdapter adapter;
    
    /**
     * Scroll view height, re-read on each updateScrollHeight call until it is nonzero and then
     * kept.
     */
    private int scrollHeight;
    /**
     * Scroll view Y from the latest updateScrollHeight call; both slide animations are computed
     * from it.
     */
    private float scrollY;
    
    /**
     * 1-based right-code page; onRefresh resets it to 1 and onLoadMore advances it, capped at the
     * page count.
     */
    int page = 1;
    
    CardVolumeEntity cardVolume;
    
    RefreshTimer refreshTimer;
    
    /**
     * Cleared by a manual refresh tap so further taps are ignored; a ResetRefreshTask is posted
     * 3000 ms later.
     */
    boolean refreshEnabled = true;
    
    /**
     * Usable voucher count parsed from cardVolume.getNumber(); it caps the wheel and fills the
     * total text.
     */
    int rightCodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard_details);
		// Any failure here ends the activity. This includes a missing extra, which leaves
		// cardVolume null, and a non-numeric number string.
		try{
			// The bitmap is decoded only to learn its height.
			bitmapHeight = BitmapFactory.decodeResource(getResources(), R.drawable.shop_qr_code_close).getHeight();
			cardVolume = (CardVolumeEntity) getIntent().getSerializableExtra("CardVolumeEntity");
			this.rightCodes = Integer.parseInt(cardVolume.getNumber());
			numberWheel = new NumberWheel(this);
			numberWheel.setOnNumberChangeListener(this);
			numberWheel.setMaxNumber(rightCodes);
			// On KitKat and later the status placeholder view is given the status bar's height.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
				findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
			}
			// initViews must run before createQrCode, because buildCreateParams reads countText;
			// with countText still null its exception is caught and the count is left out of the
			// request.
			initViews();
			// 55 s countdown with 1 s ticks; it is built here and onStop cancels it.
			refreshTimer = new RefreshTimer(55*1000, 1000);
			createQrCode();
    		loadRightCodes(null);
    		loadDetails();
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the countdown so its finish does not request a QR while the activity is stopped.
		this.refreshTimer.cancel();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Requests a new QR each time the stopped activity returns to the foreground.
		createQrCode();
	}
	
	private void loadDetails(){
		// Details request carries the session token and merchandise id; CardDetailsCallback
		// receives the reply.
		NetFindCardNumEntity reqEntity = new NetFindCardNumEntity();
		reqEntity.tokenId = SessionManager.getInstance().getUser().getToken();
		reqEntity.merchandiseId = cardVolume.getMerchandiseId();
		HttpNet net = new HttpNet(new CardDetailsCallback(this), "http://ws.service.example:10611/webserver/api/bill/findDetailsByMerchandiseId.htm");
		String data = net.getJsonString(reqEntity);
		net.Connect(data);
	}
	
	private void createQrCode() {
		HttpNet http = new HttpNet(new CreateQrCallback(this),"http://ws.service.example:10611/webserver/api/bill/createDHQRCode.htm");//URL地址
		http.Connect(buildCreateParams());
	}
	
	// Formats a card number; the callbacks, which live outside this class, call it too
	String formatCardNumber(String detailsId){
		// Splits the first twelve characters into groups of four and keeps the rest as a last
		// group. For example, "1234567890123456" becomes "1234 5678 9012 3456", while
		// "123456789012" becomes "1234 5678 9012 " with a trailing space. Shorter ids come back
		// unchanged.
		String sId = detailsId;
		if(detailsId.length() >=12){
			String s1 = sId.substring(0, 4);
			String s2 = sId.substring(4, 8);
			String s3 = sId.substring(8, 12);
			String s4 = sId.substring(12,sId.length());
			sId = new StringBuilder(s1).append(" ").append(s2).append(" ").append(s3).append(" ").append(s4).toString();
		}
		return sId;
	}
	
	private String buildCreateParams(){
		// Keys are the literal strings params['name']. An exception, such as non-numeric count
		// text, is logged and the partly filled object is still returned, so every key after the
		// failing one is missing.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tokenId", SessionManager.getInstance().getUser().getToken());
			jsonObject.put("params['merchandiseId']", cardVolume.getMerchandiseId());
			jsonObject.put("params['count']", Integer.parseInt(countText.getText().toString()));
			jsonObject.put("params['userPhone']", SessionManager.getInstance().getUser().getTelphone());
			jsonObject.put("params['merchandiseName']", cardVolume.getMerchandiseName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	private void loadRightCodes(String event){
		// event is passed to RightCodePageCallback: null for the first load, "onRefresh" or
		// "onLoadMore" for pull actions.
		NetFindRightCodeEntity reqEntity = new NetFindRightCodeEntity();
		reqEntity.tokenId = SessionManager.getInstance().getUser().getToken();
		reqEntity.merchandId = cardVolume.getMerchandiseId();
		// Sends the current page field, so callers set page before calling.
		reqEntity.page = page;
		
		
		HttpNet net = new HttpNet(new RightCodePageCallback(this,event), "http://ws.service.example:10611/webserver/api/bill/findRightCodePage.htm");
		String data = net.getJsonString(reqEntity);
		net.Connect(data);
		
	}

	private void initViews() {
		topBar = new TitleBar(findViewById(R.id.top_in));
		topBar.setActivity(this);
		topBar.setTitle("店铺二维码");
		topBar.setTitle(cardVolume.getMerchandiseName());
		
		topBar.setRightAction(new BillDetailClickListener(this),"流水明细");
		
		// The bill-detail action is shown only when the codes string returned for this key
		// contains the merchandise id as a substring.
		final String termIds = mAliReceiver.getCodes(this, "TS00001");
		topBar.setRightVisible(termIds.contains(cardVolume.getMerchandiseId()));
	
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		
		headView = (RelativeLayout) findViewById(R.id.head_view);
		// Header and footer backgrounds are removed, and their state texts are turned white.
		headView.setBackground(null);
		
		
		loadMoreView = (RelativeLayout) findViewById(R.id.loadmore_view);
		loadMoreView.setBackground(null);
		
		stateText = (TextView) findViewById(R.id.state_tv);
		stateText.setTextColor(getResources().getColor(R.color.white));
		
		loadStateText = (TextView) findViewById(R.id.loadstate_tv);
		loadStateText.setTextColor(getResources().getColor(R.color.white));
		
		qrCodeLayout = (LinearLayout) findViewById(R.id.ll_qr_code);
		codeLayout = (RelativeLayout) findViewById(R.id.rl_code);
		shareLayout = (RelativeLayout) findViewById(R.id.ll_fen_xiang);
		
		scrollView = (ElasticScrollView) findViewById(R.id.sv_qr_code);
		scrollView.setOnESVCallBackListener(this);
		
		closeImage = (ImageView) findViewById(R.id.close);
		closeImage.setOnClickListener(this);
		
		refreshText = (TextView) findViewById(R.id.tv_sx);
		refreshText.setOnClickListener(this);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
		// Depends on bitmapHeight from onCreate; for a 40 px drawable the margin is 80 px.
		lp.bottomMargin = bitmapHeight * 2;
				
		qrCodeNumText = (TextView) findViewById(R.id.shop_qr_code_num);
		qrCodeImage = (ImageView) findViewById(R.id.shop_qr_code);
		
		try {
			// Placeholder QR at 70% of screen width, e.g. 1080 px gives 756 px; a WriterException
			// is only logged.
			this.qrCodeImage.setImageBitmap(QrCodeUtil.createQrBitmap(
					invalidDataText, (int) (ScreenUtil.getScreenWidth(this) * 0.7)));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		
		totalNumText = (TextView) findViewById(R.id.tv_all_num);
		totalNumText.setText("共"+rightCodes+"张可用");
		
		filmLayout = (LinearLayout) findViewById(R.id.ll_zxxz);
		filmButton = (Button) findViewById(R.id.bt_zxxz);
		filmButton.setOnClickListener(this);
		// The film row is visible only when the type contains "FILM" and the online state equals
		// "01"; a null state or any other value hides it.
		if(cardVolume.getMerchandiseType().contains("FILM") && cardVolume.getOnLineState() != null){
			if(cardVolume.getOnLineState().equals("01")){
				filmLayout.setVisibility(View.VISIBLE);
			}else{
				filmLayout.setVisibility(View.GONE);
			}
			
		}else{
			filmLayout.setVisibility(View.GONE);
		}
		
		transferLayout = (LinearLayout) findViewById(R.id.ll_zz);
		transferButton = (Button) findViewById(R.id.bt_zz);
		transferButton.setOnClickListener(this);
		
		viewStoreLayout = (LinearLayout) findViewById(R.id.ll_sysj);
		viewStoreButton = (Button) findViewById(R.id.bt_sysj);
		viewStoreButton.setOnClickListener(this);
		
		useLayout = (LinearLayout) findViewById(R.id.ll_sysm);
		useButton = (Button) findViewById(R.id.bt_sysm);
		useButton.setOnClickListener(this);
		
		countText = (TextView) findViewById(R.id.tv_num);
		countText.setOnClickListener(this);
		
		findViewById(R.id.iv_num).setOnClickListener(this);
		
		listView = (PullableListView) findViewById(R.id.list_view);
		adapter = new RightCodeAdapter(MyCardDetailsActivity.this, rightCodeList);
		listView.setAdapter(adapter);
		
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The layout is measured by the time focus arrives, so the scroll height is captured here
        // on each focus change.
        updateScrollHeight();
        }
    
    private int updateScrollHeight(){
    	// Returns the cached height. scrollY is refreshed on every call, and the height only while
    	// it is still 0.
    	if(this.scrollHeight == 0){
    		this.scrollHeight = this.scrollView.getHeight();
    	}
    	this.scrollY = scrollView.getY();
    	return this.scrollHeight;
    }
    
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close:
				shareLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				scrollView.setScrollLocked(false);
				AnimatorSet animatorSet = new AnimatorSet();
				// Java evaluates arguments left to right, so the start uses scrollY from before
				// the update and the end uses the refreshed value. With scrollY 100, height 800
				// and offset 200, the panel slides from -500 to 100.
				ObjectAnimator forward = ObjectAnimator.ofFloat(scrollView, "y",
						new float[] { (scrollY - updateScrollHeight() + slideOffset), scrollY });
				animatorSet.setDuration(300);
				animatorSet.setInterpolator(new OvershootInterpolator());
				animatorSet.play(forward);
				animatorSet.start();
				
				break;
			
			case R.id.tv_num:
			case R.id.iv_num:{
				this.numberWheel.show();
			}
				break;
			case R.id.tv_sx:
				// At most one tap-triggered QR request until the delayed ResetRefreshTask runs.
				if(refreshEnabled){
					refreshEnabled = false;
					refreshText.postDelayed(new ResetRefreshTask(this), 3000);
					createQrCode();
				}
				break;
			case R.id.bt_sysm:{
				Intent intent = new Intent(MyCardDetailsActivity.this,MyCardDetailsActivity_sysm.class);
				intent.putExtra("CardVolumeEntity", cardVolume);
				startActivity(intent);
				}
				break;
				
			case R.id.bt_zxxz:{
				startActivity(new Intent(MyCardDetailsActivity.this, FilmAndCinemaActivity.class));
			}
			break;
			case R.id.bt_zz:{
				Intent intent = new Intent(MyCardDetailsActivity.this,MyCardDetailsActivity_1.class);
				intent.putExtra("CardVolumeEntity", cardVolume);
				startActivity(intent);
			}
				break;
			case R.id.bt_sysj:{
				// The intent is built with MainActivity.instance as its context rather than this
				// activity.
				Intent intent = new Intent(MainActivity.instance,LanMuJumpActivity.class);
				intent.putExtra("Url", buildViewStoreUrl("http://h5.service.example:12202/web/special/view_store.jsp", cardVolume.getMerchandiseId()));
				startActivity(intent);
			}
				break;
			default:
				break;
		}
	}
	private String buildViewStoreUrl(String url,String productId){
		// Query order is productId, longitude and latitude from Mapplication, app type, then
		// flagback=2. For example, id P1 gives
		// ...?productId=P1&longitude=..&latitude=..&WebFlag_AppType=ujf_android&flagback=2.
		StringBuffer sbUrl = new StringBuffer(url);
		sbUrl.append("?").append("productId=").append(productId);
		sbUrl.append("&").append("longitude=").append(Mapplication.longitude);
		sbUrl.append("&").append("latitude=").append(Mapplication.latitude);
		sbUrl.append("&").append("WebFlag_AppType=").append("ujf_android");
		sbUrl.append("&").append("flagback=").append("2");
		return sbUrl.toString();
	}
	/**
	 * Countdown whose only effect is a QR request when it finishes; ticks do nothing.
	 */
	class RefreshTimer extends CountDownTimer{

		public RefreshTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			createQrCode();
		}

		@Override
		public void onTick(long arg0) {
		}
		
	}

	@Override
	public void onPulledDown() {
		// codeHeight is set only while it is 0, but the refresh layout takes codeLayout's current
		// height each time.
		if (codeHeight == 0) {
			this.codeHeight = this.codeLayout.getHeight();
		}

		refreshLayout.getLayoutParams().height = codeLayout.getHeight();

		shareLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		scrollView.setScrollLocked(true);

		AnimatorSet animatorSet = new AnimatorSet();
		// The share panel rises from below. With scrollY 100, height 800 and offset 200 it moves
		// from 1100 to 300.
		ObjectAnimator forward = ObjectAnimator.ofFloat(shareLayout,
				"y",
				new float[] {scrollY + updateScrollHeight() + slideOffset, scrollY + slideOffset });
		animatorSet.setDuration(300);
		animatorSet.setInterpolator(new OvershootInterpolator());
		animatorSet.play(forward);
		animatorSet.start();
	}

	private int codeHeight;

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Restarts from the first page; the "onRefresh" tag tells the callback which pull
		// finished.
		page = 1;
		loadRightCodes("onRefresh");
	}
	
	/**
	 * Total right-code count; onLoadMore assumes 10 codes per page.
	 */
	protected int pageCount;

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		++page;
		// The page count is the ceiling of pageCount/10. For example, 25 gives 2, and 25/10f = 2.5
		// > 2 raises it to 3.
		int nowCount = pageCount/10;
		if(pageCount/10f > nowCount){
			++nowCount;
		}
		// Past the last page, page is pulled back to it and the load-more spinner is finished
		// without a request.
		if(page > nowCount){
			page = nowCount;
			pullToRefreshLayout.finishLoadMore(0);
			
		}else{
			loadRightCodes("onLoadMore");
		}
		
	}
	
	@Override
	public void onNumberChanged(int num) {
		// Wheel values below 1 are clamped to 1. A QR is requested only when the shown text
		// actually changes, so moving from 0 to 1 while "1" is shown sends nothing.
		String numText = countText.getText().toString();
		int temp = num;
		if(num < 1)
			temp = 1;
		String newText = new StringBuilder().append(temp).toString();
		if(!numText.equals(newText)){
			countText.setText(newText);
			createQrCode();
		}
	}
	
	
	
}
