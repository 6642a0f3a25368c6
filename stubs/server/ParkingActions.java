// Stands for the backend's parking service: bound cars, car parks and their fee rules, parking stays and payments.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * State "cars" {id, userId, carNo, acountNo, createDate} (at most 3 per user), "carParks" {parkNo, parkName,
 * addr, totalSpace, occupied (cars of others), payTimeout, outTimeout (minutes), limitLong/Wide/High,
 * maintainphone, longitude, latitude, and the fee rule freeMinutes, unitMinutes, unitPrice, dayCap (fen)},
 * "parkings" {id, mediaNo, parkNo, inputTime, outputTime ("" while inside), inputType, settType,
 * payments:[{orderNo, amount, payTime, payType, channelNo}]}; a seed stay may give enteredMinutesAgo instead
 * of inputTime.
 * <p>
 * Fee of a stay of m minutes: 0 within freeMinutes, else per started unitMinutes unitPrice, at most dayCap
 * per 24 hours. Within outTimeout minutes after a payment the car leaves free; later the fee runs on to now
 * and what was paid is taken off (the overtime supplement).
 * <ul>
 * <li>getUserCarAction {userId} -> [CAR]; addUserCarAction {userId, carNo}; delUserCarAction {ids}.</li>
 * <li>QuyParkingCostAction {mediaNo} -> CAR + {outTimeout, payTimeout (seconds), totalAmount, alreadyPayAmount,
 * alreadyPayTime}.</li>
 * <li>QuyParkingListAction {longitude, latitude, parkName, pageNo, pageSize} -> [PARK], totalCount.</li>
 * <li>Transparent 07100016 {mediaNo, pageNo, pageSize} -> {count, dList:[RECORD]} (finished stays, newest
 * first); 07100018 {dList:[{parkNo, mediaNo, inputTime}]} deletes them.</li>
 * </ul>
 * CAR = {id, userId, phone, carNo, mediaNo, acountNo, createDate, parkNo, parkName, inputTime, currentTime,
 * timeCount (s), amount (owed), discAmount, paidAmount (to pay now), settType, status ("1" inside), result}.
 */
final class ParkingActions {
	static final int MAX_CARS = 3;
	static final String CORE_OK = "0000";

	private ParkingActions() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		for (JsonElement e : Records.list(s, "parkings")) {
			JsonObject stay = e.getAsJsonObject();
			if (stay.has("enteredMinutesAgo")) {
				long ago = stay.remove("enteredMinutesAgo").getAsLong() * 60000L;
				stay.addProperty("inputTime", Records.time(System.currentTimeMillis() - ago));
			}
		}
		server.gateway.action("getUserCarAction", req -> {
			JsonObject user = Records.user(s, req.text("userId"));
			if (user == null) {
				return Reply.fail("100001", "用户不存在");
			}
			JsonArray cars = new JsonArray();
			for (JsonObject car : carsOf(s, req.text("userId"))) {
				cars.add(carInfo(s, car, user));
			}
			return Reply.ok(cars);
		});
		server.gateway.action("addUserCarAction", req -> addCar(s, req));
		server.gateway.action("delUserCarAction", req -> {
			List<JsonObject> gone = new ArrayList<JsonObject>();
			for (String id : String.valueOf(req.text("ids")).split(",")) {
				JsonObject car = Records.find(s, "cars", "id", id.trim());
				if (car == null) {
					return Reply.fail("100021", "车辆不存在：" + id.trim());
				}
				gone.add(car);
			}
			for (JsonObject car : gone) {
				Records.list(s, "cars").remove(car);
			}
			return Reply.ok(new JsonObject());
		});
		server.gateway.action("QuyParkingCostAction", req -> Reply.ok(cost(s, plate(req.text("mediaNo")))));
		server.gateway.action("QuyParkingListAction", req -> parkList(s, req));
		server.gateway.transparent("07100016", req -> records(s, req));
		server.gateway.transparent("07100018", req -> deleteRecords(s, req));
	}

	/** CAR of a plate (bound or not) with its stay's totalAmount, alreadyPayAmount, alreadyPayTime and timeouts. */
	static JsonObject cost(State s, String plate) {
		JsonObject car = Records.find(s, "cars", "carNo", plate);
		JsonObject user = car == null ? null : Records.user(s, Records.text(car, "userId"));
		if (car == null) {
			car = new JsonObject();
			car.addProperty("carNo", plate);
		}
		JsonObject info = carInfo(s, car, user);
		JsonObject stay = runningStay(s, plate);
		JsonObject park = stay == null ? null : Records.find(s, "carParks", "parkNo", Records.text(stay, "parkNo"));
		info.addProperty("outTimeout", park == null ? "" : seconds(park, "outTimeout"));
		info.addProperty("payTimeout", park == null ? "" : seconds(park, "payTimeout"));
		Quote q = stay == null ? null : quote(s, stay, System.currentTimeMillis());
		info.addProperty("totalAmount", q == null ? "0" : String.valueOf(q.total));
		info.addProperty("alreadyPayAmount", q == null ? "0" : String.valueOf(q.paid));
		info.addProperty("alreadyPayTime", q == null || q.paidSeconds < 0 ? "" : String.valueOf(q.paidSeconds));
		return info;
	}

	/** A plate as stored: upper case, without "-" or spaces. */
	static String plate(String text) {
		return text == null ? "" : text.replace("-", "").replace(" ", "").toUpperCase(Locale.ROOT);
	}

	static List<JsonObject> carsOf(State s, String userId) {
		List<JsonObject> cars = new ArrayList<JsonObject>();
		for (JsonElement e : Records.list(s, "cars")) {
			if (Records.text(e.getAsJsonObject(), "userId").equals(userId)) {
				cars.add(e.getAsJsonObject());
			}
		}
		return cars;
	}

	static Reply addCar(State s, Request req) {
		String userId = req.text("userId");
		String plate = plate(req.text("carNo"));
		if (Records.user(s, userId) == null) {
			return Reply.fail("100001", "用户不存在");
		}
		if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
			return Reply.fail("100022", "车牌号格式不正确");
		}
		JsonObject bound = Records.find(s, "cars", "carNo", plate);
		if (bound != null) {
			return Reply.fail("100023", Records.text(bound, "userId").equals(userId) ? "该车辆已绑定" : "该车辆已被其他用户绑定");
		}
		if (carsOf(s, userId).size() >= MAX_CARS) {
			return Reply.fail("100020", "最多绑定" + MAX_CARS + "辆车");
		}
		JsonObject car = new JsonObject();
		car.addProperty("id", Records.nextId("C"));
		car.addProperty("userId", userId);
		car.addProperty("carNo", plate);
		car.addProperty("acountNo", Records.nextId("V"));
		car.addProperty("createDate", Records.now());
		Records.list(s, "cars").add(car);
		return Reply.ok(Records.pick(car, "id", "carNo", "userId", "acountNo", "createDate"));
	}

	static JsonObject runningStay(State s, String plate) {
		for (JsonElement e : Records.list(s, "parkings")) {
			JsonObject stay = e.getAsJsonObject();
			if (Records.text(stay, "mediaNo").equals(plate) && Records.text(stay, "outputTime").isEmpty()) {
				return stay;
			}
		}
		return null;
	}

	/** The fee in fen of a stay of seconds at park. */
	static int fee(JsonObject park, long seconds) {
		long minutes = (seconds + 59) / 60;
		if (minutes <= Records.number(park, "freeMinutes")) {
			return 0;
		}
		int unit = Math.max(Records.number(park, "unitMinutes"), 1);
		int price = Records.number(park, "unitPrice");
		int cap = Records.number(park, "dayCap");
		long rest = minutes % 1440;
		long restFee = (rest + unit - 1) / unit * price;
		return (int) (minutes / 1440 * cap + (cap > 0 ? Math.min(cap, restFee) : restFee));
	}

	/** What a stay costs at a moment. */
	static final class Quote {
		int total;
		int paid;
		int owed;
		long seconds;
		long paidSeconds = -1;
	}

	static Quote quote(State s, JsonObject stay, long now) {
		JsonObject park = Records.find(s, "carParks", "parkNo", Records.text(stay, "parkNo"));
		long in = Records.millis(Records.text(stay, "inputTime"));
		long end = Records.text(stay, "outputTime").isEmpty() ? now : Records.millis(Records.text(stay, "outputTime"));
		Quote q = new Quote();
		long lastPay = -1;
		for (JsonElement e : payments(stay)) {
			q.paid += Records.number(e.getAsJsonObject(), "amount");
			lastPay = Math.max(lastPay, Records.millis(Records.text(e.getAsJsonObject(), "payTime")));
		}
		long billedEnd = lastPay >= 0 && end - lastPay <= Records.number(park, "outTimeout") * 60000L ? lastPay : end;
		q.seconds = (end - in) / 1000;
		q.paidSeconds = lastPay < 0 ? -1 : (lastPay - in) / 1000;
		q.total = fee(park, (billedEnd - in) / 1000);
		q.owed = Math.max(0, q.total - q.paid);
		return q;
	}

	static JsonArray payments(JsonObject stay) {
		if (!stay.has("payments")) {
			stay.add("payments", new JsonArray());
		}
		return stay.getAsJsonArray("payments");
	}

	/** CAR: the car, its owner and its running stay (if any) as of now. */
	static JsonObject carInfo(State s, JsonObject car, JsonObject user) {
		JsonObject o = Records.pick(car, "id", "userId", "carNo", "acountNo", "createDate");
		o.addProperty("mediaNo", Records.text(car, "carNo"));
		o.addProperty("phone", user == null ? "" : Records.text(user, "phone"));
		long now = System.currentTimeMillis();
		o.addProperty("currentTime", Records.time(now));
		JsonObject stay = runningStay(s, Records.text(car, "carNo"));
		if (stay == null) {
			for (String f : new String[] { "parkNo", "parkName", "inputTime", "timeCount", "settType" }) {
				o.addProperty(f, "");
			}
			o.addProperty("amount", "0");
			o.addProperty("discAmount", "0");
			o.addProperty("paidAmount", "0");
			o.addProperty("status", "0");
			o.addProperty("result", "车辆未在停车场");
			return o;
		}
		JsonObject park = Records.find(s, "carParks", "parkNo", Records.text(stay, "parkNo"));
		Quote q = quote(s, stay, now);
		o.addProperty("parkNo", Records.text(stay, "parkNo"));
		o.addProperty("parkName", Records.text(park, "parkName"));
		o.addProperty("inputTime", Records.text(stay, "inputTime"));
		o.addProperty("timeCount", String.valueOf(q.seconds));
		o.addProperty("amount", String.valueOf(q.owed));
		o.addProperty("discAmount", "0");
		o.addProperty("paidAmount", String.valueOf(q.owed));
		o.addProperty("settType", Records.text(stay, "settType").isEmpty() ? "0" : Records.text(stay, "settType"));
		o.addProperty("status", "1");
		o.addProperty("result", q.owed > 0 ? "待缴费" : "无需缴费");
		return o;
	}

	/** Records a paid parking order on its stay. */
	static void paid(State s, JsonObject order, String payType) {
		JsonObject stay = Records.find(s, "parkings", "id", Records.text(order, "stayId"));
		if (stay == null) {
			return;
		}
		JsonObject pay = new JsonObject();
		pay.addProperty("orderNo", Records.text(order, "orderNo"));
		pay.addProperty("amount", Records.number(order, "transMoney"));
		pay.addProperty("payTime", Records.now());
		pay.addProperty("payType", payType);
		pay.addProperty("channelNo", "3");
		payments(stay).add(pay);
	}

	static Reply parkList(State s, Request req) {
		String name = req.text("parkName");
		double lng = parse(req.text("longitude"));
		double lat = parse(req.text("latitude"));
		List<JsonObject> parks = new ArrayList<JsonObject>();
		for (JsonElement e : Records.list(s, "carParks")) {
			JsonObject park = e.getAsJsonObject();
			if (name != null && !name.isEmpty() && !Records.text(park, "parkName").contains(name)
					&& !Records.text(park, "addr").contains(name)) {
				continue;
			}
			JsonObject o = Records.pick(park, "parkNo", "parkName", "addr", "totalSpace", "limitLong", "limitWide",
					"limitHigh", "maintainphone", "longitude", "latitude");
			o.addProperty("payTimeout", seconds(park, "payTimeout"));
			o.addProperty("outTimeout", seconds(park, "outTimeout"));
			int inside = 0;
			for (JsonElement st : Records.list(s, "parkings")) {
				if (Records.text(st.getAsJsonObject(), "parkNo").equals(Records.text(park, "parkNo"))
						&& Records.text(st.getAsJsonObject(), "outputTime").isEmpty()) {
					inside++;
				}
			}
			o.addProperty("surplusSpace", String.valueOf(Math.max(0,
					Records.number(park, "totalSpace") - Records.number(park, "occupied") - inside)));
			o.addProperty("billRule", billRule(park));
			o.addProperty("distance", Double.isNaN(lng) || Double.isNaN(lat) ? ""
					: String.valueOf(Math.round(distance(lat, lng, parse(Records.text(park, "latitude")),
							parse(Records.text(park, "longitude"))))));
			parks.add(o);
		}
		if (!Double.isNaN(lng) && !Double.isNaN(lat)) {
			parks.sort(Comparator.comparingLong(o -> Long.parseLong(Records.text(o, "distance"))));
		}
		JsonArray all = new JsonArray();
		for (JsonObject o : parks) {
			all.add(o);
		}
		return Reply.ok(Records.page(all, Records.number(req, "pageNo", 1), Records.number(req, "pageSize", 10)))
				.total(all.size());
	}

	/** A time limit of the park (kept in minutes) as the app reads it: seconds (a countdown, "15分0秒"). */
	private static String seconds(JsonObject park, String field) {
		return String.valueOf(Records.number(park, field) * 60);
	}

	static String billRule(JsonObject park) {
		return String.format(Locale.ROOT, "%d分钟内免费，之后每%d分钟%.2f元，每24小时最多%.2f元",
				Records.number(park, "freeMinutes"), Records.number(park, "unitMinutes"),
				Records.number(park, "unitPrice") / 100.0, Records.number(park, "dayCap") / 100.0);
	}

	private static double parse(String text) {
		try {
			return text == null || text.isEmpty() ? Double.NaN : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static Reply records(State s, Request req) {
		String plate = plate(req.text("mediaNo"));
		List<JsonObject> stays = new ArrayList<JsonObject>();
		for (JsonElement e : Records.list(s, "parkings")) {
			JsonObject stay = e.getAsJsonObject();
			if (Records.text(stay, "mediaNo").equals(plate) && !Records.text(stay, "outputTime").isEmpty()) {
				stays.add(stay);
			}
		}
		stays.sort(Comparator.comparing((JsonObject o) -> Records.text(o, "inputTime")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject stay : stays) {
			list.add(record(s, stay));
		}
		JsonObject result = new JsonObject();
		result.addProperty("count", list.size());
		result.add("dList", Records.page(list, Records.number(req, "pageNo", 1), Records.number(req, "pageSize", 10)));
		return new Reply(CORE_OK, "成功", result);
	}

	private static JsonObject record(State s, JsonObject stay) {
		JsonObject park = Records.find(s, "carParks", "parkNo", Records.text(stay, "parkNo"));
		Quote q = quote(s, stay, System.currentTimeMillis());
		JsonObject o = Records.pick(stay, "inputTime", "mediaNo", "outputTime", "parkNo");
		o.addProperty("parkName", Records.text(park, "parkName"));
		o.addProperty("inputType", Records.text(stay, "inputType").isEmpty() ? "0" : Records.text(stay, "inputType"));
		o.addProperty("settType", Records.text(stay, "settType").isEmpty() ? "0" : Records.text(stay, "settType"));
		o.addProperty("amount", String.valueOf(q.total));
		o.addProperty("paidAmount", String.valueOf(q.paid));
		o.addProperty("paidTimeCount", q.paidSeconds < 0 ? "0" : String.valueOf(q.paidSeconds));
		o.addProperty("timeCount", String.valueOf(q.seconds));
		o.addProperty("totaldiscAmount", "0");
		JsonArray details = new JsonArray();
		for (JsonElement e : payments(stay)) {
			JsonObject pay = e.getAsJsonObject();
			JsonObject d = Records.pick(stay, "inputTime", "mediaNo", "parkNo");
			d.addProperty("parkName", Records.text(park, "parkName"));
			d.addProperty("acountNo", Records.text(stay, "id"));
			d.addProperty("amount", Records.text(pay, "amount"));
			d.addProperty("paidAmount", Records.text(pay, "amount"));
			d.addProperty("discAmount", "0");
			d.addProperty("channelNo", Records.text(pay, "channelNo"));
			d.addProperty("payTime", Records.text(pay, "payTime"));
			d.addProperty("payType", Records.text(pay, "payType"));
			d.addProperty("payacountNo", Records.text(pay, "orderNo"));
			d.addProperty("outTime", Records.text(stay, "outputTime"));
			d.addProperty("settType", o.get("settType").getAsString());
			d.addProperty("timeCount", String.valueOf(
					(Records.millis(Records.text(pay, "payTime")) - Records.millis(Records.text(stay, "inputTime"))) / 1000));
			details.add(d);
		}
		o.add("details", details);
		return o;
	}

	private static Reply deleteRecords(State s, Request req) {
		JsonElement list = req.para.get("dList");
		if (list != null && list.isJsonPrimitive()) {
			list = JsonParser.parseString(list.getAsString());
		}
		if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
			return Reply.fail("071801", "请选择要删除的记录");
		}
		List<JsonObject> gone = new ArrayList<JsonObject>();
		for (JsonElement e : list.getAsJsonArray()) {
			JsonObject key = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
			if (key.has("nameValuePairs")) {
				key = key.getAsJsonObject("nameValuePairs");
			}
			JsonObject found = null;
			for (JsonElement st : Records.list(s, "parkings")) {
				JsonObject stay = st.getAsJsonObject();
				if (Records.text(stay, "parkNo").equals(Records.text(key, "parkNo"))
						&& Records.text(stay, "mediaNo").equals(plate(Records.text(key, "mediaNo")))
						&& Records.text(stay, "inputTime").equals(Records.text(key, "inputTime"))
						&& !Records.text(stay, "outputTime").isEmpty()) {
					found = stay;
				}
			}
			if (found == null) {
				return Reply.fail("071802", "停车记录不存在");
			}
			gone.add(found);
		}
		for (JsonObject stay : gone) {
			Records.list(s, "parkings").remove(stay);
		}
		return new Reply(CORE_OK, "成功", new JsonObject());
	}
}
