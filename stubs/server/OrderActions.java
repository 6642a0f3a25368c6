// Stands for the backend's order service and its pay platform: orders, the cashier web pages, order lists.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State "orders" {orderNo, type ("00" film, "01" parking, "02" product, "03" discount bill, see RulesApi), membNum, prodCode, prodName, prodDesc, prodType,
 * prodSubType, prodPrice, prodUrl, shopCode, shopName, transAmount, transMoney (fen), createDateTime,
 * effeMinute, payFlag ("00" unpaid, "01" paid), orderFlag ("01" open, "02" closed unpaid), payTime, payType,
 * otherSerialNo, stayId (parking), attrs:[{attrSort, attrType, attrValue, chAttrName, enAttrName}]}.
 * An unpaid order closes effeMinute minutes after it was made.
 * <ul>
 * <li>OrderCreatesAction ParkingOrder {type "01", membNum, carNo, shopCode, transMoney (yuan)}: the sum must be
 * what the stay owes now. MovieOrderForm {type "00"}: see FilmActions. ProductOrder {type "02", membNum, prodCode, transAmount, transMoney (yuan)}: the
 * product on sale, in stock, within limitBuyAmount, at its price. -> {orderNo, orderId}.</li>
 * <li>orderPayRequestAction {userId, orderId} -> {url}: the cashier page of an open unpaid order.</li>
 * <li>GET /webserver/pay/cashier.htm?orderId: the order and a link per pay type to
 * pay.htm?orderId&amp;payType (2 UnionPay, 3 Alipay), which answers not paid (redirect to
 * result.htm?orderId&amp;status=fail, the order stays unpaid); only with the test-only PayPlatform.paidForTests it pays
 * the order and redirects to result.htm?orderId&amp;status=success&amp;client_back_native. WeChat's link is
 * wxpay.htm?orderId, which redirects to wx_success.htm?return_weixin_diaoyong&amp;appid&amp;partnerid&amp;prepay_id&amp;...
 * for the app's WeChat SDK (whose stand-in answers the payment); it pays the order only with paidForTests.</li>
 * <li>OrderListsQueryAction {userId, prodType, payFlag, orderFlag, currentPage, pageSize} -> {dCount, dList:[ORDER]}
 * newest first; OrderDetailsQueryAction {orderId, userId} -> ORDER + {balaSecond, dList (attrs)}.</li>
 * </ul>
 */
final class OrderActions {
	static final String PAY_PATH = "/webserver/pay/";
	static final String[] ORDER_FIELDS = { "createDateTime", "effeMinute", "membNum", "orderChannelNo", "orderFlag",
			"orderNo", "otherSerialNo", "payFlag", "prodCode", "prodDesc", "prodName", "prodPrice", "prodSubType",
			"prodType", "prodUrl", "shopCode", "shopName", "transAmount", "transMoney" };

	private OrderActions() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		server.gateway.action("OrderCreatesAction", req -> {
			if (Records.user(s, req.text("membNum")) == null) {
				return Reply.fail("100001", "用户不存在或订单信息不完整");
			}
			Reply r = "01".equals(req.text("type")) ? parkingOrder(s, req)
					: "02".equals(req.text("type")) ? productOrder(s, req)
					: "00".equals(req.text("type")) ? movieOrder(s, req)
					: Reply.fail("200001", "不支持的订单类型：" + req.text("type"));
			return r;
		});
		server.gateway.action("orderPayRequestAction", req -> {
			JsonObject order = order(s, req.text("orderId"));
			if (order == null || !Records.text(order, "membNum").equals(req.text("userId"))) {
				return Reply.fail("200002", "订单不存在");
			}
			if (!"00".equals(Records.text(order, "payFlag")) || !"01".equals(Records.text(order, "orderFlag"))) {
				return Reply.fail("200003", "订单已支付或已关闭");
			}
			JsonObject result = new JsonObject();
			result.addProperty("url", req.base + PAY_PATH + "cashier.htm?orderId=" + Records.text(order, "orderNo"));
			return Reply.ok(result);
		});
		server.gateway.action("OrderListsQueryAction", req -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : Records.list(s, "orders")) {
				JsonObject o = e.getAsJsonObject();
				close(o);
				if (Records.text(o, "membNum").equals(req.text("userId")) && matches(o, req, "prodType")
						&& matches(o, req, "payFlag") && matches(o, req, "orderFlag")) {
					found.add(o);
				}
			}
			found.sort(Comparator.comparing((JsonObject o) -> Records.text(o, "createDateTime"))
					.thenComparing(o -> Records.text(o, "orderNo")).reversed());
			JsonArray list = new JsonArray();
			for (JsonObject o : found) {
				list.add(Records.pick(o, ORDER_FIELDS));
			}
			int page = req.currentPage > 0 ? req.currentPage : Records.number(req, "currentPage", 1);
			int size = req.pageSize > 0 ? req.pageSize : Records.number(req, "pageSize", 0);
			JsonObject result = new JsonObject();
			result.addProperty("dCount", list.size());
			result.add("dList", Records.page(list, page, size));
			return Reply.ok(result).total(list.size());
		});
		server.gateway.action("OrderDetailsQueryAction", req -> {
			JsonObject o = order(s, req.text("orderId"));
			if (o == null || req.text("userId") != null && !Records.text(o, "membNum").equals(req.text("userId"))) {
				return Reply.fail("200002", "订单不存在");
			}
			close(o);
			JsonObject result = Records.pick(o, ORDER_FIELDS);
			result.addProperty("balaSecond", String.valueOf(secondsLeft(o)));
			result.add("dList", o.has("attrs") ? o.get("attrs").deepCopy() : new JsonArray());
			return Reply.ok(result);
		});
		server.context(PAY_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				payPage(s, ex);
			}
		});
	}

	static JsonObject order(State s, String orderNo) {
		return Records.find(s, "orders", "orderNo", orderNo);
	}

	private static boolean matches(JsonObject o, Request req, String field) {
		String want = req.text(field);
		return want == null || want.isEmpty() || want.equals(Records.text(o, field));
	}

	private static long secondsLeft(JsonObject o) {
		if (!"00".equals(Records.text(o, "payFlag"))) {
			return 0;
		}
		long end = Records.millis(Records.text(o, "createDateTime")) + Records.number(o, "effeMinute") * 60000L;
		return Math.max(0, (end - System.currentTimeMillis()) / 1000);
	}

	/** Closes an unpaid order whose time to pay is over. */
	static void close(JsonObject o) {
		if ("00".equals(Records.text(o, "payFlag")) && "01".equals(Records.text(o, "orderFlag")) && secondsLeft(o) == 0) {
			o.addProperty("orderFlag", "02");
		}
	}

	/** Yuan as sent (e.g. "12.5") in fen, or -1. */
	static int fen(String yuan) {
		try {
			return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).intValueExact();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static JsonObject newOrder(Request req, String type) {
		JsonObject o = new JsonObject();
		o.addProperty("orderNo", Records.nextId(Records.now() + "0"));
		o.addProperty("type", type);
		o.addProperty("membNum", req.text("membNum"));
		o.addProperty("createDateTime", Records.now());
		o.addProperty("orderChannelNo", "03");
		o.addProperty("payFlag", "00");
		o.addProperty("orderFlag", "01");
		o.addProperty("otherSerialNo", "");
		return o;
	}

	private static Reply created(State s, JsonObject o) {
		Records.list(s, "orders").add(o);
		JsonObject result = new JsonObject();
		result.addProperty("orderNo", Records.text(o, "orderNo"));
		result.addProperty("orderId", Records.text(o, "orderNo"));
		return Reply.ok(result);
	}

	static JsonObject attr(int sort, String en, String ch, String value) {
		JsonObject a = new JsonObject();
		a.addProperty("attrSort", String.valueOf(sort));
		a.addProperty("attrType", "1");
		a.addProperty("attrValue", value);
		a.addProperty("chAttrName", ch);
		a.addProperty("enAttrName", en);
		return a;
	}

	private static Reply parkingOrder(State s, Request req) {
		String plate = ParkingActions.plate(req.text("carNo"));
		JsonObject stay = ParkingActions.runningStay(s, plate);
		if (stay == null || req.text("shopCode") != null && !req.text("shopCode").equals(Records.text(stay, "parkNo"))) {
			return Reply.fail("200010", "该车辆不在停车场内");
		}
		int owed = ParkingActions.quote(s, stay, System.currentTimeMillis()).owed;
		int money = fen(String.valueOf(req.text("transMoney")));
		if (owed == 0) {
			return Reply.fail("200011", "无需缴费");
		}
		if (money != owed) {
			return Reply.fail("200012", "缴费金额已变化，请重新查询");
		}
		JsonObject park = Records.find(s, "carParks", "parkNo", Records.text(stay, "parkNo"));
		JsonObject o = newOrder(req, "01");
		o.addProperty("prodCode", "PARKING");
		o.addProperty("prodName", "停车缴费");
		o.addProperty("prodDesc", plate + " " + Records.text(park, "parkName"));
		o.addProperty("prodType", "02");
		o.addProperty("prodSubType", "01");
		o.addProperty("prodPrice", String.valueOf(owed));
		o.addProperty("prodUrl", "");
		o.addProperty("shopCode", Records.text(stay, "parkNo"));
		o.addProperty("shopName", Records.text(park, "parkName"));
		o.addProperty("transAmount", "1");
		o.addProperty("transMoney", String.valueOf(owed));
		o.addProperty("effeMinute", Records.text(park, "payTimeout"));
		o.addProperty("stayId", Records.text(stay, "id"));
		JsonArray attrs = new JsonArray();
		attrs.add(attr(1, "ext_park_mediaNo", "车牌号", plate));
		attrs.add(attr(2, "ext_park_parkName", "停车场", Records.text(park, "parkName")));
		attrs.add(attr(3, "ext_park_inputTime", "入场时间", Records.text(stay, "inputTime")));
		o.add("attrs", attrs);
		return created(s, o);
	}

	private static Reply movieOrder(State s, Request req) {
		JsonObject o = newOrder(req, "00");
		Reply refused = FilmActions.order(s, req, o);
		return refused != null ? refused : created(s, o);
	}

	private static Reply productOrder(State s, Request req) {
		JsonObject prod = Records.find(s, "products", "prodCode", req.text("prodCode"));
		int qty = Records.number(req, "transAmount", 0);
		if (prod == null || qty <= 0) {
			return Reply.fail("200020", "订单信息不完整");
		}
		if (!HomeActions.onSale(prod)) {
			return Reply.fail("200021", "该商品不在销售期");
		}
		int limit = Records.number(prod, "limitBuyAmount");
		if (limit > 0 && qty > limit) {
			return Reply.fail("200022", "每人限购" + limit + "份");
		}
		if (Records.number(prod, "soldAmount") + qty > Records.number(prod, "totalAmount")) {
			return Reply.fail("200023", "库存不足");
		}
		int price = Records.number(prod, "curentPrice");
		if (fen(String.valueOf(req.text("transMoney"))) != qty * price) {
			return Reply.fail("200024", "订单金额有误");
		}
		JsonObject o = newOrder(req, "02");
		for (String f : new String[] { "prodCode", "prodName", "prodType", "prodSubType" }) {
			o.addProperty(f, Records.text(prod, f));
		}
		o.addProperty("prodDesc", Records.text(prod, "descript"));
		o.addProperty("prodPrice", String.valueOf(price));
		o.addProperty("prodUrl", req.fileUrl(Records.text(prod, "file")));
		o.addProperty("shopCode", "");
		o.addProperty("shopName", "优积福商城");
		o.addProperty("transAmount", String.valueOf(qty));
		o.addProperty("transMoney", String.valueOf(qty * price));
		o.addProperty("effeMinute", "15");
		JsonArray attrs = new JsonArray();
		attrs.add(attr(1, "ext_prod_name", "商品", Records.text(prod, "prodName")));
		attrs.add(attr(2, "ext_prod_count", "数量", String.valueOf(qty)));
		o.add("attrs", attrs);
		return created(s, o);
	}

	/** Pays an open order: the parking stay, the film tickets, the discount bill or the buyer's vouchers get it. */
	static boolean pay(State s, JsonObject o, String payType) {
		close(o);
		if (!"00".equals(Records.text(o, "payFlag")) || !"01".equals(Records.text(o, "orderFlag"))) {
			return false;
		}
		o.addProperty("payFlag", "01");
		o.addProperty("payTime", Records.now());
		o.addProperty("payType", payType);
		o.addProperty("otherSerialNo", Records.nextId("PAY" + Records.now()));
		if ("01".equals(Records.text(o, "type"))) {
			ParkingActions.paid(s, o, payType);
		} else if ("00".equals(Records.text(o, "type"))) {
			FilmActions.paid(o);
		} else if ("03".equals(Records.text(o, "type"))) {
			RulesApi.paid(s, o);
		} else {
			ProductActions.bought(s, o);
		}
		return true;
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

	private static void payPage(State s, HttpExchange ex) throws IOException {
		String page = ex.getRequestURI().getPath().substring(PAY_PATH.length());
		Map<String, String> q = query(ex);
		JsonObject o = order(s, q.get("orderId"));
		String html;
		if ("wxpay.htm".equals(page) && o != null) {
			// WeChat pays in its app: the page hands the app the PayReq fields (the app catches this address);
			// WeChat's notice of the payment comes only when a test has payment answered paid
			if (PayPlatform.paidForTests) {
				pay(s, o, "1");
			}
			ex.getResponseHeaders().set("Location", PAY_PATH + "wx_success.htm?return_weixin_diaoyong&appid=YOUR_WECHAT_APP_ID"
					+ "&partnerid=1000000001&prepay_id=wx" + Records.text(o, "orderNo") + "&noncestr=" + Records.nextId("N")
					+ "&timeStamp=" + System.currentTimeMillis() / 1000 + "&package=Sign=WXPay&sign=" + Records.nextId("S"));
			Exchanges.send(ex, 302, "text/html; charset=UTF-8", new byte[0]);
			return;
		} else if ("pay.htm".equals(page)) {
			boolean ok = PayPlatform.paidForTests && o != null && pay(s, o, q.containsKey("payType") ? q.get("payType") : "1");
			ex.getResponseHeaders().set("Location", PAY_PATH + "result.htm?orderId=" + q.get("orderId")
					+ (ok ? "&status=success&client_back_native" : "&status=fail"));
			Exchanges.send(ex, 302, "text/html; charset=UTF-8", new byte[0]);
			return;
		} else if ("cashier.htm".equals(page) && o != null) {
			String money = new BigDecimal(Records.number(o, "transMoney")).movePointLeft(2).toPlainString();
			html = "<h3>" + Records.text(o, "prodName") + "</h3><p>" + Records.text(o, "prodDesc") + "</p><p>订单号 "
					+ Records.text(o, "orderNo") + "</p><p>应付 ¥" + money + "</p>";
			String[] types = { "1", "微信支付", "2", "银联支付", "3", "支付宝支付" };
			for (int i = 0; i < types.length; i += 2) {
				html += "<p><a href=\"" + (i == 0 ? "wxpay" : "pay") + ".htm?orderId=" + Records.text(o, "orderNo") + "&payType=" + types[i] + "\">"
						+ types[i + 1] + "</a></p>";
			}
		} else if ("result.htm".equals(page)) {
			html = "<h3>" + ("success".equals(q.get("status")) ? "支付成功" : "支付失败") + "</h3>";
		} else {
			Exchanges.send(ex, 404, "text/plain; charset=UTF-8", ("no page " + page).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Exchanges.send(ex, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"UTF-8\"></head><body>"
				+ html + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}
}
