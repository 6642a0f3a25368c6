// Stands for the pay platform: request signing (CreateMacAction), U-coin recharge and discount-bill (优惠买单) pages.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Payment is a billing service this stand-in does not reach: every payment attempt (the cashier's pay.htm of
 * OrderActions, recharge_pay.jsp, activity_pay.jsp) is answered NOT PAID and records nothing, unless a test has
 * set {@link #paidForTests}. What a paid attempt does is described below.
 * <ul>
 * <li>CreateMacAction {mem_id, channelno, weixin_flag, app_url, return_url[, shop_code, prod_code]} -> {mac}: SHA-256
 * (hex) of those parameters and the platform key; the pages below refuse a request whose mac does not match.</li>
 * <li>GET /pay_platform/jsp/recharge.jsp?mem_id&amp;mac&amp;...: the amounts to recharge, each a link to
 * recharge_pay.jsp?...&amp;amount (yuan), which adds the U-coins (1 yuan = 1 U-coin) to the user and the history, and
 * redirects to /pay_platform/alipay/return.jsp?is_success=T.</li>
 * <li>GET /pay_platform/jsp/activity.jsp?mem_id&amp;mac&amp;shop_code&amp;prod_code: the bill form; activity_pay.jsp?...
 * &amp;amount (yuan) pays the bill less the face value (origPrice) of one voucher prod_code the user holds (used up),
 * records a discount bill for the shop's merchant and redirects to http://wallet.example/pay_platform/android_u_point_pay
 * (the address the app catches).</li>
 * </ul>
 */
final class PayPlatform {
	static final String PATH = "/pay_platform/";
	private static final String KEY = "youjifu-pay-platform";
	private static final String[] SIGNED = { "mem_id", "channelno", "weixin_flag", "app_url", "return_url", "shop_code",
			"prod_code" };

	/**
	 * TEST-ONLY switch: only test code (package server, under src/test) sets it, to have payment attempts answered
	 * paid; it must set it back afterwards. Nothing else (no property, start option or URL parameter) turns it on.
	 */
	static volatile boolean paidForTests;

	private static final Map<String, Map<String, String>> PAGES = new ConcurrentHashMap<String, Map<String, String>>();

	private PayPlatform() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		server.gateway.action("CreateMacAction", req -> {
			if (Records.user(s, req.text("mem_id")) == null) {
				return Reply.fail("100001", "用户不存在");
			}
			Map<String, String> params = new HashMap<String, String>();
			for (String key : SIGNED) {
				if (req.text(key) != null) {
					params.put(key, req.text(key));
				}
			}
			JsonObject result = new JsonObject();
			result.addProperty("mac", mac(params));
			return Reply.ok(result);
		});
		server.context(PATH, ex -> page(s, ex));
	}

	static String mac(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (String key : SIGNED) {
			if (params.get(key) != null) {
				text.append(key).append('=').append(params.get(key)).append('&');
			}
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest((text + "key=" + KEY).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	/** The signed parameters again, for the next page's link. */
	/**
	 * A recharge page's links carry only a token for its signed request: the app's page handler takes any address
	 * that names its WeChat return (app_url) for a WeChat payment.
	 */
	private static String signedQuery(Map<String, String> q) {
		String token = Records.nextId("T");
		PAGES.put(token, q);
		return "token=" + token;
	}

	private static String hidden(Map<String, String> q) {
		StringBuilder fields = new StringBuilder();
		for (String key : SIGNED) {
			if (q.get(key) != null) {
				fields.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(q.get(key)).append("\"/>");
			}
		}
		return fields.append("<input type=\"hidden\" name=\"mac\" value=\"").append(q.get("mac")).append("\"/>").toString();
	}

	private static void html(HttpExchange ex, String body) throws IOException {
		Exchanges.send(ex, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"UTF-8\"></head><body>" + body
				+ "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		Exchanges.send(ex, 302, "text/html; charset=UTF-8", new byte[0]);
	}

	private static int fen(String yuan) {
		return yuan == null ? -1 : OrderActions.fen(yuan);
	}

	private static void page(State s, HttpExchange ex) throws IOException {
		String page = ex.getRequestURI().getPath().substring(PATH.length());
		Map<String, String> q = query(ex);
		if (q.get("token") != null && PAGES.containsKey(q.get("token"))) {
			Map<String, String> signed = new HashMap<String, String>(PAGES.get(q.get("token")));
			signed.putAll(q);
			q = signed;
		}
		JsonObject user = Records.user(s, q.get("mem_id"));
		if (page.equals("alipay/return.jsp")) {
			html(ex, "<h3>" + ("T".equals(q.get("is_success")) ? "支付成功" : "支付失败") + "</h3>");
			return;
		}
		if (user == null || !mac(q).equals(q.get("mac"))) {
			html(ex, "<h3>请求签名有误</h3>");
			return;
		}
		if (page.equals("jsp/recharge.jsp")) {
			String html = "<h3>优币充值</h3><p>当前余额 " + Records.text(user, "uCoins") + "</p>";
			for (String amount : new String[] { "10", "50", "100" }) {
				html += "<p><a href=\"recharge_pay.jsp?" + signedQuery(q) + "&amount=" + amount + "\">充值" + amount + "元</a></p>";
			}
			html(ex, html);
		} else if (page.equals("jsp/recharge_pay.jsp") && fen(q.get("amount")) > 0 && !paidForTests) {
			redirect(ex, PATH + "alipay/return.jsp?is_success=F&trade_status=TRADE_CLOSED");
		} else if (page.equals("jsp/recharge_pay.jsp") && fen(q.get("amount")) > 0) {
			BigDecimal coins = new BigDecimal(Records.text(user, "uCoins").isEmpty() ? "0" : Records.text(user, "uCoins"));
			BigDecimal add = new BigDecimal(fen(q.get("amount"))).movePointLeft(2);
			user.addProperty("uCoins", coins.add(add).setScale(2).toPlainString());
			JsonObject flow = new JsonObject();
			flow.addProperty("userId", Records.text(user, "userId"));
			flow.addProperty("transAmount", add.setScale(2).toPlainString());
			flow.addProperty("transChanlNo", "4");
			flow.addProperty("transChanlNoName", "统一支付平台");
			flow.addProperty("transCode", "02200471");
			flow.addProperty("transCodeName", "充值");
			flow.addProperty("transCount", 1);
			flow.addProperty("transDate", Records.now());
			flow.addProperty("transStatus", "0");
			Records.list(s, "pointFlows").add(flow);
			redirect(ex, PATH + "alipay/return.jsp?is_success=T&trade_status=TRADE_SUCCESS&out_trade_no="
					+ Records.nextId("R" + Records.now()));
		} else if (page.equals("jsp/activity.jsp")) {
			JsonObject shop = Records.find(s, "shops", "shopCode", q.get("shop_code"));
			html(ex, "<h3>优惠买单 " + (shop == null ? "" : Records.text(shop, "shopName")) + "</h3>"
					+ "<form action=\"activity_pay.jsp\">" + hidden(q) + "<p>消费金额（元）<input name=\"amount\"/></p>"
					+ "<p><input type=\"submit\" value=\"确认买单\"/></p></form>");
		} else if (page.equals("jsp/activity_pay.jsp") && fen(q.get("amount")) > 0 && !paidForTests) {
			redirect(ex, "http://wallet.example/pay_platform/android_u_point_pay?result=fail");
		} else if (page.equals("jsp/activity_pay.jsp") && fen(q.get("amount")) > 0) {
			JsonObject shop = Records.find(s, "shops", "shopCode", q.get("shop_code"));
			JsonObject merchant = shop == null ? null : Records.find(s, "users", "shopCode", Records.text(shop, "shopCode"));
			if (merchant == null) {
				html(ex, "<h3>商户不存在</h3>");
				return;
			}
			int bill = fen(q.get("amount"));
			JsonObject prod = Records.find(s, "products", "prodCode", q.get("prod_code"));
			JsonObject card = ProductActions.holding(s, Records.text(user, "userId"), q.get("prod_code"), false);
			int used = prod != null && ProductActions.balance(card) > 0 ? 1 : 0;
			if (used > 0) {
				card.addProperty("changeCount", Records.number(card, "changeCount") + 1);
				ProductActions.flow(s, Records.text(user, "userId"), q.get("prod_code"), "02200689", 1,
						Records.text(shop, "shopName") + "优惠买单", null);
			}
			JsonObject b = new JsonObject();
			b.addProperty("acqMembNum", Records.text(merchant, "userId"));
			b.addProperty("payMembNum", Records.text(user, "userId"));
			b.addProperty("shopCode", Records.text(shop, "shopCode"));
			b.addProperty("prodCode", String.valueOf(q.get("prod_code")));
			b.addProperty("prodName", prod == null ? "" : Records.text(prod, "prodName"));
			b.addProperty("transAmount", String.valueOf(used));
			b.addProperty("transMoney", String.valueOf(Math.max(0, bill - used * Records.number(prod == null ? new JsonObject() : prod, "origPrice"))));
			b.addProperty("amountSum", String.valueOf(bill));
			b.addProperty("createDateTime", Records.now());
			Records.list(s, "discountBills").add(b);
			redirect(ex, "http://wallet.example/pay_platform/android_u_point_pay?result=success");
		} else {
			html(ex, "<h3>页面不存在或参数有误</h3>");
		}
	}
}
