// Stands for the backend's activities engine of the direct URLs (style 2): activity/runRules.htm, register reward and discount bill (优惠买单).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * State "activities" {activityId, name, gifts:[{prodCode, num}], thresholds:[yuan]} and "activityGrants" {activityId,
 * userId, orderId, prodCode, num, date}: the vouchers an activity gave. activity/runRules.htm {tokenId, activityId,
 * activity[step], activity[..]} for the token's user:
 * <ul>
 * <li>Register reward, step 2: the activity's gifts, once per user.</li>
 * <li>Discount bill, step 4 {activity[shopId]} -> {qualification (no gift of this activity to the user today),
 * thresholds, productList:[{productId, productName, productType (FILM/COFFEE/PARK), num, price, expireTime, url}]}:
 * a bill of total t yuan, thresholds[i] &lt;= t &lt;= thresholds[i+1] (i &gt; 0), earns gifts[i-1].</li>
 * <li>Step 1 {activity[shopId], activity[totalMoney], activity[outMoney], activity[payMoney] (fen), activity[remark]}:
 * an order (type "03") of payMoney -> {orderId, orderNo, url (its cashier page)}. Payment is OrderActions' (not paid
 * unless the test-only switch); paid, it records a discount bill for the shop's merchant and gives the gift earned.</li>
 * <li>Step 3 {activity[orderId]} -> the gift that order earned {productId, productName, productType, num,
 * expireTime (yyyyMMdd), ...}, or data null.</li>
 * </ul>
 */
final class RulesApi {
	private RulesApi() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		server.api.operation("activity/runRules", req -> MemberApi.withUser(s, req, user -> {
			JsonObject act = Records.find(s, "activities", "activityId", req.text("activityId"));
			String step = String.valueOf(req.text("activity[step]"));
			String userId = Records.text(user, "userId");
			if (act == null) {
				return Api.fail("6001", "活动不存在");
			}
			if (act.has("thresholds") && step.equals("4")) {
				JsonObject data = new JsonObject();
				data.addProperty("qualification", grant(s, act, userId, Records.now().substring(0, 8)) == null);
				data.add("thresholds", act.get("thresholds").deepCopy());
				JsonArray list = new JsonArray();
				for (JsonElement g : act.getAsJsonArray("gifts")) {
					list.add(gift(s, g.getAsJsonObject(), req));
				}
				data.add("productList", list);
				return Api.ok(data);
			}
			if (act.has("thresholds") && step.equals("1")) {
				return submit(s, req, act, user);
			}
			if (act.has("thresholds") && step.equals("3")) {
				JsonObject o = OrderActions.order(s, req.text("activity[orderId]"));
				JsonObject g = o == null || !Records.text(o, "membNum").equals(userId) ? null
						: Records.find(s, "activityGrants", "orderId", Records.text(o, "orderNo"));
				return Api.ok(g == null ? JsonNull.INSTANCE : gift(s, g, req));
			}
			if (!act.has("thresholds") && step.equals("2")) {
				if (grant(s, act, userId, "") != null) {
					return Api.fail("6002", "已领取过该活动奖励");
				}
				for (JsonElement g : act.getAsJsonArray("gifts")) {
					give(s, act, userId, g.getAsJsonObject(), "");
				}
				return Api.ok(new JsonObject());
			}
			return Api.fail("6003", "活动步骤有误");
		}));
	}

	/** The user's first grant of the activity on a day (yyyyMMdd; "" = any day). */
	private static JsonObject grant(State s, JsonObject act, String userId, String day) {
		for (JsonElement e : Records.list(s, "activityGrants")) {
			JsonObject g = e.getAsJsonObject();
			if (Records.text(g, "activityId").equals(Records.text(act, "activityId")) && Records.text(g, "userId").equals(userId)
					&& Records.text(g, "date").startsWith(day)) {
				return g;
			}
		}
		return null;
	}

	private static JsonObject gift(State s, JsonObject g, Request req) {
		JsonObject prod = Records.find(s, "products", "prodCode", Records.text(g, "prodCode"));
		JsonObject o = new JsonObject();
		o.addProperty("productId", Records.text(prod, "prodCode"));
		o.addProperty("productName", Records.text(prod, "prodName"));
		o.addProperty("productType", BillApi.merchandiseType(prod));
		o.addProperty("num", Records.text(g, "num"));
		o.addProperty("price", Records.text(prod, "origPrice"));
		o.addProperty("expireTime", Records.text(prod, "expireEndTime").substring(0, 8));
		o.addProperty("url", req.fileUrl(Records.text(prod, "file")));
		return o;
	}

	private static void give(State s, JsonObject act, String userId, JsonObject g, String orderId) {
		JsonObject c = ProductActions.holding(s, userId, Records.text(g, "prodCode"), true);
		c.addProperty("totalCount", Records.number(c, "totalCount") + Records.number(g, "num"));
		ProductActions.flow(s, userId, Records.text(g, "prodCode"), "02209003", Records.number(g, "num"),
				Records.text(act, "name") + "赠送", null);
		JsonObject grant = new JsonObject();
		grant.addProperty("activityId", Records.text(act, "activityId"));
		grant.addProperty("userId", userId);
		grant.addProperty("orderId", orderId);
		grant.addProperty("prodCode", Records.text(g, "prodCode"));
		grant.addProperty("num", Records.number(g, "num"));
		grant.addProperty("date", Records.now());
		Records.list(s, "activityGrants").add(grant);
	}

	private static JsonObject submit(State s, Request req, JsonObject act, JsonObject user) {
		JsonObject shop = Records.find(s, "shops", "shopCode", req.text("activity[shopId]"));
		int total = Records.number(req, "activity[totalMoney]", -1);
		int out = Records.number(req, "activity[outMoney]", 0);
		int pay = Records.number(req, "activity[payMoney]", -1);
		if (shop == null) {
			return Api.fail("6010", "商户不存在");
		}
		if (total <= 0 || out < 0 || out > total || pay <= 0 || pay > total) {
			return Api.fail("6011", "买单金额有误");
		}
		JsonObject para = new JsonObject();
		para.addProperty("membNum", Records.text(user, "userId"));
		JsonObject o = OrderActions.newOrder(new Request(req.name, para, 0, 0, req.base), "03");
		o.addProperty("prodCode", "");
		o.addProperty("prodName", "优惠买单");
		o.addProperty("prodDesc", Records.text(shop, "shopName"));
		o.addProperty("prodType", "03");
		o.addProperty("prodSubType", "01");
		o.addProperty("prodPrice", String.valueOf(pay));
		o.addProperty("prodUrl", "");
		o.addProperty("shopCode", Records.text(shop, "shopCode"));
		o.addProperty("shopName", Records.text(shop, "shopName"));
		o.addProperty("transAmount", "1");
		o.addProperty("transMoney", String.valueOf(pay));
		o.addProperty("amountSum", String.valueOf(total));
		o.addProperty("effeMinute", "15");
		o.addProperty("activityId", Records.text(act, "activityId"));
		JsonArray th = act.getAsJsonArray("thresholds");
		int index = 0;
		for (int i = 0; i + 1 < th.size(); i++) {
			if (total >= th.get(i).getAsInt() * 100 && total <= th.get(i + 1).getAsInt() * 100) {
				index = i;
			}
		}
		if (index > 0 && index <= act.getAsJsonArray("gifts").size()
				&& grant(s, act, Records.text(user, "userId"), Records.now().substring(0, 8)) == null) {
			o.add("gift", act.getAsJsonArray("gifts").get(index - 1).deepCopy());
		}
		JsonArray attrs = new JsonArray();
		attrs.add(OrderActions.attr(1, "ext_bill_shopName", "商户", Records.text(shop, "shopName")));
		attrs.add(OrderActions.attr(2, "ext_bill_totalMoney", "消费总额", String.valueOf(total)));
		attrs.add(OrderActions.attr(3, "ext_bill_outMoney", "不参与优惠金额", String.valueOf(out)));
		o.add("attrs", attrs);
		Records.list(s, "orders").add(o);
		JsonObject data = new JsonObject();
		data.addProperty("orderId", Records.text(o, "orderNo"));
		data.addProperty("orderNo", Records.text(o, "orderNo"));
		data.addProperty("url", req.base + OrderActions.PAY_PATH + "cashier.htm?orderId=" + Records.text(o, "orderNo"));
		return Api.ok(data);
	}

	/** A paid discount-bill order: the shop's merchant gets the bill, the payer the gift it earned. */
	static void paid(State s, JsonObject o) {
		JsonObject merchant = Records.find(s, "users", "shopCode", Records.text(o, "shopCode"));
		JsonObject b = new JsonObject();
		b.addProperty("acqMembNum", merchant == null ? "" : Records.text(merchant, "userId"));
		b.addProperty("payMembNum", Records.text(o, "membNum"));
		b.addProperty("shopCode", Records.text(o, "shopCode"));
		b.addProperty("prodCode", "");
		b.addProperty("prodName", "");
		b.addProperty("transAmount", "0");
		b.addProperty("transMoney", Records.text(o, "transMoney"));
		b.addProperty("amountSum", Records.text(o, "amountSum"));
		b.addProperty("createDateTime", Records.now());
		Records.list(s, "discountBills").add(b);
		JsonObject act = Records.find(s, "activities", "activityId", Records.text(o, "activityId"));
		if (act != null && o.has("gift")) {
			give(s, act, Records.text(o, "membNum"), o.getAsJsonObject("gift"), Records.text(o, "orderNo"));
		}
	}
}
