// Stands for the backend's cinema service (root version's film calls): films, cinemas, halls, showings, seats, tickets.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State "films" {movieCode, movieName, director, playactor, category (@-joined), country, releaseDateTime, minutes,
 * effectType, score, descript, poster, stagePhotos:[file]}, "cinemas" {shopCode, shopName, shopAdrr, areaCode,
 * areaName, phone, busbegin, busend, pointx (lng), pointy (lat), carLine, descript, logo, merCode, shopType},
 * "halls" {shopCode, hallCode, hallName, rows, cols, aisleCols:[column]}, "plans" {planCode, shopCode, movieCode,
 * hallCode, language, showVersion, marketPrice, balancePrice (fen), showTime, or hoursAhead / minutesAhead in the seed}.
 * A showing stops selling 15 minutes before it starts; getPlan still lists it (past its stop-sale time) until it starts. A seat is sold while an open or paid film order holds it.
 * <ul>
 * <li>getFestivalNewsletter -> {dList:[FILM]}; getNewsletterByStore {shopCode} -> films with showings there;
 * getMovieByCode {movieCode} -> FILM.</li>
 * <li>getStore {pointx, pointy} / getStoreByNewsletter {movieCode, pointx, pointy} -> {dList:[{areaName, areaCode,
 * dList:[{shopName, shopCode, shopAdrr, distanceLength, lowPrice, planCount}]}]}; getStoreByStoreCode {shopCode}.</li>
 * <li>getPlan {shopCode, movieCode} -> {dList:[PLAN]} not yet started; getNewHall {shopCode, hallCode} -> {dCount (cells listed), maxRow,
 * dList:[{seatId, seatName, pointx (row), pointy (column), flag (1 seat, 3 no seat: aisle), loveCode, status}]}, every cell;
 * getSeatStatus {planId} -> [sold seatId].</li>
 * <li>OrderCreatesAction MovieOrderForm {type "00", membNum, planCode, transAmount, transMoney (yuan),
 * seatIdColls, seatNameColls (#-joined)} and MovieOrderListQueryAction {userId} -> {dCount, dList:[ORDER + dList]}.</li>
 * </ul>
 */
final class FilmActions {
	private static final int MAX_SEATS = 4;

	private FilmActions() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		for (JsonElement e : Records.list(s, "plans")) {
			JsonObject plan = e.getAsJsonObject();
			if (plan.has("hoursAhead") || plan.has("minutesAhead")) {
				long ahead = plan.has("hoursAhead") ? plan.remove("hoursAhead").getAsLong() * 60 : plan.remove("minutesAhead").getAsLong();
				long at = System.currentTimeMillis() + ahead * 60000L;
				plan.addProperty("showTime", Records.time(at - at % 300000L));
			}
		}
		server.gateway.action("getFestivalNewsletter", req -> films(s, req, null));
		server.gateway.action("getNewsletterByStore", req -> films(s, req, req.text("shopCode")));
		server.gateway.action("getMovieByCode", req -> {
			JsonObject film = Records.find(s, "films", "movieCode", req.text("movieCode"));
			return film == null ? Reply.fail("500001", "影片不存在") : Reply.ok(film(film, req));
		});
		server.gateway.action("getStore", req -> cinemas(s, req, null));
		server.gateway.action("getStoreByNewsletter", req -> cinemas(s, req, req.text("movieCode")));
		server.gateway.action("getStoreByStoreCode", req -> {
			JsonObject c = Records.find(s, "cinemas", "shopCode", req.text("shopCode"));
			if (c == null) {
				return Reply.fail("500002", "影院不存在");
			}
			JsonObject o = Records.pick(c, "shopCode", "shopName", "shopAdrr", "areaCode", "areaName", "phone", "busbegin",
					"busend", "pointx", "pointy", "carLine", "descript", "merCode", "shopType");
			o.addProperty("logoUrl", req.fileUrl(Records.text(c, "logo")));
			o.addProperty("status", "1");
			o.addProperty("dataSource", "01");
			return Reply.ok(o);
		});
		server.gateway.action("getPlan", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject plan : onSale(s, 0)) {
				if (Records.text(plan, "shopCode").equals(req.text("shopCode"))
						&& (req.text("movieCode") == null || Records.text(plan, "movieCode").equals(req.text("movieCode")))) {
					list.add(plan(s, plan));
				}
			}
			JsonObject result = new JsonObject();
			result.add("dList", list);
			return Reply.ok(result);
		});
		server.gateway.action("getNewHall", req -> {
			JsonObject hall = hall(s, req.text("shopCode"), req.text("hallCode"));
			if (hall == null) {
				return Reply.fail("500003", "影厅不存在");
			}
			JsonArray seats = new JsonArray();
			List<JsonElement> aisles = new ArrayList<JsonElement>();
			hall.getAsJsonArray("aisleCols").forEach(aisles::add);
			for (int r = 1; r <= Records.number(hall, "rows"); r++) {
				for (int c = 1; c <= Records.number(hall, "cols"); c++) {
					boolean aisle = aisles.contains(new JsonPrimitive(c));
					JsonObject seat = new JsonObject();
					seat.addProperty("seatId", aisle ? "" : seatId(hall, r, c));
					seat.addProperty("seatName", aisle ? "" : r + "排" + c + "座");
					seat.addProperty("pointx", r);
					seat.addProperty("pointy", c);
					seat.addProperty("flag", aisle ? 3 : 1);
					seat.addProperty("loveCode", "");
					seat.addProperty("status", 0);
					seats.add(seat);
				}
			}
			JsonObject result = new JsonObject();
			result.addProperty("dCount", seats.size());
			result.addProperty("maxRow", Records.number(hall, "rows"));
			result.add("dList", seats);
			return Reply.ok(result);
		});
		server.gateway.action("getSeatStatus", req -> {
			JsonArray sold = new JsonArray();
			for (String id : sold(s, req.text("planId"))) {
				sold.add(id);
			}
			return Reply.ok(sold);
		});
		server.gateway.action("MovieOrderListQueryAction", req -> {
			JsonArray list = new JsonArray();
			JsonArray all = Records.list(s, "orders");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject o = all.get(i).getAsJsonObject();
				if ("00".equals(Records.text(o, "type")) && Records.text(o, "membNum").equals(req.text("userId"))
						&& "01".equals(Records.text(o, "payFlag"))) {
					JsonObject item = Records.pick(o, "prodPrice", "orderChannelNo", "shopCode", "orderNo", "prodName",
							"transMoney", "prodType", "shopName", "prodDesc", "prodUrl");
					item.add("dList", o.get("attrs").deepCopy());
					list.add(item);
				}
			}
			int page = req.currentPage > 0 ? req.currentPage : Records.number(req, "currentPage", 1);
			int size = req.pageSize > 0 ? req.pageSize : Records.number(req, "pageSize", 0);
			JsonObject result = new JsonObject();
			result.addProperty("dCount", list.size());
			result.add("dList", Records.page(list, page, size));
			return Reply.ok(result).total(list.size());
		});
	}

	private static String seatId(JsonObject hall, int row, int col) {
		return Records.text(hall, "hallCode") + "-" + row + "-" + col;
	}

	static JsonObject hall(State s, String shopCode, String hallCode) {
		for (JsonElement e : Records.list(s, "halls")) {
			JsonObject h = e.getAsJsonObject();
			if (Records.text(h, "shopCode").equals(shopCode) && Records.text(h, "hallCode").equals(hallCode)) {
				return h;
			}
		}
		return null;
	}

	/** Showings still on sale (until 15 minutes before they start), by start time. */
	static List<JsonObject> onSale(State s) {
		return onSale(s, 15);
	}

	/** Showings that start more than minutesBefore minutes from now, by start time. */
	private static List<JsonObject> onSale(State s, int minutesBefore) {
		List<JsonObject> plans = new ArrayList<JsonObject>();
		String now = Records.now();
		for (JsonElement e : Records.list(s, "plans")) {
			JsonObject plan = e.getAsJsonObject();
			if (Records.time(Records.millis(Records.text(plan, "showTime")) - minutesBefore * 60000L).compareTo(now) > 0) {
				plans.add(plan);
			}
		}
		plans.sort((a, b) -> Records.text(a, "showTime").compareTo(Records.text(b, "showTime")));
		return plans;
	}

	private static String stopSale(JsonObject plan) {
		return Records.time(Records.millis(Records.text(plan, "showTime")) - 15 * 60000L);
	}

	private static JsonObject plan(State s, JsonObject plan) {
		JsonObject film = Records.find(s, "films", "movieCode", Records.text(plan, "movieCode"));
		JsonObject hall = hall(s, Records.text(plan, "shopCode"), Records.text(plan, "hallCode"));
		JsonObject o = Records.pick(plan, "planCode", "shopCode", "movieCode", "showTime", "hallCode", "language", "showVersion");
		o.addProperty("endTime", Records.time(Records.millis(Records.text(plan, "showTime")) + Records.number(film, "minutes") * 60000L));
		o.addProperty("stopSaleTime", stopSale(plan));
		o.addProperty("hallName", Records.text(hall, "hallName"));
		o.addProperty("marketPrice", Records.number(plan, "marketPrice"));
		o.addProperty("balancePrice", Records.number(plan, "balancePrice"));
		o.addProperty("lowPrice", Records.text(plan, "balancePrice"));
		return o;
	}

	private static JsonObject film(JsonObject film, Request req) {
		JsonObject o = Records.pick(film, "movieCode", "movieName", "director", "playactor", "country", "releaseDateTime",
				"minutes", "category", "effectType", "descript");
		o.addProperty("score", Double.parseDouble(Records.text(film, "score")));
		o.addProperty("posterUrl", req.fileUrl(Records.text(film, "poster")));
		StringBuilder photos = new StringBuilder();
		for (JsonElement p : film.getAsJsonArray("stagePhotos")) {
			photos.append(photos.length() > 0 ? "@" : "").append(req.fileUrl(p.getAsString()));
		}
		o.addProperty("stagePhotoUrl", photos.toString());
		return o;
	}

	private static Reply films(State s, Request req, String shopCode) {
		JsonArray list = new JsonArray();
		for (JsonElement e : Records.list(s, "films")) {
			JsonObject film = e.getAsJsonObject();
			boolean shown = shopCode == null;
			for (JsonObject plan : onSale(s)) {
				shown |= Records.text(plan, "movieCode").equals(Records.text(film, "movieCode"))
						&& Records.text(plan, "shopCode").equals(shopCode);
			}
			if (shown) {
				list.add(film(film, req));
			}
		}
		JsonObject result = new JsonObject();
		result.add("dList", list);
		return Reply.ok(result);
	}

	/** Cinemas (showing movieCode, or anything when null) grouped by area, nearest first. */
	private static Reply cinemas(State s, Request req, String movieCode) {
		Map<String, JsonObject> areas = new LinkedHashMap<String, JsonObject>();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : Records.list(s, "cinemas")) {
			JsonObject c = e.getAsJsonObject();
			int plans = 0;
			int low = Integer.MAX_VALUE;
			for (JsonObject plan : onSale(s)) {
				if (Records.text(plan, "shopCode").equals(Records.text(c, "shopCode"))
						&& (movieCode == null || Records.text(plan, "movieCode").equals(movieCode))) {
					plans++;
					low = Math.min(low, Records.number(plan, "balancePrice"));
				}
			}
			if (plans == 0 && movieCode != null) {
				continue;
			}
			JsonObject o = Records.pick(c, "shopName", "shopCode", "shopAdrr");
			double d = distance(req, c);
			o.addProperty("distanceLength", Double.isNaN(d) ? "" : String.valueOf(Math.round(d)));
			o.addProperty("lowPrice", plans == 0 ? "0" : String.valueOf(low));
			o.addProperty("planCount", String.valueOf(plans));
			o.addProperty("areaCode", Records.text(c, "areaCode"));
			o.addProperty("areaName", Records.text(c, "areaName"));
			found.add(o);
		}
		found.sort((a, b) -> Long.compare(order(a), order(b)));
		for (JsonObject o : found) {
			String code = o.remove("areaCode").getAsString();
			String name = o.remove("areaName").getAsString();
			if (!areas.containsKey(code)) {
				JsonObject area = new JsonObject();
				area.addProperty("areaName", name);
				area.addProperty("areaCode", code);
				area.add("dList", new JsonArray());
				areas.put(code, area);
			}
			areas.get(code).getAsJsonArray("dList").add(o);
		}
		JsonArray list = new JsonArray();
		areas.values().forEach(list::add);
		JsonObject result = new JsonObject();
		result.add("dList", list);
		return Reply.ok(result);
	}

	private static long order(JsonObject cinema) {
		String d = Records.text(cinema, "distanceLength");
		return d.isEmpty() ? Long.MAX_VALUE : Long.parseLong(d);
	}

	private static double distance(Request req, JsonObject cinema) {
		try {
			return ParkingActions.distance(Double.parseDouble(req.text("pointy")), Double.parseDouble(req.text("pointx")),
					Double.parseDouble(Records.text(cinema, "pointy")), Double.parseDouble(Records.text(cinema, "pointx")));
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** Seat ids held by open or paid film orders of a showing. */
	static List<String> sold(State s, String planCode) {
		List<String> ids = new ArrayList<String>();
		for (JsonElement e : Records.list(s, "orders")) {
			JsonObject o = e.getAsJsonObject();
			OrderActions.close(o);
			if ("00".equals(Records.text(o, "type")) && Records.text(o, "planCode").equals(planCode)
					&& ("01".equals(Records.text(o, "payFlag")) || "01".equals(Records.text(o, "orderFlag")))) {
				ids.addAll(Arrays.asList(Records.text(o, "seatIdColls").split("#")));
			}
		}
		return ids;
	}

	/** A film order: the showing on sale, free seats of its hall, at its price. */
	static Reply order(State s, Request req, JsonObject o) {
		JsonObject plan = Records.find(s, "plans", "planCode", req.text("planCode"));
		if (plan == null || stopSale(plan).compareTo(Records.now()) <= 0) {
			return Reply.fail("500010", "该场次已停止售票");
		}
		JsonObject hall = hall(s, Records.text(plan, "shopCode"), Records.text(plan, "hallCode"));
		List<String> seats = Arrays.asList(String.valueOf(req.text("seatIdColls")).split("#"));
		int n = Records.number(req, "transAmount", 0);
		if (n <= 0 || n != seats.size() || n > MAX_SEATS) {
			return Reply.fail("500011", "请选择1-" + MAX_SEATS + "个座位");
		}
		List<String> taken = sold(s, Records.text(plan, "planCode"));
		for (String id : seats) {
			String[] rc = id.split("-");
			boolean real = rc.length == 3 && id.startsWith(Records.text(hall, "hallCode") + "-") && rc[1].matches("\\d+")
					&& rc[2].matches("\\d+") && Integer.parseInt(rc[1]) >= 1 && Integer.parseInt(rc[1]) <= Records.number(hall, "rows")
					&& Integer.parseInt(rc[2]) >= 1 && Integer.parseInt(rc[2]) <= Records.number(hall, "cols")
					&& !hall.getAsJsonArray("aisleCols").contains(new JsonPrimitive(Integer.parseInt(rc[2])));
			if (!real || taken.contains(id)) {
				return Reply.fail("500012", "座位已售出或不存在，请重新选座");
			}
		}
		int price = Records.number(plan, "marketPrice");
		if (OrderActions.fen(String.valueOf(req.text("transMoney"))) != price * n) {
			return Reply.fail("500013", "订单金额有误");
		}
		JsonObject film = Records.find(s, "films", "movieCode", Records.text(plan, "movieCode"));
		JsonObject cinema = Records.find(s, "cinemas", "shopCode", Records.text(plan, "shopCode"));
		JsonObject p = plan(s, plan);
		o.addProperty("prodCode", Records.text(plan, "movieCode"));
		o.addProperty("prodName", Records.text(film, "movieName"));
		o.addProperty("prodDesc", Records.text(cinema, "shopName") + " " + Records.text(hall, "hallName") + " "
				+ String.valueOf(req.text("seatNameColls")).replace("#", " "));
		o.addProperty("prodType", "00");
		o.addProperty("prodSubType", "02");
		o.addProperty("prodPrice", String.valueOf(price));
		o.addProperty("prodUrl", req.fileUrl(Records.text(film, "poster")));
		o.addProperty("shopCode", Records.text(cinema, "shopCode"));
		o.addProperty("shopName", Records.text(cinema, "shopName"));
		o.addProperty("transAmount", String.valueOf(n));
		o.addProperty("transMoney", String.valueOf(price * n));
		o.addProperty("effeMinute", "15");
		o.addProperty("planCode", Records.text(plan, "planCode"));
		o.addProperty("seatIdColls", String.valueOf(req.text("seatIdColls")));
		String[][] attrs = { { "ext_online_movieName", "影片", Records.text(film, "movieName") },
				{ "ext_online_cinemaName", "影院", Records.text(cinema, "shopName") },
				{ "ext_online_cinemaCode", "影院编号", Records.text(cinema, "shopCode") },
				{ "ext_online_cinemaAdrr", "影院地址", Records.text(cinema, "shopAdrr") },
				{ "ext_online_cinemaPhone", "影院电话", Records.text(cinema, "phone") },
				{ "ext_online_hallName", "影厅", Records.text(hall, "hallName") },
				{ "ext_online_hallCode", "影厅编号", Records.text(hall, "hallCode") },
				{ "ext_online_planCode", "场次编号", Records.text(plan, "planCode") },
				{ "ext_online_planName", "场次", hhmm(Records.text(p, "showTime")) + " " + Records.text(p, "language") + " "
						+ Records.text(p, "showVersion") },
				{ "ext_online_showTime", "放映时间", Records.text(p, "showTime") },
				{ "ext_online_endTime", "结束时间", Records.text(p, "endTime") },
				{ "ext_online_minutes", "片长", Records.text(film, "minutes") },
				{ "ext_online_category", "类型", Records.text(film, "category") },
				{ "ext_online_effectType", "效果", Records.text(film, "effectType") },
				{ "ext_online_posterUrl", "海报", req.fileUrl(Records.text(film, "poster")) },
				{ "ext_online_seatNameColls", "座位", String.valueOf(req.text("seatNameColls")) },
				{ "ext_online_ypOrderNo", "取票订单号", "" }, { "ext_pay_ypcode", "取票码", "" },
				{ "ext_pay_serialNo", "支付流水号", "" }, { "ext_pay_type", "支付方式", "" },
				{ "ext_pay_cashMoney", "现金支付", "" }, { "ext_pay_ubAmount", "优币支付", "0" }, { "ext_pay_cards", "卡券", "" } };
		JsonArray list = new JsonArray();
		for (int i = 0; i < attrs.length; i++) {
			list.add(OrderActions.attr(i + 1, attrs[i][0], attrs[i][1], attrs[i][2]));
		}
		o.add("attrs", list);
		return null;
	}

	/** A paid film order gets its ticket code and pay details. */
	static void paid(JsonObject o) {
		for (JsonElement e : o.getAsJsonArray("attrs")) {
			JsonObject a = e.getAsJsonObject();
			String en = Records.text(a, "enAttrName");
			String value = en.equals("ext_online_ypOrderNo") ? "YP" + Records.text(o, "orderNo")
					: en.equals("ext_pay_ypcode") ? Records.text(o, "orderNo").substring(Records.text(o, "orderNo").length() - 8)
					: en.equals("ext_pay_serialNo") ? Records.text(o, "otherSerialNo")
					: en.equals("ext_pay_type") ? Records.text(o, "payType")
					: en.equals("ext_pay_cashMoney") ? Records.text(o, "transMoney") : null;
			if (value != null) {
				a.addProperty("attrValue", value);
			}
		}
	}

	/** "HH:mm" of a yyyyMMddHHmmss time: the six leading characters of a plan name ("19:30 国语 2D") that the
	 * ticket screens cut off before the part they show. */
	private static String hhmm(String time) {
		return time.length() < 12 ? time : time.substring(8, 10) + ":" + time.substring(10, 12);
	}
}
