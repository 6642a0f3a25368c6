// Stands for the backend's member and security services of the direct URLs (style 2): login, tokens, SMS codes, gesture and pay passwords, profile.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

/**
 * The same users as AccountActions (state "users", by phone), the same tokens (a token of either version names
 * its user), plus touchPsw (gesture), touchOn, payPsw (all clear), userSign, userAddr, inviterInviteCode. Passwords
 * arrive encrypted (see Passwords). SMS codes are AccountActions' codes of type 0: a request carrying smsCode needs the
 * phone's live code, which it uses up. Every operation answers Api's envelope.
 * <ul>
 * <li>member/login.htm {username (phone), password} -> USER (new token); member/tokenAvailable.htm {tokenId} ->
 * {available 1|0}; member/logout.htm {tokenId}.</li>
 * <li>member/sendSMSCode.htm {phone}; member/validationSmsCode.htm {phone, smsCode}; member/register.htm {telphone,
 * password, smsCode} -> USER; member/resetLoginPassword.htm {phone, password, smsCode}.</li>
 * <li>Gesture: security/loginByTouchPassword.htm {userId, password}; member/setTouchPassword.htm {tokenId,
 * password}; member/modifyTouchPassword.htm {tokenId, oldPassword, newPassword}; security/verifyTouchPassword.htm
 * {tokenId, password}; member/openTouchPwdUseFlagByUserId.htm {tokenId, value (boolean)}.</li>
 * <li>Pay password: member/setPaymentPassword.htm {tokenId, password}; security/verifyPaymentPassword.htm {tokenId,
 * password}; member/modifyPaymentPassword.htm {tokenId, oldPassword, newPassword};
 * security/resetPaymentPassword.htm {tokenId, phoneNo, password, smsCode}.</li>
 * <li>members/getUser.htm {tokenId} -> USER; members/updateUse.htm {tokenId, userAddr | userSign | nickname};
 * members/sendsmswhenupdphone.htm {tokenId, telphone (new)}; members/updPhoneNo.htm {tokenId, telphone, smsCode};
 * members/uploadHeadPicture.htm {tokenId, file (hex), suffix} -> {headUrl}.</li>
 * <li>members/firstDeliveryAddress.htm {tokenId} -> ADDRESS (the default one, or the first);
 * members/allDeliveryAddress.htm {tokenId, page, rows} -> [ADDRESS] of state "deliveryAddresses" {pkid, userId,
 * realname, telphone, areaInfo, addrInfo, post, defaultFlag ("01" default), status, remark1-3, rogerId}.</li>
 * </ul>
 * USER = {token, tokenId, userId, telphone, nickname, headUrl, userSign, userAddr, level, inviterInviteCode,
 * paypwdSetFlag, touchpwdSetFlag ("00" not set, "01" set), touchpwdUseFlag ("01" on)}.
 */
final class MemberApi {
	static final String NO_LOGIN = "1001";

	private MemberApi() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		Api api = server.api;
		api.operation("member/login", req -> {
			JsonObject user = AccountActions.userByPhone(s, req.text("username"));
			if (user == null) {
				return Api.fail("1002", "该手机号未注册");
			}
			if (!Passwords.matches(req.text("password"), Records.text(user, "loginPsw"))) {
				return Api.fail("1003", "密码错误");
			}
			return Api.ok(sessionUser(user, newToken(user)));
		});
		api.operation("member/tokenAvailable", req -> {
			JsonObject data = new JsonObject();
			data.addProperty("available", user(s, req) != null ? 1 : 0);
			return Api.ok(data);
		});
		api.operation("member/logout", req -> {
			JsonObject user = user(s, req);
			if (user != null) {
				user.getAsJsonArray("tokens").remove(new JsonPrimitive(req.text("tokenId")));
			}
			return Api.ok(new JsonObject());
		});
		api.operation("member/sendSMSCode", req -> sendCode(s, req, req.text("phone")));
		api.operation("member/validationSmsCode", req -> {
			JsonObject c = AccountActions.codeOf(s, req.text("phone"), 0);
			if (c == null || !Records.text(c, "code").equals(req.text("smsCode"))) {
				return Api.fail("1011", "验证码错误");
			}
			if (Records.millis(Records.text(c, "expireTime")) < System.currentTimeMillis()) {
				return Api.fail("1012", "验证码已过期，请重新获取");
			}
			return Api.ok(new JsonObject());
		});
		api.operation("member/register", req -> {
			String phone = req.text("telphone");
			String psw = Passwords.clear(req.text("password"));
			if (AccountActions.userByPhone(s, phone) != null) {
				return Api.fail("1006", "该手机号已注册");
			}
			if (!AccountActions.goodPassword(psw)) {
				return Api.fail("1014", "密码须为6-18位");
			}
			JsonObject refused = useCode(s, phone, req.text("smsCode"));
			if (refused != null) {
				return refused;
			}
			JsonObject user = AccountActions.newUser(s, phone, psw);
			return Api.ok(sessionUser(user, newToken(user)));
		});
		api.operation("member/resetLoginPassword", req -> {
			JsonObject user = AccountActions.userByPhone(s, req.text("phone"));
			String psw = Passwords.clear(req.text("password"));
			if (user == null) {
				return Api.fail("1002", "该手机号未注册");
			}
			if (!AccountActions.goodPassword(psw)) {
				return Api.fail("1014", "密码须为6-18位");
			}
			JsonObject refused = useCode(s, req.text("phone"), req.text("smsCode"));
			if (refused != null) {
				return refused;
			}
			user.addProperty("loginPsw", psw);
			return Api.ok(new JsonObject());
		});
		api.operation("security/loginByTouchPassword", req -> {
			JsonObject user = Records.user(s, req.text("userId"));
			if (user == null || Records.text(user, "touchPsw").isEmpty()) {
				return Api.fail("1021", "未设置手势密码");
			}
			if (!Passwords.matches(req.text("password"), Records.text(user, "touchPsw"))) {
				return Api.fail("1022", "手势密码错误");
			}
			return Api.ok(new JsonObject());
		});
		api.operation("member/setTouchPassword", req -> withUser(s, req, user -> setPassword(user, "touchPsw",
				req.text("password"), 4)));
		api.operation("member/modifyTouchPassword", req -> withUser(s, req, user -> {
			if (!Passwords.matches(req.text("oldPassword"), Records.text(user, "touchPsw"))) {
				return Api.fail("1022", "手势密码错误");
			}
			return setPassword(user, "touchPsw", req.text("newPassword"), 4);
		}));
		api.operation("security/verifyTouchPassword", req -> withUser(s, req, user -> check(user, "touchPsw",
				req.text("password"), "手势密码错误")));
		api.operation("member/openTouchPwdUseFlagByUserId", req -> withUser(s, req, user -> {
			boolean on = Boolean.parseBoolean(req.text("value"));
			if (on && Records.text(user, "touchPsw").isEmpty()) {
				return Api.fail("1021", "未设置手势密码");
			}
			user.addProperty("touchOn", on);
			return Api.ok(new JsonObject());
		}));
		api.operation("member/setPaymentPassword", req -> withUser(s, req, user -> setPassword(user, "payPsw",
				req.text("password"), 6)));
		api.operation("security/verifyPaymentPassword", req -> withUser(s, req, user -> check(user, "payPsw",
				req.text("password"), "支付密码错误")));
		api.operation("member/modifyPaymentPassword", req -> withUser(s, req, user -> {
			if (!Passwords.matches(req.text("oldPassword"), Records.text(user, "payPsw"))) {
				return Api.fail("1032", "支付密码错误");
			}
			return setPassword(user, "payPsw", req.text("newPassword"), 6);
		}));
		api.operation("security/resetPaymentPassword", req -> withUser(s, req, user -> {
			if (!Records.text(user, "phone").equals(req.text("phoneNo"))) {
				return Api.fail("1033", "手机号与账号不符");
			}
			JsonObject refused = useCode(s, req.text("phoneNo"), req.text("smsCode"));
			return refused != null ? refused : setPassword(user, "payPsw", req.text("password"), 6);
		}));
		api.operation("members/getUser", req -> withUser(s, req, user -> Api.ok(sessionUser(user, req.text("tokenId")))));
		api.operation("members/updateUse", req -> withUser(s, req, user -> {
			String[][] fields = { { "userAddr", "userAddr" }, { "userSign", "userSign" }, { "nickname", "nickName" } };
			for (String[] f : fields) {
				if (req.text(f[0]) != null) {
					user.addProperty(f[1], req.text(f[0]));
				}
			}
			return Api.ok(new JsonObject());
		}));
		api.operation("members/sendsmswhenupdphone", req -> withUser(s, req, user -> {
			if (AccountActions.userByPhone(s, req.text("telphone")) != null) {
				return Api.fail("1006", "该手机号已注册");
			}
			return sendCode(s, req, req.text("telphone"));
		}));
		api.operation("members/updPhoneNo", req -> withUser(s, req, user -> {
			String phone = req.text("telphone");
			if (AccountActions.userByPhone(s, phone) != null) {
				return Api.fail("1006", "该手机号已注册");
			}
			JsonObject refused = useCode(s, phone, req.text("smsCode"));
			if (refused != null) {
				return refused;
			}
			user.addProperty("phone", phone);
			return Api.ok(new JsonObject());
		}));
		api.operation("members/uploadHeadPicture", req -> withUser(s, req, user -> {
			String hex = String.valueOf(req.text("file"));
			if (hex.isEmpty() || !hex.matches("([0-9a-fA-F]{2})+")) {
				return Api.fail("1041", "没有上传文件");
			}
			byte[] file = new byte[hex.length() / 2];
			for (int i = 0; i < file.length; i++) {
				file[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			String suffix = req.text("suffix") == null ? "png" : req.text("suffix").replaceAll("[^A-Za-z0-9]", "");
			String name = Records.nextId("head_" + Records.text(user, "userId") + "_") + "." + suffix;
			s.putFile(name, file);
			user.addProperty("headUrl", req.fileUrl(name));
			JsonObject data = new JsonObject();
			data.addProperty("headUrl", req.fileUrl(name));
			return Api.ok(data);
		}));
		api.operation("members/firstDeliveryAddress", req -> withUser(s, req, user -> {
			JsonArray all = addresses(s, user);
			JsonElement first = all.size() == 0 ? new JsonObject() : all.get(0);
			for (JsonElement a : all) {
				if ("01".equals(Records.text(a.getAsJsonObject(), "defaultFlag"))) {
					first = a;
				}
			}
			return Api.ok(first);
		}));
		api.operation("members/allDeliveryAddress", req -> withUser(s, req, user -> Api.ok(Records.page(
				addresses(s, user), Records.number(req, "page", 1), Records.number(req, "rows", 0)))));
	}

	interface UserOperation {
		JsonObject handle(JsonObject user);
	}

	/** The user of the request's tokenId, or null. */
	static JsonObject user(State s, Request req) {
		String token = req.text("tokenId");
		for (JsonElement e : Records.list(s, "users")) {
			JsonObject u = e.getAsJsonObject();
			if (token != null && u.has("tokens") && u.getAsJsonArray("tokens").contains(new JsonPrimitive(token))) {
				return u;
			}
		}
		return null;
	}

	/** op for the request's user, or the not-logged-in failure. */
	static JsonObject withUser(State s, Request req, UserOperation op) {
		JsonObject user = user(s, req);
		return user == null ? Api.fail(NO_LOGIN, "登录已失效，请重新登录") : op.handle(user);
	}

	private static String newToken(JsonObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		if (!user.has("tokens")) {
			user.add("tokens", new JsonArray());
		}
		user.getAsJsonArray("tokens").add(token);
		return token;
	}

	static JsonObject sessionUser(JsonObject user, String token) {
		JsonObject o = Records.pick(user, "userId", "headUrl", "userSign", "userAddr", "inviterInviteCode");
		o.addProperty("token", token);
		o.addProperty("tokenId", token);
		o.addProperty("telphone", Records.text(user, "phone"));
		o.addProperty("nickname", Records.text(user, "nickName"));
		o.addProperty("level", String.valueOf(Records.number(user, "levels")));
		o.addProperty("paypwdSetFlag", Records.text(user, "payPsw").isEmpty() ? "00" : "01");
		o.addProperty("touchpwdSetFlag", Records.text(user, "touchPsw").isEmpty() ? "00" : "01");
		o.addProperty("touchpwdUseFlag", user.has("touchOn") && user.get("touchOn").getAsBoolean() ? "01" : "00");
		return o;
	}

	private static JsonObject sendCode(State s, Request req, String phone) {
		JsonObject para = new JsonObject();
		para.addProperty("phone", phone);
		para.addProperty("type", 0);
		Reply r = AccountActions.createCode(s, new Request(req.name, para, 0, 0, req.base));
		return Reply.OK.equals(r.code) ? Api.ok(new JsonObject()) : Api.fail(r.code, r.message);
	}

	/** Uses up phone's live code if it is code; else the failure. */
	private static JsonObject useCode(State s, String phone, String code) {
		JsonObject c = AccountActions.codeOf(s, phone, 0);
		if (c == null || !Records.text(c, "code").equals(code)) {
			return Api.fail("1011", "验证码错误");
		}
		if (Records.millis(Records.text(c, "expireTime")) < System.currentTimeMillis()) {
			return Api.fail("1012", "验证码已过期，请重新获取");
		}
		Records.list(s, "smsCodes").remove(c);
		return null;
	}

	/** Stores field's new password (encrypted hex) of at least min characters. */
	private static JsonObject setPassword(JsonObject user, String field, String hex, int min) {
		String psw = Passwords.clear(hex);
		if (psw == null || psw.length() < min) {
			return Api.fail("1014", "密码至少" + min + "位");
		}
		user.addProperty(field, psw);
		return Api.ok(new JsonObject());
	}

	private static JsonObject check(JsonObject user, String field, String hex, String wrong) {
		if (Records.text(user, field).isEmpty()) {
			return Api.fail("1021", "未设置密码");
		}
		return Passwords.matches(hex, Records.text(user, field)) ? Api.ok(new JsonObject()) : Api.fail("1022", wrong);
	}

	private static JsonArray addresses(State s, JsonObject user) {
		JsonArray list = new JsonArray();
		for (JsonElement e : Records.list(s, "deliveryAddresses")) {
			if (Records.text(e.getAsJsonObject(), "userId").equals(Records.text(user, "userId"))) {
				list.add(e);
			}
		}
		return list;
	}
}
