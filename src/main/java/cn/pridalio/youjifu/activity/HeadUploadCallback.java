/*
 * Handles the upload reply. On success the chosen bitmap is shown at once, and when data.headUrl
 * is present the session user is rebuilt with it. A failed reply shows the server's errMsg, and
 * any exception shows the upload-failed toast.
 */
package cn.pridalio.youjifu.activity;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.session.SessionUser;

/** Reply of members/uploadHeadPicture.htm: the picture is shown and the session user takes the new picture's address. */
class HeadUploadCallback implements CallBack {
	private final SheZhiTouXiangActivity activity;
	private final Bitmap bitmap;

	HeadUploadCallback(SheZhiTouXiangActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				activity.headImageView.setImageBitmap(bitmap);
				JSONObject data = reply.optJSONObject("data");
				if (data != null && data.has("headUrl")) {
					SessionUser user = SessionManager.getInstance().getUser();
					// The user goes through a Gson tree so only headUrl changes while every other
					// field Gson maps is carried into the new SessionUser stored in the session.
					JsonObject json = activity.gson.toJsonTree(user).getAsJsonObject();
					json.addProperty("headUrl", data.getString("headUrl"));
					SessionManager.getInstance().setUser(activity.gson.fromJson(json, SessionUser.class));
				}
				activity.showToast("头像上传成功");
			} else {
				activity.showToast(reply.getJSONObject("errlist").optString("errMsg"));
			}
		} catch (Exception e) {
			activity.showToast("头像上传失败");
		}
	}
}
