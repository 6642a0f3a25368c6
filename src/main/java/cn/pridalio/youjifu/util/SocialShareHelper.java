package cn.pridalio.youjifu.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.wechat.WechatConst;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Shares the app's page to WeChat (scene 0 chat, 1 moments) or QQ from an activity-package screen;
 * the same share as wechat.WechatConst of the program.
 */
public class SocialShareHelper {

	private final Activity activity;

	public SocialShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void shareToWeChat(int scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WechatConst.APP_ID, true);
		api.registerApp(WechatConst.APP_ID);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ujf_logo_a);
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(activity.getString(R.string.share_url)));
		msg.setThumbImage(bitmap);
		msg.title = scene == 1 ? activity.getString(R.string.share_text) : "优积付";
		msg.description = activity.getString(R.string.share_text);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	public void shareToQQ() {
		final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		final Bundle params = new Bundle();
		params.putString("title", "优积付");
		params.putString("targetUrl", activity.getString(R.string.share_url));
		params.putString("summary", activity.getString(R.string.share_text));
		params.putString("appName", "优积付");
		tencent.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onError(UiError error) {
			}

			@Override
			public void onComplete(Object result) {
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
