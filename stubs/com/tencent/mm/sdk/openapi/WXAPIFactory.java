// Stand-in for the WeChat SDK's WXAPIFactory (a sign-in, share and payment service). The WeChat
// app is reported not installed; a share goes nowhere (sendReq answers false). A PayReq is
// answered as WeChat answers one: the app's own <package>.wxapi.WXPayEntryActivity is started,
// and its handleIntent hands the IWXAPIEventHandler a PayResp, unpaid (errCode -1) by default.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
	private static final String PAY_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String PAY_TRANSACTION = "_wxapi_baseresp_transaction";
	private static final String PAY_PREPAY_ID = "_wxapi_payresp_prepayid";

	private static int payErrCode = BaseResp.ErrCode.ERR_COMM;

	private WXAPIFactory() {
	}

	/**
	 * FOR TESTS ONLY (no app code calls it): sets the errCode that later payments answer with,
	 * e.g. BaseResp.ErrCode.ERR_OK for paid; the default is ERR_COMM (not paid).
	 */
	public static void setPaymentAnswerForTests(int errCode) {
		payErrCode = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.putExtra(PAY_ERR_CODE, payErrCode).putExtra(PAY_TRANSACTION, req.transaction)
						.putExtra(PAY_PREPAY_ID, ((PayReq) req).prepayId);
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(PAY_ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(PAY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				resp.transaction = intent.getStringExtra(PAY_TRANSACTION);
				resp.prepayId = intent.getStringExtra(PAY_PREPAY_ID);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
