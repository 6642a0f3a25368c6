// Stands for the backend's home-content service: cities, home product sections, column tree, app versions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * <ul>
 * <li>CityOnlineAction (no parameters) -> [{cityCode, cityName, cityNamePinyin, cityKey, cityPCode, cityLogo}]
 * of state "cities".</li>
 * <li>homeProductListAction {size} -> [{name, code, list:[PRODUCT] | null}]: for each of state "homeSections"
 * {name, code, prodType}, the products of that type on sale now, at most size.</li>
 * <li>columnTreeAction -> {CLILD_TREE:[column]} of state "columns" ordered by ORDERNUM, each LOGO (a file
 * name) given as a download url.</li>
 * <li>editAction {clientType, channel, curCode} -> {haveUpdate "Y"/"N", maxversion:{clientType, editionCode,
 * channel, url, isforce, explain, editionName}}: the newest of state "versions" for that client and
 * channel; its "file" is given as url.</li>
 * </ul>
 */
final class HomeActions {
	static final String[] PRODUCT_FIELDS = { "prodCode", "prodName", "prodType", "prodSubType", "origPrice",
			"curentPrice", "score", "soldAmount", "totalAmount", "limitUseAmount", "limitBuyAmount",
			"onlineStartDateTime", "onlineEndDateTime", "expireStartTime", "expireEndTime", "descript", "isGift" };

	private HomeActions() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		server.gateway.action("CityOnlineAction", req -> Reply.ok(Records.list(s, "cities").deepCopy()));
		server.gateway.action("homeProductListAction", req -> {
			int size = Records.number(req, "size", 10);
			JsonArray sections = new JsonArray();
			for (JsonElement e : Records.list(s, "homeSections")) {
				JsonObject section = e.getAsJsonObject();
				JsonArray list = new JsonArray();
				for (JsonElement p : Records.list(s, "products")) {
					JsonObject prod = p.getAsJsonObject();
					if (onSale(prod) && Records.text(prod, "prodType").equals(Records.text(section, "prodType"))
							&& list.size() < size) {
						list.add(product(prod, req));
					}
				}
				JsonObject o = Records.pick(section, "name", "code");
				if (list.size() > 0) {
					o.add("list", list);
				} else {
					o.add("list", JsonNull.INSTANCE);
				}
				sections.add(o);
			}
			return Reply.ok(sections);
		});
		server.gateway.action("columnTreeAction", req -> {
			List<JsonObject> sorted = new ArrayList<JsonObject>();
			for (JsonElement e : Records.list(s, "columns")) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				c.addProperty("LOGO", req.fileUrl(Records.text(c, "LOGO")));
				sorted.add(c);
			}
			sorted.sort(Comparator.comparingInt(c -> Records.number(c, "ORDERNUM")));
			JsonArray columns = new JsonArray();
			for (JsonObject c : sorted) {
				columns.add(c);
			}
			JsonObject tree = new JsonObject();
			tree.add("CLILD_TREE", columns);
			return Reply.ok(tree);
		});
		server.gateway.action("editAction", req -> {
			JsonObject newest = null;
			for (JsonElement e : Records.list(s, "versions")) {
				JsonObject v = e.getAsJsonObject();
				if (Records.text(v, "clientType").equals(String.valueOf(Records.number(req, "clientType", 3)))
						&& Records.text(v, "channel").equals(req.text("channel") == null ? "001" : req.text("channel"))
						&& (newest == null || Records.number(v, "editionCode") > Records.number(newest, "editionCode"))) {
					newest = v;
				}
			}
			JsonObject result = new JsonObject();
			boolean update = newest != null && Records.number(newest, "editionCode") > Records.number(req, "curCode", 0);
			result.addProperty("haveUpdate", update ? "Y" : "N");
			if (update) {
				JsonObject max = Records.pick(newest, "editionCode", "channel", "isforce", "explain", "editionName");
				max.addProperty("clientType", Records.number(newest, "clientType"));
				max.addProperty("channel", Records.text(newest, "updateWay"));
				max.addProperty("url", req.fileUrl(Records.text(newest, "file")));
				result.add("maxversion", max);
			}
			return Reply.ok(result);
		});
	}

	/** On sale now: onlineStartDateTime &lt;= now &lt;= onlineEndDateTime. */
	static boolean onSale(JsonObject prod) {
		String now = Records.now();
		return Records.text(prod, "onlineStartDateTime").compareTo(now) <= 0
				&& Records.text(prod, "onlineEndDateTime").compareTo(now) >= 0;
	}

	/** A product as the app reads it: its fields, and its image "file" as prodUrl. */
	static JsonObject product(JsonObject prod, Request req) {
		JsonObject o = Records.pick(prod, PRODUCT_FIELDS);
		o.addProperty("prodUrl", req.fileUrl(Records.text(prod, "file")));
		return o;
	}
}
