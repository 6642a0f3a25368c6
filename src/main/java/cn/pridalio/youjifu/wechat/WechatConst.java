/*
 * Shares a fixed download page to WeChat or QQ for a BaseActivity. share registers with WeChat on
 * every call, then sends a webpage message with the app logo as thumbnail and the share_text
 * string as description, using the caller's type as the scene. QQshare creates a Tencent instance
 * and builds a Bundle of fixed title, image, target and summary. It hands that Bundle to a new
 * thread, which calls shareToQQ with a listener whose callbacks do nothing. PAY_TYPE is a static
 * that WXEntryActivity sets and WXPayEntryActivity reads to decide where to go after a payment.
 */
package cn.pridalio.youjifu.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.pridalio.youjifu.BaseActivity;
import cn.pridalio.youjifu.R;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class WechatConst {
	// 微信信息
	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信开放平台申请到的 APP_ID
	/**
	 * WXEntryActivity sets this to 0; WXPayEntryActivity.onClick treats -1 the same as 0, so the
	 * initial value gives the recharge-screen behaviour.
	 */
	public static  int PAY_TYPE  = -1; //标识由那个界面跳转过来的
	private IWXAPI api;
	// QQ信息
	private Tencent mTencent;

	private Bundle shareParams = null;
	private BaseActivity mActivity;

	public WechatConst(BaseActivity mActivity) {
		super();
		this.mActivity = mActivity;
	}

	// 注册到微信
	public void regToWechat() {
		// The handle is rebuilt on each share call, so api stays null until share or regToWechat
		// has run.
		api = WXAPIFactory.createWXAPI(mActivity, APP_ID, true);
		api.registerApp(APP_ID);
	}

	// 微信share
	public void share(int type) {
		regToWechat();
		// Without the client installed, only a toast is shown and no request is sent.
		if (!api.isWXAppInstalled()) {
			mActivity.toastInfo("您还未安装微信客户端");
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ujf_logo_a);
			WXWebpageObject webObj = new WXWebpageObject("http://www.app.example/down.html");
			WXMediaMessage msg = new WXMediaMessage(webObj);
			msg.setThumbImage(bitmap);
			msg.title = "优积付";
			// type is also used as the scene; when it is 1 the share text replaces the title, so
			// title and description carry the same text.
			if(type == 1){
				msg.title = mActivity.getString(R.string.share_text);
			}
			msg.description = mActivity.getString(R.string.share_text);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction id of this request.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = type;
			api.sendReq(req);
		}
	}

	// QQshare
	public void QQshare() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
		Bundle b = getShareBundle();
		if (b != null) {
			shareParams = b;
			// The share runs on a new thread, so QQshare returns before shareToQQ is called.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					doShareToQQ(shareParams);
				}
			});
			thread.start();
		}
	}

	private Bundle getShareBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("title", "优积付");
		bundle.putString("imageUrl", "http://static.app.example:10304/128.png");
		bundle.putString("targetUrl", "http://www.app.example/down.html");
		bundle.putString("summary", mActivity.getString(R.string.share_text));
		bundle.putString("site", "2222");
		bundle.putString("appName", "优积付");
		return bundle;
	}

	private void doShareToQQ(Bundle params) {
		mTencent.shareToQQ(mActivity, params, new IUiListener() {
			@Override
			public void onError(UiError arg0) {
			}

			@Override
			public void onComplete(Object arg0) {
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
