/*
 * An IntentService that handles push messages and the related server calls, one intent at a time,
 * on its worker thread. For XIN_XI it parses the JSON push payload and stores it as an SQLite row.
 * It then sets the "isRead" preference, posts a notification, broadcasts "new_message" and
 * acknowledges receipt according to the payload's pushType. Other actions build a protocol request
 * object from the device client id, and sometimes a user id. Each request is wrapped in
 * ProtocolUtil with an action name and sent through HttpNet. Results reach the UI as broadcasts,
 * and the msgId and pushType fields carry data from SaveMessageToDB to the acknowledgement step.
 */
package cn.pridalio.youjifu.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RemoteViews;

import cn.pridalio.youjifu.MessageCenter;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.TApplocation;
import cn.pridalio.youjifu.dao.MessageCenterDao;
import cn.pridalio.youjifu.dao.MySqliteHelper;
import cn.pridalio.youjifu.entity.MessCenterListEntity;
import cn.pridalio.youjifu.entity.MessageEntity;
import cn.pridalio.youjifu.log.Log;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.BindDeleteMsg;
import cn.pridalio.youjifu.protocol.entity.BindGetPushSwitch;
import cn.pridalio.youjifu.protocol.entity.BindPullByLogin;
import cn.pridalio.youjifu.protocol.entity.BindUpdataPushSwitch;
import cn.pridalio.youjifu.protocol.entity.DeviceAcceptResultMsg;
import cn.pridalio.youjifu.protocol.entity.MsgCountQueryLogin;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.UpdateUserHeadImg;
import cn.pridalio.youjifu.protocol.entity.UserAcceptResultMsg;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushDetailService extends IntentService {
	/**
	 * Action strings: XIN_XI, READED, UPLOAD_IMG and CHANGE_SWITCH are matched in onHandleIntent,
	 * while READED_BACK, NEW_MSG_COUNT and UPLOAD_IMG_SUEECSS are actions this service broadcasts.
	 */
	public static final String XIN_XI = "huodegetuixinxi";
	public static final String READED = "readed";
	public static final String READED_BACK = "readedback";
	public static final String NEW_MSG_COUNT = "getNewMsgConut";
	public static final String QUERY_THEATER = "Query_theater_information";
	public static final String ZHU_DONG_LA_QU = "zhudonglaqu";
	public static final String UPLOAD_IMG_SUEECSS = "uploadimgsueecss";
	public static final String UPLOAD_IMG = "uploadimg";
	public static final String CHANGE_SWITCH = "ChangeSwitch";
	
	
	
	/**
	 * Set as side effects of SaveMessageToDB and read right after by onHandleIntent; they keep
	 * their values only while this service instance lives.
	 */
	private String pushType;
	private String msgId;
	private MessageCenterDao dao;
	private MySqliteHelper helper;
	private SQLiteDatabase db;
	/**
	 * Extra key under which XIN_XI intents carry the push payload as a JSON string.
	 */
	public static final String DATA = "data";

	public PushDetailService() {
		// IntentService uses this name for its single worker thread.
		super("PushDetailService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Obtained once per service instance; SaveMessageToDB opens the writable database from it
		// on each stored message.
		helper = MySqliteHelper.getInstance(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the worker thread, so the blocking HTTP work in UpdataUserHeadIMG does not touch
		// the UI thread; each intent must carry an action because getAction() is dereferenced
		// directly.
		if (intent.getAction().equals(XIN_XI)) {
			String data = intent.getStringExtra(DATA);
			// Besides returning the entity, this call sets msgId and pushType, which the switch
			// below reads, so it must run first.
			MessageEntity entity = SaveMessageToDB(data);
			// commit() writes synchronously, which is acceptable here because this code runs off
			// the main thread.
			SharedPreferences sp = getSharedPreferences("isRead", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean("isRead", true);
			editor.commit();
			showNotification(entity);
			Intent send = new Intent("new_message");
			sendBroadcast(send);
			// pushType must parse as an integer. A value of 0 acknowledges by device id only, 1
			// also sends the user's phone, and any other value sends no acknowledgement.
			switch (Integer.parseInt(pushType)) {
			case 0:
				DeviceAcceptResultMsg(msgId);
				break;
			case 1:
				UserAcceptMsg(msgId);
				break;
			}

		} else if (intent.getAction().equals("BindUserDeviceIdService")) {
			getpushSwitch();
		} else if (intent.getAction().equals("...")) {
			DeviceAcceptResultMsg(msgId);
		} else if (intent.getAction().equals("...")) {
			DeleteMsg();
		} else if (intent.getAction().equals(READED)) {
			// The position string is not used for the request; it is echoed back in the
			// READED_BACK broadcast so the receiver can find the list item.
			MessCenterListEntity entity = (MessCenterListEntity) intent.getSerializableExtra("MessCenterListEntity");
			String position = intent.getStringExtra("position");
			ReadMsg(entity, position);
		} else if (intent.getAction().equals("...")) {
			PullByLogin();
		} else if (intent.getAction().equals(UPLOAD_IMG)) {
			String path = intent.getStringExtra("file");
			UpdataUserHeadIMG(path);
		}else if (intent.getAction().equals(CHANGE_SWITCH)) {
			String type = intent.getStringExtra("switch");
			UpdataPushSwitch(type);
		}
	}
	
	
	/**
	 * Sends the chosen switch value with the device client id; a reply other than "000000" is only
	 * logged and nothing is broadcast.
	 */
	private void UpdataPushSwitch(String type) {
		BindUpdataPushSwitch bindUpdataPushSwitch = new BindUpdataPushSwitch();
		UserInfoManager.getInstance();
		bindUpdataPushSwitch.deviceId = UserInfoManager.clientid;
		bindUpdataPushSwitch.pushSwitch = type;
		ProtocolUtil pro = new ProtocolUtil("updatePushSwitchAction", bindUpdataPushSwitch);
		new HttpNet(new HttpNet.ListenerBack() {
			
			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
				}else{
					Log.i(respone.getMessage());
				}
				
			}
		}).setData(pro.getJsonString()).start();
	}

	/**
	 * Runs synchronously on the worker thread. The file goes in a multipart POST under "files" and
	 * the user id under "bid". On HTTP 200 with code 0, each entry in the "result" array yields a
	 * URL that is sent through updateUserAction. Any exception is printed and swallowed, so the
	 * caller gets no signal of failure.
	 */
	private void UpdataUserHeadIMG(final String path) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(HttpNet.toServer("http://app.upload.example:10304/yjfFM/client/saveFile"));
			File file = new File(path);
			FileBody bin = new FileBody(file);
			// A null boundary lets the library generate one; UTF-8 applies to the text parts.
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
			reqEntity.addPart("files", bin);
			String uid = UserInfoManager.getInstance().getUserInfoEntity().getUserId();
			reqEntity.addPart("bid", new StringBody(uid, Charset.forName("UTF-8")));
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity resEntity = response.getEntity();
				String entityResult = EntityUtils.toString(resEntity, "UTF-8");
				JSONObject jo = new JSONObject(entityResult);
				if (jo.has("code")) {
					// The code arrives as a string and is compared as an int, so "0" and "00" both
					// count as success; a non-numeric code throws into the catch below.
					int code = Integer.parseInt(jo.getString("code"));
					if (code == 0) {
						if (jo.has("result")) {
							entityResult = jo.getString("result");
							JSONArray ja = new JSONArray(entityResult);
							// One updateUserAction request is sent per array entry, so an array of
							// two uploads produces two requests and up to two broadcasts.
							for (int i = 0; i < ja.length(); i++) {
								JSONObject joo = ja.getJSONObject(i);
								// An entry without "url" still sends the update, with an empty
								// headUrl.
								String url = "";
								if (joo.has("url")) {
									url = joo.getString("url");
								}
								UpdateUserHeadImg code2 = new UpdateUserHeadImg();
								code2.userId = UserInfoManager.getInstance().getUserInfoEntity().getUserId();
								code2.headUrl = url;
								ProtocolUtil p = new ProtocolUtil("updateUserAction", code2);
								new HttpNet(new HttpNet.ListenerBack() {

									@Override
									public void onRespone(ResultEnity respone) {
										if ("000000".equals(respone.getCode())) {
											Intent intent = new Intent();
											intent.setAction(UPLOAD_IMG_SUEECSS);
											// The broadcast carries the local file path, not the
											// server URL, so the receiver can show the image
											// without downloading it; path is final so the
											// callback can capture it.
											intent.putExtra("path", path);
											sendBroadcast(intent);
										}

									}
								}).setData(p.getJsonString()).start();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				// Placed in finally so connections are released on success and on failure; its own
				// exceptions are ignored so they cannot replace the earlier outcome.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * The reply's result value is not read here; success only serves as the trigger for the pull
	 * and the unread-count query.
	 */
	private void getpushSwitch() {
		BindGetPushSwitch bindGetPushSwitch = new BindGetPushSwitch();
		UserInfoManager.getInstance();
		bindGetPushSwitch.deviceId = UserInfoManager.clientid;
		ProtocolUtil pro = new ProtocolUtil("getPushSwitchAction", bindGetPushSwitch);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
					
					PullByLogin();
					
					getNewMsgConut();

				} else {
					Log.i(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();

	}

	/**
	 * Device-level acknowledgement for pushType 0: only the client id and message id are sent,
	 * under acceptResultMsgAction.
	 */
	private void DeviceAcceptResultMsg(String msgId) {
		DeviceAcceptResultMsg bindAcceptResultMsg = new DeviceAcceptResultMsg();
		UserInfoManager.getInstance();
		bindAcceptResultMsg.deviceId = UserInfoManager.clientid;
		bindAcceptResultMsg.msgId = msgId;
		ProtocolUtil pro = new ProtocolUtil("acceptResultMsgAction", bindAcceptResultMsg);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
				} else {
					Log.i(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();

	}

	/**
	 * Uses the same action name as DeviceAcceptResultMsg, but its request type adds userId, which
	 * is filled from the stored phone number rather than the user id.
	 */
	private void UserAcceptMsg(String msgId) {
		UserAcceptResultMsg userAcceptResultMsg = new UserAcceptResultMsg();
		UserInfoManager.getInstance();
		userAcceptResultMsg.deviceId = UserInfoManager.clientid;
		userAcceptResultMsg.msgId = msgId;
		userAcceptResultMsg.userId = UserInfoManager.getInstance().getUserInfoEntity().getPhone();
		ProtocolUtil pro = new ProtocolUtil("acceptResultMsgAction", userAcceptResultMsg);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
				} else {
					Log.i(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();

	}

	/**
	 * Sends an empty msgId. The userId comes from the "id" entry of the "autoLogin" preferences
	 * and defaults to an empty string when absent.
	 */
	private void DeleteMsg() {
		BindDeleteMsg bindDeleteMsg = new BindDeleteMsg();
		UserInfoManager.getInstance();
		bindDeleteMsg.deviceId = UserInfoManager.clientid;
		bindDeleteMsg.msgId = "";
		bindDeleteMsg.userId = TApplocation.context.getSharedPreferences("autoLogin", Context.MODE_PRIVATE).getString("id", "");
		ProtocolUtil pro = new ProtocolUtil("deleteMsgAction", bindDeleteMsg);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
				} else {
					Log.i(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();

	}

	/**
	 * Reuses the BindDeleteMsg request type as the body of readMsgAction. For example, an entity
	 * with pushType "1" and msgId "42" sends the client id, "42" and the user's phone.
	 */
	private void ReadMsg(MessCenterListEntity entity, final String position) {
		final BindDeleteMsg bindDeleteMsg = new BindDeleteMsg();
		UserInfoManager.getInstance();
		bindDeleteMsg.deviceId = UserInfoManager.clientid;
		bindDeleteMsg.msgId = entity.getMsgId();
		// pushType 0 sends an empty userId and 1 sends the phone; any other value leaves userId at
		// whatever the request type defaults to, and a non-numeric value throws.
		switch (Integer.parseInt(entity.getPushType())) {
		case 0:
			bindDeleteMsg.userId = "";
			break;

		case 1:
			bindDeleteMsg.userId = UserInfoManager.getInstance().getUserInfoEntity().getPhone();
			break;
		}

		ProtocolUtil pro = new ProtocolUtil("readMsgAction", bindDeleteMsg);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// READED_BACK is sent only on success, so a failed request leaves the item as it
				// was in the UI.
				if ("000000".equals(respone.getCode())) {
					Intent intent = new Intent();
					intent.setAction(READED_BACK);
					intent.putExtra("position", position);
					sendBroadcast(intent);
				} else {
					Log.i(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();
	}

	/**
	 * The user id comes from the "autoLogin" preferences, as in getNewMsgConut. The reply body is
	 * not used, and only failures are logged.
	 */
	private void PullByLogin() {
		BindPullByLogin bindPullByLogin = new BindPullByLogin();
		UserInfoManager.getInstance();
		bindPullByLogin.deviceId = UserInfoManager.clientid;
		bindPullByLogin.userId = TApplocation.context.getSharedPreferences("autoLogin", Context.MODE_PRIVATE).getString("id", "");
		ProtocolUtil pro = new ProtocolUtil("pullByLoginAction", bindPullByLogin);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
				} else {
					Log.i(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();
	}

	private void getNewMsgConut() {
		MsgCountQueryLogin bindPullByLogin = new MsgCountQueryLogin();
		UserInfoManager.getInstance();
		bindPullByLogin.deviceId = UserInfoManager.clientid;
		bindPullByLogin.userId = TApplocation.context.getSharedPreferences("autoLogin", Context.MODE_PRIVATE).getString("id", "");
		ProtocolUtil pro = new ProtocolUtil("getNewMsgConutAction", bindPullByLogin);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
					// The result is forwarded unparsed as the "MsgConut" string extra, so
					// receivers do their own conversion.
					String MsgConut = respone.getResult();
					Intent intent = new Intent();
					intent.setAction(NEW_MSG_COUNT);
					intent.putExtra("MsgConut", MsgConut);
					sendBroadcast(intent);

				} else {
					Log.i(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();
	}

	/**
	 * Fills a ContentValues row and a MessageEntity from the same keys, copying only keys present
	 * in the payload. A JSONException skips the insert, but the partly filled entity is still
	 * returned. Fields parsed before the error, including msgId and pushType, keep their new
	 * values.
	 */
	private MessageEntity SaveMessageToDB(String data) {
		db = helper.getWritableDatabase();
		ContentValues c = new ContentValues();
		dao = new MessageCenterDao();
		MessageEntity entity = new MessageEntity();
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.has("id")) {
				// The assignment inside put also records msgId for the acknowledgement that
				// onHandleIntent sends after this method returns.
				c.put("id", msgId = jo.getString("id"));
				entity.setId(jo.getString("id"));
			}
			if (jo.has("operatSys")) {
				c.put("operatSys", jo.getString("operatSys"));
				entity.setOperatSys(jo.getString("operatSys"));
			}
			if (jo.has("jumpRule")) {
				c.put("jumpRule", jo.getString("jumpRule"));
				entity.setJumpRule(jo.getString("jumpRule"));
			}
			if (jo.has("jumpRuleDetails")) {
				c.put("jumpRuleDetails", jo.getString("jumpRuleDetails"));
				entity.setJumpRuleDetails(jo.getString("jumpRuleDetails"));
			}
			if (jo.has("pushType")) {
				// The assignment likewise stores pushType, which selects the acknowledgement
				// branch in onHandleIntent.
				c.put("pushType", pushType = jo.getString("pushType"));
				entity.setPushType(jo.getString("pushType"));
			}
			if (jo.has("userPushList")) {
				c.put("userPushList", jo.getString("userPushList"));
				entity.setUserPushList(jo.getString("userPushList"));
			}
			if (jo.has("userPushListUrl")) {
				c.put("userPushListUrl", jo.getString("userPushListUrl"));
				entity.setUserPushListUrl(jo.getString("userPushListUrl"));

			}
			if (jo.has("userPushListFileName")) {
				c.put("userPushListFileName", jo.getString("userPushListFileName"));
				entity.setUserPushListFileName(jo.getString("userPushListFileName"));
			}
			if (jo.has("userPushListContentType")) {
				c.put("userPushListContentType", jo.getString("userPushListContentType"));
				entity.setUserPushListContentType(jo.getString("userPushListContentType"));
			}
			if (jo.has("msgCacheTime")) {
				c.put("msgCacheTime", jo.getString("msgCacheTime"));
				entity.setMsgCacheTime(jo.getString("msgCacheTime"));
			}
			if (jo.has("sendType")) {
				c.put("sendType", jo.getString("sendType"));
				entity.setSendType(jo.getString("sendType"));
			}
			if (jo.has("msgTitle")) {
				c.put("msgTitle", jo.getString("msgTitle"));
				entity.setMsgTitle(jo.getString("msgTitle"));
			}
			if (jo.has("msgIco")) {
				c.put("msgIco", jo.getString("msgIco"));
				entity.setMsgIco(jo.getString("msgIco"));
			}
			if (jo.has("msgIcoUrl")) {
				c.put("msgIcoUrl", jo.getString("msgIcoUrl"));
				entity.setMsgIcoUrl(jo.getString("msgIcoUrl"));
			}
			if (jo.has("msgContent")) {
				c.put("msgContent", jo.getString("msgContent"));
				entity.setMsgContent(jo.getString("msgContent"));
			}
			if (jo.has("msgContentImg")) {
				c.put("msgContentImg", jo.getString("msgContentImg"));
				entity.setMsgContentImg(jo.getString("msgContentImg"));
			}
			if (jo.has("msgContentImgFileName")) {
				c.put("msgContentImgFileName", jo.getString("msgContentImgFileName"));
				entity.setMsgContentImgFileName(jo.getString("msgContentImgFileName"));
			}
			if (jo.has("msgContentImgContentType")) {
				c.put("msgContentImgContentType", jo.getString("msgContentImgContentType"));
				entity.setMsgContentImgContentType(jo.getString("msgContentImgContentType"));
			}
			if (jo.has("msgContentImgUrl")) {
				c.put("msgContentImgUrl", jo.getString("msgContentImgUrl"));
				entity.setMsgContentImgUrl(jo.getString("msgContentImgUrl"));
			}
			if (jo.has("createTime")) {
				c.put("createTime", jo.getString("createTime"));
				entity.setCreateTime(jo.getString("createTime"));
			}
			if (jo.has("cheakStatus")) {
				c.put("cheakStatus", jo.getString("cheakStatus"));
				entity.setCheakStatus(jo.getString("cheakStatus"));
			}
			if (jo.has("timing")) {
				c.put("timing", jo.getString("timing"));
				entity.setTiming(jo.getString("timing"));
			}
			if (jo.has("msgIcoFileName")) {
				c.put("msgIcoFileName", jo.getString("msgIcoFileName"));
				entity.setMsgIcoFileName(jo.getString("msgIcoFileName"));
			}
			if (jo.has("msgIcoContentType")) {
				c.put("msgIcoContentType", jo.getString("msgIcoContentType"));
				entity.setMsgIcoContentType(jo.getString("msgIcoContentType"));
			}
			if (jo.has("expiredDate")) {
				c.put("expiredDate", jo.getString("expiredDate"));
				entity.setExpiredDate(jo.getString("expiredDate"));
			}
			if (jo.has("valid")) {
				c.put("valid", jo.getString("valid"));
				entity.setValid(jo.getString("valid"));
			}
			if (jo.has("approvalOpinion")) {
				c.put("approvalOpinion", jo.getString("approvalOpinion"));
				entity.setApprovalOpinion(jo.getString("approvalOpinion"));
			}
			// Every new row starts as unread (0), whatever the payload holds.
			c.put("isRead", 0);
			// Reached only if every key above was read without a JSONException, so a malformed
			// payload never inserts a partial row.
			dao.addMessage(db, c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Builds a Notification with a custom RemoteViews layout. The fixed id 1 means each new push
	 * replaces the previous notification instead of stacking.
	 */
	public void showNotification(MessageEntity entity) {
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification();
		n.icon = R.drawable.ujf_logo_big;
		// The ticker text is fixed with a count of 1 and does not reflect how many messages are
		// unread.
		n.tickerText = 1 + "条";
		n.when = System.currentTimeMillis();
		n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		// ACTION_MAIN with CATEGORY_LAUNCHER targets MessageCenter as an entry point, so tapping
		// the notification opens the message list.
		Intent intent = new Intent(this, MessageCenter.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications
		// and updates its extras. FLAG_IMMUTABLE stops other apps that receive it from changing
		// the intent.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		RemoteViews view = new RemoteViews(getApplicationContext().getPackageName(), R.layout.message_notification);
		view.setImageViewResource(R.id.message_icon, R.drawable.ujf_logo_big);
		view.setTextViewText(R.id.message_title, entity.getMsgTitle());
		view.setTextViewText(R.id.message_text, entity.getMsgContent());
		// Needs a createTime of at least 16 characters, or substring throws. For a value in the
		// form yyyy-MM-dd HH:mm:ss, indexes 11 to 15 give HH:mm.
		view.setTextViewText(R.id.message_time, entity.getCreateTime().substring(11, 16));
		n.contentView = view;
		n.contentIntent = contentIntent;
		notificationManager.notify(1, n);
	}

}
