package cn.pridalio.youjifu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.service.PushDetailService;

import com.igexin.sdk.PushManager;

/**
 * Takes what the push service (Getui) hands the app: the device's client id, kept in UserInfoManager.clientid and
 * the "clientid" preference and told as "getui_clientid"; a message payload, handed to PushDetailService as XIN_XI.
 */
public class GetuiPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String clientid = intent.getStringExtra(PushManager.CLIENT_ID);
		if (clientid != null) {
			UserInfoManager.clientid = clientid;
			context.getSharedPreferences("clientid", Context.MODE_PRIVATE).edit().putString("clientid", clientid).commit();
			context.sendBroadcast(new Intent("getui_clientid"));
		}
		String payload = intent.getStringExtra(PushManager.PAYLOAD);
		if (payload != null) {
			context.startService(new Intent(context, PushDetailService.class).setAction(PushDetailService.XIN_XI)
					.putExtra(PushDetailService.DATA, payload));
		}
	}
}
