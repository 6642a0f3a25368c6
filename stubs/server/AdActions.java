// Stands for the backend's advertising service: the ad slots of the state and their current ads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * adListAction {code, areaCode}: the slot "code" of state "adSlots" with the ads showing now
 * (startTime &lt;= now &lt;= endTime, yyyy-MM-dd HH:mm:ss) in the area asked for (an ad without
 * areaCode shows everywhere), each image's "file" given as a download url.
 */
final class AdActions {
	private AdActions() {
	}

	static void register(final StubServer server) {
		server.gateway.action("adListAction", new Gateway.Action() {
			@Override
			public Reply handle(Request req) {
				return adList(server.state, req);
			}
		});
	}

	static Reply adList(State state, Request req) {
		JsonObject slot = null;
		for (JsonElement e : state.data.getAsJsonArray("adSlots")) {
			if (e.getAsJsonObject().get("code").getAsString().equals(req.text("code"))) {
				slot = e.getAsJsonObject();
			}
		}
		if (slot == null) {
			return Reply.fail("100001", "广告位不存在：" + req.text("code"));
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		String area = req.text("areaCode");
		JsonArray ads = new JsonArray();
		for (JsonElement e : slot.getAsJsonArray("ads")) {
			JsonObject ad = e.getAsJsonObject().deepCopy();
			boolean showing = ad.get("startTime").getAsString().compareTo(now) <= 0
					&& ad.get("endTime").getAsString().compareTo(now) >= 0;
			boolean inArea = area == null || area.isEmpty() || ad.get("areaCode").getAsString().isEmpty()
					|| ad.get("areaCode").getAsString().equals(area);
			if (showing && inArea) {
				for (JsonElement img : ad.getAsJsonArray("imgs")) {
					img.getAsJsonObject().addProperty("url", req.fileUrl(img.getAsJsonObject().remove("file").getAsString()));
				}
				ads.add(ad);
			}
		}
		JsonObject result = new JsonObject();
		for (String key : new String[] { "code", "desc", "name", "playTime" }) {
			result.add(key, slot.get(key));
		}
		result.add("ads", ads);
		return Reply.ok(result);
	}
}
