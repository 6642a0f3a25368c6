/*
 * Shows the shop QR code in an elastic scroll view and, when that view reports a pull-down, swaps
 * it for an animated share panel; the close button reverses the swap. measureQrCodeHeight caches
 * the scroll view's height and current y, which both animations use as their start and end points.
 * Share icons go to SINA through UMShareAPI, authorizing first if needed, to SocialShareHelper's
 * shareToWeChat and shareToQQ, or to the SMS app. onActivityResult forwards every result to
 * UMShareAPI so that its callbacks run.
 */
package cn.pridalio.youjifu.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.util.SocialShareHelper;
import cn.pridalio.youjifu.view.ElasticScrollView;
import cn.pridalio.youjifu.view.TitleBar;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 商户二维码
 */
public class ShopQrCodeActivity extends BaseActivity implements
		View.OnClickListener, ElasticScrollView.OnElasticScrollListener {

	private TitleBar titleBar;

	Activity activity;

	private LinearLayout qrCodeLayout;
	private LinearLayout shareLayout;
	private ElasticScrollView qrScrollView;
	private ImageView closeButton;

	/**
	 * The scroll view's y, read again on every measureQrCodeHeight call.
	 */
	private float scrollOriginY;
	/**
	 * Extra downward offset, in pixels, for where the share panel comes to rest.
	 */
	private float shareOffset = 200.0f;
	/**
	 * Zero means not yet measured, so measureQrCodeHeight keeps reading until the view reports a
	 * height.
	 */
	private int qrCodeHeight;

	/**
	 * These listeners receive the outcome of SINA authorization and of a share.
	 */
	private UMAuthListener authListener = new ShareAuthListener(this);
	
	UMShareListener shareListener = new ShareResultListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_qr_code);
		activity = this;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View statusView = findViewById(R.id.view_status);
			statusView.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		try {
			initViews();
			UMShareAPI.get(this);
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setBackgroundColor(0xFF29C191);
		titleBar.setBackActivity(this);
		titleBar.setTitle("店铺二维码");

		qrCodeLayout = (LinearLayout) findViewById(R.id.ll_qr_code);
		shareLayout = (LinearLayout) findViewById(R.id.ll_fen_xiang);

		qrScrollView = (ElasticScrollView) findViewById(R.id.sv_qr_code);
		qrScrollView.setOnESVCallBackListener(this);
		closeButton = (ImageView) findViewById(R.id.close);
		closeButton.setOnClickListener(this);

		findViewById(R.id.sina_icon).setOnClickListener(this);
		findViewById(R.id.peng_you_icon).setOnClickListener(this);
		findViewById(R.id.qq_icon).setOnClickListener(this);
		findViewById(R.id.wei_xin_icon).setOnClickListener(this);
		findViewById(R.id.duan_xin_icon).setOnClickListener(this);
	}
	
	@Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Without this forward, the share library never receives the results of the authorization
	    // or share screens it started from here.
	    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus arrives after layout, so the scroll view's height is real by now; before
		// layout it reads 0.
		measureQrCodeHeight();
	}

	// 记录二维码区域的高度（只取一次）和当前的纵坐标
	private int measureQrCodeHeight() {
		if (qrCodeHeight == 0) {
			qrCodeHeight = qrScrollView.getHeight();
		}
		scrollOriginY = qrScrollView.getY();
		return qrCodeHeight;
	}

	@Override
	public void onClick(View v) {
		UMShareAPI mShareAPI;
		switch (v.getId()) {
		case R.id.sina_icon:
			mShareAPI = UMShareAPI.get(this);
			// An unauthorized SINA account goes through OAuth first, and the share itself runs
			// only on a later tap once authorized.
			if (!mShareAPI.isAuthorize(this, SHARE_MEDIA.SINA)) {
				UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, authListener);
			} else {
				new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
						.withText(getString(R.string.share_text))
						.withMedia(new UMImage(activity, "http://app.imagehost.example:10304/128.png"))
						.withTargetUrl(getString(R.string.share_url))
						.share();
			}
			break;
		case R.id.peng_you_icon:
			SocialShareHelper ssh1 =
					new SocialShareHelper(activity);
			ssh1.shareToWeChat(1);
			break;
		case R.id.qq_icon:
			SocialShareHelper ssh2 =
					new SocialShareHelper(activity);
			ssh2.shareToQQ();
			break;
		case R.id.wei_xin_icon:
			SocialShareHelper ssh3 =
					new SocialShareHelper(activity);
			ssh3.shareToWeChat(0);
			break;
		case R.id.duan_xin_icon:
				// The smsto: Uri together with sms_body opens the messaging app with the share
				// text and link filled in.
				Uri smsToUri = Uri.parse("smsto:");
				Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
				mIntent.putExtra("sms_body", getString(R.string.share_text)
						+ "\n\t" + getString(R.string.share_url));
				mIntent.setType("vnd.android-dir/mms-sms");
				startActivityForResult(mIntent, 1002);
			break;
		case R.id.close:
			shareLayout.setVisibility(View.GONE);
			qrScrollView.setVisibility(View.VISIBLE);
			AnimatorSet closeAnimatorSet = new AnimatorSet();
			// The QR view drops from above its origin back to it: with origin 100 and height 800
			// it moves from 100 - 800 + 200 = -500 to 100 over 300 ms, overshooting slightly at
			// the end.
			ObjectAnimator closeAnimator = ObjectAnimator.ofFloat(qrScrollView,
					"y", scrollOriginY - measureQrCodeHeight() + shareOffset,
					scrollOriginY);
			closeAnimatorSet.setDuration(300);
			closeAnimatorSet.setInterpolator(new OvershootInterpolator());
			closeAnimatorSet.play(closeAnimator);
			closeAnimatorSet.start();
			break;
		}
	}

	@Override
	public void onPulledDown() {
		shareLayout.setVisibility(View.VISIBLE);
		qrScrollView.setVisibility(View.GONE);
		qrScrollView.setTriggered(true);
		AnimatorSet openAnimatorSet = new AnimatorSet();
		ObjectAnimator openAnimator = ObjectAnimator.ofFloat(shareLayout, "y",
				scrollOriginY + measureQrCodeHeight() + shareOffset, scrollOriginY
						+ shareOffset);
		openAnimatorSet.setDuration(300);
		openAnimatorSet.setInterpolator(new OvershootInterpolator());
		openAnimatorSet.play(openAnimator);
		openAnimatorSet.start();
	}

}
