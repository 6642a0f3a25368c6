// Stands for the backend's message and push service, and its feedback box.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;


/**
 * State "messages" {msgId, msgTitle, msgContent, msgIco, msgContentImg (file names), createTime, vaile,
 * jumpRuleDetails, pushType ("0" every device, "1" signed-in users), userPhone ("" = every user), readBy[],
 * deletedBy[], acceptedBy[]}: readBy/deletedBy hold the reader's phone, or the device id for device messages.
 * State "devices" {deviceId, pushSwitch ("0" receive, "1" not)}, "feedbacks" {tel, backContent, ...}.
 * The push and message calls name the user by phone (a userId is taken as well).
 * <ul>
 * <li>msgListQueryAction {userId, deviceId, currentPage, pageSize} -> [MSG] newest first + readFlag, totalCount;
 * getNewMsgConutAction {userId, deviceId} -> the unread count (a bare number).</li>
 * <li>readMsgAction / deleteMsgAction {userId, msgId ("" = all), deviceId}; acceptResultMsgAction {msgId, deviceId,
 * userId}.</li>
 * <li>pullByLoginAction {userId, deviceId} binds the device to the user; getPushSwitchAction {deviceId} ->
 * {pushSwitch}; updatePushSwitchAction {deviceId, pushSwitch}.</li>
 * <li>feedBackAction {tel, backContent, clientVersion, sysVersion}.</li>
 * </ul>
 */
final class MessageActions {
	private MessageActions() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		server.gateway.action("msgListQueryAction", req -> {
			JsonArray list = new JsonArray();
			String reader = reader(s, req);
			JsonArray all = Records.list(s, "messages");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject m = all.get(i).getAsJsonObject();
				if (visible(m, reader, req.text("deviceId"))) {
					JsonObject o = Records.pick(m, "msgId", "msgTitle", "msgContent", "createTime", "vaile",
							"jumpRuleDetails", "pushType");
					o.addProperty("id", Records.text(m, "msgId"));
					o.addProperty("userId", Records.text(m, "pushType").equals("1") ? reader : "");
					o.addProperty("deviceId", String.valueOf(req.text("deviceId")));
					o.addProperty("operatSys", "0");
					o.addProperty("msgIcoUrl", file(req, m, "msgIco"));
					o.addProperty("msgContentImgUrl", file(req, m, "msgContentImg"));
					o.addProperty("readFlag", has(m, "readBy", key(m, reader, req.text("deviceId"))) ? "1" : "0");
					list.add(o);
				}
			}
			int page = Records.number(req, "currentPage", 1);
			return Reply.ok(Records.page(list, page, Records.number(req, "pageSize", 0))).total(list.size());
		});
		server.gateway.action("getNewMsgConutAction", req -> {
			String reader = reader(s, req);
			int unread = 0;
			for (JsonElement e : Records.list(s, "messages")) {
				JsonObject m = e.getAsJsonObject();
				if (visible(m, reader, req.text("deviceId")) && !has(m, "readBy", key(m, reader, req.text("deviceId")))) {
					unread++;
				}
			}
			return Reply.ok(new JsonPrimitive(unread));
		});
		server.gateway.action("readMsgAction", req -> mark(s, req, "readBy"));
		server.gateway.action("deleteMsgAction", req -> mark(s, req, "deletedBy"));
		server.gateway.action("acceptResultMsgAction", req -> {
			JsonObject m = Records.find(s, "messages", "msgId", req.text("msgId"));
			if (m == null) {
				return Reply.fail("300001", "消息不存在");
			}
			add(m, "acceptedBy", String.valueOf(req.text("deviceId")));
			return Reply.ok(new JsonObject());
		});
		server.gateway.action("pullByLoginAction", req -> {
			JsonObject user = user(s, req.text("userId"));
			if (user == null) {
				return Reply.fail("100001", "用户不存在");
			}
			user.addProperty("deviceId", String.valueOf(req.text("deviceId")));
			return Reply.ok(new JsonObject());
		});
		server.gateway.action("getPushSwitchAction", req -> {
			JsonObject device = device(s, req.text("deviceId"));
			return device == null ? Reply.fail("300002", "设备号为空") : Reply.ok(Records.pick(device, "pushSwitch"));
		});
		server.gateway.action("updatePushSwitchAction", req -> {
			JsonObject device = device(s, req.text("deviceId"));
			if (device == null || !("0".equals(req.text("pushSwitch")) || "1".equals(req.text("pushSwitch")))) {
				return Reply.fail("300003", "参数有误");
			}
			device.addProperty("pushSwitch", req.text("pushSwitch"));
			return Reply.ok(new JsonObject());
		});
		server.gateway.action("feedBackAction", req -> {
			if (req.text("backContent") == null || req.text("backContent").trim().isEmpty()) {
				return Reply.fail("300004", "请输入反馈内容");
			}
			JsonObject f = Records.pick(req.para, "tel", "backContent", "clientVersion", "sysVersion");
			f.addProperty("createTime", Records.now());
			Records.list(s, "feedbacks").add(f);
			return Reply.ok(new JsonObject());
		});
	}

	/** A user by phone or userId. */
	private static JsonObject user(State s, String id) {
		JsonObject user = AccountActions.userByPhone(s, id);
		return user != null ? user : Records.user(s, id);
	}

	/** The reading user's phone, or "" for a device without a user. */
	private static String reader(State s, Request req) {
		JsonObject user = user(s, req.text("userId"));
		return user == null ? "" : Records.text(user, "phone");
	}

	private static boolean visible(JsonObject m, String reader, String deviceId) {
		boolean mine = Records.text(m, "pushType").equals("0")
				|| !reader.isEmpty() && (Records.text(m, "userPhone").isEmpty() || Records.text(m, "userPhone").equals(reader));
		return mine && !has(m, "deletedBy", key(m, reader, deviceId));
	}

	/** Who reads or deletes: the device for device messages (pushType "0", read and deleted without a user), else the user's phone. */
	private static String key(JsonObject m, String reader, String deviceId) {
		return Records.text(m, "pushType").equals("0") || reader.isEmpty() ? "device:" + deviceId : reader;
	}

	private static boolean has(JsonObject m, String list, String key) {
		return m.has(list) && m.getAsJsonArray(list).contains(new JsonPrimitive(key));
	}

	private static void add(JsonObject m, String list, String key) {
		if (!m.has(list)) {
			m.add(list, new JsonArray());
		}
		if (!has(m, list, key)) {
			m.getAsJsonArray(list).add(key);
		}
	}

	private static Reply mark(State s, Request req, String list) {
		String reader = reader(s, req);
		String msgId = req.text("msgId");
		boolean any = false;
		for (JsonElement e : Records.list(s, "messages")) {
			JsonObject m = e.getAsJsonObject();
			if ((msgId == null || msgId.isEmpty() || Records.text(m, "msgId").equals(msgId))
					&& visible(m, reader, req.text("deviceId"))) {
				add(m, list, key(m, reader, req.text("deviceId")));
				any = true;
			}
		}
		return any || msgId == null || msgId.isEmpty() ? Reply.ok(new JsonObject()) : Reply.fail("300001", "消息不存在");
	}

	private static JsonObject device(State s, String deviceId) {
		if (deviceId == null || deviceId.isEmpty()) {
			return null;
		}
		JsonObject device = Records.find(s, "devices", "deviceId", deviceId);
		if (device == null) {
			device = new JsonObject();
			device.addProperty("deviceId", deviceId);
			device.addProperty("pushSwitch", "0");
			Records.list(s, "devices").add(device);
		}
		return device;
	}

	private static String file(Request req, JsonObject m, String field) {
		return Records.text(m, field).isEmpty() ? "" : req.fileUrl(Records.text(m, field));
	}
}
