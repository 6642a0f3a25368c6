// Stands for the backend's home, wallet and order services of the direct URLs (style 2).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * <ul>
 * <li>adv/advList.htm {advCode, areaCode}: the first ad showing now in slot advCode (AdActions' slots), as top-level
 * {status, playTime, jumpAndriod, image (url)}; none showing = failure.</li>
 * <li>column/columnQuery.htm {columnCode, cityCode, ...} -> the home template tree of state "homeTree" {TREE_VERSION,
 * CLILD_TREE:[{COLUMN_NAME (模板一..六, 顶部广告, 八大栏目, 停车区域), ..., LOGO, CLILD_TREE:[{..., CLILD_TREE:[{APPCODE,
 * "APPNAME ", TYPE, REMARK, ANDROID_DESC:{CLIENT_URL, CLIENT_TYPE, CLIENT_LOGO}}]}]}]}, LOGO file names as urls.</li>
 * <li>orders/getPayingOrderNumber.htm {tokenId} -> the number of the user's open unpaid orders.</li>
 * <li>orders/findOrderInfoById.htm {tokenId, orderId} -> ORDER {orderId, orderMoney, payMoney (fen), payWay (the pay type
 * code, e.g. "1" WeChat, as the screens switch on it),
 * payFlag, createTime, merchandiseName, merchandiseId, merchandiseType (as bill/ gives it), expireTime, orderExtraInfo (film:
 * the order's phone, balancePrice = its total in fen), extAttribute['..'] (parking)}.</li>
 * <li>bill/getBag.htm {tokenId} -> {UB, cash, backcash} in fen (UB = the user's U-coins).</li>
 * <li>memberMessage/cancelReddotByReddotType.htm {tokenId, reddotType}: the user's red dot of that type is off.</li>
 * </ul>
 */
final class HomeApi {
	private HomeApi() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		Api api = server.api;
		api.operation("adv/advList", req -> {
			JsonObject para = new JsonObject();
			para.addProperty("code", req.text("advCode"));
			para.addProperty("areaCode", req.text("areaCode"));
			Reply r = AdActions.adList(s, new Request(req.name, para, 0, 0, req.base));
			JsonArray ads = Reply.OK.equals(r.code) ? r.result.getAsJsonObject().getAsJsonArray("ads") : new JsonArray();
			if (ads.size() == 0) {
				return Api.fail("2001", "暂无广告");
			}
			JsonObject ad = ads.get(0).getAsJsonObject();
			JsonObject answer = Api.ok(new JsonObject());
			answer.addProperty("playTime", r.result.getAsJsonObject().get("playTime").getAsInt());
			answer.addProperty("jumpAndriod", Records.text(ad, "jumpAndriod"));
			answer.addProperty("image", Records.text(ad.getAsJsonArray("imgs").get(0).getAsJsonObject(), "url"));
			return answer;
		});
		api.operation("column/columnQuery", req -> {
			JsonObject tree = s.data.getAsJsonObject("homeTree").deepCopy();
			links(tree, req);
			return Api.ok(tree);
		});
		api.operation("orders/getPayingOrderNumber", req -> MemberApi.withUser(s, req, user -> {
			int n = 0;
			for (JsonElement e : Records.list(s, "orders")) {
				JsonObject o = e.getAsJsonObject();
				OrderActions.close(o);
				n += Records.text(o, "membNum").equals(Records.text(user, "userId")) && "00".equals(Records.text(o, "payFlag"))
						&& "01".equals(Records.text(o, "orderFlag")) ? 1 : 0;
			}
			JsonObject answer = Api.ok(null);
			answer.addProperty("data", n);
			return answer;
		}));
		api.operation("orders/findOrderInfoById", req -> MemberApi.withUser(s, req, user -> {
			JsonObject o = OrderActions.order(s, req.text("orderId"));
			if (o == null || !Records.text(o, "membNum").equals(Records.text(user, "userId"))) {
				return Api.fail("2002", "订单不存在");
			}
			OrderActions.close(o);
			return Api.ok(orderInfo(s, o));
		}));
		api.operation("bill/getBag", req -> MemberApi.withUser(s, req, user -> {
			JsonObject bag = new JsonObject();
			String coins = Records.text(user, "uCoins");
			bag.addProperty("UB", new BigDecimal(coins.isEmpty() ? "0" : coins).movePointRight(2).longValue());
			bag.addProperty("cash", Records.number(user, "cash"));
			bag.addProperty("backcash", Records.number(user, "backcash"));
			return Api.ok(bag);
		}));
		api.operation("memberMessage/cancelReddotByReddotType", req -> MemberApi.withUser(s, req, user -> {
			user.addProperty("reddot" + req.text("reddotType"), false);
			return Api.ok(new JsonObject());
		}));
	}

	/** Turns the tree's LOGO and CLIENT_LOGO file names into links. */
	private static void links(JsonObject node, Request req) {
		for (String key : new String[] { "LOGO", "CLIENT_LOGO" }) {
			String file = Records.text(node, key);
			if (!file.isEmpty() && !file.contains("://")) {
				node.addProperty(key, req.fileUrl(file));
			}
		}
		for (String key : new String[] { "CLILD_TREE", "ANDROID_DESC" }) {
			JsonElement child = node.get(key);
			if (child != null && child.isJsonObject()) {
				links(child.getAsJsonObject(), req);
			} else if (child != null && child.isJsonArray()) {
				for (JsonElement e : child.getAsJsonArray()) {
					links(e.getAsJsonObject(), req);
				}
			}
		}
	}

	static String attr(JsonObject order, String enName) {
		if (order.has("attrs")) {
			for (JsonElement e : order.getAsJsonArray("attrs")) {
				if (enName.equals(Records.text(e.getAsJsonObject(), "enAttrName"))) {
					return Records.text(e.getAsJsonObject(), "attrValue");
				}
			}
		}
		return "";
	}

	private static JsonObject orderInfo(State s, JsonObject o) {
		boolean paid = "01".equals(Records.text(o, "payFlag"));
		JsonObject info = new JsonObject();
		info.addProperty("orderId", Records.text(o, "orderNo"));
		info.addProperty("orderMoney", Records.number(o, "transMoney"));
		info.addProperty("payMoney", paid ? Records.number(o, "transMoney") : 0);
		int payType = Records.number(o, "payType");
		info.addProperty("payWay", paid && payType > 0 ? String.valueOf(payType) : "");
		info.addProperty("payFlag", Records.text(o, "payFlag"));
		info.addProperty("orderFlag", Records.text(o, "orderFlag"));
		info.addProperty("createTime", Records.text(o, "createDateTime"));
		info.addProperty("payTime", Records.text(o, "payTime"));
		info.addProperty("merchandiseId", Records.text(o, "prodCode"));
		info.addProperty("merchandiseName", Records.text(o, "prodName"));
		info.addProperty("number", Records.text(o, "transAmount"));
		JsonObject prod = Records.find(s, "products", "prodCode", Records.text(o, "prodCode"));
		info.addProperty("expireTime", prod == null ? "" : Records.text(prod, "expireEndTime"));
		info.addProperty("merchandiseType", prod == null ? "" : BillApi.merchandiseType(prod));
		if ("00".equals(Records.text(o, "type"))) {
			JsonObject x = new JsonObject();
			x.addProperty("cinemaId", attr(o, "ext_online_cinemaCode"));
			x.addProperty("cinemaName", attr(o, "ext_online_cinemaName"));
			x.addProperty("cinemaAddress", attr(o, "ext_online_cinemaAdrr"));
			x.addProperty("phone", Records.text(o, "phone"));
			x.addProperty("planId", attr(o, "ext_online_planCode"));
			x.addProperty("filmId", Records.text(o, "prodCode"));
			x.addProperty("filmName", attr(o, "ext_online_movieName"));
			x.addProperty("hallId", attr(o, "ext_online_cinemaCode") + "-" + attr(o, "ext_online_hallCode"));
			x.addProperty("hallName", attr(o, "ext_online_hallName"));
			x.addProperty("planInfo", FilmApi.minutes(attr(o, "ext_online_showTime")) + " " + attr(o, "ext_online_planName"));
			x.addProperty("seatIds", Records.text(o, "seatIdColls").replace("#", "@"));
			x.addProperty("seatNames", attr(o, "ext_online_seatNameColls").replace("#", "@"));
			x.addProperty("effectType", attr(o, "ext_online_effectType"));
			x.addProperty("balancePrice", Records.number(o, "transMoney"));
			x.addProperty("ticketCode", attr(o, "ext_pay_ypcode"));
			info.add("orderExtraInfo", x);
		} else if ("01".equals(Records.text(o, "type"))) {
			JsonObject stay = Records.find(s, "parkings", "id", Records.text(o, "stayId"));
			info.addProperty("extAttribute['mediaNo']", attr(o, "ext_park_mediaNo"));
			info.addProperty("extAttribute['parkName']", attr(o, "ext_park_parkName"));
			info.addProperty("extAttribute['timeCount']", stay == null ? "" : String.valueOf(
					(Records.millis(Records.text(o, "createDateTime")) - Records.millis(Records.text(stay, "inputTime"))) / 1000));
		}
		return info;
	}
}
