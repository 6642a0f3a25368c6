// Stands for the backend's cinema service of the direct URLs (style 2): the same films, cinemas, halls and showings as FilmActions, style-2 names.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Style-2 names of FilmActions' records: filmId = movieCode, cinemaId = shopCode, hallId = shopCode-hallCode,
 * planId = planCode; seat ids are FilmActions' ("H01-row-col"); a showing's prices in yuan, salePrice = the price charged
 * (marketPrice). A seat lock is an open unpaid film order (OrderActions): it holds its seats for others until it is
 * unlocked, paid or closed (15 minutes).
 * <ul>
 * <li>film/areaCinema.htm -> [{areaId, areaName}] of the cinemas.</li>
 * <li>film/cinemaList.htm {filmId}: "" -> [CINEMA] all; a film -> 3 DAYs from today, each {week, full_week,
 * simple_week, date, cn_date, list:[CINEMA showing it that day]}. CINEMA = {cinemaId, cinemaName, shortName, address,
 * areaId, areaName, carLine, phone, introduction, logo, cinemaPhoto, longitude, latitude, distance (m, from the
 * request's longitude/latitude), saleType, score, surplus (showings on sale)}.</li>
 * <li>film/filmList.htm {cinemaId} ("" = all) -> [{filmId, filmName, poster, stagePhoto (@-joined), score, introduction,
 * length, releaseDate, category, country, director, playactor, effectType}].</li>
 * <li>film/planList.htm {cinemaId, filmId} -> 3 DAYs with list:[{planId, cinemaId, filmId, hallId, hallName, language,
 * showVersion, showTime, endTime, stopSaleTime (yyyy-MM-dd HH:mm), seatQty (free), ticket, balancePrice,
 * marketPrice, salePrice (whole yuan)}] on sale.</li>
 * <li>film/hallSeatList.htm {hallId} -> {totalCount, list:[{seatId, seatName, xCoord (row), yCoord (column), row,
 * column, flag (1 seat, 0 aisle), status, price, loveCode}]}; film/soldSeat.htm {planId} -> [seatId sold or locked].</li>
 * <li>film/lockSeat.htm {tokenId, planId, seatIds, seatNames (@-joined), phone, balancePrice (= salePrice),
 * oldOrderNo}: locks free seats (at most 4) -> {orderNo, orderId, url (the order's cashier page)}; the lock oldOrderNo,
 * or else the user's open lock of that showing, is replaced (kept if the new lock is refused).</li>
 * <li>film/unlockSeat.htm {orderNo[, tokenId]}: an open unpaid lock is released.</li>
 * </ul>
 */
final class FilmApi {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private FilmApi() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		Api api = server.api;
		api.operation("film/areaCinema", req -> {
			Set<String> seen = new LinkedHashSet<String>();
			JsonArray areas = new JsonArray();
			for (JsonElement e : Records.list(s, "cinemas")) {
				JsonObject c = e.getAsJsonObject();
				if (seen.add(Records.text(c, "areaCode"))) {
					JsonObject a = new JsonObject();
					a.addProperty("areaId", Records.text(c, "areaCode"));
					a.addProperty("areaName", Records.text(c, "areaName"));
					areas.add(a);
				}
			}
			return Api.ok(areas);
		});
		api.operation("film/cinemaList", req -> {
			String film = blank(req.text("filmId"));
			if (film == null) {
				JsonArray all = new JsonArray();
				for (JsonElement e : Records.list(s, "cinemas")) {
					all.add(cinema(s, e.getAsJsonObject(), req, null, null));
				}
				return Api.ok(all);
			}
			JsonArray days = new JsonArray();
			for (int d = 0; d < 3; d++) {
				JsonObject day = day(d);
				JsonArray list = new JsonArray();
				for (JsonElement e : Records.list(s, "cinemas")) {
					JsonObject c = cinema(s, e.getAsJsonObject(), req, film, Records.text(day, "key"));
					if (Records.number(c, "surplus") > 0) {
						list.add(c);
					}
				}
				day.remove("key");
				day.add("list", list);
				days.add(day);
			}
			return Api.ok(days);
		});
		api.operation("film/filmList", req -> {
			String cinema = blank(req.text("cinemaId"));
			JsonArray list = new JsonArray();
			for (JsonElement e : Records.list(s, "films")) {
				JsonObject f = e.getAsJsonObject();
				if (cinema == null || !plans(s, cinema, Records.text(f, "movieCode"), null).isEmpty()) {
					list.add(film(f, req));
				}
			}
			return Api.ok(list);
		});
		api.operation("film/planList", req -> {
			JsonArray days = new JsonArray();
			for (int d = 0; d < 3; d++) {
				JsonObject day = day(d);
				JsonArray list = new JsonArray();
				for (JsonObject plan : plans(s, req.text("cinemaId"), blank(req.text("filmId")), Records.text(day, "key"))) {
					list.add(plan(s, plan));
				}
				day.remove("key");
				day.add("list", list);
				days.add(day);
			}
			return Api.ok(days);
		});
		api.operation("film/hallSeatList", req -> {
			JsonObject hall = hall(s, req.text("hallId"));
			if (hall == null) {
				return Api.fail("5003", "影厅不存在");
			}
			JsonArray list = new JsonArray();
			for (int r = 1; r <= Records.number(hall, "rows"); r++) {
				for (int c = 1; c <= Records.number(hall, "cols"); c++) {
					boolean aisle = hall.getAsJsonArray("aisleCols").contains(new JsonPrimitive(c));
					JsonObject seat = new JsonObject();
					seat.addProperty("seatId", aisle ? "" : Records.text(hall, "hallCode") + "-" + r + "-" + c);
					seat.addProperty("seatName", aisle ? "" : r + "排" + c + "座");
					seat.addProperty("xCoord", r);
					seat.addProperty("yCoord", c);
					seat.addProperty("row", String.valueOf(r));
					seat.addProperty("column", String.valueOf(c));
					seat.addProperty("flag", aisle ? 0 : 1);
					seat.addProperty("status", 0);
					seat.addProperty("price", 0);
					seat.addProperty("loveCode", "");
					list.add(seat);
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("totalCount", list.size());
			data.add("list", list);
			return Api.ok(data);
		});
		api.operation("film/soldSeat", req -> {
			JsonArray sold = new JsonArray();
			for (String id : FilmActions.sold(s, req.text("planId"))) {
				sold.add(id);
			}
			return Api.ok(sold);
		});
		api.operation("film/lockSeat", req -> MemberApi.withUser(s, req, user -> lock(s, req, user)));
		api.operation("film/unlockSeat", req -> {
			JsonObject o = OrderActions.order(s, req.text("orderNo"));
			JsonObject user = MemberApi.user(s, req);
			if (o == null || !"00".equals(Records.text(o, "type"))
					|| req.text("tokenId") != null && !req.text("tokenId").isEmpty()
							&& (user == null || !Records.text(o, "membNum").equals(Records.text(user, "userId")))) {
				return Api.fail("5020", "锁座订单不存在");
			}
			OrderActions.close(o);
			if (!"00".equals(Records.text(o, "payFlag")) || !"01".equals(Records.text(o, "orderFlag"))) {
				return Api.fail("5021", "订单已支付或已关闭");
			}
			o.addProperty("orderFlag", "02");
			return Api.ok(new JsonObject());
		});
	}

	private static String blank(String text) {
		return text == null || text.isEmpty() ? null : text;
	}

	/** yyyyMMddHHmmss as yyyy-MM-dd HH:mm. */
	static String minutes(String time) {
		return time.length() < 12 ? time : time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8)
				+ " " + time.substring(8, 10) + ":" + time.substring(10, 12);
	}

	/** Day d from today: its labels and key (yyyyMMdd). */
	private static JsonObject day(int d) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, d);
		String w = WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
		JsonObject day = new JsonObject();
		day.addProperty("week", d == 0 ? "今天" : d == 1 ? "明天" : "后天");
		day.addProperty("full_week", "星期" + w);
		day.addProperty("simple_week", "周" + w);
		day.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
		day.addProperty("cn_date", (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
		day.addProperty("key", new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime()));
		return day;
	}

	/** Showings on sale at cinema (null = any) of film (null = any) on day (yyyyMMdd, null = any), by time. */
	private static List<JsonObject> plans(State s, String cinema, String film, String day) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject plan : FilmActions.onSale(s)) {
			if ((cinema == null || Records.text(plan, "shopCode").equals(cinema))
					&& (film == null || Records.text(plan, "movieCode").equals(film))
					&& (day == null || Records.text(plan, "showTime").startsWith(day))) {
				found.add(plan);
			}
		}
		return found;
	}

	private static JsonObject hall(State s, String hallId) {
		int dash = hallId == null ? -1 : hallId.indexOf('-');
		return dash < 0 ? null : FilmActions.hall(s, hallId.substring(0, dash), hallId.substring(dash + 1));
	}

	private static JsonObject cinema(State s, JsonObject c, Request req, String film, String day) {
		JsonObject o = new JsonObject();
		o.addProperty("cinemaId", Records.text(c, "shopCode"));
		o.addProperty("cinemaName", Records.text(c, "shopName"));
		o.addProperty("shortName", Records.text(c, "shopName"));
		o.addProperty("address", Records.text(c, "shopAdrr"));
		o.addProperty("areaId", Records.text(c, "areaCode"));
		o.addProperty("areaName", Records.text(c, "areaName"));
		o.addProperty("carLine", Records.text(c, "carLine"));
		o.addProperty("phone", Records.text(c, "phone"));
		o.addProperty("introduction", Records.text(c, "descript"));
		o.addProperty("logo", req.fileUrl(Records.text(c, "logo")));
		o.addProperty("cinemaPhoto", req.fileUrl(Records.text(c, "logo")));
		o.addProperty("longitude", Records.text(c, "pointx"));
		o.addProperty("latitude", Records.text(c, "pointy"));
		String distance = "";
		try {
			distance = String.valueOf(Math.round(ParkingActions.distance(Double.parseDouble(req.text("latitude")),
					Double.parseDouble(req.text("longitude")), Double.parseDouble(Records.text(c, "pointy")),
					Double.parseDouble(Records.text(c, "pointx")))));
		} catch (RuntimeException e) {
			// no position in the request
		}
		o.addProperty("distance", distance);
		o.addProperty("saleType", "01");
		o.addProperty("score", "");
		o.addProperty("surplus", String.valueOf(plans(s, Records.text(c, "shopCode"), film, day).size()));
		return o;
	}

	private static JsonObject film(JsonObject f, Request req) {
		JsonObject o = Records.pick(f, "category", "country", "director", "playactor", "effectType");
		o.addProperty("filmId", Records.text(f, "movieCode"));
		o.addProperty("filmName", Records.text(f, "movieName"));
		o.addProperty("poster", req.fileUrl(Records.text(f, "poster")));
		StringBuilder photos = new StringBuilder();
		for (JsonElement p : f.getAsJsonArray("stagePhotos")) {
			photos.append(photos.length() > 0 ? "@" : "").append(req.fileUrl(p.getAsString()));
		}
		o.addProperty("stagePhoto", photos.toString());
		o.addProperty("score", Records.text(f, "score"));
		o.addProperty("introduction", Records.text(f, "descript"));
		o.addProperty("length", Records.text(f, "minutes"));
		o.addProperty("releaseDate", Records.text(f, "releaseDateTime").substring(0, 8));
		return o;
	}

	private static JsonObject plan(State s, JsonObject plan) {
		JsonObject film = Records.find(s, "films", "movieCode", Records.text(plan, "movieCode"));
		JsonObject hall = FilmActions.hall(s, Records.text(plan, "shopCode"), Records.text(plan, "hallCode"));
		long start = Records.millis(Records.text(plan, "showTime"));
		int seats = Records.number(hall, "rows") * (Records.number(hall, "cols") - hall.getAsJsonArray("aisleCols").size());
		JsonObject o = new JsonObject();
		o.addProperty("planId", Records.text(plan, "planCode"));
		o.addProperty("cinemaId", Records.text(plan, "shopCode"));
		o.addProperty("filmId", Records.text(plan, "movieCode"));
		o.addProperty("hallId", Records.text(plan, "shopCode") + "-" + Records.text(plan, "hallCode"));
		o.addProperty("hallName", Records.text(hall, "hallName"));
		o.addProperty("language", Records.text(plan, "language"));
		o.addProperty("showVersion", Records.text(plan, "showVersion"));
		o.addProperty("showTime", minutes(Records.text(plan, "showTime")));
		o.addProperty("endTime", minutes(Records.time(start + Records.number(film, "minutes") * 60000L)));
		o.addProperty("stopSaleTime", minutes(Records.time(start - 15 * 60000L)));
		o.addProperty("seatQty", String.valueOf(seats - FilmActions.sold(s, Records.text(plan, "planCode")).size()));
		o.addProperty("ticket", "");
		// a showing's prices are whole yuan (the seat screen shows seats x salePrice as yuan)
		o.addProperty("balancePrice", Records.number(plan, "balancePrice") / 100);
		o.addProperty("marketPrice", Records.number(plan, "marketPrice") / 100);
		o.addProperty("salePrice", Records.number(plan, "marketPrice") / 100);
		return o;
	}

	private static JsonObject lock(State s, Request req, JsonObject user) {
		JsonObject plan = Records.find(s, "plans", "planCode", req.text("planId"));
		String[] seats = String.valueOf(req.text("seatIds")).split("@");
		if (plan == null) {
			return Api.fail("5010", "该场次已停止售票");
		}
		if (Math.round(Double.parseDouble(String.valueOf(req.text("balancePrice"))) * 100) != Records.number(plan, "marketPrice")) {
			return Api.fail("5013", "票价已变化，请重新选座");
		}
		List<JsonObject> old = new ArrayList<JsonObject>();
		for (JsonElement e : Records.list(s, "orders")) {
			JsonObject o = e.getAsJsonObject();
			OrderActions.close(o);
			boolean mine = "00".equals(Records.text(o, "type")) && Records.text(o, "membNum").equals(Records.text(user, "userId"))
					&& "00".equals(Records.text(o, "payFlag")) && "01".equals(Records.text(o, "orderFlag"));
			if (mine && (Records.text(o, "orderNo").equals(req.text("oldOrderNo"))
					|| Records.text(o, "planCode").equals(Records.text(plan, "planCode")))) {
				o.addProperty("orderFlag", "02");
				old.add(o);
			}
		}
		JsonObject para = new JsonObject();
		para.addProperty("membNum", Records.text(user, "userId"));
		para.addProperty("planCode", Records.text(plan, "planCode"));
		para.addProperty("transAmount", seats.length);
		para.addProperty("transMoney", Records.number(plan, "marketPrice") * seats.length / 100);
		para.addProperty("seatIdColls", String.join("#", seats));
		para.addProperty("seatNameColls", String.valueOf(req.text("seatNames")).replace("@", "#"));
		Request order = new Request("OrderCreatesAction", para, 0, 0, req.base);
		JsonObject o = OrderActions.newOrder(order, "00");
		o.addProperty("phone", String.valueOf(req.text("phone")));
		Reply refused = FilmActions.order(s, order, o);
		if (refused != null) {
			for (JsonObject back : old) {
				back.addProperty("orderFlag", "01");
			}
			return Api.fail("5012", refused.message);
		}
		Records.list(s, "orders").add(o);
		JsonObject data = new JsonObject();
		data.addProperty("orderNo", Records.text(o, "orderNo"));
		data.addProperty("orderId", Records.text(o, "orderNo"));
		data.addProperty("url", req.base + OrderActions.PAY_PATH + "cashier.htm?orderId=" + Records.text(o, "orderNo"));
		return Api.ok(data);
	}
}
