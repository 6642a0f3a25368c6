// Stands for the backend's voucher (权益, "bill") service of the direct URLs (style 2): the same vouchers as ProductActions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The user's holdings ("userCards"), flows and QR codes of ProductActions, with style-2 names. A right type is the
 * product type as merchandiseType: 00 FILM, 01 COFFEE, 02 PARK.
 * <ul>
 * <li>bill/findRightType.htm -> {rightsList:[{name, value}]} ("" = all).</li>
 * <li>bill/findRightsByUserId.htm {rightType, sortType ("00" newest bought first, "01" soonest expiring first), page,
 * rows} -> {rightsList:[RIGHT] held (number &gt; 0) and not expired, totalRecord};
 * bill/findAccountExpriedByUserId.htm {page, rows}: the expired ones.</li>
 * <li>bill/findDetailsByMerchandiseId.htm {merchandiseId} -> RIGHT. RIGHT = {merchandiseId, merchandiseName,
 * merchandiseType, number (left), onLineState ("01" film: seats chosen online), descript, expireTime (yyyyMMdd),
 * createTime (last gained), orderMoney (price, fen), prodUrl, totalCount, changeCount, giftCount}.</li>
 * <li>bill/createDHQRCode.htm {params['merchandiseId']} -> {qrCode, expireTime}: a redeem code (1 voucher);
 * bill/createZSQRCode.htm {params['merchandiseId'], params['count']}: a gift code (ProductActions' QR rules).</li>
 * <li>bill/givecode.htm {merchandiseId, getPhone, count}: gives vouchers to the user of getPhone.</li>
 * <li>bill/findRightCodePage.htm {merchandId, page, rows} -> {list:[{rightCode, expireTime}] live redeem codes,
 * totalRecord}; bill/findMyFlowByMerchandId.htm {merchandId, page, rows} -> {list:[FLOW] newest first, totalRecord}.</li>
 * </ul>
 */
final class BillApi {
	private static final String[][] TYPES = { { "00", "FILM", "电影" }, { "01", "COFFEE", "咖啡" }, { "02", "PARK", "停车" } };

	private BillApi() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		Api api = server.api;
		api.operation("bill/findRightType", req -> MemberApi.withUser(s, req, user -> {
			JsonArray list = new JsonArray();
			list.add(type("全部", ""));
			for (String[] t : TYPES) {
				list.add(type(t[2], t[1]));
			}
			JsonObject data = new JsonObject();
			data.add("rightsList", list);
			return Api.ok(data);
		}));
		api.operation("bill/findRightsByUserId", req -> MemberApi.withUser(s, req, user -> rights(s, req, user, false)));
		api.operation("bill/findAccountExpriedByUserId", req -> MemberApi.withUser(s, req, user -> rights(s, req, user, true)));
		api.operation("bill/findDetailsByMerchandiseId", req -> MemberApi.withUser(s, req, user -> {
			JsonObject c = ProductActions.holding(s, Records.text(user, "userId"), req.text("merchandiseId"), false);
			return c == null ? Api.fail("4002", "您没有该卡券") : Api.ok(right(s, c, req));
		}));
		api.operation("bill/createDHQRCode", req -> MemberApi.withUser(s, req, user -> code(s, req, user, "1001", 1)));
		api.operation("bill/createZSQRCode", req -> MemberApi.withUser(s, req, user -> code(s, req, user, "1002",
				Records.number(req, "params['count']", 0))));
		api.operation("bill/givecode", req -> MemberApi.withUser(s, req, user -> {
			String error = ProductActions.give(s, Records.text(user, "userId"), req.text("merchandiseId"),
					Records.number(req, "count", 0), req.text("getPhone"));
			return error == null ? Api.ok(new JsonObject()) : Api.fail("4010", error);
		}));
		api.operation("bill/findRightCodePage", req -> MemberApi.withUser(s, req, user -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : Records.list(s, "qrCodes")) {
				JsonObject qr = e.getAsJsonObject();
				if (ProductActions.live(qr) && "1001".equals(Records.text(qr, "type"))
						&& Records.text(qr, "membNum").equals(Records.text(user, "userId"))
						&& Records.text(qr, "prodCode").equals(req.text("merchandId"))) {
					JsonObject o = new JsonObject();
					o.addProperty("rightCode", Records.text(qr, "exchageCode"));
					o.addProperty("expireTime", Records.text(qr, "expireTime"));
					list.add(o);
				}
			}
			return Api.ok(page(list, req));
		}));
		api.operation("bill/findMyFlowByMerchandId", req -> MemberApi.withUser(s, req, user -> {
			JsonArray list = new JsonArray();
			JsonArray all = Records.list(s, "cardFlows");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject f = all.get(i).getAsJsonObject();
				if (Records.text(f, "userId").equals(Records.text(user, "userId"))
						&& Records.text(f, "prodCode").equals(req.text("merchandId"))) {
					JsonObject prod = Records.find(s, "products", "prodCode", Records.text(f, "prodCode"));
					JsonObject o = Records.pick(f, "transCode", "transChanlNoName", "receivePhone");
					o.addProperty("transDate", Records.text(f, "sysDate"));
					o.addProperty("transCount", Records.number(f, "transCount"));
					o.addProperty("transAmount", String.valueOf(Math.abs(Records.number(f, "transCount"))));
					o.addProperty("transChanlNo", "3");
					o.addProperty("transStatus", "0");
					o.addProperty("prodName", Records.text(prod, "prodName"));
					o.addProperty("prodUrl", req.fileUrl(Records.text(prod, "file")));
					list.add(ProductActions.shownDates(o, "transDate"));
				}
			}
			return Api.ok(page(list, req));
		}));
	}

	private static JsonObject type(String name, String value) {
		JsonObject t = new JsonObject();
		t.addProperty("name", name);
		t.addProperty("value", value);
		return t;
	}

	private static JsonObject page(JsonArray list, Request req) {
		JsonObject data = new JsonObject();
		data.add("list", Records.page(list, Records.number(req, "page", 1), Records.number(req, "rows", 10)));
		data.addProperty("totalRecord", list.size());
		return data;
	}

	static String merchandiseType(JsonObject prod) {
		for (String[] t : TYPES) {
			if (t[0].equals(Records.text(prod, "prodType"))) {
				return t[1];
			}
		}
		return "";
	}

	private static JsonObject right(State s, JsonObject c, Request req) {
		JsonObject prod = Records.find(s, "products", "prodCode", Records.text(c, "prodCode"));
		JsonObject o = ProductActions.card(c, prod, req);
		o.addProperty("merchandiseId", Records.text(prod, "prodCode"));
		o.addProperty("merchandiseName", Records.text(prod, "prodName"));
		o.addProperty("merchandiseType", merchandiseType(prod));
		o.addProperty("number", String.valueOf(ProductActions.balance(c)));
		o.addProperty("onLineState", "00".equals(Records.text(prod, "prodType")) ? "01" : "00");
		o.addProperty("descript", Records.text(prod, "descript"));
		o.addProperty("expireTime", Records.text(prod, "expireEndTime").substring(0, 8));
		o.addProperty("orderMoney", Records.number(prod, "curentPrice"));
		String bought = "";
		for (JsonElement e : Records.list(s, "cardFlows")) {
			JsonObject f = e.getAsJsonObject();
			if (Records.text(f, "userId").equals(Records.text(c, "userId")) && Records.text(f, "prodCode").equals(Records.text(c, "prodCode"))
					&& Records.number(f, "transCount") > 0) {
				bought = Records.text(f, "sysDate");
			}
		}
		o.addProperty("createTime", bought);
		return o;
	}

	private static JsonObject rights(State s, Request req, JsonObject user, boolean expired) {
		String type = req.text("rightType");
		String now = Records.now();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : Records.list(s, "userCards")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject prod = Records.find(s, "products", "prodCode", Records.text(c, "prodCode"));
			if (prod != null && Records.text(c, "userId").equals(Records.text(user, "userId")) && ProductActions.balance(c) > 0
					&& (Records.text(prod, "expireEndTime").compareTo(now) < 0) == expired
					&& (type == null || type.isEmpty() || type.equals(merchandiseType(prod)))) {
				found.add(right(s, c, req));
			}
		}
		found.sort("01".equals(req.text("sortType")) ? Comparator.comparing((JsonObject o) -> Records.text(o, "expireTime"))
				: Comparator.comparing((JsonObject o) -> Records.text(o, "createTime")).reversed());
		JsonArray list = new JsonArray();
		found.forEach(list::add);
		JsonObject data = new JsonObject();
		data.add("rightsList", Records.page(list, Records.number(req, "page", 1), Records.number(req, "rows", 10)));
		data.addProperty("totalRecord", list.size());
		return Api.ok(data);
	}

	private static JsonObject code(State s, Request req, JsonObject user, String type, int count) {
		JsonObject para = new JsonObject();
		para.addProperty("type", type);
		para.addProperty("membNum", Records.text(user, "userId"));
		para.addProperty("prodCode", req.text("params['merchandiseId']"));
		para.addProperty("transAmount", count);
		Reply r = ProductActions.makeCode(s, new Request(req.name, para, 0, 0, req.base));
		if (!ProductActions.CORE_OK.equals(r.code)) {
			return Api.fail("4020", r.message);
		}
		JsonObject data = new JsonObject();
		data.addProperty("qrCode", Records.text(r.result.getAsJsonObject(), "exchageCode"));
		data.addProperty("expireTime", Records.text(r.result.getAsJsonObject(), "expireTime"));
		return Api.ok(data);
	}
}
