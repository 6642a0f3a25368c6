/*
 * Sends the entered pay password for verification once the six-digit field is complete. It is
 * encrypted with CryptoUtil and CryptoKeys.KEY, hex-encoded and sent with the session token. The
 * anonymous listener opens the password-free settings and closes this screen only when the server
 * accepts.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.net.INetConnectListenner;
import cn.pridalio.youjifu.protocol.netEntity.NetSetPayPwdEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CryptoKeys;
import cn.pridalio.youjifu.util.CryptoUtil;
import cn.pridalio.youjifu.view.SixEditText;

/**
 * Safety check before the small-amount password-free settings: the pay password entered is
 * checked with security/verifyPaymentPassword.htm (as the pay-password change does) and, when
 * right, the settings open.
 */
class SafeVerifyInputListener implements SixEditText.OnEditTextListener {
	private final SetPayType_MianMi_Little activity;

	SafeVerifyInputListener(SetPayType_MianMi_Little activity) {
		this.activity = activity;
	}

	@Override
	public void onInputComplete(String password) {
		NetSetPayPwdEntity entity = new NetSetPayPwdEntity();
		// This needs a logged-in session, since getUser() is used directly for the token.
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		try {
			// The hex string is upper-cased before sending, so a digit pair like "ab" goes as
			// "AB".
			entity.password = CryptoUtil.toHex(CryptoUtil.encrypt(password.getBytes(), CryptoKeys.KEY)).toUpperCase();
		} catch (Exception e) {
			// If encryption throws, no request is made.
			activity.showToast("加密错误");
			return;
		}
		HttpNet httpNet = new HttpNet(new INetConnectListenner() {
			@Override
			public void onReceiveFinished(HttpNet netBase) {
				NetSetPayPwdEntity reply = (NetSetPayPwdEntity) netBase.getNetEntityBase();
				// A refusal shows errMsg and leaves this screen open for another try; a null reply
				// or missing errlist shows nothing.
				if (reply != null && reply.status) {
					activity.startActivity(new Intent(activity, SetPayType_MianMi_Little_1.class));
					activity.finish();
				} else if (reply != null && reply.errlist != null) {
					activity.showToast(reply.errlist.errMsg);
				}
			}
		}, "http://api.example:10611/webserver/api/security/verifyPaymentPassword.htm");
		// The entity is serialised by getJsonString, and the reply is handled by the listener
		// above.
		httpNet.Connect(httpNet.getJsonString(entity));
	}
}
