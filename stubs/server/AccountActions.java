// Stands for the backend's member service: accounts, sign-in tokens, SMS codes, profile and head image.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Random;
import java.util.UUID;

/**
 * Users are state "users" {userId, phone, loginPsw (clear, as the app sends it), name, nickName, idCard,
 * birthday, sex, levels, status, headUrl, createDate, acqAuthority, favAuthority, deviceId, tokens[]}.
 * SMS codes are state "smsCodes" {phone, type (0 = the direct URLs' codes, any purpose), code, expireTime, verified}: a code lives 5 minutes, is
 * printed to the server's log (the SMS), and once verified allows register (type 1), change of phone
 * (type 1) or password reset (type 3) for 30 minutes.
 * <ul>
 * <li>isPhoneExistAction {phone}: 000000 free, 100006 registered.</li>
 * <li>createVeriCodeAction {phone, type}; veriVeriCodeAction {phone, type, veriCode}.</li>
 * <li>registerAction {phone, loginId, loginPsw}; loginAction {loginId, loginPsw} -> user + tokenId;
 * getUserAction {userId} -> user.</li>
 * <li>resetUserPswAction {loginId, newPsw}; updateUserPswAction {userId, loginPsw, newLoginPsw};
 * updateUserAction {userId, nickName|sex|birthday|name|idCard|headUrl|loginId (new phone)}.</li>
 * <li>loginOutAction {userID, tokenId}; unLoadBoundAction {userId (phone), deviceId}.</li>
 * <li>POST /yjfFM/client/saveFile multipart {files, bid (userId)} -> {"code":"0","result":[{url}]}.</li>
 * </ul>
 */
final class AccountActions {
	static final String UPLOAD_PATH = "/yjfFM/client/saveFile";
	private static final long CODE_LIFE = 5 * 60 * 1000L;
	private static final long VERIFIED_LIFE = 30 * 60 * 1000L;
	private static final Random RANDOM = new Random();

	private AccountActions() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		server.gateway.action("isPhoneExistAction", req -> userByPhone(s, req.text("phone")) != null
				? Reply.fail("100006", "该手机号已注册") : Reply.ok(new JsonObject()));
		server.gateway.action("createVeriCodeAction", req -> createCode(s, req));
		server.gateway.action("veriVeriCodeAction", req -> verifyCode(s, req));
		server.gateway.action("registerAction", req -> registerUser(s, req));
		server.gateway.action("loginAction", req -> login(s, req));
		server.gateway.action("getUserAction", req -> {
			JsonObject user = Records.user(s, req.text("userId"));
			return user == null ? Reply.fail("100001", "用户不存在") : Reply.ok(profile(user, lastToken(user)));
		});
		server.gateway.action("resetUserPswAction", req -> resetPassword(s, req));
		server.gateway.action("updateUserPswAction", req -> changePassword(s, req));
		server.gateway.action("updateUserAction", req -> updateUser(s, req));
		server.gateway.action("loginOutAction", req -> {
			JsonObject user = Records.user(s, req.text("userID"));
			if (user != null && user.has("tokens")) {
				user.getAsJsonArray("tokens").remove(new JsonPrimitive(String.valueOf(req.text("tokenId"))));
			}
			return Reply.ok(new JsonObject());
		});
		server.gateway.action("unLoadBoundAction", req -> {
			JsonObject user = userByPhone(s, req.text("userId"));
			if (user != null && Records.text(user, "deviceId").equals(req.text("deviceId"))) {
				user.addProperty("deviceId", "");
			}
			return Reply.ok(new JsonObject());
		});
		server.context(UPLOAD_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Exchanges.sendJson(ex, upload(s, ex).toString());
			}
		});
	}

	static JsonObject userByPhone(State s, String phone) {
		return Records.find(s, "users", "phone", phone);
	}

	static JsonObject codeOf(State s, String phone, int type) {
		JsonObject last = null;
		for (JsonElement e : Records.list(s, "smsCodes")) {
			JsonObject c = e.getAsJsonObject();
			if (Records.text(c, "phone").equals(phone) && Records.number(c, "type") == type) {
				last = c;
			}
		}
		return last;
	}

	static Reply createCode(State s, Request req) {
		String phone = req.text("phone");
		int type = Records.number(req, "type", 1);
		if (phone == null || !phone.matches("[0-9]{11}")) {
			return Reply.fail("100007", "手机号码格式不正确");
		}
		boolean registered = userByPhone(s, phone) != null;
		if (type == 1 && registered) {
			return Reply.fail("100006", "该手机号已注册");
		}
		if (type == 3 && !registered) {
			return Reply.fail("100002", "该手机号未注册");
		}
		JsonArray codes = Records.list(s, "smsCodes");
		JsonObject old = codeOf(s, phone, type);
		if (old != null) {
			codes.remove(old);
		}
		JsonObject c = new JsonObject();
		c.addProperty("phone", phone);
		c.addProperty("type", type);
		c.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
		c.addProperty("expireTime", Records.time(System.currentTimeMillis() + CODE_LIFE));
		c.addProperty("verified", false);
		codes.add(c);
		System.out.println("[SMS] " + phone + " 验证码 " + Records.text(c, "code") + "（类型" + type + "），"
				+ Records.text(c, "expireTime") + "前有效");
		return Reply.ok(new JsonObject());
	}

	private static Reply verifyCode(State s, Request req) {
		JsonObject c = codeOf(s, req.text("phone"), Records.number(req, "type", 1));
		if (c == null) {
			return Reply.fail("100010", "请先获取验证码");
		}
		if (Records.millis(Records.text(c, "expireTime")) < System.currentTimeMillis()) {
			return Reply.fail("100012", "验证码已过期，请重新获取");
		}
		if (!Records.text(c, "code").equals(req.text("veriCode"))) {
			return Reply.fail("100011", "验证码错误");
		}
		c.addProperty("verified", true);
		c.addProperty("expireTime", Records.time(System.currentTimeMillis() + VERIFIED_LIFE));
		return Reply.ok(new JsonObject());
	}

	/** Whether phone passed veriVeriCodeAction of type (and uses that up). */
	private static boolean useVerified(State s, String phone, int type) {
		JsonObject c = codeOf(s, phone, type);
		if (c == null || !c.get("verified").getAsBoolean()
				|| Records.millis(Records.text(c, "expireTime")) < System.currentTimeMillis()) {
			return false;
		}
		Records.list(s, "smsCodes").remove(c);
		return true;
	}

	static boolean goodPassword(String psw) {
		return psw != null && psw.length() >= 6 && psw.length() <= 18;
	}

	private static Reply registerUser(State s, Request req) {
		String phone = req.text("phone") != null ? req.text("phone") : req.text("loginId");
		if (userByPhone(s, phone) != null) {
			return Reply.fail("100006", "该手机号已注册");
		}
		if (!goodPassword(req.text("loginPsw"))) {
			return Reply.fail("100014", "密码须为6-18位");
		}
		if (!useVerified(s, phone, 1)) {
			return Reply.fail("100013", "请先验证手机号");
		}
		JsonObject user = newUser(s, phone, req.text("loginPsw"));
		JsonObject result = new JsonObject();
		result.addProperty("userId", Records.text(user, "userId"));
		return Reply.ok(result);
	}

	/** Adds a user of phone and (clear) password. */
	static JsonObject newUser(State s, String phone, String password) {
		JsonObject user = new JsonObject();
		user.addProperty("userId", Records.nextId("U"));
		user.addProperty("phone", phone);
		user.addProperty("loginPsw", password);
		for (String f : new String[] { "name", "nickName", "idCard", "birthday", "headUrl", "deviceId" }) {
			user.addProperty(f, "");
		}
		user.addProperty("sex", "1");
		user.addProperty("levels", 1);
		user.addProperty("status", "1");
		user.addProperty("createDate", Records.now());
		user.addProperty("acqAuthority", "N");
		user.addProperty("favAuthority", "N");
		user.addProperty("uCoins", "0");
		user.add("tokens", new JsonArray());
		Records.list(s, "users").add(user);
		return user;
	}

	private static Reply login(State s, Request req) {
		JsonObject user = userByPhone(s, req.text("loginId"));
		if (user == null) {
			return Reply.fail("100002", "该手机号未注册");
		}
		if (!Records.text(user, "loginPsw").equals(req.text("loginPsw"))) {
			return Reply.fail("100003", "密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		if (!user.has("tokens")) {
			user.add("tokens", new JsonArray());
		}
		user.getAsJsonArray("tokens").add(token);
		return Reply.ok(profile(user, token));
	}

	private static String lastToken(JsonObject user) {
		JsonArray tokens = user.has("tokens") ? user.getAsJsonArray("tokens") : new JsonArray();
		return tokens.size() == 0 ? "" : tokens.get(tokens.size() - 1).getAsString();
	}

	/** The user as loginAction and getUserAction answer. */
	static JsonObject profile(JsonObject user, String token) {
		JsonObject o = Records.pick(user, "userId", "phone", "name", "nickName", "idCard", "birthday", "sex",
				"status", "headUrl", "createDate", "acqAuthority", "favAuthority");
		o.addProperty("loginId", Records.text(user, "phone"));
		o.addProperty("levels", Records.number(user, "levels"));
		o.addProperty("tokenId", token);
		return o;
	}

	private static Reply resetPassword(State s, Request req) {
		JsonObject user = userByPhone(s, req.text("loginId"));
		if (user == null) {
			return Reply.fail("100002", "该手机号未注册");
		}
		if (!goodPassword(req.text("newPsw"))) {
			return Reply.fail("100014", "密码须为6-18位");
		}
		if (!useVerified(s, req.text("loginId"), 3)) {
			return Reply.fail("100013", "请先验证手机号");
		}
		user.addProperty("loginPsw", req.text("newPsw"));
		return Reply.ok(new JsonObject());
	}

	private static Reply changePassword(State s, Request req) {
		JsonObject user = Records.user(s, req.text("userId"));
		if (user == null) {
			return Reply.fail("100001", "用户不存在");
		}
		if (!Records.text(user, "loginPsw").equals(req.text("loginPsw"))) {
			return Reply.fail("100003", "原密码错误");
		}
		if (!goodPassword(req.text("newLoginPsw"))) {
			return Reply.fail("100014", "密码须为6-18位");
		}
		user.addProperty("loginPsw", req.text("newLoginPsw"));
		return Reply.ok(new JsonObject());
	}

	private static Reply updateUser(State s, Request req) {
		JsonObject user = Records.user(s, req.text("userId"));
		if (user == null) {
			return Reply.fail("100001", "用户不存在");
		}
		String phone = req.text("loginId");
		if (phone != null && !phone.equals(Records.text(user, "phone"))) {
			if (userByPhone(s, phone) != null) {
				return Reply.fail("100006", "该手机号已注册");
			}
			if (!useVerified(s, phone, 1)) {
				return Reply.fail("100013", "请先验证手机号");
			}
			user.addProperty("phone", phone);
		}
		String sex = req.text("sex");
		if (sex != null && !sex.equals("1") && !sex.equals("2")) {
			return Reply.fail("100015", "性别有误");
		}
		for (String f : new String[] { "nickName", "sex", "birthday", "name", "idCard", "headUrl" }) {
			if (req.text(f) != null) {
				user.addProperty(f, req.text(f));
			}
		}
		return Reply.ok(new JsonObject());
	}

	/** The head image upload: stores part "files" under a new name for user "bid". */
	private static JsonObject upload(State s, HttpExchange ex) throws IOException {
		JsonObject answer = new JsonObject();
		Multipart form = Multipart.read(ex);
		byte[] file = form == null ? null : form.files.get("files");
		JsonObject user = form == null ? null : Records.user(s, form.fields.get("bid"));
		if (file == null || file.length == 0 || user == null) {
			answer.addProperty("code", "1");
			answer.addProperty("message", user == null ? "用户不存在" : "没有上传文件");
			return answer;
		}
		String original = form.fileNames.get("files");
		String ext = original != null && original.lastIndexOf('.') > 0
				? original.substring(original.lastIndexOf('.')).toLowerCase() : ".jpg";
		String name = Records.nextId("head_" + Records.text(user, "userId") + "_") + ext;
		s.putFile(name, file);
		JsonObject url = new JsonObject();
		url.addProperty("url", Exchanges.base(ex) + Files.PATH + name);
		JsonArray result = new JsonArray();
		result.add(url);
		answer.addProperty("code", "0");
		answer.add("result", result);
		return answer;
	}
}
