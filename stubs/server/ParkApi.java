// Stands for the backend's parking service of the direct URLs (style 2): the same cars, car parks and stays as ParkingActions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The user is the one of the request's tokenId; cars, fees and records are ParkingActions' (CAR, RECORD, PARK there).
 * <ul>
 * <li>members/findBindMedias.htm {tokenId, bindType} -> [CAR + fee fields] of the user's cars.</li>
 * <li>park/parkRateQuery.htm {tokenId, mediaNo} -> CAR + {totalAmount, alreadyPayAmount, alreadyPayTime, timeouts}:
 * timeCount (s) and paidAmount (fen, to pay now); as the parking result reads it (its TCFJSON), also orderMoney and payMoney
 * (= paidAmount), ub_num 0 and extAttribute['mediaNo'|'timeCount'|'parkName'].</li>
 * <li>members/addBindingMedia.htm {tokenId, bindType, mediaNo} -> the CAR bound (the rules of addUserCarAction: plate
 * format, not bound yet, at most 3 cars); members/updateBindingMeBedia.htm {tokenId, mediaNo} unbinds the user's car
 * -> {mediaNo}.</li>
 * <li>park/parkRecordList.htm {tokenId, mediaNo, page, rows} -> {list:[RECORD], totalRecord}.</li>
 * <li>park/parkList.htm {longitude, latitude, pageIndex, pageSize} -> [PARK + Longitude], nearest first.</li>
 * </ul>
 */
final class ParkApi {
	private ParkApi() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		Api api = server.api;
		api.operation("members/findBindMedias", req -> MemberApi.withUser(s, req, user -> {
			JsonArray cars = new JsonArray();
			for (JsonObject car : ParkingActions.carsOf(s, Records.text(user, "userId"))) {
				cars.add(ParkingActions.cost(s, Records.text(car, "carNo")));
			}
			return Api.ok(cars);
		}));
		api.operation("park/parkRateQuery", req -> MemberApi.withUser(s, req, user -> {
			JsonObject car = ParkingActions.cost(s, ParkingActions.plate(req.text("mediaNo")));
			car.addProperty("orderMoney", Records.text(car, "paidAmount"));
			car.addProperty("payMoney", Records.text(car, "paidAmount"));
			car.addProperty("ub_num", 0);
			for (String key : new String[] { "mediaNo", "timeCount", "parkName" }) {
				car.addProperty("extAttribute['" + key + "']", Records.text(car, key));
			}
			return Api.ok(car);
		}));
		api.operation("members/addBindingMedia", req -> MemberApi.withUser(s, req, user -> {
			JsonObject para = new JsonObject();
			para.addProperty("userId", Records.text(user, "userId"));
			para.addProperty("carNo", req.text("mediaNo"));
			Reply r = ParkingActions.addCar(s, new Request(req.name, para, 0, 0, req.base));
			return Reply.OK.equals(r.code) ? Api.ok(ParkingActions.cost(s, ParkingActions.plate(req.text("mediaNo"))))
					: Api.fail(r.code, r.message);
		}));
		api.operation("members/updateBindingMeBedia", req -> MemberApi.withUser(s, req, user -> {
			String plate = ParkingActions.plate(req.text("mediaNo"));
			for (JsonObject car : ParkingActions.carsOf(s, Records.text(user, "userId"))) {
				if (Records.text(car, "carNo").equals(plate)) {
					Records.list(s, "cars").remove(car);
					JsonObject data = new JsonObject();
					data.addProperty("mediaNo", plate);
					return Api.ok(data);
				}
			}
			return Api.fail("1021", "车辆不存在");
		}));
		api.operation("park/parkRecordList", req -> MemberApi.withUser(s, req, user -> {
			JsonObject para = new JsonObject();
			para.addProperty("mediaNo", req.text("mediaNo"));
			para.addProperty("pageNo", Records.number(req, "page", 1));
			para.addProperty("pageSize", Records.number(req, "rows", 10));
			JsonObject found = ParkingActions.records(s, new Request(req.name, para, 0, 0, req.base)).result.getAsJsonObject();
			JsonObject data = new JsonObject();
			data.add("list", found.get("dList"));
			data.add("totalRecord", found.get("count"));
			return Api.ok(data);
		}));
		api.operation("park/parkList", req -> {
			JsonObject para = new JsonObject();
			para.addProperty("longitude", req.text("longitude"));
			para.addProperty("latitude", req.text("latitude"));
			para.addProperty("pageNo", Records.number(req, "pageIndex", 1));
			para.addProperty("pageSize", Records.number(req, "pageSize", 10));
			JsonArray parks = ParkingActions.parkList(s, new Request(req.name, para, 0, 0, req.base)).result.getAsJsonArray();
			for (JsonElement e : parks) {
				e.getAsJsonObject().addProperty("Longitude", Records.text(e.getAsJsonObject(), "longitude"));
			}
			return Api.ok(parks);
		});
	}
}
