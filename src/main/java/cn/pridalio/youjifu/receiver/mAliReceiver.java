package cn.pridalio.youjifu.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.regex.Pattern;

import cn.pridalio.youjifu.entity.AliPushEntity;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.google.gson.Gson;

/**
 * Push marks of the activity-package screens, kept per terminal code ("TS00001" ... "TS00009"):
 * each code holds the ids a push named, each followed by "@" (e.g. "P1@P2@"). A screen shows a red
 * dot or an entry while its code holds ids, and clears the mark when the user has looked. The Alibaba push service
 * hands it each message: an AliPushEntity in JSON whose serviceId is marked under its moduleId (the code).
 */
public class mAliReceiver extends MessageReceiver {

	private static final String PREFS = "pushMark";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	@Override
	protected void onMessage(Context context, String content) {
		AliPushEntity push = new Gson().fromJson(content, AliPushEntity.class);
		prefs(context).edit().putString(push.moduleId, readValue(context, push.moduleId) + push.serviceId + "@").commit();
		context.sendBroadcast(new Intent("the push message has been accepted requesting a refresh"));
	}

	/** the ids marked under the code ("" when none) */
	public static String readValue(Context context, String code) {
		return prefs(context).getString(code, "");
	}

	/** the ids marked under the code, as readValue */
	public static String getCodes(Context context, String code) {
		return readValue(context, code);
	}

	/** removes one id (or, with null, every id) from the code's mark */
	public static void clearPushMark(Context context, String code, String id) {
		SharedPreferences.Editor ed = prefs(context).edit();
		if (id == null) {
			ed.remove(code);
		} else {
			ed.putString(code, readValue(context, code).replaceAll("(?<![^@])" + Pattern.quote(id + "@"), ""));
		}
		ed.commit();
	}

	/** hides the red dot of the code: the same as clearing its mark */
	public static void clearRedDot(Context context, String code, String id) {
		clearPushMark(context, code, id);
	}
}
