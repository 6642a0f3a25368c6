// Stands for the backend's product and voucher (卡券/权益) service and the core system's voucher transactions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * State "products" (see HomeActions; limitShops = comma-joined shop codes), "shops" {shopCode, shopName, shopAdrr,
 * phone, pointx, pointy, busbegin, busend, carLine, descript, cityCode (business area), billCode (its
 * discount-bill QR text)}, "areas" {cityCode, cityName, parentid, pointx, pointy, post}: districts (parent "023")
 * and their business areas. A user's vouchers are "userCards" {userId, prodCode, totalCount, changeCount (used),
 * giftCount (given)}: balaCount = total - used - given. Their moves are "cardFlows" {userId, prodCode, transCode,
 * transCount (+ gain, - loss), transChanlNoName, sysDate, receivePhone}; gifts "gifts" {from, to, prodCode,
 * amount, sysDate}; QR codes "qrCodes" {exchageCode, type 1001 use / 1002 gift, membNum, prodCode, transAmount,
 * expireTime, used} (2 minutes); bundles "packages" {packCode, packageName, description, dList:[{prodCode, count}]}
 * claimed with "packageCodes" {exchageCode, packCode, usedBy}; redemptions "acquirings"; "packageClaims";
 * discount bills "discountBills" {acqMembNum, payMembNum, shopCode, prodCode, prodName, transAmount, transMoney,
 * amountSum, createDateTime}.
 * <p>
 * Gateway: productDetailAction {id}, userProductAction/userProductAction2 {userId, prodType} -> {dList:[CARD]},
 * userProductDetailAction {userId, prodCode} -> CARD + exchageCode, userProductHistoryAction {userId, prodCode,
 * page, rows}, userProductGiveAction {userId, prodCode, amount, receivePhone},
 * userProductReceiveListAction / userProductGiveListAction {userId}.
 * Transparent ("0000"): 02200105 products of a type, 02200204 shops taking a product, 02200205 their districts,
 * 02200476 one holding, 02200481 claim a bundle, 02200472 receive a gift by QR, 02200483 merchant redeems,
 * 02200672 make a QR, 02200683 resolve a scanned code, 02200684 merchant's redemptions, 02200685 districts of a city
 * (first an all-city entry "all"; each district's areas start with the whole district),
 * 02200686 special offers (areaCode "all" or empty: every area; orderType newPub, soldMax, priceMin, priceMax),
 * 02200688 claimed bundles, 02200689 discount bills.
 */
final class ProductActions {
	static final String CORE_OK = "0000";
	private static final long QR_LIFE = 2 * 60 * 1000L;
	private static final Random RANDOM = new Random();
	private static final String[] GAINS = { "02200471", "02209003", "02200481" };

	private ProductActions() {
	}

	private static Reply core(JsonElement result) {
		return new Reply(CORE_OK, "成功", result);
	}

	static void register(final StubServer server) {
		final State s = server.state;
		server.gateway.action("productDetailAction", req -> {
			JsonObject prod = Records.find(s, "products", "prodCode", req.text("id"));
			if (prod == null) {
				return Reply.fail("400001", "商品不存在");
			}
			JsonObject o = HomeActions.product(prod, req);
			o.addProperty("limitShops", Records.text(prod, "limitShops"));
			shownDates(o, "expireStartTime", "expireEndTime");
			o.add("attribute", prod.has("attribute") ? prod.get("attribute").deepCopy() : new JsonArray());
			return Reply.ok(o);
		});
		Gateway.Action cards = req -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : Records.list(s, "userCards")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject prod = Records.find(s, "products", "prodCode", Records.text(c, "prodCode"));
				if (Records.text(c, "userId").equals(req.text("userId")) && prod != null
						&& (req.text("prodType") == null || Records.text(prod, "prodType").equals(req.text("prodType")))) {
					list.add(shownDates(card(c, prod, req), "expireStartTime", "expireEndTime"));
				}
			}
			JsonObject result = new JsonObject();
			result.add("dList", Records.page(list, Records.number(req, "currentPage", 1), Records.number(req, "pageSize", 0)));
			return Reply.ok(result).total(list.size());
		};
		server.gateway.action("userProductAction", cards);
		server.gateway.action("userProductAction2", cards);
		server.gateway.action("userProductDetailAction", req -> {
			JsonObject c = holding(s, req.text("userId"), req.text("prodCode"), false);
			if (c == null) {
				return Reply.fail("400002", "您没有该卡券");
			}
			JsonObject o = shownDates(card(c, Records.find(s, "products", "prodCode", req.text("prodCode")), req),
					"expireStartTime", "expireEndTime");
			JsonObject qr = liveCode(s, req.text("userId"), req.text("prodCode"), "1001");
			o.addProperty("exchageCode", qr == null ? "" : Records.text(qr, "exchageCode"));
			return Reply.ok(o);
		});
		server.gateway.action("userProductHistoryAction", req -> {
			JsonArray list = new JsonArray();
			JsonArray all = Records.list(s, "cardFlows");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject f = all.get(i).getAsJsonObject();
				if (Records.text(f, "userId").equals(req.text("userId")) && Records.text(f, "prodCode").equals(req.text("prodCode"))) {
					JsonObject prod = Records.find(s, "products", "prodCode", Records.text(f, "prodCode"));
					JsonObject o = Records.pick(f, "transCode", "transChanlNoName", "sysDate", "receivePhone");
					o.addProperty("transCount", Records.number(f, "transCount"));
					o.addProperty("transAmount", String.valueOf(Math.abs(Records.number(f, "transCount"))));
					o.addProperty("transChanlNo", "3");
					o.addProperty("transStatus", "0");
					o.addProperty("prodName", Records.text(prod, "prodName"));
					o.addProperty("prodUrl", req.fileUrl(Records.text(prod, "file")));
					list.add(shownDates(o, "sysDate"));
				}
			}
			return Reply.ok(Records.page(list, Records.number(req, "page", 1), Records.number(req, "rows", 0))).total(list.size());
		});
		server.gateway.action("userProductGiveAction", req -> {
			String error = give(s, req.text("userId"), req.text("prodCode"), Records.number(req, "amount", 0),
					req.text("receivePhone"));
			return error == null ? Reply.ok(new JsonObject()) : Reply.fail("400010", error);
		});
		server.gateway.action("userProductReceiveListAction", req -> giftList(s, req, "to", "from"));
		server.gateway.action("userProductGiveListAction", req -> giftList(s, req, "from", "to"));

		server.gateway.transparent("02200105", req -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : Records.list(s, "products")) {
				JsonObject prod = e.getAsJsonObject();
				if (HomeActions.onSale(prod) && Records.text(prod, "prodType").equals(req.text("prodType"))) {
					list.add(HomeActions.product(prod, req));
				}
			}
			return core(counted(list, req, "dCount", false));
		});
		server.gateway.transparent("02200204", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject shop : shopsTaking(s, req.text("prodCode"))) {
				JsonObject area = Records.find(s, "areas", "cityCode", Records.text(shop, "cityCode"));
				String code = req.text("cityCode");
				if (code == null || code.isEmpty() || code.equals(Records.text(shop, "cityCode"))
						|| area != null && code.equals(Records.text(area, "parentid"))) {
					list.add(Records.pick(shop, "shopCode", "shopName", "shopAdrr", "phone", "pointx", "pointy", "busbegin",
							"busend", "carLine", "descript"));
				}
			}
			return core(counted(list, req, "dCount", false));
		});
		server.gateway.transparent("02200205", req -> {
			List<String> areas = new ArrayList<String>();
			for (JsonObject shop : shopsTaking(s, req.text("prodCode"))) {
				areas.add(Records.text(shop, "cityCode"));
			}
			JsonArray districts = new JsonArray();
			for (JsonElement e : Records.list(s, "areas")) {
				JsonObject d = e.getAsJsonObject();
				JsonArray sub = new JsonArray();
				for (JsonElement a : Records.list(s, "areas")) {
					if (Records.text(a.getAsJsonObject(), "parentid").equals(Records.text(d, "cityCode"))
							&& areas.contains(Records.text(a.getAsJsonObject(), "cityCode"))) {
						sub.add(Records.pick(a.getAsJsonObject(), "cityCode", "cityName"));
					}
				}
				if (sub.size() > 0) {
					JsonObject o = Records.pick(d, "cityCode", "cityName");
					o.add("dList", sub);
					districts.add(o);
				}
			}
			JsonObject result = new JsonObject();
			result.add("dList", districts);
			return core(result);
		});
		server.gateway.transparent("02200685", req -> {
			JsonArray districts = new JsonArray();
			JsonObject city = whole("all", "全部商区");
			city.add("dList", new JsonArray());
			city.getAsJsonArray("dList").add(whole("all", "全部商区"));
			districts.add(city);
			int total = 0;
			for (JsonElement e : Records.list(s, "areas")) {
				JsonObject d = e.getAsJsonObject();
				if (Records.text(d, "parentid").equals(req.text("cityCode"))) {
					JsonObject o = area(s, d);
					JsonArray sub = new JsonArray();
					sub.add(whole(Records.text(d, "cityCode"), "全部"));
					int count = 0;
					for (JsonElement a : Records.list(s, "areas")) {
						if (Records.text(a.getAsJsonObject(), "parentid").equals(Records.text(d, "cityCode"))) {
							JsonObject ao = area(s, a.getAsJsonObject());
							count += ao.get("shopCount").getAsInt();
							sub.add(ao);
						}
					}
					o.addProperty("shopCount", count);
					o.add("dList", sub);
					districts.add(o);
					total += count;
				}
			}
			city.addProperty("shopCount", total);
			JsonObject result = new JsonObject();
			result.add("dList", districts);
			return core(result);
		});
		server.gateway.transparent("02200686", req -> offers(s, req));
		server.gateway.transparent("02200476", req -> {
			JsonObject c = holding(s, req.text("membNum"), req.text("prodCode"), false);
			return c == null ? Reply.fail("400002", "您没有该卡券")
					: core(card(c, Records.find(s, "products", "prodCode", req.text("prodCode")), req));
		});
		server.gateway.transparent("02200672", req -> makeCode(s, req));
		server.gateway.transparent("02200683", req -> scan(s, req));
		server.gateway.transparent("02200481", req -> claim(s, req));
		server.gateway.transparent("02200472", req -> {
			JsonObject qr = null;
			for (JsonElement e : Records.list(s, "qrCodes")) {
				JsonObject c = e.getAsJsonObject();
				if (live(c) && Records.text(c, "type").equals("1002") && Records.text(c, "membNum").equals(req.text("membNum"))
						&& Records.text(c, "prodCode").equals(req.text("prodCode"))
						&& Records.number(c, "transAmount") == Records.number(req, "transAmount", 0)) {
					qr = c;
				}
			}
			if (qr == null) {
				return Reply.fail("0472", "转赠二维码已失效");
			}
			String error = give(s, req.text("membNum"), req.text("prodCode"), Records.number(qr, "transAmount"),
					req.text("receiveMembPhone"));
			if (error != null) {
				return Reply.fail("0472", error);
			}
			qr.addProperty("used", true);
			return core(new JsonObject());
		});
		server.gateway.transparent("02200483", req -> redeem(s, req));
		server.gateway.transparent("02200684", req -> {
			JsonArray list = new JsonArray();
			JsonArray all = Records.list(s, "acquirings");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject a = all.get(i).getAsJsonObject();
				if (Records.text(a, "acqMembNum").equals(req.text("membNum"))) {
					list.add(a.deepCopy());
				}
			}
			return core(counted(list, req, "dCount", false));
		});
		server.gateway.transparent("02200688", req -> {
			JsonArray list = new JsonArray();
			JsonArray all = Records.list(s, "packageClaims");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject c = all.get(i).getAsJsonObject();
				if (Records.text(c, "membNum").equals(req.text("membNum"))) {
					list.add(shownDates(Records.pick(c, "expireEndTime", "expireStartTime", "prodName", "transAmount", "transMoney"),
							"expireStartTime", "expireEndTime"));
				}
			}
			return core(counted(list, req, "dCount", true));
		});
		server.gateway.transparent("02200689", req -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : Records.list(s, "discountBills")) {
				JsonObject b = e.getAsJsonObject();
				if (Records.text(b, "acqMembNum").equals(req.text("membNum"))) {
					JsonObject payer = Records.user(s, Records.text(b, "payMembNum"));
					JsonObject shop = Records.find(s, "shops", "shopCode", Records.text(b, "shopCode"));
					JsonObject o = Records.pick(b, "amountSum", "createDateTime", "payMembNum", "prodCode", "prodName",
							"transAmount", "transMoney");
					o.addProperty("payHeadUrl", payer == null ? "" : Records.text(payer, "headUrl"));
					o.addProperty("payName", payer == null ? "" : Records.text(payer, "name"));
					o.addProperty("payNickName", payer == null ? "" : Records.text(payer, "nickName"));
					o.addProperty("shopAdrr", Records.text(shop, "shopAdrr"));
					o.addProperty("shopName", Records.text(shop, "shopName"));
					o.addProperty("transShopCode", Records.text(b, "shopCode"));
					list.add(o);
				}
			}
			return core(counted(list, req, "dCount", true));
		});
	}

	/** {countKey: size, dList: page (page, rows)}. */
	private static JsonObject counted(JsonArray list, Request req, String countKey, boolean countAsText) {
		JsonObject result = new JsonObject();
		if (countAsText) {
			result.addProperty(countKey, String.valueOf(list.size()));
		} else {
			result.addProperty(countKey, list.size());
		}
		result.add("dList", Records.page(list, Records.number(req, "page", 1), Records.number(req, "rows", 0)));
		return result;
	}

	/** The user's holding of prodCode (made empty when create). */
	static JsonObject holding(State s, String userId, String prodCode, boolean create) {
		for (JsonElement e : Records.list(s, "userCards")) {
			JsonObject c = e.getAsJsonObject();
			if (Records.text(c, "userId").equals(userId) && Records.text(c, "prodCode").equals(prodCode)) {
				return c;
			}
		}
		if (!create || Records.user(s, userId) == null) {
			return null;
		}
		JsonObject c = new JsonObject();
		c.addProperty("userId", userId);
		c.addProperty("prodCode", prodCode);
		c.addProperty("totalCount", 0);
		c.addProperty("changeCount", 0);
		c.addProperty("giftCount", 0);
		Records.list(s, "userCards").add(c);
		return c;
	}

	static int balance(JsonObject c) {
		return c == null ? 0 : Records.number(c, "totalCount") - Records.number(c, "changeCount") - Records.number(c, "giftCount");
	}

	private static void addTo(JsonObject c, String field, int n) {
		c.addProperty(field, Records.number(c, field) + n);
	}

	static void flow(State s, String userId, String prodCode, String transCode, int count, String channel,
			String receivePhone) {
		JsonObject f = new JsonObject();
		f.addProperty("userId", userId);
		f.addProperty("prodCode", prodCode);
		f.addProperty("transCode", transCode);
		f.addProperty("transCount", Arrays.asList(GAINS).contains(transCode) ? Math.abs(count) : -Math.abs(count));
		f.addProperty("transChanlNoName", channel);
		f.addProperty("sysDate", Records.now());
		f.addProperty("receivePhone", receivePhone == null ? "" : receivePhone);
		Records.list(s, "cardFlows").add(f);
	}

	/**
	 * The gateway's product services (productDetailAction, userProductAction(2), userProductDetailAction,
	 * userProductHistoryAction, the gift lists), BillApi's flows and the claimed bundles (02200688) give times as
	 * yyyy-MM-dd HH:mm:ss (their screens cut or show them so); the core system's other Transparent answers keep
	 * yyyyMMddHHmmss.
	 */
	static JsonObject shownDates(JsonObject o, String... fields) {
		for (String f : fields) {
			String t = Records.text(o, f);
			if (t.length() >= 14) {
				o.addProperty(f, FilmApi.minutes(t) + ":" + t.substring(12, 14));
			}
		}
		return o;
	}

	/** CARD: a holding with its product's fields. */
	static JsonObject card(JsonObject c, JsonObject prod, Request req) {
		JsonObject o = Records.pick(prod, "prodCode", "prodName", "prodType", "prodSubType", "expireStartTime", "expireEndTime");
		o.addProperty("effective", Records.text(prod, "expireEndTime").compareTo(Records.now()) >= 0 ? "1" : "0");
		for (String f : new String[] { "totalCount", "changeCount", "giftCount" }) {
			o.addProperty(f, String.valueOf(Records.number(c, f)));
		}
		o.addProperty("balaCount", String.valueOf(balance(c)));
		o.addProperty("prodUrl", req.fileUrl(Records.text(prod, "file")));
		return o;
	}

	/** A paid product order: the buyer's vouchers grow, the product's sold count too. */
	static void bought(State s, JsonObject order) {
		int n = Records.number(order, "transAmount");
		addTo(holding(s, Records.text(order, "membNum"), Records.text(order, "prodCode"), true), "totalCount", n);
		JsonObject prod = Records.find(s, "products", "prodCode", Records.text(order, "prodCode"));
		if (prod != null) {
			prod.addProperty("soldAmount", String.valueOf(Records.number(prod, "soldAmount") + n));
		}
		flow(s, Records.text(order, "membNum"), Records.text(order, "prodCode"), "02200471", n, "购买", null);
	}

	/** Moves n vouchers from giver to the user of phone; an error text or null. */
	static String give(State s, String giver, String prodCode, int n, String phone) {
		JsonObject from = holding(s, giver, prodCode, false);
		JsonObject to = AccountActions.userByPhone(s, phone);
		JsonObject prod = Records.find(s, "products", "prodCode", prodCode);
		if (to == null) {
			return "对方手机号未注册";
		}
		if (Records.text(to, "userId").equals(giver)) {
			return "不能转赠给自己";
		}
		if (prod == null || !"1".equals(Records.text(prod, "isGift"))) {
			return "该卡券不能转赠";
		}
		if (n <= 0 || balance(from) < n) {
			return "可转赠数量不足";
		}
		addTo(from, "giftCount", n);
		addTo(holding(s, Records.text(to, "userId"), prodCode, true), "totalCount", n);
		JsonObject giverUser = Records.user(s, giver);
		flow(s, giver, prodCode, "02200473", n, "转赠", phone);
		flow(s, Records.text(to, "userId"), prodCode, "02209003", n, "好友转赠", Records.text(giverUser, "phone"));
		JsonObject g = new JsonObject();
		g.addProperty("from", giver);
		g.addProperty("to", Records.text(to, "userId"));
		g.addProperty("prodCode", prodCode);
		g.addProperty("amount", n);
		g.addProperty("sysDate", Records.now());
		Records.list(s, "gifts").add(g);
		return null;
	}

	private static Reply giftList(State s, Request req, String me, String other) {
		JsonArray list = new JsonArray();
		JsonArray all = Records.list(s, "gifts");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject g = all.get(i).getAsJsonObject();
			if (Records.text(g, me).equals(req.text("userId"))) {
				JsonObject party = Records.user(s, Records.text(g, other));
				JsonObject prod = Records.find(s, "products", "prodCode", Records.text(g, "prodCode"));
				JsonObject o = Records.pick(g, "prodCode", "sysDate");
				o.addProperty("membNum", Records.text(g, other));
				o.addProperty("nickname", party == null ? "" : Records.text(party, "nickName").isEmpty()
						? Records.text(party, "phone") : Records.text(party, "nickName"));
				o.addProperty("headUrl", party == null ? "" : Records.text(party, "headUrl"));
				o.addProperty("transAmount", Records.text(g, "amount"));
				o.addProperty("transMoney", "0");
				o.addProperty("prodName", Records.text(prod, "prodName"));
				list.add(shownDates(o, "sysDate"));
			}
		}
		return Reply.ok(Records.page(list, req.currentPage, req.pageSize)).total(list.size());
	}

	private static List<JsonObject> shopsTaking(State s, String prodCode) {
		JsonObject prod = Records.find(s, "products", "prodCode", prodCode);
		List<String> codes = Arrays.asList(Records.text(prod == null ? new JsonObject() : prod, "limitShops").split(","));
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonElement e : Records.list(s, "shops")) {
			if (codes.contains(Records.text(e.getAsJsonObject(), "shopCode"))) {
				shops.add(e.getAsJsonObject());
			}
		}
		return shops;
	}

	/** The entry that leads the district list (the whole city) or a district's areas (the whole district). */
	private static JsonObject whole(String cityCode, String cityName) {
		JsonObject o = new JsonObject();
		o.addProperty("cityCode", cityCode);
		o.addProperty("cityName", cityName);
		return o;
	}

	private static JsonObject area(State s, JsonObject a) {
		JsonObject o = Records.pick(a, "cityCode", "cityName", "parentid", "pointx", "pointy", "post");
		int count = 0;
		for (JsonElement e : Records.list(s, "shops")) {
			if (Records.text(e.getAsJsonObject(), "cityCode").equals(Records.text(a, "cityCode"))) {
				count++;
			}
		}
		o.addProperty("shopCount", count);
		return o;
	}

	private static Reply offers(State s, Request req) {
		String areaCode = req.text("areaCode");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : Records.list(s, "products")) {
			JsonObject prod = e.getAsJsonObject();
			boolean inArea = areaCode == null || areaCode.isEmpty() || "all".equals(areaCode);
			for (JsonObject shop : shopsTaking(s, Records.text(prod, "prodCode"))) {
				JsonObject area = Records.find(s, "areas", "cityCode", Records.text(shop, "cityCode"));
				inArea |= areaCode != null && (areaCode.equals(Records.text(shop, "cityCode"))
						|| area != null && areaCode.equals(Records.text(area, "parentid")));
			}
			if (HomeActions.onSale(prod) && inArea && Records.number(prod, "curentPrice") < Records.number(prod, "origPrice")) {
				found.add(prod);
			}
		}
		if ("priceMin".equals(req.text("orderType"))) {
			found.sort(Comparator.comparingInt(p -> Records.number(p, "curentPrice")));
		} else if ("priceMax".equals(req.text("orderType"))) {
			found.sort(Comparator.comparingInt((JsonObject p) -> Records.number(p, "curentPrice")).reversed());
		} else if ("soldMax".equals(req.text("orderType"))) {
			found.sort(Comparator.comparingInt((JsonObject p) -> Records.number(p, "soldAmount")).reversed());
		} else if ("newPub".equals(req.text("orderType"))) {
			found.sort(Comparator.comparing((JsonObject p) -> Records.text(p, "onlineStartDateTime")).reversed());
		}
		JsonArray list = new JsonArray();
		for (JsonObject prod : found) {
			JsonObject o = HomeActions.product(prod, req);
			o.addProperty("id", Records.text(prod, "prodCode"));
			o.addProperty("status", "1");
			o.addProperty("propType", "0");
			o.addProperty("operid", "");
			o.addProperty("operDateTime", Records.text(prod, "onlineStartDateTime"));
			list.add(o);
		}
		return core(counted(list, req, "dCount", false));
	}

	static boolean live(JsonObject qr) {
		return !qr.get("used").getAsBoolean() && Records.millis(Records.text(qr, "expireTime")) >= System.currentTimeMillis();
	}

	private static JsonObject liveCode(State s, String membNum, String prodCode, String type) {
		JsonObject found = null;
		for (JsonElement e : Records.list(s, "qrCodes")) {
			JsonObject c = e.getAsJsonObject();
			if (live(c) && Records.text(c, "membNum").equals(membNum) && Records.text(c, "prodCode").equals(prodCode)
					&& Records.text(c, "type").equals(type)) {
				found = c;
			}
		}
		return found;
	}

	static Reply makeCode(State s, Request req) {
		String type = req.text("type");
		JsonObject c = holding(s, req.text("membNum"), req.text("prodCode"), false);
		int n = "1002".equals(type) ? Records.number(req, "transAmount", 0) : 1;
		JsonObject prod = Records.find(s, "products", "prodCode", req.text("prodCode"));
		if (!"1001".equals(type) && !"1002".equals(type)) {
			return Reply.fail("0672", "二维码类型有误");
		}
		if (n <= 0 || balance(c) < n) {
			return Reply.fail("0672", "卡券余量不足");
		}
		if ("1002".equals(type) && !"1".equals(Records.text(prod, "isGift"))) {
			return Reply.fail("0672", "该卡券不能转赠");
		}
		JsonObject qr = new JsonObject();
		qr.addProperty("exchageCode", String.format("%d%015d", 6, (RANDOM.nextLong() & Long.MAX_VALUE) % 1000000000000000L));
		qr.addProperty("type", type);
		qr.addProperty("membNum", req.text("membNum"));
		qr.addProperty("prodCode", req.text("prodCode"));
		qr.addProperty("transAmount", n);
		qr.addProperty("expireTime", Records.time(System.currentTimeMillis() + QR_LIFE));
		qr.addProperty("used", false);
		Records.list(s, "qrCodes").add(qr);
		JsonObject result = Records.pick(qr, "exchageCode", "expireTime");
		result.addProperty("minutes", "1");
		return core(result);
	}

	private static Reply scan(State s, Request req) {
		String code = req.text("exchageCode") == null ? "" : req.text("exchageCode").trim();
		JsonObject scanner = Records.user(s, req.text("scanerNum"));
		if (scanner == null) {
			return Reply.fail("0683", "请先登录");
		}
		JsonObject qr = Records.find(s, "qrCodes", "exchageCode", code);
		if (qr != null) {
			if (!live(qr)) {
				return Reply.fail("0683", "二维码已失效，请刷新后重试");
			}
			JsonObject prod = Records.find(s, "products", "prodCode", Records.text(qr, "prodCode"));
			JsonObject owner = Records.user(s, Records.text(qr, "membNum"));
			JsonObject o = new JsonObject();
			o.addProperty("type", Records.text(qr, "type"));
			o.addProperty("prodCode", Records.text(prod, "prodCode"));
			o.addProperty("prodName", Records.text(prod, "prodName"));
			o.addProperty("payMembNum", Records.text(owner, "userId"));
			if ("1001".equals(Records.text(qr, "type"))) {
				JsonObject shop = Records.find(s, "shops", "shopCode", Records.text(scanner, "shopCode"));
				if (!"Y".equals(Records.text(scanner, "acqAuthority")) || shop == null) {
					return Reply.fail("0683", "您不是收单商户，不能收单");
				}
				o.addProperty("acqMembNum", Records.text(scanner, "userId"));
				o.addProperty("acqName", Records.text(scanner, "name"));
				o.addProperty("acqNickname", Records.text(scanner, "nickName"));
				o.addProperty("availableCount", balance(holding(s, Records.text(owner, "userId"), Records.text(prod, "prodCode"), false)));
				o.addProperty("payName", Records.text(owner, "name"));
				o.addProperty("payNickname", Records.text(owner, "nickName"));
				o.add("shopAdrr", shop.get("shopAdrr"));
				o.add("shopCode", shop.get("shopCode"));
				o.add("shopName", shop.get("shopName"));
			} else {
				if (Records.text(owner, "userId").equals(Records.text(scanner, "userId"))) {
					return Reply.fail("0683", "不能领取自己转赠的卡券");
				}
				o.addProperty("transAmount", Records.text(qr, "transAmount"));
				o.addProperty("transMoney", "0");
				for (String f : new String[] { "expireStartTime", "expireEndTime", "prodType", "prodSubType" }) {
					o.addProperty(f, Records.text(prod, f));
				}
			}
			return core(o);
		}
		JsonObject pc = Records.find(s, "packageCodes", "exchageCode", code.toUpperCase());
		if (pc != null) {
			if (!Records.text(pc, "usedBy").isEmpty()) {
				return Reply.fail("0683", "该兑换码已被使用");
			}
			JsonObject pack = Records.find(s, "packages", "packCode", Records.text(pc, "packCode"));
			JsonObject o = Records.pick(pack, "packageName", "packCode", "description");
			o.addProperty("type", "1003");
			o.add("dList", pack.get("dList").deepCopy());
			return core(o);
		}
		JsonObject shop = Records.find(s, "shops", "billCode", code);
		if (shop != null) {
			JsonObject merchant = Records.find(s, "users", "shopCode", Records.text(shop, "shopCode"));
			JsonObject o = Records.pick(shop, "shopAdrr", "shopCode", "shopName");
			o.addProperty("type", "1004");
			o.addProperty("membNum", merchant == null ? "" : Records.text(merchant, "userId"));
			o.addProperty("prodCode", Records.text(shop, "billProdCode"));
			return core(o);
		}
		return Reply.fail("0683", "无法识别的二维码");
	}

	private static Reply claim(State s, Request req) {
		JsonObject pc = Records.find(s, "packageCodes", "exchageCode",
				req.text("exchageCode") == null ? "" : req.text("exchageCode").trim().toUpperCase());
		if (pc == null) {
			return Reply.fail("0481", "兑换码不存在");
		}
		if (!Records.text(pc, "usedBy").isEmpty()) {
			return Reply.fail("0481", "该兑换码已被使用");
		}
		if (Records.user(s, req.text("membNum")) == null) {
			return Reply.fail("0481", "请先登录");
		}
		JsonObject pack = Records.find(s, "packages", "packCode", Records.text(pc, "packCode"));
		for (JsonElement e : pack.getAsJsonArray("dList")) {
			String prodCode = Records.text(e.getAsJsonObject(), "prodCode");
			int n = Records.number(e.getAsJsonObject(), "count");
			JsonObject prod = Records.find(s, "products", "prodCode", prodCode);
			addTo(holding(s, req.text("membNum"), prodCode, true), "totalCount", n);
			flow(s, req.text("membNum"), prodCode, "02200481", n, "领取权益", null);
			JsonObject claimRecord = Records.pick(prod, "prodName", "expireStartTime", "expireEndTime");
			claimRecord.addProperty("membNum", req.text("membNum"));
			claimRecord.addProperty("transAmount", String.valueOf(n));
			claimRecord.addProperty("transMoney", "0");
			Records.list(s, "packageClaims").add(claimRecord);
		}
		pc.addProperty("usedBy", req.text("membNum"));
		return core(new JsonObject());
	}

	private static Reply redeem(State s, Request req) {
		JsonObject acq = Records.user(s, req.text("transTermId"));
		JsonObject payer = Records.user(s, req.text("membNum"));
		JsonObject shop = Records.find(s, "shops", "shopCode", req.text("transShopId"));
		if (acq == null || !"Y".equals(Records.text(acq, "acqAuthority")) || shop == null
				|| !Records.text(acq, "shopCode").equals(Records.text(shop, "shopCode"))) {
			return Reply.fail("0483", "您不是该商户的收单员");
		}
		JsonElement items = req.para.has("DList") ? req.para.get("DList") : req.para.get("dList");
		if (payer == null || items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
			return Reply.fail("0483", "收单信息不完整");
		}
		List<JsonObject> lines = new ArrayList<JsonObject>();
		for (JsonElement e : items.getAsJsonArray()) {
			JsonObject line = e.getAsJsonObject().has("nameValuePairs") ? e.getAsJsonObject().getAsJsonObject("nameValuePairs")
					: e.getAsJsonObject();
			String prodCode = Records.text(line, "prodCode");
			int n = Records.number(line, "transAmount");
			if (!shopsTaking(s, prodCode).contains(shop)) {
				return Reply.fail("0483", "该卡券不能在本店使用");
			}
			if (n <= 0 || balance(holding(s, Records.text(payer, "userId"), prodCode, false)) < n) {
				return Reply.fail("0483", "卡券余量不足");
			}
			lines.add(line);
		}
		for (JsonObject line : lines) {
			String prodCode = Records.text(line, "prodCode");
			int n = Records.number(line, "transAmount");
			JsonObject prod = Records.find(s, "products", "prodCode", prodCode);
			addTo(holding(s, Records.text(payer, "userId"), prodCode, false), "changeCount", n);
			flow(s, Records.text(payer, "userId"), prodCode, "02200483", n, Records.text(shop, "shopName") + "消费", null);
			JsonObject a = new JsonObject();
			a.addProperty("createDateTime", Records.now());
			a.addProperty("transAmount", String.valueOf(n));
			a.addProperty("transMoney", "0");
			a.addProperty("prodCode", prodCode);
			a.addProperty("prodName", Records.text(prod, "prodName"));
			a.addProperty("payMembNum", Records.text(payer, "userId"));
			a.addProperty("payName", Records.text(payer, "name"));
			a.addProperty("payNickName", Records.text(payer, "nickName"));
			a.addProperty("acqMembNum", Records.text(acq, "userId"));
			a.addProperty("acqName", Records.text(acq, "name"));
			a.addProperty("acqNickName", Records.text(acq, "nickName"));
			a.addProperty("transShopCode", Records.text(shop, "shopCode"));
			a.addProperty("shopName", Records.text(shop, "shopName"));
			a.addProperty("shopAdrr", Records.text(shop, "shopAdrr"));
			Records.list(s, "acquirings").add(a);
		}
		for (JsonElement e : Records.list(s, "qrCodes")) {
			JsonObject qr = e.getAsJsonObject();
			if (Records.text(qr, "membNum").equals(Records.text(payer, "userId")) && "1001".equals(Records.text(qr, "type"))) {
				qr.addProperty("used", true);
			}
		}
		return core(new JsonObject());
	}
}
