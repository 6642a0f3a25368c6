/*
 * Handles each start intent on the IntentService worker thread. It builds a pullByLoginAction
 * request from the current user's phone and UserInfoManager.clientid and sends it through HttpNet.
 * When the reply code is not "000000", it logs the server message.
 */
package cn.pridalio.youjifu.service;

import android.app.IntentService;
import android.content.Intent;

import cn.pridalio.youjifu.log.Log;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.BindPullByLogin;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;

/**
 * Started after a login: binds the logged-in user (by phone) to this device's push client id on
 * the server ("pullByLoginAction").
 */
public class BindUserDeviceIdService extends IntentService {

	public BindUserDeviceIdService() {
		super("BindUserDeviceIdService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		BindPullByLogin bind = new BindPullByLogin();
		bind.userId = UserInfoManager.getInstance().getUserInfoEntity().getPhone();
		// Null if no client id has arrived yet; the request is still sent.
		bind.deviceId = UserInfoManager.clientid;
		ProtocolUtil pro = new ProtocolUtil("pullByLoginAction", bind);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if (!"000000".equals(respone.getCode())) {
					Log.i(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();
	}
}
